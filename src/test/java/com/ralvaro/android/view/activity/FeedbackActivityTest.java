/*
 * One Robolectric test that opens the feedback screen from its settings entry, chooses a type,
 * types a message and sends it. Once the screen closes, it checks the last feedback entry recorded
 * by StubServer's backend for the user id, the type label and the text.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvaro.android.R;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends SignedInScreenTest {

    @Test
    public void theMessageReachesTheServerWithItsType() throws Exception {
        Account a = signUp("Derya Çelik");
        signInOnDevice(a);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        // Clicks the settings row whose text contains the feedback label.
        shadowOf(settings.lv_settings).clickFirstItemContainingText(settings.getString(R.string.settings_feedback));
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, nextStartedActivity()).setup().get();

        // Spinner position 1 is sent as the type "Hata bildirimi".
        screen.mSpinner.setSelection(1);
        screen.et_message.setText("Harita sekmesi açılmıyor");
        screen.btn_send.performClick();
        waitFor("the screen to close", screen::isFinishing);

        List<JSONObject> feedback = StubServer.backend().feedback;
        // The last entry is the one this send added.
        JSONObject sent = feedback.get(feedback.size() - 1);
        assertEquals(a.id, sent.getLong("USERID"));
        assertEquals("Hata bildirimi", sent.getString("WHAT"));
        assertEquals("Harita sekmesi açılmıyor", sent.getString("TEXT"));
    }
}
