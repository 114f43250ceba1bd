/*
 * Decides at startup whether a saved session exists and sends the user to the main screen or to
 * the launch screen. With a session, it initialises the API with the session id, fires a launch
 * request whose response only feeds the ad settings, and calls loginUser. loginUser fetches the
 * user's profile, saves it locally and opens BaseActivity. Without a session, it fires the same
 * launch request and goes straight to LaunchActivity. checkIfActiveUser must run before the
 * session id is read, because it may move an old session id into the current slot.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.VisualOps;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        CGAnalytics.getInstance().mixPanelEvent("AppStarted");
        // This call has a side effect: it may copy the old session id into the current one, so the
        // getSessionId read that follows sees the migrated value.
        if (checkIfActiveUser()) {
            PFApi.init(PrefTools.getSessionId(this));
            // This launch request runs alongside loginUser and does not hold up navigation; its
            // response is only parsed for ad constants.
            PFApi.getInstance().launch(new Callback() {
                @Override
                public void success(JSONObject response) {
                    try {
                        AdTools.parseAdResponse(response);
                        CGLogger.i("Got ad constants");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(PFApiError error) {

                }
            });
            CGLogger.i("Session id is set");
            loginUser();
        } else {
            PFApi.getInstance().launch(new Callback() {
                @Override
                public void success(JSONObject response) {
                    try {
                        AdTools.parseAdResponse(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(PFApiError error) {

                }
            });
            // Users without a session go to LaunchActivity at once, without waiting for the launch
            // response.
            IntentTools.changeActivity(this, LaunchActivity.class, true);
        }
    }

    /**
     * Requests the signed-in user's profile. On success it either logs out or saves the user and
     * opens BaseActivity. On failure it shows a warning dialog whose dismissal calls this method
     * again, with no retry limit.
     */
    final void loginUser() {
        PFApi.getInstance().me(new Callback() {
            @Override
            public void success(JSONObject response) {
                try {
                    // Only an explicit SUCCESS of false counts as a rejected session. A response
                    // that lacks the key, or has SUCCESS true, takes the else branch. A rejected
                    // session clears the login, repeats the launch call and goes to
                    // LaunchActivity.
                    if (response.has("SUCCESS") && !response.getBoolean("SUCCESS")) {
                        PrefTools.logout();
                        PFApi.getInstance().launch();
                        IntentTools.changeActivity(SplashActivity.this, LaunchActivity.class, true);
                    } else {
                        // If "author" or "EMAIL" is missing, a JSONException is thrown and ends up
                        // in the catch below.
                        JSONObject author = response.getJSONObject("author");
                        PFUser me = PFUser.getSimplifiedFromJson(author);
                        // The phone is always stored as an empty string, and the email comes from
                        // the EMAIL field of the author object.
                        me.setPhone("");
                        me.setEmail(author.getString("EMAIL"));
                        // The first login inserts the user row; later logins update the row
                        // already stored.
                        if (DatabaseOps.getInstance(getBaseContext()).userLoad() == null) {
                            DatabaseOps.getInstance(getBaseContext()).userStore(me);
                        } else {
                            DatabaseOps.getInstance(getBaseContext()).userUpdate(me);
                        }
                        IntentTools.changeActivity(SplashActivity.this, BaseActivity.class, true);
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and handled as a failure: warn, then retry.
                    e.printStackTrace();
                    failure(new PFApiError());
                }
            }

            @Override
            public void failure(PFApiError error) {
                MaterialDialog dialog = CGDialogs.createWarningDialog(SplashActivity.this, "Lütfen internet erişiminizde bir problem olmadığından emin olup tekrar deneyiniz", getString(R.string.AppName));
                VisualOps.showDialog(SplashActivity.this, dialog);
                // The listener is attached after the dialog is shown. Each dismissal starts a
                // fresh profile request.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loginUser();
                    }
                });
            }
        });
    }

    /**
     * Returns true when an old session id exists, after moving it into the current session slot
     * and deleting the old one. If there is no old id, it returns false when the current id is
     * null or empty and true otherwise.
     */
    private boolean checkIfActiveUser() {
        CGLogger.i("Old session id present: " + !StringOps.isNullorEmpty(PrefTools.getOldSessionId(this)));
        CGLogger.i("New session id present: " + !StringOps.isNullorEmpty(PrefTools.getSessionId(this)));
        if (!StringOps.isNullorEmpty(PrefTools.getOldSessionId(this))) {
            PrefTools.setSessionId(PrefTools.getOldSessionId(this));
            PrefTools.removeOldSessionId(this);
            return true;
        } else if (StringOps.isNullorEmpty(PrefTools.getSessionId(this))) {
            return false;
        } else
            return true;
    }
}
