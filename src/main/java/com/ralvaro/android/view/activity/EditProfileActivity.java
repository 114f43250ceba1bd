/*
 * Lets the user edit a profile's name and avatar, then returns the edited user to the caller. The
 * user arrives as a serializable extra, has email and phone copied from the application's current
 * user, and is shown in the form. Picking a photo runs through the image chooser and then a crop
 * dialog, whose result is written to a local file. Saving uploads that file to S3 under a
 * generated name, sets the resulting URL on the user and sends the update to the API. Only after
 * the API reports success does the activity finish with RESULT_OK, the user and the local avatar
 * path.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.bumptech.glide.Glide;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.FileTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.dialog.CropDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import java.util.Date;

public class EditProfileActivity extends Activity implements ImageChooserListener {

    /**
     * Extra and saved-state key for the user being edited, used both on the way in and in the
     * result intent.
     */
    public static final String KEY_EDITUSER = "edituser";
    /**
     * Result extra carrying the local avatar file; it is empty when no image was chosen.
     */
    public static final String KEY_LOCALPATH = "localPath";

    PFUser currentUser;

    @Bind(R.id.iv_avatar) CircleImageView iv_avatar;
    @Bind(R.id.et_name) EditText et_name;

    ImageChooserManager imageChooserManager;
    /** The camera's output file, kept across recreation so the photo is found when it comes back. */
    String chooserPath;
    CropDialog cropDialog;
    MaterialDialog mSavingDialog;

    /**
     * Local file to upload; empty means the avatar is unchanged, and saveClicked skips the upload.
     */
    String avatarPath = "";
    String avatarUrl = "";
    /**
     * Set only once an upload completes; it tells updateUser that a new avatar URL is included,
     * and it guards the update after an upload was attempted.
     */
    boolean uploadAvatar = false;

    Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        setContentView(R.layout.activity_editprofile);
        CGAnalytics.getInstance().screen("Edit Profile");
        ButterKnife.bind(this);
        mCtx = this;

        // The chooser path is restored so onActivityResult can rebuild the chooser if the camera
        // result arrives after recreation.
        if(savedInstanceState != null) {
            currentUser = (PFUser) savedInstanceState.getSerializable(KEY_EDITUSER);
            chooserPath = savedInstanceState.getString("chooserPath");
        }
        // Read after the saved state, so when both are present the intent's user is the one used.
        if(getIntent() != null && getIntent().getExtras() != null) {
            currentUser = (PFUser) getIntent().getExtras().getSerializable(KEY_EDITUSER);
        }


        // Email and phone always come from the application's current user, overriding whatever the
        // passed user held.
        currentUser.setEmail(PFApplication.getInstance().getCurrentUser().getEmail());
        currentUser.setPhone(PFApplication.getInstance().getCurrentUser().getPhone());

        // Above 500 followers the name cannot be edited: 501 locks the field and greys it, while
        // 500 leaves it editable.
        if(currentUser.getNumFollowers() > 500) {
            et_name.setKeyListener(null);
            et_name.setEnabled(false);
            et_name.setTextColor(Color.parseColor("#bbbbbb"));
        }
        mSavingDialog = CGDialogs.createProgressDialog(this, getString(R.string.loading_msg));
        Glide.with(this).load(currentUser.getAvatarUrl()).centerCrop().override(200, 200).into(iv_avatar);
        et_name.setText(currentUser.getFullname());

        TypefaceOps.setTypeface(TypefaceOps.REGULAR, this, et_name);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_EDITUSER, currentUser);
        outState.putString("chooserPath", chooserPath);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.btn_addAvatar)
    public void addAvatarClicked() {
        showPhotoOptions();
    }

    @OnClick(R.id.tv_add)
    public void takePhotorClicked() {
        showPhotoOptions();
    }


    @OnClick(R.id.iv_avatar)
    public void avatarClicked() {
        showPhotoOptions();
    }

    /**
     * All three photo buttons land here: item 0 opens the camera and item 1 the gallery, matching
     * the order of items.
     */
    private void showPhotoOptions() {
        String[] items = new String[]{getString(R.string.camera), getString(R.string.gallery)};
        MaterialDialog dialog = CGDialogs.createListDialog(this, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        imageChooserManager = new ImageChooserManager(EditProfileActivity.this,
                                ChooserType.REQUEST_CAPTURE_PICTURE, false);

                        break;
                    case 1:
                        imageChooserManager = new ImageChooserManager(EditProfileActivity.this,
                                ChooserType.REQUEST_PICK_PICTURE, false);
                        break;
                }
                imageChooserManager
                        .setImageChooserListener(EditProfileActivity.this);
                try {
                    // choose returns the output path, which is kept so it can be saved and used to
                    // reinitialize the chooser after recreation.
                    chooserPath = imageChooserManager.choose();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.show();

    }

    @OnClick(R.id.btn_back)
    public void backClicked() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
    }
    @OnClick(R.id.btn_save)
    public void saveClicked() {
        String username = et_name.getText().toString();
        // An empty name only shows an error on the field; nothing is saved.
        if(StringOps.isNullorEmpty(username)) {
            et_name.setError(getString(R.string.character_count_err));
        } else {
            et_name.setError(null);
            currentUser.setFirstname(username);

            final MaterialDialog dialog = CGDialogs.createProgressDialog(this, getString(R.string.loading_msg));
            dialog.setCancelable(false);
            dialog.show();

            // The second runnable reads avatarPath and uploadAvatar as the first leaves them, so
            // it has to run after the upload step.
            new ThreadOps().run(new Runnable() {
                @Override
                public void run() {
                    if(!StringOps.isNullorEmpty(avatarPath)) {
                        int min = 1;
                        int max = 100;
                        // Math.random lies in [0, 1), so the cast gives 0 to 99 and the result is
                        // 1 to 100; with 42 and a time of 123456 the key becomes "42123456.jpeg".
                        int value = (int)(Math.random() * ((max - min) + 1)) + min;
                        avatarUrl = "" + value + new Date().getTime() + ".jpeg";
                        Upload awsUpload = PFApi.s3FileUpload(getApplicationContext(), avatarPath, avatarUrl);
                        // Waits here until the transfer reports it is done; its state is checked
                        // next.
                        while(!awsUpload.isDone()) {

                        }
                        // A failed or cancelled upload leaves the avatar as it was and uploadAvatar
                        // unset, so the update below is not sent.
                        if (awsUpload.getState() != Transfer.TransferState.Completed) return;
                        avatarUrl = PFApi.getUploadUrl(avatarUrl);
                        currentUser.setAvatarUrl(avatarUrl);
                        uploadAvatar = true;
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // An avatar was chosen but its upload did not complete, so the method stops
                    // with a retry warning instead of saving the name without the picture.
                    if (!StringOps.isNullorEmpty(avatarPath) && !uploadAvatar) {
                        dialog.dismiss();
                        CGDialogs.createWarningDialog(EditProfileActivity.this, getString(R.string.error_retry)).show();
                        return;
                    }
                    // uploadAvatar tells the API whether the user's avatar URL is new.
                    PFApi.getInstance().updateUser(currentUser, uploadAvatar, new Callback() {
                        @Override
                        public void success(JSONObject response) {
                            CGLogger.i("Edit response is " + response);
                            dialog.dismiss();
                            finishActivity();
                        }

                        @Override
                        public void failure(PFApiError error) {
                            // Nothing was saved, so the screen stays open for another try.
                            dialog.dismiss();
                            CGDialogs.createWarningDialog(EditProfileActivity.this, getString(R.string.error_retry)).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the edited user and the local avatar file back as a RESULT_OK result, so the caller
     * gets both the saved user and the image file.
     */
    final void finishActivity() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(KEY_EDITUSER, currentUser);

        resultIntent.putExtra(KEY_LOCALPATH, avatarPath);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // The chooser callback is moved onto the UI thread because it builds and shows dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.i("Path of chosen image is " + image.getFilePathOriginal());
                // The original path is kept first; if the crop is not confirmed, this file is the
                // one a save uploads.
                avatarPath = image.getFilePathOriginal();
                cropDialog = new CropDialog(EditProfileActivity.this, avatarPath, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Bitmap croppedBitmap = cropDialog.getCroppedBitmap();
                        iv_avatar.setImageBitmap(croppedBitmap);
                        // On confirmation the cropped bitmap is shown and written to a file, whose
                        // path replaces the original for upload.
                        avatarPath = FileTools.storeImage(croppedBitmap);
                    }
                });
                cropDialog.show();
            }
        });

    }


    @Override
    public void onError(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.e("ImageChooserError " + reason);
                CGDialogs.createWarningDialog(EditProfileActivity.this, reason).show();
            }
        });

    }

    /**
     * Rebuilds the chooser after the activity was recreated while the camera or gallery was open,
     * so the result can still be delivered; the camera's output path comes from the saved state.
     */
    private void reinitializeImageChooser(int requestCodeSelection) {
        imageChooserManager = new ImageChooserManager(this,
                requestCodeSelection, false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(chooserPath);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the two chooser request codes are passed on; cancelled
        // picks do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE ||
                    requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                // A null manager means the activity was recreated while the chooser was open, so
                // it is rebuilt with the request code as the chooser type.
                if (imageChooserManager == null) {
                    reinitializeImageChooser(requestCode);
                }

                imageChooserManager.submit(requestCode, data);
            }
        }
    }

}
