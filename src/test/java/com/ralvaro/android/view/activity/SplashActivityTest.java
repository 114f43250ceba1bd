/*
 * Drives SplashActivity from a cold start through its three outcomes. With no stored session, it
 * opens LaunchActivity and finishes. With a valid session, it asks the server for the current
 * user, stores that user in the local database and opens BaseActivity. When the server cannot be
 * reached, it shows a warning dialog whose dismissal retries. Once a restarted server no longer
 * knows the session, the retry signs out.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends SignedInScreenTest {

    private Activity start() {
        return track(Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class))).setup().get();
    }

    @Test
    public void withoutSessionOpensLaunch() {
        Activity splash = start();
        // No session is stored, so the launch is expected to be recorded during setup, without
        // idling the looper.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withSessionAsksMeAndOpensBase() throws Exception {
        Account a = signUp("Selin Aksoy");
        PrefTools.setSessionId(a.session);
        Activity splash = start();
        // The looper is idled until a start is recorded. peek leaves the intent in place for the
        // next line to take.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(BaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the user as "me" answered it
        assertEquals(a.id, DatabaseOps.getInstance(splash).userLoad().getId());
        assertEquals(a.email, DatabaseOps.getInstance(splash).userLoad().getEmail());
    }

    @Test
    public void networkFailureWarnsAndRetriesWhenDismissed() throws Exception {
        Account a = signUp("Kerem Öz");
        PrefTools.setSessionId(a.session);
        // Stopping the server makes the splash request fail. The finally block restarts it, so
        // later tests find it running even if an assertion fails.
        StubServer.stop();
        try {
            Activity splash = start();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Lütfen internet erişiminizde bir problem olmadığından emin olup tekrar deneyiniz",
                    warning.getTitleView().getText().toString());

            // still no server: the retry fails again and warns again
            warning.dismiss();
            // Dismissing starts a retry. The first dialog stays the latest until the next failure,
            // so the wait is for a different showing dialog.
            idleUntil(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog().isShowing());
            Dialog second = ShadowDialog.getLatestDialog();
            assertNotSame(warning, second);
            // Two failed attempts must not have started any screen.
            assertNull(shadowOf(splash).peekNextStartedActivity());

            // back again: the server started afresh has forgotten the session, so the retry signs out
            StubServer.start();
            second.dismiss();
            idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(LaunchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Signing out leaves an empty stored session.
            assertEquals("", PrefTools.getSessionId(splash));
        } finally {
            StubServer.start();
        }
    }
}
