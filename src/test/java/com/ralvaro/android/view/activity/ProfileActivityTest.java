/*
 * Opens an author's profile the way users reach it, by tapping the author name in a feed header.
 * It checks what the profile shows from the server: name, follower and following counts, the
 * visitor options and the feeds tab. Further tests check that a follow tap updates the screen and
 * reaches the server, and that the feeds tab returns after the activity is recreated. The last
 * test checks that a failed followers fetch stops the dialog's spinner and shows the retry toast.
 * Each test waits for profile.user before it reads the screen.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.viewholder.VhFeedHeader;
import com.ralvaro.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends SignedInScreenTest {

    /** Opens the author's profile the way the feed list does: a tap on the feed header's name. */
    private ProfileActivity openFromFeedHeader(Account viewer, Account author, long feedId) {
        // The viewer becomes the device user before the header is rendered and the profile screen
        // is built.
        signInOnDevice(viewer);
        PFFeedItem item = new Parser().getFeedItem(ok(cb -> viewer.api.getFeedDetails(feedId, cb)), app);
        // Row 0 of the rendered feed is its header; clicking the author's name records the profile
        // intent that the next line builds the activity from.
        VhFeedHeader header = (VhFeedHeader) feedRow(item, 0);
        header.author.performClick();
        return Robolectric.buildActivity(ProfileActivity.class, nextStartedActivity()).setup().get();
    }

    private static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAuthorTheirCountsAndFeeds() throws JSONException {
        Account banu = signUp("Banu"), ali = signUp("Ali"), cem = signUp("Cem");
        // banu ends with one follower, cem, and follows cem and ali, which gives the counts 1 and
        // 2 checked below.
        ok(cb -> cem.api.followAuthor(banu.id, true, cb));
        ok(cb -> banu.api.followAuthor(cem.id, true, cb));
        ok(cb -> banu.api.followAuthor(ali.id, true, cb));
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");

        ProfileActivity profile = openFromFeedHeader(ali, banu, feedId);
        waitFor("the profile", () -> profile.user != null);
        assertEquals("Banu", text(profile, R.id.act_profile_name).trim());
        assertEquals("1", text(profile, R.id.act_profile_followercount));
        assertEquals("2", text(profile, R.id.act_profile_followingcount));
        // The viewer is not the owner, so the public options show and the edit button stays
        // hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.act_profile_publicoptions).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.act_profile_btn_edit).getVisibility());

        // the feeds tab: the spacer under the header, then the feed's header and footer rows
        RecyclerView feeds = profile.adp_tabs.getRecyclerView(0);
        waitFor("the feeds tab", () -> feeds.getAdapter() != null && feeds.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, feeds.getAdapter().getItemCount());
        assertEquals("Banu", ((VhFeedHeader) feeds.findViewHolderForAdapterPosition(1)).author.getText().toString().trim());
    }

    @Test
    public void followIsStoredByTheServer() throws JSONException {
        Account deniz = signUp("Deniz"), ece = signUp("Ece");
        long feedId = ok(cb -> deniz.api.uploadFeed(post("Kadıköy çarşı"), true, cb)).getLong("FEEDID");

        ProfileActivity profile = openFromFeedHeader(ece, deniz, feedId);
        waitFor("the profile", () -> profile.user != null);
        assertEquals("0", text(profile, R.id.act_profile_followercount));

        // The button label and the follower count must both change right after the click, before
        // the server is polled.
        profile.findViewById(R.id.act_profile_btn_follow).performClick();
        assertEquals(profile.getString(R.string.following), text(profile, R.id.act_profile_btn_follow));
        assertEquals("1", text(profile, R.id.act_profile_followercount));
        // eventually retries until the server reports exactly one follower; the id check then
        // shows that follower is the viewer.
        JSONArray followers = eventually(cb -> deniz.api.getFollowers(deniz.id, cb),
                r -> r.getJSONArray("authors").length() == 1).getJSONArray("authors");
        assertEquals(ece.id, followers.getJSONObject(0).getLong("ID"));
    }

    @Test
    public void showsTheFeedsTabAgainAfterARotation() throws JSONException {
        Account banu = signUp("Banu"), ali = signUp("Ali");
        ok(cb -> banu.api.uploadFeed(post("Moda'da akşam"), true, cb));
        signInOnDevice(ali);
        // Opened directly by author id rather than from a feed header, and tracked so the
        // controller can be recreated.
        ActivityController<ProfileActivity> c = track(Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra(ProfileActivity.KEY_ID, banu.id))).setup();
        waitFor("the profile", () -> c.get().user != null);

        // recreate destroys the instance and builds a new one, so the feeds RecyclerView must be
        // looked up again on c.get().
        c.recreate();
        RecyclerView feeds = c.get().adp_tabs.getRecyclerView(0);
        waitFor("the feeds tab", () -> feeds.getAdapter() != null && feeds.findViewHolderForAdapterPosition(1) != null);
    }

    @Test
    public void followersThatCannotBeFetchedStopTheSpinnerAndSaySo() throws Exception {
        Account banu = signUp("Banu"), ali = signUp("Ali");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        ProfileActivity profile = openFromFeedHeader(ali, banu, feedId);
        waitFor("the profile", () -> profile.user != null);
        // Stopping the stub server makes the followers request fail; the finally block restarts it
        // so that later tests still reach a server.
        StubServer.stop();
        try {
            tap(profile.findViewById(R.id.act_profile_followercount));
            waitFor("the warning", () -> profile.getString(R.string.error_retry).equals(ShadowToast.getTextOfLatestToast()));
            // The followers dialog is found by its fragment tag, and its loading view must be gone
            // once the failure is handled.
            View dialog = profile.getFragmentManager().findFragmentByTag("followers").getView();
            assertEquals(View.GONE, dialog.findViewById(R.id.dia_followers_loading).getVisibility());
        } finally {
            StubServer.start();
        }
    }
}
