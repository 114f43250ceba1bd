/*
 * Robolectric tests of the profile editing screen against StubServer. The main test reaches the
 * screen from the own profile's edit button, picks a gallery avatar, renames the user and saves.
 * It then checks the server's profile and stored image bytes, the result handed back to the
 * profile, and the new picture on the profile, on the profile opened again and on the pictures
 * screen. The failure test makes first the avatar upload and then the save fail, and expects a
 * retry dialog each time while the screen stays open.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends SignedInScreenTest {

    @Test
    public void newNameAndAvatarAreSavedAndReturnedToTheProfile() throws Exception {
        Account a = signUp("Burak Tan");
        signInOnDevice(a);
        // the own profile, as BaseActivity's menu opens it
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("id", a.id)).setup().get();
        waitFor("the profile", () -> profile.user != null);
        profile.findViewById(R.id.act_profile_btn_edit).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        // Trimmed because the name the screen shows can carry trailing whitespace.
        assertEquals("Burak Tan", screen.et_name.getText().toString().trim());

        screen.findViewById(R.id.act_edit_btn_addavatar).performClick();
        // Item 1 of the dialog that the add-avatar button shows is the gallery entry.
        assertEquals(screen.getString(R.string.gallery), shownDialog().getListView().getAdapter().getItem(1).toString());
        pickFromGallery(screen, 1);
        screen.et_name.setText("Burak Tanrıverdi");
        screen.findViewById(R.id.act_edit_btn_save).performClick();
        waitFor("the save", screen::isFinishing);

        JSONObject author = ok(cb -> a.api.getProfile(a.id, cb)).getJSONObject("author");
        assertEquals("Burak Tanrıverdi", author.getString("USERNAME"));
        assertEquals(a.email, author.getString("EMAIL"));
        String url = author.getString("PHOTOURL");
        // avatarPath is the local file the screen uploaded. Its stored key is the bucket and
        // folder followed by the last segment of the profile's PHOTOURL.
        assertArrayEquals(Files.readAllBytes(Paths.get(screen.avatarPath)),
                StubServer.object(PFApi.S3_BUCKET + "/" + PFApi.S3_FOLDER + url.substring(url.lastIndexOf('/') + 1)));

        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Burak Tanrıverdi", ((PFUser) result.getResultIntent().getSerializableExtra(EditProfileActivity.KEY_EDITUSER)).getFullname().trim());
        // The screen's result is delivered to the profile as its onActivityResult would receive
        // it.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, result.getResultIntent());
        assertEquals("Burak Tanrıverdi", ((TextView) profile.findViewById(R.id.act_profile_name)).getText().toString().trim());
        // the new picture, from the media host, on the profile, on the profile opened again and among its pictures
        waitFor("the new picture", () -> profile.pictures.size() == 1 && showsPicture(profile.iv_avatar));
        ProfileActivity again = FollowersActivityTest.ownProfile(this, a);
        waitFor("the avatar", () -> showsPicture(again.iv_avatar));
        again.iv_avatar.performClick();
        // The avatar tap opens the pictures screen for a result, and that intent starts it.
        ProfilePicturesActivity pictures = Robolectric.buildActivity(ProfilePicturesActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the picture", () -> showsPicture((ImageView) pictures.findViewById(R.id.frg_profileimage_img)));
    }

    private static void warned(EditProfileActivity screen) {
        // Waits for the error_retry dialog, checks that the screen is still open, then dismisses
        // the dialog before the next attempt.
        waitFor("the warning", () -> shownDialog() != null
                && screen.getString(R.string.error_retry).equals(shownDialog().getTitleView().getText().toString()));
        assertFalse(screen.isFinishing());
        shownDialog().dismiss();
    }

    @Test
    public void aFailedUploadOrSaveWarnsAndKeepsTheScreenOpen() throws Exception {
        Account a = signUp("Burak Tan");
        signInOnDevice(a);
        EditProfileActivity screen = track(Robolectric.buildActivity(EditProfileActivity.class, new Intent(app, EditProfileActivity.class)
                .putExtra(EditProfileActivity.KEY_EDITUSER, new PFUser(a.id, a.name, "")))).setup().get();
        screen.findViewById(R.id.act_edit_btn_addavatar).performClick();
        pickFromGallery(screen, 1);
        new File(screen.avatarPath).delete(); // so the upload fails
        tap(screen.findViewById(R.id.act_edit_btn_save));
        warned(screen);

        // With no avatar to upload, this attempt goes straight to the profile save, which fails
        // because the server is stopped.
        screen.avatarPath = "";
        StubServer.stop();
        try {
            tap(screen.findViewById(R.id.act_edit_btn_save));
            warned(screen);
        } finally {
            StubServer.start();
        }
    }
}
