package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends SignedInScreenTest {

    @Test
    public void opensOnTheTappedPictureOfAFeed() throws JSONException {
        Account banu = signUp("Banu");
        long feedId = ok(cb -> banu.api.uploadFeedUnpublished(post("İki fotoğraf"), cb)).getLong("FEEDID");
        for (String name : new String[]{"kuyruk.jpg", "firin.jpg"})
            ok(cb -> banu.api.addMedia(feedId, new PFMedia("uploads/" + name, PFMedia.IMAGE, "uploads/k_" + name), cb));
        ok(cb -> banu.api.publishFeed(feedId, cb));
        signInOnDevice(banu);

        // the feed row's double picture, as the feed list binds it; a tap on the second picture
        PFFeedItem item = new Parser().getFeedItem(ok(cb -> banu.api.getFeedDetails(feedId, cb)), app);
        VhFeedMediaDouble pictures = (VhFeedMediaDouble) feedRow(item, 1);
        pictures.image2.performClick();
        Intent intent = nextStartedActivity();
        assertEquals(1, intent.getIntExtra("index", 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        PFMedia shown = (PFMedia) ((SlidingGalleryAdapter) pager.getAdapter()).getFragmentAt(1).getArguments().getSerializable("media");
        assertEquals(app.getString(R.string.media_base_url) + "firin.jpg", shown.getPath());
        // one thumbnail tab per picture
        assertEquals(2, ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
    }
}
