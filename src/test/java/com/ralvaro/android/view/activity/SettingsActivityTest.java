package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvaro.android.R;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends SignedInScreenTest {

    @Test
    public void rowsOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
        Account a = signUp("Can Öz");
        signInOnDevice(a);
        PrefTools.setSessionId(a.session);
        // An unread count that the logout has to reset to 0.
        PrefTools.incrementMessages(); // an unread message pushed to this user
        // as BaseActivity's menu opens it
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();

        int[] rows = {R.string.settings_about, R.string.settings_feedback, R.string.settings_notification};
        Class<?>[] screens = {AboutActivity.class, FeedbackActivity.class, NotificationSettingsActivity.class};
        // Rows are matched by their label text, and each one must start its own screen.
        for (int i = 0; i < rows.length; i++) {
            shadowOf(settings.lv_settings).clickFirstItemContainingText(settings.getString(rows[i]));
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }

        shadowOf(settings.lv_settings).clickFirstItemContainingText(settings.getString(R.string.settings_logout));
        assertEquals(LaunchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", PrefTools.getSessionId(app));
        assertNull(DatabaseOps.getInstance(app).userLoad());
        assertNull(PFApplication.getInstance().getCurrentUser());
        assertEquals(0, PrefTools.getNumMessages());
        // The logout reaches the server asynchronously; once it does, the old session's me call no
        // longer succeeds.
        eventually(cb -> a.api.me(cb), me -> !me.getBoolean("SUCCESS"));
    }
}
