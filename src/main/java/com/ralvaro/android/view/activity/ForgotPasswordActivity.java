/*
 * Lets a user request a password reset by email. onCreate binds the views, applies the regular
 * typeface and builds the success and error dialogs once. submitClicked checks the address, clears
 * the field and calls PFApi.forgotPassword. The reply then shows the success dialog, which closes
 * the activity when dismissed, or the error dialog; a failed request shows a retry warning
 * instead.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.TypefaceOps;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgotpassword);
        ButterKnife.bind(this);
        TypefaceOps.setTypeface(TypefaceOps.REGULAR, this, tv_header, et_email, btn_submit);

        // Both dialogs are built once here and reused by every submit, so onCreate must run before
        // submitClicked.
        mSuccessDialog = CGDialogs.createWarningDialog(this, getString(R.string.password_forgot_success));
        mErrorDialog = CGDialogs.createWarningDialog(this, getString(R.string.password_forgot_error));
    }


    // ---------------------------------------------------------------------------------------------
    // - Butter Knife Stuff
    // ---------------------------------------------------------------------------------------------

    MaterialDialog mSuccessDialog;
    MaterialDialog mErrorDialog;

    @Bind(R.id.et_email)
    EditText et_email;

    @Bind(R.id.btn_submit)
    Button btn_submit;

    @Bind(R.id.tv_header)
    TextView tv_header;

    @OnClick(R.id.iv_back )
    public void backClicked() {
        onBackPressed();
    }

    @OnClick(R.id.btn_submit)
    public void submitClicked() {

        // The checks run in order: an empty field gets the fill_email error, and text that does
        // not match Patterns.EMAIL_ADDRESS gets the validemail error. For example, "name@" fails
        // the pattern and no request is sent.
        String email = et_email.getText().toString();

        if (email.isEmpty()) {
            et_email.setError(getString(R.string.string_fill_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError(getString(R.string.string_fill_validemail));
        } else {
            // Any earlier validation error is removed before the request is sent.
            et_email.setError(null);
            // The field is cleared before the request; a failed request puts the address back.
            et_email.setText("");


            PFApi.getInstance();
            // The callback captures email as typed before the field was cleared, which lets
            // failure restore it.
            PFApi.forgotPassword(email, new Callback() {

                @Override
                public void success(JSONObject response) {
                    try {
                        // A SUCCESS of false shows the error dialog. A reply without that key
                        // throws, is only printed, shows nothing and leaves the field empty.
                        if (response.getBoolean("SUCCESS")) {
                            // Dialogs are skipped once the activity is finishing, since its window
                            // can no longer host them.
                            if (!isFinishing()) {
                                mSuccessDialog.show();
                                // Dismissing the success dialog finishes the activity and returns
                                // the user to the previous screen.
                                mSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ForgotPasswordActivity.this.finish();
                                    }
                                });
                            }
                        } else {
                            if (!isFinishing())
                                mErrorDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure puts the address back and tells the user.
                @Override
                public void failure(PFApiError error) {
                    et_email.setText(email);
                    if (!isFinishing())
                        CGDialogs.createWarningDialog(ForgotPasswordActivity.this, getString(R.string.error_retry)).show();
                }
            });
        }
    }

}
