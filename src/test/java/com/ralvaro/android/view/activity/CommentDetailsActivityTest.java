/*
 * Exercises the reply screen for one comment. It covers listing replies, liking and disliking the
 * comment, sending and deleting replies, and warning when the comment is missing or the server is
 * stopped. Server state is set up and checked back through the accounts' API, while the screen's
 * list and reply models are checked directly. The tall screen qualifier lays out every reply row,
 * so getChildAt and the text searches can see them all.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // every reply on screen
public class CommentDetailsActivityTest extends SignedInScreenTest {

    /**
     * Returns true only when the server's replies match the given texts both in order and in
     * number.
     */
    private static boolean replies(JSONArray replies, String... texts) throws JSONException {
        if (replies.length() != texts.length)
            return false;
        for (int i = 0; i < texts.length; i++)
            if (!replies.getJSONObject(i).getString("REPLY").equals(texts[i]))
                return false;
        return true;
    }

    @Test
    public void showsTheRepliesAndStoresLikeReplyAndDeleteOfANewReply() throws JSONException {
        Account banu = signUp("Banu"), cem = signUp("Cem"), ali = signUp("Ali");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        long commentId = ok(cb -> cem.api.comment("Afiyet olsun", feedId, 0, cb)).getLong("COMMENTID");
        ok(cb -> banu.api.replyComment(commentId, "Teşekkürler", cb));
        ok(cb -> ali.api.replyComment(commentId, "Eski yanıtım", cb));
        signInOnDevice(ali);

        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(app, CommentsActivity.class).putExtra("feedId", feedId)).setup().get();
        ListView rows = (ListView) comments.findViewById(R.id.lv_comments);
        waitFor("the comment row", () -> rows.getChildCount() == 1);
        // The details screen is reached as a user would reach it, through the reply link on the
        // first comment row.
        tap(rows.getChildAt(0).findViewById(R.id.item_comment_reply));
        Intent intent = nextStartedActivity();
        assertEquals(CommentDetailsActivity.class.getName(), intent.getComponent().getClassName());

        CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        assertEquals("Afiyet olsun", ((TextView) details.findViewById(R.id.tv_message)).getText().toString());
        ListView list = (ListView) details.findViewById(R.id.lv_replies);
        waitFor("the replies", () -> showsText(list, "Teşekkürler") && showsText(list, "Eski yanıtım"));

        tap(details.findViewById(R.id.btn_like));
        // Like, then dislike: the dislike replaces the like rather than being added beside it.
        eventually(cb -> cem.api.getCommentLikers(commentId, cb), r -> r.getJSONArray("likes").length() == 1);
        tap(details.findViewById(R.id.btn_dislike));
        eventually(cb -> cem.api.getCommentLikers(commentId, cb),
                r -> r.getJSONArray("likes").length() == 0 && r.getJSONArray("dislikes").length() == 1);

        // Two replies are sent back to back before either answer is awaited. The server must keep
        // them in the order they were sent.
        TextView field = (TextView) details.findViewById(R.id.et_reply);
        field.setText("Ben de oradaydım");
        tap(details.findViewById(R.id.btn_send_reply));
        field.setText("Sen de gel");
        tap(details.findViewById(R.id.btn_send_reply));
        waitFor("the new replies", () -> showsText(list, "Ben de oradaydım") && showsText(list, "Sen de gel"));
        JSONArray stored = eventually(cb -> cem.api.getReplies(commentId, cb), r -> replies(r.getJSONArray("replies"),
                "Teşekkürler", "Eski yanıtım", "Ben de oradaydım", "Sen de gel")).getJSONArray("replies");
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++)
            ids[i] = stored.getJSONObject(i).getLong("ID");
        // The test waits until the two new reply models carry the server's ids before deleting
        // anything. The older reply already has its server id from the load.
        waitFor("the server's ids", () -> details.list_replies.get(2).getId() == ids[2] && details.list_replies.get(3).getId() == ids[3]);
        assertEquals(4, details.list_replies.size());
        assertEquals(ids[1], details.list_replies.get(1).getId());

        // Row 1 holds the device user's older reply, and dialog item 1 deletes it.
        tap(list.getChildAt(1).findViewById(R.id.btn_options));
        shownDialog().getListView().performItemClick(null, 1, 1); // Şikayet et, Sil
        waitFor("the row gone", () -> !showsText(list, "Eski yanıtım"));
        eventually(cb -> cem.api.getReplies(commentId, cb),
                r -> replies(r.getJSONArray("replies"), "Teşekkürler", "Ben de oradaydım", "Sen de gel"));

        // the reply written in this visit
        tap(list.getChildAt(1).findViewById(R.id.btn_options));
        // After the first delete the rows shift, so row 1 is now the first reply sent earlier in
        // this test.
        shownDialog().getListView().performItemClick(null, 1, 1);
        waitFor("the new row gone", () -> !showsText(list, "Ben de oradaydım"));
        eventually(cb -> cem.api.getReplies(commentId, cb), r -> replies(r.getJSONArray("replies"), "Teşekkürler", "Sen de gel"));
    }

    private Intent with(long commentId) {
        // Hands the screen a comment object directly, skipping the comments list.
        return new Intent(app, CommentDetailsActivity.class)
                .putExtra(CommentDetailsActivity.KEY_COMMENT, new PFComment(commentId, new PFUser(1, "Cem", ""), "Afiyet olsun", new Date()));
    }

    @Test
    public void takesAReplyBeforeTheRepliesCameAndShowsALikeAndADislikeOfTheComment() throws JSONException {
        Account ali = signUp("Ali");
        long feedId = ok(cb -> ali.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        long commentId = ok(cb -> ali.api.comment("Afiyet olsun", feedId, 0, cb)).getLong("COMMENTID");
        signInOnDevice(ali);
        // Only create runs, so the replies' load is still unanswered when the reply is sent. The
        // reply must still reach the list once the screen starts.
        ActivityController<CommentDetailsActivity> screen = track(Robolectric.buildActivity(CommentDetailsActivity.class, with(commentId))).create();
        CommentDetailsActivity details = screen.get();
        details.et_reply.setText("Ben de oradaydım"); // before the answer is run
        details.findViewById(R.id.btn_send_reply).performClick();
        screen.start().resume().visible();
        waitFor("the reply", () -> showsText(details.lv_replies, "Ben de oradaydım"));

        tap(details.btn_like);
        // The like button switches to its on drawable, and the count text reads one like.
        assertEquals(R.drawable.like_on, shadowOf(details.btn_like.getDrawable()).getCreatedFromResId());
        assertTrue(showsText(details.tv_likes, "1 " + details.getString(R.string.like_upper)));
        tap(details.btn_dislike);
        assertTrue(showsText(details.tv_dislikes, "1 " + details.getString(R.string.dislike_upper)));
    }

    private static boolean warned(CommentDetailsActivity details) {
        // A warning means a dialog is shown and its title is the retry message.
        return shownDialog() != null && details.getString(R.string.error_retry).equals(shownDialog().getTitleView().getText().toString());
    }

    @Test
    public void warnsWithoutACommentAndWithoutTheServerGivesBackTheReply() throws Exception {
        signInOnDevice(signUp("Ali"));
        // An intent without a comment makes the screen show the parse error dialog.
        CommentDetailsActivity empty = track(Robolectric.buildActivity(CommentDetailsActivity.class,
                new Intent(app, CommentDetailsActivity.class))).setup().get();
        assertEquals(empty.getString(R.string.error_parse), shownDialog().getTitleView().getText().toString());
        shownDialog().dismiss();

        StubServer.stop();
        try {
            // With the server stopped, comment id 1 first gets a failed replies load and then a
            // failed send.
            CommentDetailsActivity details = track(Robolectric.buildActivity(CommentDetailsActivity.class, with(1))).setup().get();
            waitFor("the replies' warning", () -> warned(details));
            shownDialog().dismiss();
            details.et_reply.setText("Ben de oradaydım");
            tap(details.findViewById(R.id.btn_send_reply));
            waitFor("the reply's warning", () -> warned(details));
            // After the failed send the text is still in the field and the reply list stays empty.
            assertEquals("Ben de oradaydım", details.et_reply.getText().toString());
            assertEquals(0, details.list_replies.size());
        } finally {
            StubServer.start();
        }
    }
}
