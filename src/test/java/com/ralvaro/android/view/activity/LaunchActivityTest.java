/*
 * Drives the launch screen end to end. It must forward to the introduction until PrefTools records
 * it as complete, route the register and forgot-password buttons to their screens, and log in
 * against the server. A wrong password must leave an error dialog, no next screen and an empty
 * session id. The right password must open BaseActivity, finish the launch screen, store the
 * normal login type and the user row, and leave a session id the server resolves to the same
 * account.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends SignedInScreenTest {

    private Activity start() {
        // Built with an explicit intent, as the system would send it, and passed through the
        // inherited track helper before setup runs the lifecycle through resume.
        return track(Robolectric.buildActivity(LaunchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class))).setup().get();
    }

    @Test
    public void showsTheIntroductionOnce() {
        Activity first = start();
        // With the flag unset, the screen must start the introduction while it is being set up, so
        // the first started intent is checked without any click.
        assertEquals(IntroductionActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        PrefTools.setIntroductionComplete();
        // After setIntroductionComplete, a second launch must start nothing on its own.
        Activity second = start();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void opensRegisterAndForgotPassword() {
        PrefTools.setIntroductionComplete();
        Activity launch = start();
        launch.findViewById(R.id.act_launch_btn_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // The forgot link sits in the login panel, which the login button reveals, so these two
        // clicks must happen in this order.
        launch.findViewById(R.id.act_launch_btn_login).performClick();
        launch.findViewById(R.id.act_login_btn_forgot).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedRightOneOpensBase() throws Exception {
        Account a = signUp("Deniz Yılmaz");
        PrefTools.setIntroductionComplete();
        Activity launch = start();

        launch.findViewById(R.id.act_launch_btn_login).performClick();
        assertEquals(View.VISIBLE, launch.findViewById(R.id.act_login_panel).getVisibility());
        type(launch.findViewById(R.id.act_login_et_email), a.email);
        type(launch.findViewById(R.id.act_login_et_password), "yanlis1");
        launch.findViewById(R.id.act_login_btn_login).performClick();

        // Login completes asynchronously, so the test polls until a dialog with the error text
        // appears instead of asserting right after the click.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().contains("hatalı"));
        assertEquals("E-posta adresi veya şifre hatalı",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertNull(shadowOf(launch).getNextStartedActivity());
        // An empty session id shows that the failed attempt stored nothing.
        assertEquals("", PrefTools.getSessionId(launch));

        // The error dialog is dismissed before the retry; the email field keeps its text, so only
        // the password is replaced.
        ShadowDialog.getLatestDialog().dismiss();
        type(launch.findViewById(R.id.act_login_et_password), "sifre123");
        launch.findViewById(R.id.act_login_btn_login).performClick();

        // peekNextStartedActivity leaves the intent in place, so the next assertion can consume it
        // with getNextStartedActivity.
        idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(BaseActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
        assertEquals(PrefTools.LOGIN_NORMAL, PrefTools.getLoginType());
        assertEquals(a.id, DatabaseOps.getInstance(launch).userLoad().getId());
        // the stored session is one the server knows as this user
        String session = PrefTools.getSessionId(launch);
        // The client is built only from the string kept in preferences, not from the account's own
        // API client.
        JSONObject me = ok(cb -> PFApi.backgroundWithSessionId(session).me(cb));
        assertEquals(a.id, me.getJSONObject("author").getLong("ID"));
    }
}
