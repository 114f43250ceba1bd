/*
 * Robolectric tests of the followings screen. It is reached from the own profile's following count
 * and shows followed authors, tags and places in separate tabs. Setup posts a hashtagged feed as a
 * second account, then has the first account follow that author, the feed's tag and one of its
 * location levels. Switching tabs must show exactly one row each time. A stopped StubServer must
 * leave the spinner hidden and the error_retry text shown.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvaro.android.R;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowingsActivityTest extends SignedInScreenTest {

    private static boolean shows(ListView list, String text) {
        // Waits until the list holds exactly one row, then checks that row for the text.
        waitFor(text, () -> list.getChildCount() == 1);
        return showsText(list.getChildAt(0), text);
    }

    @Test
    public void showsFollowedAuthorsTagsAndPlacesInTabs() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da #kahvaltı"), true, cb)).getLong("FEEDID");
        JSONObject feed = ok(cb -> banu.api.getFeedDetails(feedId, cb)).getJSONArray("feeds").getJSONObject(0);
        long tagId = feed.getJSONArray("tags").getJSONObject(0).getLong("ID");
        // Index 2 of the feed's location levels is the one followed; the locations tab shows it as
        // "Kadıköy".
        long placeId = feed.getJSONArray("allLocationLevels").getJSONObject(2).getLong("ID");
        ok(cb -> ali.api.followAuthor(banu.id, true, cb));
        ok(cb -> ali.api.followTag(tagId, true, cb));
        ok(cb -> ali.api.followLocation(placeId, true, cb));

        FollowersActivityTest.ownProfile(this, ali).findViewById(R.id.act_profile_followingcount).performClick();
        FollowingsActivity followings = Robolectric.buildActivity(FollowingsActivity.class, nextStartedActivity()).setup().get();
        assertEquals("Ali - Takip Ettikleri", followings.tv_header.getText().toString());
        // The tab bar is shown once the followings have loaded, and the authors tab is listed
        // first.
        waitFor("the tabs", () -> followings.ll_tabholder.getVisibility() == View.VISIBLE);
        assertTrue(shows(followings.lv_main, "Banu"));

        // Each tab button refills the same list, so the one-row check applies to the new tab.
        followings.btn_tags.performClick();
        assertTrue(shows(followings.lv_main, "kahvaltı"));
        followings.btn_locations.performClick();
        assertTrue(shows(followings.lv_main, "Kadıköy"));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        signInOnDevice(signUp("Ali"));
        StubServer.stop();
        try {
            FollowingsActivity followings = Robolectric.buildActivity(FollowingsActivity.class, new Intent(app, FollowingsActivity.class)
                    .putExtra(FollowingsActivity.KEY_ID, 1L).putExtra(FollowingsActivity.KEY_NAME, "Ali")).setup().get();
            waitFor("the spinner gone", () -> followings.pb_loading.getVisibility() == View.GONE);
            assertTrue(showsText(followings.tv_nocontent, followings.getString(R.string.error_retry)));
        } finally {
            StubServer.start();
        }
    }
}
