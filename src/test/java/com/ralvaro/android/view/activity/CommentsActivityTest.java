/*
 * Tests the comments list of one post. It covers loading, refusing an empty comment, sending, and
 * deleting a comment sent in the same visit. It also checks reusing a row view for another
 * comment, the send button waiting for the load, and a failed comment being handed back. The
 * activity is started with the feed id extra, and the server is checked through another account's
 * API.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest extends SignedInScreenTest {

    @Test
    public void listsTheCommentsRefusesAnEmptyOneAndStoresANewOne() throws JSONException {
        Account banu = signUp("Banu"), cem = signUp("Cem"), ali = signUp("Ali");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        ok(cb -> cem.api.comment("Afiyet olsun", feedId, 0, cb));
        signInOnDevice(ali);

        // as the feed footer's comment button starts it
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(app, CommentsActivity.class).putExtra("feedId", feedId)).setup().get();
        View list = comments.findViewById(R.id.lv_comments);
        waitFor("the comments", () -> showsText(list, "Afiyet olsun"));

        TextView field = (TextView) comments.findViewById(R.id.et_comment);
        tap(comments.findViewById(R.id.btn_send));
        // An empty send is stopped with an error on the field. The later total of two comments
        // shows nothing was stored.
        assertEquals("Yorum boş olamaz", field.getError().toString());

        field.setText("Ben de geliyorum");
        tap(comments.findViewById(R.id.btn_send));
        assertEquals(null, field.getError());
        // A valid send clears the error and empties the field.
        assertEquals("", field.getText().toString());
        waitFor("the new comment", () -> showsText(list, "Ben de geliyorum"));
        // The new comment must be the second one on the server, after the existing one, and its id
        // is kept for the next wait.
        long stored = eventually(cb -> banu.api.getLikesComments(feedId, cb), r -> r.getJSONArray("comments").length() == 2
                && r.getJSONArray("comments").getJSONObject(1).getString("COMMENT").equals("Ben de geliyorum"))
                .getJSONArray("comments").getJSONObject(1).getLong("ID");

        // deleted in the same visit, once the server gave its id
        waitFor("the server's id", () -> comments.comments.get(1).getId() == stored);
        // Row 1 holds the comment just sent.
        tap(((ListView) list).getChildAt(1).findViewById(R.id.item_comment_options));
        shownDialog().getListView().performItemClick(null, 1, 1); // Şikayet et, Sil
        waitFor("the row gone", () -> !showsText(list, "Ben de geliyorum"));
        // Only the original comment remains on the server.
        eventually(cb -> banu.api.getLikesComments(feedId, cb), r -> r.getJSONArray("comments").length() == 1);
    }

    @Test
    public void aRowReusedForTheViewersOwnCommentShowsAndOpensThatComment() throws JSONException {
        Account banu = signUp("Banu"), cem = signUp("Cem"), ali = signUp("Ali");
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da akşam"), true, cb)).getLong("FEEDID");
        long cems = ok(cb -> cem.api.comment("Afiyet olsun", feedId, 0, cb)).getLong("COMMENTID");
        ok(cb -> banu.api.replyComment(cems, "Sağ ol", cb));
        ok(cb -> ali.api.comment("Teşekkürler", feedId, 0, cb));
        signInOnDevice(ali);
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(app, CommentsActivity.class).putExtra("feedId", feedId)).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.lv_comments);
        waitFor("the comments", () -> showsText(list, "Teşekkürler"));

        // Cem's row (one reply), recycled for Ali's own comment
        View row = comments.adp_comments.getView(0, null, list);
        // Binding position 1 into the same view must overwrite everything that position 0 set.
        comments.adp_comments.getView(1, row, list);
        // The device user's comment has no replies, so the reply label is emptied instead of
        // keeping text from the earlier binding.
        assertEquals("", ((TextView) row.findViewById(R.id.item_comment_reply)).getText().toString());
        row.findViewById(R.id.item_comment_reply).performClick();
        // The click must open the comment now bound to the row, not the one bound first.
        assertEquals("Teşekkürler", ((PFComment) nextStartedActivity().getSerializableExtra("comment")).getContent());
    }

    @Test
    public void sendingWaitsForTheCommentsAndACommentNotSentGoesBackIntoTheField() throws Exception {
        Account ali = signUp("Ali");
        long feedId = ok(cb -> ali.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        signInOnDevice(ali);
        // The screen is created but not started, so the send button can be checked in its initial
        // state.
        ActivityController<CommentsActivity> screen = track(Robolectric.buildActivity(CommentsActivity.class,
                new Intent(app, CommentsActivity.class).putExtra("feedId", feedId))).create();
        View send = screen.get().findViewById(R.id.btn_send);
        assertFalse(send.isEnabled()); // before the answer is run
        screen.start().resume().visible();
        // The button becomes enabled once the comments have loaded.
        waitFor("the comments", send::isEnabled);

        CommentsActivity comments = screen.get();
        // From here on requests fail, and the finally block restarts the server.
        StubServer.stop();
        try {
            comments.et_comment.setText("Ben de geliyorum");
            tap(send);
            waitFor("the warning", () -> shownDialog() != null
                    && comments.getString(R.string.error_retry).equals(shownDialog().getTitleView().getText().toString()));
            // The failed comment returns to the field and is not added to the list.
            assertEquals("Ben de geliyorum", comments.et_comment.getText().toString());
            assertEquals(0, comments.comments.size());
        } finally {
            StubServer.start();
        }
    }
}
