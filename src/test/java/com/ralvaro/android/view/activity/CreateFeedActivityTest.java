/*
 * Robolectric tests that drive the feed-creation screen against StubServer and check what the
 * server stored, as read through a second account's API. Each test calls open(), which fakes a
 * device location fix, starts the screen from the app's own intent and runs the location service
 * that the screen starts. write() then fills in step A and moves to step B, where a location level
 * is chosen and the feed is published. Pictures arrive as a faked gallery result, and the upload
 * is done by running PFIntentService on its intent by hand. The create and location controllers
 * are shared between open() and close(), which runs after every test.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.support.v4.view.ViewPager;

import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.gallery.SlidingGalleryAdapter;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFGalleryItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.service.PFLocationService;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.view.fragment.FrgCreateStepA;
import com.ralvaro.android.view.fragment.FrgCreateStepB;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreateFeedActivityTest extends SignedInScreenTest {

    /**
     * Set by open() and replaced by recreate() in the rotation test, so close() always ends the
     * screen that is current.
     */
    private ActivityController<CreateFeedActivity> create;
    /**
     * Controller for the location service that the screen started in open().
     */
    private ServiceController<PFLocationService> location;

    /** Both leave the bus here, so the next test's service can produce its location again. */
    @After
    public void close() {
        // The lifecycle runs backwards in the usual order: pause, then stop, then destroy. Every
        // test here calls open(), so both controllers are set by the time this runs.
        create.pause().stop().destroy();
        location.destroy();
    }

    /**
     * With gps, the device's fix is at Moda Sahili; the screen is opened as the feed's create
     * button opens it, and the location service it starts is run.
     */
    private CreateFeedActivity open(boolean gps) {
        // Granted up front so the location permission check passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Network is turned off so the only possible provider is GPS. With gps false, no provider
        // is enabled, which is the case the settings test relies on.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.9812);
        fix.setLongitude(29.0245);
        // Stamping the fix with the current time gives it an age of zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The screen is launched as the app launches it. The started intent is then taken with
        // nextStartedActivity(), so the activity receives the same extras.
        IntentTools.changeActivityWithExtras(app, CreateFeedActivity.class, null);
        create = Robolectric.buildActivity(CreateFeedActivity.class, nextStartedActivity()).setup();
        // The screen started the location service during setup(). That intent is taken from the
        // app, and the service is run with flags 0 and start id 1.
        location = Robolectric.buildService(PFLocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return create.get();
    }

    /** Step A: the text and the category (1-based), then Next. */
    private static FrgCreateStepB write(CreateFeedActivity screen, String text, int category) {
        // Before Next, the content fragment is step A.
        View a = screen.mContentFragment.getView();
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(category - 1);
        shadowOf(getMainLooper()).idle(); // butterknife takes no second click in the same frame
        a.findViewById(R.id.btn_next).performClick();
        // Idling runs the fragment transaction, so mContentFragment is step B on the next line.
        shadowOf(getMainLooper()).idle();
        FrgCreateStepB b = (FrgCreateStepB) screen.mContentFragment;
        // The place button shows the fix's place name only after the location levels have loaded.
        // The tests choose a level only after this point.
        waitFor("the levels of the place", () -> level(b, R.id.place).getText().toString().equals("Moda Sahili"));
        return b;
    }

    /**
     * Returns the button for one location level on step B, such as R.id.place or R.id.district.
     */
    private static Button level(FrgCreateStepB b, int id) {
        return (Button) b.getView().findViewById(id);
    }

    @Test
    public void publishesAWrittenFeedAtTheChosenLevel() throws Exception {
        // The second account reads the feed, which shows that the feed is visible beyond its
        // author.
        Account ali = signUp("Ali"), banu = signUp("Banu");
        signInOnDevice(ali);
        CreateFeedActivity screen = open(true);
        FrgCreateStepB b = write(screen, "Moda'da gün batımı #manzara", 5);
        assertEquals("Kadıköy", level(b, R.id.district).getText().toString());
        // Tapping the district button picks that level instead of the place, which is what
        // LOCATIONLEVEL 3 below checks.
        level(b, R.id.district).performClick();
        b.getView().findViewById(R.id.tvPublish).performClick();
        waitFor("the feed sent", screen::isFinishing);

        JSONObject feed = ok(cb -> ali.api.getFeeds(cb)).getJSONArray("feeds").getJSONObject(0);
        assertEquals("Moda'da gün batımı #manzara", feed.getString("CONTENT"));
        assertEquals(5, feed.getJSONObject("category").getInt("ID"));
        assertEquals(3, feed.getInt("LOCATIONLEVEL"));
        // Index 4 of allLocationLevels is the place, whichever level was chosen.
        assertEquals("Moda Sahili", feed.getJSONArray("allLocationLevels").getJSONObject(4).getString("NAME"));
        // The hashtag in the text comes back as a tag without its '#'.
        assertEquals("manzara", feed.getJSONArray("tags").getJSONObject(0).getString("NAME"));
        long id = feed.getLong("ID");
        assertEquals(1, ok(cb -> banu.api.getFeedDetails(id, cb)).getJSONArray("feeds").length());
        // findFirst().get() throws if no "new_publish" broadcast was sent. Its "scope" extra is
        // the name of the chosen level.
        Intent published = shadowOf(app).getBroadcastIntents().stream().filter(i -> "new_publish".equals(i.getAction())).findFirst().get();
        assertEquals("Kadıköy", published.getStringExtra("scope"));
    }

    @Test
    public void publishesTwoPicturesAtAVenueThroughTheUploadServiceAndShowsThem() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        signInOnDevice(ali);
        CreateFeedActivity screen = open(true);
        // Two files whose bytes are compared below with what reached the media store, in the same
        // order.
        File[] photos = {photoFile("sahne"), photoFile("perde")};
        // the gallery's answer to the add button
        screen.mContentFragment.getView().findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<PFGalleryItem> selected = new ArrayList<>();
        for (File photo : photos)
            selected.add(new PFGalleryItem(new PFMedia(7, photo.getPath(), photo.getPath(), 0)));
        // This stands in for the gallery's answer; the screen reads the chosen list from the
        // "selected" extra.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected", selected));
        ViewGroup tiles = (ViewGroup) screen.mContentFragment.getView().findViewById(R.id.ll_thumbnails);
        // Both thumbnails must have loaded before the step is left.
        waitFor("the photos' tiles", () -> showsPicture((ImageView) tiles.getChildAt(0)) && showsPicture((ImageView) tiles.getChildAt(1)));

        FrgCreateStepB b = write(screen, "Moda Sahnesi'nde bu akşam oyun var", 4);
        level(b, R.id.place).performClick();
        ViewGroup venues = (ViewGroup) b.getView().findViewById(R.id.lvSuggestions);
        // More than one row means the venue suggestions have arrived.
        waitFor("the venues", () -> venues.getChildCount() > 1);
        int i = 0;
        // Scans the rows in order until it reaches the named venue.
        while (!showsText(venues.getChildAt(i), "Moda Sahnesi"))
            i++;
        venues.getChildAt(i).performClick();
        assertEquals("Moda Sahnesi", level(b, R.id.place).getText().toString());
        b.getView().findViewById(R.id.tvPublish).performClick();
        waitFor("the feed sent", screen::isFinishing);

        // The location service's intent was already taken in open(), so this one is the publish's
        // upload request. It is checked by its action extra.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PFIntentService.ACTION_UPLOAD_MEDIAS, upload.getIntExtra(PFIntentService.KEY_ACTION, 0));
        // handleIntent() runs the upload synchronously on the test thread.
        Robolectric.buildIntentService(PFIntentService.class, upload).create().handleIntent();
        long id = screen.feedItem.getId();
        // Polls until the second account sees the feed with both media attached.
        JSONObject details = eventually(cb -> banu.api.getFeedDetails(id, cb),
                r -> r.getJSONArray("feeds").length() == 1 && r.getJSONArray("feeds").getJSONObject(0).getJSONArray("media").length() == 2);
        JSONObject feed = details.getJSONArray("feeds").getJSONObject(0);
        // Choosing a venue stores level 5, where the district stored 3 in the first test.
        assertEquals(5, feed.getInt("LOCATIONLEVEL"));
        assertEquals("Moda Sahnesi", feed.getJSONArray("allLocationLevels").getJSONObject(4).getString("NAME"));
        for (int m = 0; m < 2; m++) {
            String url = feed.getJSONArray("media").getJSONObject(m).getString("URL");
            assertTrue(url, url.startsWith(PFApi.getBaseUrl() + "s3/"));
            // The object key is the URL without the base-URL "s3/" prefix. Media m must hold the
            // bytes of photo m.
            assertArrayEquals(Files.readAllBytes(photos[m].toPath()), StubServer.object(url.substring((PFApi.getBaseUrl() + "s3/").length())));
        }

        // the pictures come back from the media host: in the feed row, the feed's page and both gallery pages
        signInOnDevice(banu);
        // The parsed feed is bound into a feed-list row, whose holder has two picture views.
        VhFeedMediaDouble row = (VhFeedMediaDouble) feedRow(new Parser().getFeedItem(details, app), 1);
        waitFor("the row's pictures", () -> showsPicture(row.image1) && showsPicture(row.image2));

        FeedDetailsActivity page = track(Robolectric.buildActivity(FeedDetailsActivity.class,
                new Intent(app, FeedDetailsActivity.class).putExtra(FeedDetailsActivity.KEY_ID, id))).setup().get();
        waitFor("the cover", () -> showsPicture(page.iv_coverImage));

        // Tapping the first picture opens the gallery, whose intent is taken as the next started
        // activity.
        row.image1.performClick();
        GalleryActivity gallery = track(Robolectric.buildActivity(GalleryActivity.class, nextStartedActivity())).setup().get();
        SlidingGalleryAdapter pages = (SlidingGalleryAdapter) ((ViewPager) gallery.findViewById(R.id.viewpager_gallery)).getAdapter();
        for (int p = 0; p < 2; p++) {
            ((ViewPager) gallery.findViewById(R.id.viewpager_gallery)).setCurrentItem(p);
            View shown = pages.getFragmentAt(p).getView();
            waitFor("gallery page " + p, () -> showsPicture((ImageView) shown.findViewById(R.id.image_view)));
        }
    }

    @Test
    public void withLocationOffItAsksForTheSettingsAndLeavesWhenRefused() {
        // With no provider enabled, the screen asks for the location settings instead of waiting
        // for a fix.
        CreateFeedActivity screen = open(false);
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it found, because waitFor polls
        // for it.
        waitFor("the settings screen", () -> (settings[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings[0].intent.getAction());
        // Refusing the settings, with location still off, makes the screen show the noGPSResult
        // toast and finish.
        shadowOf(screen).receiveResult(settings[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.noGPSResult), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** Banu's feed: the upload service's publish for Ali is refused, and the tray tells so. */
    @Test
    public void aFeedNotPublishedIsToldInTheTray() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        signInOnDevice(ali);
        open(true);
        // A local item carrying the other account's unpublished feed id. The upload service then
        // runs for it under the signed-in account, and the server refuses the publish.
        PFFeedItem theirs = post("Banu'nun");
        theirs.setId(ok(cb -> banu.api.uploadFeedUnpublished(post("Banu'nun"), cb)).getLong("FEEDID"));
        // The upload action is sent straight to PFIntentService, without going through the screen.
        Robolectric.buildIntentService(PFIntentService.class, new Intent(app, PFIntentService.class)
                .putExtra(PFIntentService.KEY_ACTION, PFIntentService.ACTION_UPLOAD_MEDIAS).putExtra(PFIntentService.KEY_FEEDITEM, theirs)).create().handleIntent();
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes once any notification's text equals publish_error.
        waitFor("told in the tray", () -> shadowOf(tray).getAllNotifications().stream().anyMatch(n ->
                app.getString(R.string.publish_error).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    @Test
    public void aGalleryAnswerWithoutASelectionLeavesNoPictures() throws Exception {
        signInOnDevice(signUp("Ali"));
        CreateFeedActivity screen = open(true);
        screen.mContentFragment.getView().findViewById(R.id.btn_add).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // An OK answer that has only a count of 0 and no "selected" list.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("count", 0));
        write(screen, "Moda'da gün batımı #manzara", 5);
        // The media list is expected to be empty rather than null, because size() would throw on
        // null.
        assertEquals(0, screen.feedItem.getMedias().size());
    }

    @Test
    public void aFeedTheServerDoesNotTakeClosesTheProgressAndSaysSo() throws Exception {
        signInOnDevice(signUp("Ali"));
        CreateFeedActivity screen = open(true);
        FrgCreateStepB b = write(screen, "Moda'da gün batımı #manzara", 5);
        // The server is stopped after step B has loaded its levels, so only the publish fails. It
        // is restarted in finally so that later tests find it running even if an assertion fails.
        StubServer.stop();
        try {
            b.getView().findViewById(R.id.tvPublish).performClick();
            waitFor("the warning", () -> shownDialog() != null && shownDialog().getTitleView().getText().toString().equals(screen.getString(R.string.error_retry)));
            // The screen stays open for a retry instead of finishing.
            assertFalse(screen.isFinishing());
        } finally {
            StubServer.start();
        }
    }

    /** A rotation on step B keeps step B, and back walks to step A and then leaves. */
    @Test
    public void aRotationKeepsTheStepAndBackWalksTheSteps() throws Exception {
        signInOnDevice(signUp("Ali"));
        CreateFeedActivity screen = open(true);
        write(screen, "Moda'da akşam", 1);
        // recreate() destroys the activity and builds a new one from its saved state. The old
        // reference is dropped and create now holds the new activity.
        screen = create.recreate().get();
        assertTrue(screen.mContentFragment instanceof FrgCreateStepB);
        // The first back press returns from step B to step A, and the second leaves the screen.
        screen.onBackPressed();
        assertTrue(screen.mContentFragment instanceof FrgCreateStepA);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
