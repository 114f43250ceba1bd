/*
 * Checks the discover tab, the page at index 2 of BaseActivity's tab adapter, against posts seeded
 * in the stub backend. A helper uploads two posts in different categories from two authors, then
 * signs a third account in on the device. The tests read the sticky-header list and the category
 * label, pick a category from the floating button's dialog, and open a tag row. One test picks the
 * category before the delayed first request goes out. Another stops the server to check that the
 * loading view is hidden and a retry toast shown.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // every row of a bucket on screen
public class FrgDiscoverTest extends SignedInScreenTest {

    /** Banu's accident (category 7) and Cem's technology post (category 8); Ali reads them. */
    private void postAccidentAndTechThenSignInAli() throws JSONException {
        // Two authors and a separate reader: the device session belongs to an account that wrote
        // neither post.
        Account banu = signUp("Banu"), cem = signUp("Cem"), ali = signUp("Ali");
        PFFeedItem accident = post("Yolda #heyelan var"), tech = post("Yeni #yapayzeka çipi");
        // Each post gets its own category, so each category's bucket must show one post and not
        // the other.
        accident.setCategory(new PFCategory(7, ""));
        tech.setCategory(new PFCategory(8, ""));
        ok(cb -> banu.api.uploadFeed(accident, true, cb));
        ok(cb -> cem.api.uploadFeed(tech, true, cb));
        signInOnDevice(ali);
    }

    @Test
    public void showsTheBucketsSwitchesCategoryAndOpensATag() throws JSONException {
        postAccidentAndTechThenSignInAli();

        BaseActivity base = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class)).setup().get();
        // The tab's view exists right after setup(), before any server answer has arrived.
        View tab = base.adp_tabs.getCurrentFragmentAt(2).getView();
        StickyListHeadersListView list = (StickyListHeadersListView) tab.findViewById(R.id.frg_discover_lv);
        TextView category = (TextView) tab.findViewById(R.id.frg_discover_category);
        // the tab asks the server a second after it is created; the featured bucket comes first
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the featured bucket", () -> list.getAdapter().getCount() > 0);
        // Before any pick, the label shows the featured bucket's title, Öne Çıkanlar.
        assertEquals("Öne Çıkanlar", category.getText().toString());

        tap(tab.findViewById(R.id.frg_discover_fab));
        // Item 8 of the category dialog is clicked; the label is asserted straight away, before
        // the wait, so it must switch before the bucket's rows arrive.
        shownDialog().getListView().performItemClick(null, 8, 8);
        assertEquals("Teknoloji", category.getText().toString());
        waitFor("the technology bucket", () -> showsText(list, "Cem") && showsText(list, "Yeni #yapayzeka çipi")
                && showsText(list, "yapayzeka"));
        // Neither the other author's name nor the other post's tag may show, so the list holds
        // only the chosen category's bucket.
        assertFalse(showsText(list, "Banu") || showsText(list, "heyelan"));

        // Scans adapter rows for the PFTag named yapayzeka. The wait above already showed that
        // text, so the scan is expected to stop within the list.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof PFTag && ((PFTag) list.getAdapter().getItem(row)).getName().equals("yapayzeka")))
            row++;
        // The click goes to the wrapped inner list, whose positions match the adapter index found
        // above.
        list.getWrappedList().performItemClick(null, row, row);
        Intent tag = nextStartedActivity();
        assertEquals(TagActivity.class.getName(), tag.getComponent().getClassName());
        // The tag travels to TagActivity as a Serializable extra under the key tag.
        assertEquals("yapayzeka", ((PFTag) tag.getSerializableExtra("tag")).getName());
    }

    @Test
    public void aCategoryPickedBeforeTheAnswerShowsItsOwnBucket() throws JSONException {
        postAccidentAndTechThenSignInAli();

        BaseActivity base = track(Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class))).setup().get();
        View tab = base.adp_tabs.getCurrentFragmentAt(2).getView();
        StickyListHeadersListView list = (StickyListHeadersListView) tab.findViewById(R.id.frg_discover_lv);
        // picked within the second before the tab asks the server
        tap(tab.findViewById(R.id.frg_discover_fab));
        shownDialog().getListView().performItemClick(null, 8, 8);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the technology bucket", () -> showsText(list, "Cem") && showsText(list, "yapayzeka"));
        assertEquals("Teknoloji", ((TextView) tab.findViewById(R.id.frg_discover_category)).getText().toString());
        assertFalse(showsText(list, "Banu") || showsText(list, "heyelan"));
    }

    @Test
    public void withoutTheServerItStopsLoadingAndSaysSo() throws Exception {
        signInOnDevice(signUp("Ali"));
        StubServer.stop();
        try {
            BaseActivity base = track(Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class))).setup().get();
            View tab = base.adp_tabs.getCurrentFragmentAt(2).getView();
            // Advancing one second fires the delayed request, which fails because the server is
            // stopped.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor("the warning", () -> base.getString(R.string.error_retry).equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the loading view must end GONE rather than stay visible.
            assertEquals(View.GONE, tab.findViewById(R.id.frg_discover_loading).getVisibility());
        } finally {
            StubServer.start();
        }
    }
}
