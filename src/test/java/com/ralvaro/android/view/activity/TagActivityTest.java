/*
 * Checks TagActivity for a tag the user follows. Banu publishes one feed tagged #boyoz and one
 * without tags. Ali follows the tag found in the tagged feed's details and is signed in. The
 * screen must title itself with the tag and list only the tagged feed. It must also show the
 * unfollow label, then switch to the follow label when the menu item is tapped, while the server
 * drops the tag from Ali's followings.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.viewholder.VhFeedFooter;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest extends SignedInScreenTest {

    /**
     * Reads the follow item's current title from the options menu the activity built.
     */
    private static String followTitle(TagActivity tag) {
        return shadowOf(tag).getOptionsMenu().findItem(R.id.menu_followTxt).getTitle().toString();
    }

    @Test
    public void showsTheTagsFeedsAndTheMenuTogglesTheFollow() throws JSONException {
        Account banu = signUp("Banu"), ali = signUp("Ali");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Sıcak #boyoz kuyruğu"), true, cb)).getLong("FEEDID");
        ok(cb -> banu.api.uploadFeed(post("Etiketsiz haber"), true, cb));
        // The tag, with its server id, is taken from the parsed feed details rather than built by
        // hand.
        PFTag boyoz = new Parser().getFeedItem(ok(cb -> ali.api.getFeedDetails(feedId, cb)), app).getTags().get(0);
        ok(cb -> ali.api.followTag(boyoz.getId(), true, cb));
        signInOnDevice(ali);

        // as a tag in the text of FeedDetailsActivity starts it
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, new Intent(app, TagActivity.class).putExtra("tag", boyoz)).setup().get();
        assertEquals("#boyoz", tag.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) tag.findViewById(R.id.act_tag_rv);
        waitFor("the feeds", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // Two items, with the tagged feed's row at position 1, leave no room for the untagged
        // feed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sıcak #boyoz kuyruğu", ((VhFeedFooter) list.findViewHolderForAdapterPosition(1)).title.getText().toString());
        waitFor("the follow state", () -> followTitle(tag).equals("Takibi bırak"));

        shadowOf(tag).clickMenuItem(R.id.menu_followTxt); // answers false: the tap falls through to super
        waitFor("the menu", () -> followTitle(tag).equals("Takip et"));
        // The server side is checked too, repeating getFollowings until its tags array is empty.
        eventually(cb -> ali.api.getFollowings(ali.id, cb), r -> r.getJSONArray("tags").length() == 0);
    }
}
