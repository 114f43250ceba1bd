/*
 * Robolectric tests of the feed details screen against StubServer. Feeds, follows and comments are
 * first set up through the accounts' APIs. The screen is then opened from the intent a feed row's
 * header tap builds, or from a push notification's tap intent. Its like, comment and
 * options-dialog actions are checked on the server with eventually() polling. option() and
 * choose() find and tap entries by label in the currently shown list dialog. The last test stops
 * the server and expects a toast and the screen to leave.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailsActivityTest extends SignedInScreenTest {

    /** The intent a tap on the feed row's header builds. */
    private Intent fromFeedRow(Account viewer, long feedId) {
        // The feed is fetched as the viewer sees it, parsed and bound into a row, so the header
        // tap builds its intent from real data.
        PFFeedItem item = new Parser().getFeedItem(ok(cb -> viewer.api.getFeedDetails(feedId, cb)), app);
        VhFeedBase header = feedRow(item, 0);
        header.itemView.performClick();
        return nextStartedActivity();
    }

    /** The position of an option in the shown list dialog, -1 when it is not offered. */
    private static int option(String label) {
        ListView options = shownDialog().getListView();
        // Compares each adapter item as a CharSequence, so items of any CharSequence type match
        // the plain label.
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (label.contentEquals((CharSequence) options.getAdapter().getItem(i)))
                return i;
        return -1;
    }

    private static void choose(String label) {
        int i = option(label);
        assertNotEquals("no option " + label, -1, i);
        // Both the position and the row id passed to the click are the option's index.
        shownDialog().getListView().performItemClick(null, i, i);
    }

    private static String text(FeedDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void fromAFeedRowShowsTheFeedAndStoresLikeCommentAndOptions() throws JSONException {
        Account banu = signUp("Banu"), ali = signUp("Ali"), cem = signUp("Cem");
        // The viewer follows the author, so the options dialog offers the unfollow entry used
        // below.
        ok(cb -> ali.api.followAuthor(banu.id, true, cb));
        long feedId = ok(cb -> banu.api.uploadFeed(post("Sıcak #simit kuyruğu"), true, cb)).getLong("FEEDID");
        // A third account's comment makes the count read "1 yorum" before the viewer comments.
        ok(cb -> cem.api.comment("Afiyet olsun", feedId, 0, cb));
        signInOnDevice(ali);

        Intent intent = fromFeedRow(ali, feedId);
        assertEquals(feedId, intent.getLongExtra("feedId", 0));
        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class, intent).setup().get();
        waitFor("the comments", () -> showsText(details.findViewById(R.id.act_details_lv_comments), "Afiyet olsun"));
        assertEquals("Banu", text(details, R.id.act_details_author));
        assertEquals("Sıcak #simit kuyruğu", text(details, R.id.act_details_content));
        assertEquals("Gündem", text(details, R.id.act_details_category));
        assertEquals("1 yorum", text(details, R.id.act_details_commentstats));

        tap(details.findViewById(R.id.act_details_btn_like));
        // The like count updates on screen at once; the server side is checked later by polling.
        assertEquals("1 beğeni", text(details, R.id.act_details_likestats));
        ((TextView) details.findViewById(R.id.act_details_comment)).setText("Bizim fırın daha iyi");
        tap(details.findViewById(R.id.act_details_send));
        assertEquals("", text(details, R.id.act_details_comment));
        // Polls until the server has the like and the viewer's comment as the second comment.
        eventually(cb -> ali.api.getFeedDetails(feedId, cb), r -> {
            JSONObject feed = r.getJSONArray("feeds").getJSONObject(0);
            return feed.getInt("ISLIKED") == 1 && feed.getJSONArray("comments").length() == 2
                    && feed.getJSONArray("comments").getJSONObject(1).getString("COMMENT").equals("Bizim fırın daha iyi");
        });

        tap(details.findViewById(R.id.act_details_btn_options));
        choose("Favorilere ekle");
        // The options button is tapped again before each choice, reopening the dialog.
        tap(details.findViewById(R.id.act_details_btn_options));
        choose("Takibi bırak: Banu "); // names end with a space (PFUser.getFullname)
        eventually(cb -> ali.api.getUserFavourites(ali.id, cb), r -> r.getJSONArray("feeds").length() == 1);
        eventually(cb -> ali.api.getFollowings(ali.id, cb), r -> r.getJSONArray("authors").length() == 0);

        tap(details.findViewById(R.id.act_details_btn_options));
        // Reporting opens a second list, from which the reason is chosen.
        choose("Şikayet et");
        choose("Yanlış bilgi");
        assertEquals("Şikayetiniz alındı. Teşekkürler!", ShadowToast.getTextOfLatestToast());
        // The report records the feed id as WHAT and the chosen reason as TEXT.
        waitFor("the report", () -> StubServer.backend().reports.stream().anyMatch(
                r -> r.optString("WHAT").equals(String.valueOf(feedId)) && r.optString("TEXT").equals("Yanlış bilgi")));

        tap(details.findViewById(R.id.act_details_btn_options));
        choose("Gizle");
        // After hiding, the viewer's list of the author's feeds is empty.
        eventually(cb -> ali.api.getUserFeeds(banu.id, cb), r -> r.getJSONArray("feeds").length() == 0);
    }

    @Test
    public void theAuthorDeletesTheFeedOpenedFromAPushAndBackGoesHome() throws JSONException {
        Account banu = signUp("Banu");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Vapur iskelesi"), true, cb)).getLong("FEEDID");
        signInOnDevice(banu);
        // This token matches the push's "deviceToken" value below.
        PrefTools.setGcmToken("banu-jetonu");
        // The push is of type "2", and its targetId is the feed's id.
        GcmIntentServiceTest.push(app, "deviceToken", "banu-jetonu", "content", "Haberiniz", "type", "2", "targetId", String.valueOf(feedId));
        waitFor("the notification", () -> GcmIntentServiceTest.tray(app).size() == 1);
        // The intent saved in the notification's content intent is what a tap on it would start.
        Intent tap = shadowOf(GcmIntentServiceTest.tray(app).getNotification(0).contentIntent).getSavedIntent();

        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class, tap).setup().get();
        waitFor("the feed", () -> text(details, R.id.act_details_content).equals("Vapur iskelesi"));
        tap(details.findViewById(R.id.act_details_btn_options));
        // The author is not offered a report entry for their own feed.
        assertEquals(-1, option("Şikayet et"));
        choose("Sil");
        assertEquals("Gönderiniz silindi", ShadowToast.getTextOfLatestToast());
        eventually(cb -> banu.api.getFeedDetails(feedId, cb), r -> r.getJSONArray("feeds").length() == 0);

        details.onBackPressed();
        // A screen opened from a push goes to BaseActivity on back.
        assertEquals(BaseActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadWithNothingCachedSaysSoAndLeaves() throws Exception {
        signInOnDevice(signUp("Ali"));
        StubServer.stop();
        try {
            FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class,
                    new Intent(app, FeedDetailsActivity.class).putExtra(FeedDetailsActivity.KEY_ID, 1L)).setup().get();
            waitFor("the screen left", details::isFinishing);
            assertEquals(details.getString(R.string.error_retry), ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }
}
