/*
 * Drives the sign-up screen: the user optionally picks or photographs an avatar, crops it, fills
 * in name, email and password, and submits. Image picking goes through ImageChooserManager, whose
 * result arrives in onActivityResult and is handed back to the manager, which then calls
 * onImageChosen or onError; a confirmed crop is saved to a file whose path becomes avatarPath. On
 * register, valid input starts a background upload of that file under a new random name and sends
 * the registration request with the resulting URL, and a successful response stores the session
 * and user and moves to the next screen. chooserPath is carried through saved state so a recreated
 * activity can rebuild the chooser.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.FileTools;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.dialog.CropDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements ImageChooserListener {

    /**
     * Set to this in onCreate and used wherever a Context is needed, including inside the
     * registration callbacks.
     */
    Context mCtx;

    /**
     * Built once in onCreate and reused; registerProgress is shown before the request and
     * dismissed in both the success and failure callbacks.
     */
    MaterialDialog registerProgress, duplicateEmail, somethingWentWrong;

    @Bind(R.id.iv_avatar) CircleImageView iv_avatar;
    @Bind(R.id.et_name) EditText et_name;
    @Bind(R.id.et_email) EditText et_email;
    @Bind(R.id.et_password) EditText et_password;
    @Bind(R.id.cb_password) CheckBox cb_password;
    @Bind(R.id.tv_header) TextView tv_header;
    @Bind(R.id.btn_register) Button btn_register;
    @Bind(R.id.tv_terms) TextView tv_terms;

    CropDialog cropDialog;

    ImageChooserManager imageChooserManager;
    /**
     * Path of the chosen image, replaced by the stored cropped file once the crop is confirmed;
     * registerClicked uploads it only when it is neither null nor empty.
     */
    String avatarPath;
    /** The camera's output file, kept across recreation so the photo is found when it comes back. */
    String chooserPath;

    /**
     * Stays empty unless an avatar upload was started, so registration is sent with an empty URL
     * when no photo was chosen.
     */
    String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come right after setContentView, because the views are looked up in the inflated
        // layout and every bound field used below is null until then.
        ButterKnife.bind(this);

        CGAnalytics.getInstance().screen("Register");

        mCtx = this;
        // Restored here so onActivityResult, which may arrive on a fresh instance, can rebuild the
        // chooser with the earlier output path.
        if (savedInstanceState != null)
            chooserPath = savedInstanceState.getString("chooserPath");

        CGLogger.i("Language is " + Locale.getDefault().getLanguage());

        TypefaceOps.setTypeface(TypefaceOps.LIGHT, mCtx, tv_header, cb_password);
        TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, et_email, et_password, btn_register);

        registerProgress = CGDialogs.createProgressDialog(this, getString(R.string.register_dialog_registering));
        duplicateEmail = CGDialogs.createWarningDialog(this, getString(R.string.register_already_used_mail));
        somethingWentWrong = CGDialogs.createWarningDialog(this, "Server ile bağlantı kurulamadı. Lütfen tekrar deneyiniz");

        // The terms string holds HTML; LinkMovementMethod makes its links tappable inside the
        // TextView.
        tv_terms.setText(Html.fromHtml(getString(R.string.register_terms)));
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());

        cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching between plain text and password input type shows or hides the
                // characters; both branches then put the cursor at the end of the current text.
                if (isChecked) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_password.setSelection(et_password.getText().length());
                }
                else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_password.setSelection(et_password.getText().length());
                }
            }
        });
    }

    /**
     * All three avatar-related views open the same gallery-or-camera options dialog.
     */
    @OnClick(R.id.ll_add_avatar)
    public void addAvatarClicked() {
        showPhotoOptions();
    }

    @OnClick(R.id.btn_take_photo)
    public void takePhotorClicked() {
        showPhotoOptions();
    }

    @OnClick(R.id.iv_avatar)
    public void avatarClicked() {
        showPhotoOptions();
    }

    private void showPhotoOptions() {

        // The list index decides the chooser type in the order of the two strings: 0 is gallery, 1
        // is camera.
        CGDialogs.createListDialog(this, new String[]{getString(R.string.prof_gallery), getString(R.string.prof_camera)},
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // The image chooser's request codes: 291 picks from the gallery, 294 takes a photo
                        switch (which) {
                            case 0:
                                imageChooserManager = new ImageChooserManager(RegisterActivity.this,
                                        ChooserType.REQUEST_PICK_PICTURE, "ralvaro", false);
                                break;
                            case 1:
                                imageChooserManager = new ImageChooserManager(RegisterActivity.this,
                                        ChooserType.REQUEST_CAPTURE_PICTURE, "ralvaro", false);
                                break;
                        }

                        // The manager reports back to this activity through onImageChosen or
                        // onError.
                        imageChooserManager.setImageChooserListener(RegisterActivity.this);
                        try {
                            // The returned path is kept in chooserPath so onSaveInstanceState can
                            // persist it; any exception is only printed, so the dialog simply
                            // closes without a picker.
                            chooserPath = imageChooserManager.choose();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        onBackPressed();
    }

    @OnClick(R.id.btn_register)
    public void registerClicked() {

        // The name is trimmed only for the emptiness and length checks; the untrimmed value is
        // matched by the pattern and sent to the server.
        final String name = et_name.getText().toString();

        final String email = et_email.getText().toString();
        final String password = et_password.getText().toString();

        // Checks run in order and stop at the first failure, so only one field gets an error per
        // tap; for example a 3-character name sets the name error and leaves email and password
        // unchecked.
        if (name.trim().isEmpty()) {
            et_name.setError(getString(R.string.register_name_empty));
        }
        else if (name.trim().length() < 4) {
            et_name.setError(getString(R.string.register_name_error));
        }
        else if(!Pattern.compile("^[a-zA-Z\\d\\söçşğıüÖÇĞİÜŞ]+$").matcher(name).matches()) {
            et_name.setError("Lütfen isminizi sadece harf ve rakamlardan oluşturunuz");
        }
        else if (email.isEmpty()) {
            et_email.setError(getString(R.string.register_name_empty));
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError(getString(R.string.register_enter_valid_mail));
        }
        else if (password.isEmpty()) {
            et_password.setError(getString(R.string.register_name_empty));
        }
        else if (password.length()<6 || password.length()>15) {
            et_password.setError(getString(R.string.register_select_password));
        }
        else {
            // Earlier errors are cleared only once every check has passed.
            et_email.setError(null);
            et_password.setError(null);
            et_name.setError(null);

            registerProgress.show();

            if (!StringOps.isNullorEmpty(avatarPath)) {

                Intent intent = new Intent(RegisterActivity.this, PFIntentService.class);
                intent.putExtra(PFIntentService.KEY_AVATARPATH, avatarPath);

                // The file name is a random integer from 1 to 100 followed by the current time in
                // milliseconds, since random()*100+1 lies in [1, 101) and the cast truncates; e.g.
                // 42 and 123456 give "42123456.jpg".
                avatarUrl = "" + (int)(Math.random()*100.0+1.0) + new Date().getTime()  + ".jpg";
                // The service gets the bare file name, while avatarUrl is then replaced by its
                // upload URL for the register call.
                intent.putExtra(PFIntentService.KEY_AVATAR_FILENAME, avatarUrl);

                avatarUrl = PFApi.getUploadUrl(avatarUrl);
                // service action for uploading the avatar
                intent.putExtra(PFIntentService.KEY_ACTION, PFIntentService.ACTION_AVATAR_UPLOAD);

                // The upload runs in the service, and the registration below is sent at once
                // without waiting for it to finish.
                startService(intent);
            }

            // Called whether or not an avatar was chosen; avatarUrl is empty if no upload was ever
            // started.
            PFApi.register(email, password, name, avatarUrl, new Callback() {
                @Override
                public void success(JSONObject response) {

                    CGLogger.i("Register response is " + response);

                    registerProgress.dismiss();

                    try {
                        // A false SUCCESS is treated as the email already being in use; a missing
                        // key throws JSONException and shows the generic warning instead.
                        if (response.getBoolean("SUCCESS")) {
                            JSONObject author = response.getJSONObject("author");

                            // The session id is stored first and then read back from preferences
                            // to initialise the API with it.
                            PrefTools.setSessionId(response.getString("SESSIONID"));
                            PFApi.init(PrefTools.getSessionId(mCtx));

                            DatabaseOps databaseOps = DatabaseOps.getInstance(mCtx);

                            PFUser user = PFUser.getSimplifiedFromJson(author);

                            databaseOps.userStore(user);

                            // NEWREGISTER equal to 1 sends the user to InitialFollowActivity; any
                            // other value, or no such key, sends them to BaseActivity.
                            if (response.has("NEWREGISTER") && response.getInt("NEWREGISTER") == 1) {
                                IntentTools.changeActivity(RegisterActivity.this, InitialFollowActivity.class, true);
                            }
                            else {
                                IntentTools.changeActivity(RegisterActivity.this, BaseActivity.class, true);
                            }
                        }
                        else {
                            // The isFinishing guard keeps a dialog from being shown on an activity
                            // that is closing, which can throw once its window is gone.
                            if (!isFinishing()) {
                                duplicateEmail.show();
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            somethingWentWrong.show();
                        }
                    }
                }

                @Override
                public void failure(PFApiError error) {
                    CGLogger.i("Register failure is " + error.getErrorMessage());
                    registerProgress.dismiss();
                    if (!isFinishing()) {
                        somethingWentWrong.show();
                    }
                }
            });
        }
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {

        // The dialog work is posted with runOnUiThread because it must run on the main thread, and
        // the chooser may deliver its result from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CGLogger.i("Path of chosen image is " + chosenImage.getFilePathOriginal());

                // The original path is set before cropping, so cancelling the crop leaves the
                // uncropped image as the avatar to upload.
                avatarPath = chosenImage.getFilePathOriginal();

                cropDialog = new CropDialog(RegisterActivity.this, avatarPath, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        Bitmap croppedBitmap = cropDialog.getCroppedBitmap();
                        RegisterActivity.this.iv_avatar.setImageBitmap(croppedBitmap);
                        // After confirming, avatarPath points to the stored cropped file, which is
                        // what registerClicked uploads.
                        avatarPath = FileTools.storeImage(croppedBitmap);
                    }
                });

                cropDialog.show();
            }
        });
    }

    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.e("ImageChooserError " + message);

                CGDialogs.createWarningDialog(RegisterActivity.this, message).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the picker path so onCreate can restore it if the activity is recreated while
        // the picker is open.
        outState.putString("chooserPath", chooserPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the chooser when the activity was recreated while the picker was open and the field
     * was lost; the camera's output path comes from the saved state.
     */
    private void reinitializeImageChooser(int chooserType) {
        imageChooserManager = new ImageChooserManager(this, chooserType, "ralvaro", false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(chooserPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pick results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // image chooser request codes
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE ||
                    requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {

                // A null manager means this instance did not start the picker; the request code is
                // passed as the chooser type because the two conditions above only let the
                // chooser's own codes through.
                if (imageChooserManager == null) {
                    reinitializeImageChooser(requestCode);
                }

                // submit processes the returned data and ends in onImageChosen or onError on this
                // activity.
                imageChooserManager.submit(requestCode, data);
            }
        }
    }
}
