/*
 * Drives the password-reset screen under Robolectric against the stub server. Each test opens the
 * screen, types an address, submits it, then checks what the screen shows and whether it finishes.
 * A known address gets a reset recorded by the backend and a success dialog, and the screen
 * finishes only after that dialog is dismissed. A malformed address gets an inline error, an
 * unmatched one gets an error dialog, and both keep the screen open. With the server stopped, a
 * retry warning shows and the typed address stays; try/finally restarts the server for later
 * tests.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvaro.android.R;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends SignedInScreenTest {

    /** As LaunchActivity's forgot button opens it. */
    private ForgotPasswordActivity open() {
        // setup() runs create, start and resume, so the views the tests read are already bound
        // when get() returns.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class)).setup().get();
    }

    @Test
    public void sendsTheResetAndClosesAfterTheDialog() throws Exception {
        Account a = signUp("Zeynep Ak");
        ForgotPasswordActivity screen = open();
        screen.et_email.setText(a.email);
        screen.btn_submit.performClick();

        waitFor("the success dialog", () -> screen.mSuccessDialog.isShowing());
        assertEquals(screen.getString(R.string.password_forgot_success), shownDialog().getTitleView().getText().toString());
        assertTrue(StubServer.backend().passwordResets.contains(a.email));
        // The screen is checked before and after the dismissal, which ties its closing to the
        // dialog going away rather than to the request succeeding.
        assertFalse(screen.isFinishing());
        shownDialog().dismiss();
        // Idling the main looper delivers the work queued by the dismissal; only after that must
        // the screen be finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBadOrUnknownEmailIsRefused() {
        ForgotPasswordActivity screen = open();
        // An address with nothing after the at sign is refused on the field itself, and no dialog
        // of either kind may appear.
        screen.et_email.setText("zeynep@");
        screen.btn_submit.performClick();
        assertEquals(screen.getString(R.string.string_fill_validemail), screen.et_email.getError().toString());
        assertNull(shownDialog());

        shadowOf(getMainLooper()).idle();
        // nanoTime makes the address one that no signed-up account has, so the expected outcome is
        // the server's refusal, shown as the error dialog.
        screen.et_email.setText("kimse." + System.nanoTime() + "@posta.example");
        // The button is found here by its layout id rather than the bound field, so the test also
        // covers that id.
        screen.findViewById(R.id.act_forgotpassword_submit).performClick();
        waitFor("the error dialog", () -> screen.mErrorDialog.isShowing());
        assertEquals(screen.getString(R.string.password_forgot_error), shownDialog().getTitleView().getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedRequestKeepsTheAddressAndSaysSo() throws Exception {
        ForgotPasswordActivity screen = open();
        // The server is stopped after the screen is open, so the failure is in the request itself
        // and not in opening the screen.
        StubServer.stop();
        try {
            screen.et_email.setText("zeynep@posta.example");
            screen.btn_submit.performClick();
            waitFor("the warning", () -> shownDialog() != null);
            assertEquals(screen.getString(R.string.error_retry), shownDialog().getTitleView().getText().toString());
            // The field must still hold the exact address, so the user can retry without retyping.
            assertEquals("zeynep@posta.example", screen.et_email.getText().toString());
        } finally {
            StubServer.start();
        }
    }
}
