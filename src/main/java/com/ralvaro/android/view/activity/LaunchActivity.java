/*
 * The first screen for a signed-out user. A launch panel and a login panel share the screen, and
 * showLogin switches between them while back returns from login to launch. The introduction starts
 * once until preferences record it as shown. loginClicked checks the input, calls PFApi.login, and
 * on success stores the session, points PFApi at it, replaces the local user record and moves to
 * BaseActivity; every failure ends in a warning dialog unless the activity is finishing.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed-out entry: shows the introduction once, then offers sign-in with e-mail and password,
 * registration and password reset. Facebook and Google sign-in are not offered.
 */
public class LaunchActivity extends Activity {

    /**
     * Exactly one panel is visible at a time; onBackPressed uses the login panel's visibility to
     * decide.
     */
    View launchPanel, loginPanel;
    EditText et_email, et_password;

    /**
     * Built once and reused for every sign-in attempt; each response path dismisses it.
     */
    MaterialDialog loginProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        CGAnalytics.getInstance().screen("Launch");

        launchPanel = findViewById(R.id.act_launch_panel);
        loginPanel = findViewById(R.id.act_login_panel);
        et_email = (EditText) findViewById(R.id.act_login_et_email);
        et_password = (EditText) findViewById(R.id.act_login_et_password);

        loginProgress = CGDialogs.createProgressDialog(this, getString(R.string.login_dialog_logging_in));

        // The same terms text appears on both panels; LinkMovementMethod is needed for its links
        // to respond to taps.
        for (int id : new int[]{R.id.act_launch_tv_termsnconditions, R.id.act_login_tv_termsnconditions}) {
            TextView terms = (TextView) findViewById(id);
            terms.setText(Html.fromHtml(getString(R.string.login_terms)));
            terms.setMovementMethod(LinkMovementMethod.getInstance());
        }

        findViewById(R.id.act_launch_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin(true);
            }
        });
        findViewById(R.id.act_launch_btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LaunchActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.act_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin(false);
            }
        });
        findViewById(R.id.act_login_btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LaunchActivity.this, ForgotPasswordActivity.class));
            }
        });
        findViewById(R.id.act_login_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClicked();
            }
        });
        ((CheckBox) findViewById(R.id.act_login_cb_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor to the start, so the next line puts it
                // back at the end.
                et_password.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_password.setSelection(et_password.getText().length());
            }
        });

        // IntroductionActivity marks itself complete on Skip or Done and finishes back to here.
        if (!PrefTools.isIntroductionShown()) {
            // Checked on every onCreate, so the introduction comes back each time this screen is
            // created until it has been marked shown.
            startActivity(new Intent(this, IntroductionActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the login panel and leaves the activity only from the launch
        // panel.
        if (loginPanel.getVisibility() == View.VISIBLE) {
            showLogin(false);
        } else {
            super.onBackPressed();
        }
    }

    private void showLogin(boolean show) {
        loginPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        launchPanel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    final void loginClicked() {
        // The email is trimmed but the password is not, so spaces around a password count.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();

        // Only the first failing check shows an error; the fields are checked in order email
        // present, email valid, password present.
        if (email.isEmpty()) {
            et_email.setError(getString(R.string.string_fill_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError(getString(R.string.string_fill_validemail));
        } else if (password.isEmpty()) {
            et_password.setError(getString(R.string.register_name_empty));
        } else {
            et_email.setError(null);
            et_password.setError(null);
            loginProgress.show();

            PFApi.login(email, password, new Callback() {
                @Override
                public void success(JSONObject response) {
                    // Dismissed before the response is parsed, so the dialog closes on every path,
                    // including a parse error.
                    loginProgress.dismiss();
                    try {
                        if (response.getBoolean("SUCCESS")) {
                            // The session is saved first and read back for PFApi.init, so the app
                            // instance and stored preferences hold the same id.
                            PrefTools.setSessionId(response.getString("SESSIONID"));
                            PFApi.init(PrefTools.getSessionId(LaunchActivity.this));
                            PrefTools.setLoginType(PrefTools.LOGIN_NORMAL);

                            // Read as SplashActivity reads "me". The one local user record is
                            // replaced: a session the server dropped leaves its user behind, and
                            // this sign-in may be someone else.
                            JSONObject author = response.getJSONObject("author");
                            PFUser me = PFUser.getSimplifiedFromJson(author);
                            me.setPhone("");
                            me.setEmail(author.getString("EMAIL"));
                            DatabaseOps db = DatabaseOps.getInstance(getBaseContext());
                            // Clearing before storing leaves the new user as the only record that
                            // getCurrentUser can load.
                            db.clearDatabase();
                            db.userStore(me);
                            IntentTools.changeActivity(LaunchActivity.this, BaseActivity.class, true);
                        } else if (!isFinishing()) {
                            CGDialogs.createWarningDialog(LaunchActivity.this, getString(R.string.login_failed)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing())
                            CGDialogs.createWarningDialog(LaunchActivity.this, getString(R.string.login_failed)).show();
                    }
                }

                @Override
                public void failure(PFApiError error) {
                    // The error message is logged before the dialog, so it is kept even if the
                    // activity is finishing.
                    CGLogger.i("Login failure is " + error.getErrorMessage());
                    loginProgress.dismiss();
                    // A refused sign-in carries the server's message as the body.
                    if (!isFinishing())
                        CGDialogs.createWarningDialog(LaunchActivity.this, error.getErrorMessage()).show();
                }
            });
        }
    }
}
