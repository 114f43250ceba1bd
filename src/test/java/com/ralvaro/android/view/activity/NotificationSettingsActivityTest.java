/*
 * Builds a user who follows one author and one tag, opens notification settings the way the
 * settings menu does, and checks its three tabs. The author row starts switched on, and turning it
 * off must reach the server as NOTIFY 0. The tags tab must list the hashtag word from the posted
 * text, and the empty locations tab must show the no-location message.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvaro.android.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest extends SignedInScreenTest {

    @Test
    public void listsWhatTheUserFollowsAndStoresASwitch() throws JSONException {
        Account irem = signUp("İrem"), kaan = signUp("Kaan");
        ok(cb -> irem.api.followAuthor(kaan.id, true, cb));
        long tagFeed = ok(cb -> kaan.api.uploadFeed(post("Akşam #Moda yürüyüşü"), true, cb)).getLong("FEEDID");
        // The tag's id is known only after the upload, so it is read back from the feed details as
        // the first tag of the first feed.
        long tag = ok(cb -> irem.api.getFeedDetails(tagFeed, cb)).getJSONArray("feeds").getJSONObject(0)
                .getJSONArray("tags").getJSONObject(0).getLong("ID");
        ok(cb -> irem.api.followTag(tag, true, cb));

        signInOnDevice(irem);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView menu = (ListView) settings.findViewById(R.id.lv_settings);
        // Position 2 of the settings list is taken as the notification entry; the click records an
        // intent that the next line uses to build the screen.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);

        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class, nextStartedActivity()).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.act_ntfsettings_lv);
        // Rows are read only once an adapter exists, which marks that the settings have loaded.
        waitFor("the settings", () -> lv.getAdapter() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_ntfsettings_tabholder).getVisibility());

        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Kaan", ((TextView) row.findViewById(R.id.li_ntfsettings_name)).getText().toString().trim());
        Switch author = (Switch) row.findViewById(R.id.li_ntfsettings_switch);
        assertTrue(author.isChecked());
        // The click flips the switch off, and eventually polls the server until the first author's
        // NOTIFY reads 0.
        author.performClick();
        eventually(irem.api::getNotificationSettings,
                r -> r.getJSONArray("authors").getJSONObject(0).getInt("NOTIFY") == 0);

        screen.findViewById(R.id.act_ntfsettings_btn_tags).performClick();
        // All three tabs share one ListView, so after a tab button is clicked the rows are read
        // again from lv's current adapter.
        assertEquals("Moda", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.li_ntfsettings_name)).getText().toString());

        screen.findViewById(R.id.act_ntfsettings_btn_locations).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(screen.getString(R.string.profile_owner_nolocation),
                ((TextView) screen.findViewById(R.id.act_ntfsettings_nocontent)).getText().toString());
    }
}
