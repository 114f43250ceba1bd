/*
 * Fills in the registration screen and checks three outcomes. A signup with a gallery avatar must
 * start the avatar upload service, whose run puts the picked file's bytes into the stub S3 store.
 * It must then open InitialFollowActivity with a session the server resolves to the new name,
 * email and photo. An email already in use must show the duplicate dialog and store no session. A
 * camera photo taken while the screen is recreated must still become the avatar path.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends SignedInScreenTest {

    /** As LaunchActivity's register button opens it. */
    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
    }

    private static void fillIn(RegisterActivity screen, String name, String email) {
        // All fields are set directly with a fixed password, and the click submits at once, so
        // callers check the outcome afterwards.
        screen.et_name.setText(name);
        screen.et_email.setText(email);
        screen.et_password.setText("sifre123");
        screen.btn_register.performClick();
    }

    @Test
    public void signsUpWithAnAvatarAndGoesOnToInitialFollow() throws Exception {
        RegisterActivity screen = open();
        screen.findViewById(R.id.act_register_btn_addavatar).performClick();
        assertEquals(screen.getString(R.string.prof_gallery), shownDialog().getListView().getAdapter().getItem(0).toString());
        pickFromGallery(screen, 0);
        // System.nanoTime makes the address unique on each run, so the server does not refuse it
        // as already used.
        String email = "yeni." + System.nanoTime() + "@posta.example";
        fillIn(screen, "Selin Aksoy", email);

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PFIntentService.ACTION_AVATAR_UPLOAD, upload.getIntExtra(PFIntentService.KEY_ACTION, 0));
        // Robolectric only records started services, so the test creates the service itself and
        // hands it the recorded intent through startCommand.
        Robolectric.buildService(PFIntentService.class, upload).create().startCommand(0, 1);
        String file = upload.getStringExtra(PFIntentService.KEY_AVATAR_FILENAME);
        // The S3 key is the bucket, then the folder, then the file name the intent carries; the
        // stored bytes must equal the picked avatar file.
        waitFor("the avatar in S3", () -> StubServer.object(PFApi.S3_BUCKET + "/" + PFApi.S3_FOLDER + file) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get(upload.getStringExtra(PFIntentService.KEY_AVATARPATH))),
                StubServer.object(PFApi.S3_BUCKET + "/" + PFApi.S3_FOLDER + file));

        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(InitialFollowActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The session kept in preferences is checked against the server, whose author must carry
        // the entered name and email and a photo URL ending in the uploaded file name.
        JSONObject me = ok(cb -> PFApi.backgroundWithSessionId(PrefTools.getSessionId(app)).me(cb)).getJSONObject("author");
        assertEquals("Selin Aksoy", me.getString("USERNAME"));
        assertEquals(email, me.getString("EMAIL"));
        assertTrue(me.getString("PHOTOURL").endsWith("/" + file));
        // The locally stored user row must hold the id the server assigned.
        assertEquals(me.getLong("ID"), DatabaseOps.getInstance(app).userLoad().getId());
    }

    @Test
    public void anEmailInUseIsRefused() throws Exception {
        Account taken = signUp("Mert Kaya");
        RegisterActivity screen = open();
        fillIn(screen, "Mert Kaya", taken.email);

        // duplicateEmail is the screen's own dialog; waiting on isShowing covers the asynchronous
        // email check.
        waitFor("the refusal", () -> screen.duplicateEmail.isShowing());
        assertEquals(screen.getString(R.string.register_already_used_mail), shownDialog().getTitleView().getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals("", PrefTools.getSessionId(app));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsFound() throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup();
        screen.get().findViewById(R.id.act_register_btn_addavatar).performClick();
        // Item 1 of the avatar dialog starts the camera with an output Uri that names where the
        // photo must be written.
        shownDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // The photo is copied to that path by hand, as a camera app would write it.
        Files.copy(photoFile("kamera").toPath(), Paths.get(photo), StandardCopyOption.REPLACE_EXISTING);

        // recreate destroys the screen and builds a new instance; the result then arrives at the
        // new instance, which must still know the photo path.
        RegisterActivity again = screen.recreate().get();
        again.onActivityResult(294, Activity.RESULT_OK, null);
        // Idling the main looper lets work that the result posted there finish before avatarPath
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(photo, again.avatarPath);
    }
}
