/*
 * Walks from Settings to About as a signed-in user. It then checks the version label and the
 * intent the rate button sends to the store.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends SignedInScreenTest {

    @Test
    public void showsTheVersionAndRatesInTheStore() throws Exception {
        signInOnDevice(signUp("Hakan"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lv_settings);
        // Clicking the first settings row starts About. Robolectric does not launch a started
        // activity by itself, so the test takes that intent and builds the activity from it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStartedActivity()).setup().get();
        assertEquals("Sürüm 1.0", ((TextView) about.findViewById(R.id.act_about_tv_version)).getText().toString());

        about.findViewById(R.id.act_about_btn_rate).performClick();
        // The rate button starts a VIEW intent aimed at the app's own store page.
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ralvaro.android", store.getDataString());
    }
}
