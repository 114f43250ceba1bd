/*
 * Checks the full-screen gallery. A tap on a post's second picture must open the gallery at that
 * index, with one page and one thumbnail tab per picture. A downward drag on a picture shown at
 * its fitted size must finish the activity. The drag is checked both when the gallery receives
 * plain path strings and when it receives media objects.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.gallery.SlidingGalleryAdapter;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends SignedInScreenTest {

    @Test
    public void opensOnTheTappedPictureOfAFeed() throws JSONException {
        Account banu = signUp("Banu");
        // The post is created unpublished so both pictures can be attached before it is published.
        long feedId = ok(cb -> banu.api.uploadFeedUnpublished(post("İki fotoğraf"), cb)).getLong("FEEDID");
        for (String name : new String[]{"kuyruk.jpg", "firin.jpg"})
            ok(cb -> banu.api.addMedia(feedId, new PFMedia("uploads/" + name, PFMedia.IMAGE, "uploads/k_" + name), cb));
        ok(cb -> banu.api.publishFeed(feedId, cb));
        signInOnDevice(banu);

        // the feed row's double picture, as the feed list binds it; a tap on the second picture
        PFFeedItem item = new Parser().getFeedItem(ok(cb -> banu.api.getFeedDetails(feedId, cb)), app);
        // Row 1 of the bound item is the view with two pictures.
        VhFeedMediaDouble pictures = (VhFeedMediaDouble) feedRow(item, 1);
        pictures.image2.performClick();
        Intent intent = nextStartedActivity();
        // Index 1 is the second picture, counted from zero.
        assertEquals(1, intent.getIntExtra("index", 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        PFMedia shown = (PFMedia) ((SlidingGalleryAdapter) pager.getAdapter()).getFragmentAt(1).getArguments().getSerializable("media");
        // The shown path is the media base URL string followed by firin.jpg; the uploads/ prefix
        // sent to the server is not part of it.
        assertEquals(app.getString(R.string.media_base_url) + "firin.jpg", shown.getPath());
        // one thumbnail tab per picture
        assertEquals(2, ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
    }

    /** A small picture is shown fitted, not zoomed: a drag down closes. */
    @Test
    public void aDragOnAFittedSmallPictureClosesTheGallery() {
        ArrayList<PFMedia> media = new ArrayList<>(Arrays.asList(new PFMedia("uploads/a.jpg", PFMedia.IMAGE, "uploads/a.jpg")));
        // The same check runs for both extras the gallery reads: KEY_IMAGES, a list of path
        // strings, and KEY_MEDIAS, a list of PFMedia.
        for (Intent intent : new Intent[]{new Intent(app, GalleryActivity.class).putStringArrayListExtra(GalleryActivity.KEY_IMAGES,
                new ArrayList<>(Arrays.asList("uploads/a.jpg"))), new Intent(app, GalleryActivity.class).putExtra(GalleryActivity.KEY_MEDIAS, media)}) {
            GalleryActivity gallery = track(Robolectric.buildActivity(GalleryActivity.class, intent)).setup().get();
            ImageView picture = (ImageView) gallery.adapter.getFragmentAt(0).getView().findViewById(R.id.image_view);
            // Any pending Glide load on the view is cleared so it cannot replace the bitmap set
            // next.
            Glide.clear(picture);
            // 100 by 100 pixels is the small picture.
            picture.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Down at y 100, move to 300, up at 300, all at x 160: a 200-pixel drag downward with
            // no elapsed time.
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}})
                picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 160, e[1], 0));
            assertTrue(gallery.isFinishing());
        }
    }
}
