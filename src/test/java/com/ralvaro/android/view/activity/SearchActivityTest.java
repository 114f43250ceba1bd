/*
 * Signs up a writer who publishes, through the API, a feed tagged #ModaKonser at Moda Sahili. It
 * then signs a second user in on the device and searches "moda" in SearchActivity. Each of the
 * four tabs of the pager must then show its kind of hit: the place, the writer, the feed and the
 * tag.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends SignedInScreenTest {

    @Test
    public void showsWhatTheServerFindsInFourTabs() throws Exception {
        Account writer = signUp("Modacı Ayşe");
        PFFeedItem post = new PFFeedItem();
        post.setContent("Moda sahilinde konser #ModaKonser");
        post.setCategory(new PFCategory(1, ""));
        post.setLatitude(40.9812);
        post.setLongitude(29.0245);
        post.setScope(3);
        // The last '#'-separated component, Moda Sahili, is the place name the first tab is
        // expected to show.
        post.setLocationComponents("Türkiye#İstanbul#Kadıköy#Moda#Moda Sahili");
        ok(cb -> PFApi.backgroundWithSessionId(writer.session).uploadFeed(post, true, cb));

        signInOnDevice(signUp("Arayan Can"));
        // track records the controller so destroyScreens pauses, stops and destroys the activity
        // after the test.
        SearchActivity search = track(Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class))).setup().get();
        View pager = search.findViewById(R.id.act_search_viewpager);
        SmartTabLayout tabs = (SmartTabLayout) search.findViewById(R.id.act_search_tablayout);

        EditText query = (EditText) search.findViewById(R.id.act_search_text);
        query.setText("moda");
        // Firing the search editor action starts the query, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The server answers asynchronously, so each tab's check waits in idleUntil's 20 ms looper
        // steps rather than asserting at once.
        idleUntil(() -> showsText(pager, "Moda Sahili"));
        tabs.getTabAt(1).performClick();
        idleUntil(() -> showsText(pager, "Modacı Ayşe"));
        tabs.getTabAt(2).performClick();
        idleUntil(() -> showsText(pager, "Moda sahilinde konser #ModaKonser"));
        tabs.getTabAt(3).performClick();
        idleUntil(() -> showsText(pager, "ModaKonser"));
        assertTrue(showsText(tabs, "Etiketler"));
    }
}
