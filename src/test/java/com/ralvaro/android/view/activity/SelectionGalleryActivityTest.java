/*
 * Checks the media picker, first through CreateFeedActivity and then on its own. A fake MediaStore
 * provider serves four files. The first test opens the picker from the new-feed screen and selects
 * a photo and two videos. It expects a toast refusing the second video, and it passes the two
 * accepted items back as tiles. The second test takes a photo with the camera while storage
 * reading is denied, and it checks that the selection survives a saved and restored instance
 * state.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFGalleryItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectionGalleryActivityTest extends SignedInScreenTest {

    /** The device's media store: two photos and two videos, newest first; the photos are files. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Each row holds _id, path and media type. The id also serves as date_added, so a higher
         * id is newer. The array is static and mutable, and the first test replaces both photo
         * paths with real files.
         */
        static final Object[][] FILES = {
                {4, "/sdcard/DCIM/moda.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE},
                {3, "/sdcard/DCIM/konser.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO},
                {2, "/sdcard/DCIM/vapur.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE},
                {1, "/sdcard/DCIM/martilar.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every query gets all four rows
            // in array order, with the caller's projection as columns.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] f : FILES) {
                MatrixCursor.RowBuilder row = c.newRow();
                row.add("_id", f[0]).add("_data", f[1]).add("media_type", f[2]).add("date_added", f[0]);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Held in a field so close can destroy the new-feed screen even when an assertion fails
     * midway. It stays null in the second test, which close checks before tearing down.
     */
    private ActivityController<CreateFeedActivity> create;

    @After
    public void close() {
        shadowOf(getMainLooper()).idle(); // the fragment Glide adds for the thumbnails
        if (create != null)
            create.pause().stop().destroy();
    }

    @Test
    public void listsTheDeviceMediaAndHandsTheChosenToTheNewFeed() throws IOException {
        // The thumbnails are expected to load from real files, so both photo rows point at
        // temporary images. The video paths do not exist.
        String moda = photoFile("moda").getPath();
        DeviceMedia.FILES[0][1] = moda;
        DeviceMedia.FILES[2][1] = photoFile("vapur").getPath();
        // Registers DeviceMedia under the MediaStore authority, so any query the picker makes
        // there is answered by the fake rows.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // Granted before any screen is built, so the picker can query the media store during
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        create = Robolectric.buildActivity(CreateFeedActivity.class, new Intent(app, CreateFeedActivity.class)).setup();
        View stepA = create.get().mContentFragment.getView();
        // Tapping add in the first step's fragment should request a result from the picker. The
        // shadow only records that request; it does not launch the picker.
        stepA.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create.get()).getNextStartedActivityForResult();
        assertEquals(SelectionGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built by hand from the recorded intent, as the system would launch it.
        SelectionGalleryActivity gallery = Robolectric.buildActivity(SelectionGalleryActivity.class, pick.intent).setup().get();
        // Four children means every row of DeviceMedia was bound.
        waitFor("the device media", () -> gallery.rv_images.getChildCount() == 4);
        // Only children 0 and 2 are the photos, and only they are expected to show a Glide
        // picture.
        waitFor("the photos' thumbnails", () -> showsPicture((ImageView) gallery.rv_images.getChildAt(0).findViewById(R.id.iv_img))
                && showsPicture((ImageView) gallery.rv_images.getChildAt(2).findViewById(R.id.iv_img)));
        // Selects moda.jpg and konser.mp4, then tries martilar.mp4. The picker must refuse that
        // second video with the toast and keep two selections.
        gallery.rv_images.getChildAt(0).performClick();
        gallery.rv_images.getChildAt(1).performClick();
        gallery.rv_images.getChildAt(3).performClick();
        assertEquals("Yalnızca 1 adet video seçebilirsiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gallery.btn_done.getVisibility());

        gallery.btn_done.performClick();
        assertTrue(gallery.isFinishing());
        // The selection comes back as a serializable ArrayList under "selected", in the order the
        // rows were tapped: moda, then konser.
        Intent result = shadowOf(gallery).getResultIntent();
        ArrayList<PFGalleryItem> selected = (ArrayList<PFGalleryItem>) result.getSerializableExtra("selected");
        assertEquals(2, selected.size());
        assertEquals(moda, selected.get(0).getMedia().getPath());
        assertEquals("/sdcard/DCIM/konser.mp4", selected.get(1).getMedia().getPath());
        assertEquals(1, selected.get(1).getMedia().getType());

        // Delivers the picker's result to the new-feed screen with the same request intent, as
        // onActivityResult would receive it.
        shadowOf(create.get()).receiveResult(pick.intent, Activity.RESULT_OK, result);
        ViewGroup tiles = (ViewGroup) stepA.findViewById(R.id.ll_thumbnails);
        // One tile per selected item. Only the photo's tile, at index 0, is expected to show a
        // picture.
        assertEquals(2, tiles.getChildCount());
        waitFor("the photo's tile", () -> showsPicture((ImageView) tiles.getChildAt(0)));
    }

    @Test
    public void aPhotoTakenWithoutTheGalleryIsSelectedAndKeptWhenRestored() {
        // Denied, so no media store rows take part, and the only selection made is the camera's
        // photo.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<SelectionGalleryActivity> screen = Robolectric.buildActivity(SelectionGalleryActivity.class,
                new Intent(app, SelectionGalleryActivity.class).putExtra("selected", new ArrayList<PFGalleryItem>())).setup();
        screen.get().btn_photo.performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers OK with no data intent. The idle lets the picker handle that result
        // before done is checked.
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.get().btn_done.getVisibility());

        // restored after the process was ended: the launching intent comes back as first sent
        Bundle saved = new Bundle();
        // Saves the picker's state as the system would before ending the process.
        screen.saveInstanceState(saved);
        Intent start = new Intent(app, SelectionGalleryActivity.class).putExtra("selected", new ArrayList<PFGalleryItem>());
        // A fresh activity is built with an unchanged intent plus the saved bundle. Since the
        // intent's list is empty, the one selected item must come from the bundle.
        assertEquals(1, Robolectric.buildActivity(SelectionGalleryActivity.class, start).setup(saved).get().selectedItems.size());
    }
}
