package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.adapter.FeedAdapter;
import com.ralvaro.android.api.ApiTestBase;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.viewholder.VhFeedBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Screens against the server stand-in: accounts are made through PFApi, one of them is signed in
 * on the device as SplashActivity does it, and the main looper is idled until Volley answered.
 */
public abstract class SignedInScreenTest extends ApiTestBase {

    /**
     * The application every built screen and started intent is checked against.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Activities built by a test; destroyed after it, so none stays registered on the bus. */
    final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            try {
                // A screen that finished itself throws here, and the loop goes on to the next one.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
    }

    <T extends ActivityController<?>> T track(T controller) {
        started.add(controller);
        return controller;
    }

    /**
     * Statics that outlive a test: butterknife's click debounce flag, set again by a post that an
     * ended test drops (left unset, it swallows every later click), and the database helper, still
     * open on the last test's files with the last test's user.
     */
    @Before
    public void resetStatics() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target.
        enabled.setBoolean(null, true);
        Field db = DatabaseOps.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        // Cleared so the next getInstance opens a fresh helper on this test's files.
        db.set(null, null);
    }

    /** The session and the stored user that the screens read. */
    protected void signInOnDevice(Account a) {
        // The session is set both in the preferences and in PFApi, since screens read the stored
        // one while API calls go through PFApi.
        PrefTools.setSessionId(a.session);
        PFApi.init(a.session);
        DatabaseOps db = DatabaseOps.getInstance(app);
        // Cleared first, so the stored user is only this account.
        db.clearDatabase();
        PFUser user = new PFUser(a.id, a.name, "");
        user.setEmail(a.email);
        db.userStore(user);
    }

    /** A published feed of a at a place in Kadıköy. */
    protected static PFFeedItem post(String content) {
        PFFeedItem item = new PFFeedItem();
        item.setContent(content);
        item.setCategory(new PFCategory(1, ""));
        item.setLatitude(40.9812);
        item.setLongitude(29.0245);
        item.setScope(3);
        item.setLocationComponents("Türkiye#İstanbul#Kadıköy");
        return item;
    }

    protected Intent nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The row at position of a feed, as the feed list makes and binds it. */
    protected VhFeedBase feedRow(PFFeedItem item, int position) {
        // convertToParts splits the feed into rows; position 0 is its header.
        FeedAdapter adapter = new FeedAdapter(app, item.convertToParts());
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        VhFeedBase row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return row;
    }

    /** The dialog shown last, or null when none is showing. */
    protected static MaterialDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog also returns dismissed dialogs, hence the isShowing check.
        return d != null && d.isShowing() ? (MaterialDialog) d : null;
    }

    /**
     * Picks a picture from the gallery for a screen: the option at item of its photo dialog, the
     * image chooser's ACTION_GET_CONTENT answered with a square PNG file, then the crop dialog's Set.
     */
    protected static void pickFromGallery(Activity screen, int item) throws IOException {
        // The position goes in as both position and id, as a real click passes them.
        shownDialog().getListView().performItemClick(null, item, item);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("foto", ".png");
        // square: cropper 1.0.1 lays its ImageView out 16 px taller than itself in this dialog, so the
        // crop window of a landscape picture starts above the picture and Set fails
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop window is placed when the dialog is laid out, in a frame
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work the crop's Set posts, so the screen holds the avatar afterwards.
        shadowOf(getMainLooper()).idle();
    }

    /** A user's click; butterknife's listeners take no second click before the main looper ran. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            // Idling before each check runs posted callbacks, and the sleep lets Volley's threads
            // answer in between.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            sleep();
        }
        fail("never happened: " + what);
    }

    /**
     * Runs the main looper (and the frames it schedules) until the condition holds, for up to
     * 30 s (a cold JVM loads a lot on the first request).
     */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            // Each round advances the clock by 20 ms, so scheduled frames run too.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            sleep();
        }
        // One last evaluation after the rounds, asserted so the failure names the condition.
        assertTrue("never happened", condition.getAsBoolean());
    }

    /** Whether a shown view under root displays this text (trimmed: names end in a space). */
    static boolean showsText(View root, String text) {
        // A hidden subtree never counts, including tab pages that are not shown.
        if (root.getVisibility() != View.VISIBLE)
            return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
            return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (showsText(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Whether the view holds a picture fetched from the server (Glide's or the drawee's bitmap),
     * not a placeholder from the resources.
     */
    static boolean showsPicture(ImageView view) {
        Drawable d = view.getDrawable();
        // Any Glide drawable counts; a drawee needs a bitmap actually set.
        if (d instanceof GlideDrawable)
            return true;
        return view instanceof SimpleDraweeView && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
    }

    /** A picture file the gallery could hand on. */
    static File photoFile(String name) throws IOException {
        File photo = File.createTempFile(name, ".jpg");
        // PNG bytes under a .jpg name: the decoders go by the bytes, so the file still loads.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }
}
