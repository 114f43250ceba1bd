/*
 * Checks the followed-feed tab of BaseActivity against the stub backend. The reader follows one
 * author and not another, so the list must hold only the followed author's post, as a header row
 * and a footer row. The tests tap the author and like the post, then check the like on the server.
 * They also pull to refresh after a new post and open the create-post button. Robolectric does not
 * run animations, so the pull is completed by invoking View.onAnimationEnd reflectively. The
 * failure case calls SwipeRefreshLayout's private listener directly.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralvaro.android.R;
import com.ralvaro.android.viewholder.VhFeedFooter;
import com.ralvaro.android.viewholder.VhFeedHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvaro.stub.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FrgFeedTest extends SignedInScreenTest {

    /**
     * Dispatches a single-pointer event at x 100 and the given y. Down and event time are both
     * "now", so successive calls read as one gesture.
     */
    private static void drag(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void showsFollowedFeedsOpensTheAuthorStoresLikesAndRefreshes() throws Exception {
        Account banu = signUp("Banu"), ali = signUp("Ali"), cem = signUp("Cem");
        ok(cb -> ali.api.followAuthor(banu.id, true, cb));
        // The upload's answer carries the new post's id under FEEDID, kept to query its like state
        // later.
        long feedId = ok(cb -> banu.api.uploadFeed(post("Moda'da sabah"), true, cb)).getLong("FEEDID");
        // A post by an author the reader does not follow; the count of 2 below is only the
        // followed post's two rows.
        ok(cb -> cem.api.uploadFeed(post("Takip edilmeyen haber"), true, cb));
        signInOnDevice(ali);

        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class)).setup().get();
        View tab = base.adp_tabs.getCurrentFragmentAt(BaseActivity.TAB_FEED).getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.lv_feed);
        waitFor("the feeds", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // Two rows for one post: the header at position 0 and the footer at 1.
        assertEquals(2, list.getAdapter().getItemCount());

        VhFeedHeader header = (VhFeedHeader) list.findViewHolderForAdapterPosition(0);
        assertEquals("Banu", header.author.getText().toString().trim());
        header.author.performClick();
        Intent profile = nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the author id as a long extra named id.
        assertEquals(banu.id, profile.getLongExtra("id", 0));

        VhFeedFooter footer = (VhFeedFooter) list.findViewHolderForAdapterPosition(1);
        assertEquals("Moda'da sabah", footer.title.getText().toString());
        footer.like.performClick();
        // The count on the button is asserted right after the click, so it changes before the
        // server answers; the server's state is checked separately below.
        assertEquals("1", footer.like.getText().toString());
        // ISLIKED equal to 1 in the detail response shows the like reached the backend.
        eventually(cb -> ali.api.getFeedDetails(feedId, cb),
                r -> r.getJSONArray("feeds").getJSONObject(0).getInt("ISLIKED") == 1);

        ok(cb -> banu.api.uploadFeed(post("Kadıköy'de akşam"), true, cb));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) tab.findViewById(R.id.srl_feed);
        // Down at y 10, moves to 400 and 800, up at 800: a 790-pixel drag, far past the distance
        // at which the layout starts a refresh on release.
        drag(pull, MotionEvent.ACTION_DOWN, 10);
        drag(pull, MotionEvent.ACTION_MOVE, 400);
        drag(pull, MotionEvent.ACTION_MOVE, 800);
        drag(pull, MotionEvent.ACTION_UP, 800);
        // Robolectric does not draw, so the spinner's animation end, which calls the refresh listener, is delivered here
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Each child still holding an animation gets the end callback.
        for (int i = 0; i < pull.getChildCount(); i++)
            if (pull.getChildAt(i).getAnimation() != null)
                animationEnd.invoke(pull.getChildAt(i));
        // Four rows: two posts, each with a header and a footer.
        waitFor("the refreshed feeds", () -> list.getAdapter().getItemCount() == 4);
        // The newer post's footer sits at position 1, so the list shows newest first.
        waitFor("the new feed on top", () -> list.findViewHolderForAdapterPosition(1) != null
                && ((VhFeedFooter) list.findViewHolderForAdapterPosition(1)).title.getText().toString().equals("Kadıköy'de akşam"));
        // The spinner must be off once the refreshed rows are shown.
        assertFalse(pull.isRefreshing());

        tap(tab.findViewById(R.id.fab_create_feed));
        assertEquals(CreateFeedActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithoutTheServerStopsTheSpinnerAndOffersARetry() throws Exception {
        signInOnDevice(signUp("Ali"));
        BaseActivity base = track(Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class))).setup().get();
        View tab = base.adp_tabs.getCurrentFragmentAt(BaseActivity.TAB_FEED).getView();
        waitFor("the first load", () -> tab.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) tab.findViewById(R.id.srl_feed);
        // mListener is SwipeRefreshLayout's private listener field; reading it reaches the
        // fragment's refresh handler without a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The server is stopped only after the first load finished, so just the refresh fails.
        StubServer.stop();
        try {
            pull.setRefreshing(true); // as a pull does before it calls the listener
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            // The retry offer is a dialog titled with the feed_title string.
            waitFor("the retry offer", () -> shownDialog() != null && shownDialog().getTitleView().getText().toString().equals(base.getString(R.string.feed_title)));
            assertFalse(pull.isRefreshing());
        } finally {
            StubServer.start();
        }
    }
}
