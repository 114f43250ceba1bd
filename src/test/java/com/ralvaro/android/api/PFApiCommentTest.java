/*
 * Takes one account's comment on another account's feed through its whole life against StubServer:
 * posting, reading it back, votes and voter lists, replies, who may delete what, reporting and the
 * feed's comment count. Every step reads state that earlier steps left behind, so the steps cannot
 * be reordered.
 */
package com.ralvaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PFApiCommentTest extends ApiTestBase {

    /**
     * Fails on an empty array or on more than one element. Otherwise it returns the single element
     * under key.
     */
    private static JSONObject only(JSONObject r, String key) throws JSONException {
        assertEquals(1, r.getJSONArray(key).length());
        return r.getJSONArray(key).getJSONObject(0);
    }

    @Test
    public void commentsRepliesAndVotes() throws Exception {
        Account a = signUp("Gül"), b = signUp("Hakan");
        long feed = PFApiFeedTest.publish(a, "Yorumlanacak haber");

        // Sent without a callback, so nothing can be awaited. eventually() reads the comments
        // until the comment shows up.
        b.api.comment("Harika", feed, 1.5, null);
        JSONObject r = eventually(cb -> a.api.getLikesComments(feed, cb), x -> x.getJSONArray("comments").length() == 1);
        PFComment c = PFComment.fromJson(only(r, "comments"));
        assertEquals("Harika", c.getContent());
        assertEquals(1.5, c.getDistance(), 0);
        assertEquals(b.id, c.getOwner().getId());

        ok(cb -> a.api.likeComment(c.getId(), true, cb));
        ok(cb -> b.api.dislikeComment(c.getId(), true, cb));
        // a liked and b disliked, so each count is 1. isLiked is reported for the reader a.
        PFComment seen = PFComment.fromJson(only(ok(cb -> a.api.getLikesComments(feed, cb)), "comments"));
        assertTrue(seen.isLiked());
        assertEquals(1, seen.getNumLikes());
        assertEquals(1, seen.getNumDislikes());
        // a dislikes a comment it already liked. The voter lists then show 0 likes and 2 dislikes,
        // so the dislike replaced the like. a sits at index 1 because b's dislike came first.
        ok(cb -> a.api.dislikeComment(c.getId(), true, cb));
        JSONObject voters = ok(cb -> a.api.getCommentLikers(c.getId(), cb));
        assertEquals(0, voters.getJSONArray("likes").length());
        assertEquals(2, voters.getJSONArray("dislikes").length());
        assertEquals(a.id, PFUser.getSimplifiedFromJson(voters.getJSONArray("dislikes").getJSONObject(1).getJSONObject("author")).getId());

        ok(cb -> a.api.replyComment(c.getId(), "Teşekkürler", cb));
        PFComment reply = PFComment.replyFromJson(only(ok(cb -> b.api.getReplies(c.getId(), cb)), "replies"));
        assertEquals("Teşekkürler", reply.getContent());
        // The parent comment's REPLYCOUNT counts the one reply.
        assertEquals(1, only(ok(cb -> b.api.getLikesComments(feed, cb)), "comments").getInt("REPLYCOUNT"));
        ok(cb -> b.api.likeComment(reply.getId(), true, cb));
        assertEquals(b.id, only(ok(cb -> a.api.getReplyLikers(reply.getId(), cb)), "likes").getJSONObject("author").getLong("ID"));

        // a owns the feed but not the comment, and the delete is refused with the server's
        // message. Deleting a's own reply just after does succeed.
        assertEquals("Başkasının yorumunu silemezsiniz", refused(cb -> a.api.deleteComment(c.getId(), cb)));
        ok(cb -> a.api.deleteReply(reply.getId(), cb));
        assertEquals(0, ok(cb -> b.api.getReplies(c.getId(), cb)).getJSONArray("replies").length());
        ok(cb -> a.api.reportComment(c.getId(), cb));
        // The newest report entry names the comment's id, stored as a string under WHAT.
        assertEquals(String.valueOf(c.getId()), StubServer.backend().reports.get(StubServer.backend().reports.size() - 1).getString("WHAT"));
        // The comment survived the refused delete, so the feed still counts it.
        assertEquals(1, only(ok(cb -> b.api.getFeedDetails(feed, cb)), "feeds").getInt("COMMENTCOUNT"));
    }
}
