/*
 * Posts two feeds in different places from one account. It then reads the place level from the
 * first feed's parsed details as a second account sees them, and opens the location screen with
 * that level as the signed-in second user. The screen must title the place and list only the feed
 * posted there after a map row. It must also load the map image at a fixed size and turn a follow
 * tap into a location the server lists among that user's followings.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.viewholder.VhFeedFooter;
import com.ralvaro.android.viewholder.VhFeedMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailsActivityTest extends SignedInScreenTest {

    @Test
    public void showsThePlacesFeedsAndStoresTheFollow() throws JSONException {
        Account banu = signUp("Banu"), ali = signUp("Ali");
        PFFeedItem here = post("Moda'da sabah");
        // Location components are joined with '#'. The second feed shares only the country
        // component with the first, so it must not show up in this place's list.
        here.setLocationComponents("Türkiye#İstanbul#Yeldeğirmeni");
        long feedId = ok(cb -> banu.api.uploadFeed(here, true, cb)).getLong("FEEDID");
        PFFeedItem elsewhere = post("Kızılay'da trafik");
        elsewhere.setLocationComponents("Türkiye#Ankara#Çankaya");
        ok(cb -> banu.api.uploadFeed(elsewhere, true, cb));
        // the second place in the feed footer: İstanbul > Yeldeğirmeni
        PFLocationLevel place = new Parser().getFeedItem(ok(cb -> ali.api.getFeedDetails(feedId, cb)), app).getLevels().get(1);
        // The detail lookup above runs through the API client; only from here does the device
        // session belong to the second account.
        signInOnDevice(ali);

        LocationDetailsActivity screen = Robolectric.buildActivity(LocationDetailsActivity.class,
                new Intent(app, LocationDetailsActivity.class).putExtra("location", place)).setup().get();
        assertEquals("Yeldeğirmeni", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.iv_keyFeedImage);
        // the map, then the feed's header and footer
        waitFor("the feeds", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        // A count above three would mean the feed from the other place also appears in this list.
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView map = ((VhFeedMap) list.findViewHolderForAdapterPosition(0)).image;
        waitFor("the map", () -> showsPicture(map));
        // Width and height are read from the decoded bitmap, so a map image at any size other than
        // 600 by 240 fails here.
        assertEquals(600, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        assertEquals(240, ((BitmapDrawable) map.getDrawable()).getBitmap().getHeight());
        assertEquals("Moda'da sabah", ((VhFeedFooter) list.findViewHolderForAdapterPosition(2)).title.getText().toString());

        TextView follow = (TextView) screen.findViewById(R.id.btn_follow);
        assertEquals("Takip et", follow.getText().toString());
        // The label is checked right after the tap, while the server side is polled with
        // eventually until the followings list holds exactly this place's id.
        tap(follow);
        assertEquals("Takip ediliyor", follow.getText().toString());
        eventually(cb -> ali.api.getFollowings(ali.id, cb), r -> r.getJSONArray("locations").length() == 1
                && r.getJSONArray("locations").getJSONObject(0).getLong("ID") == place.getId());
    }
}
