/*
 * Robolectric tests that drive FeedAdapter by hand. Feeds are built from JSON through
 * PFFeedItem.fromJson and flattened with convertToParts; each position then gets a holder created
 * for its view type and bound, as a RecyclerView would do. The first test checks the holder class
 * and bound values row by row. The second rebinds the same two holders to different feeds to check
 * that nothing from an earlier feed survives.
 */
package com.ralvaro.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.parts.AdPart;
import com.ralvaro.android.parts.BasicPart;
import com.ralvaro.android.parts.MapMediaPart;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedFooter;
import com.ralvaro.android.viewholder.VhFeedHeader;
import com.ralvaro.android.viewholder.VhFeedMap;
import com.ralvaro.android.viewholder.VhFeedMediaDouble;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Every part PFFeedItem.convertToParts makes (plus the map and ad rows) binds into the holder
 * FeedAdapter inflates for its view type.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    @Test
    public void everyPartBindsIntoItsRow() throws JSONException {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<BasicPart> parts = new ArrayList<>();
        // two images; image and video; video only; one image; no media but nearby
        parts.addAll(feed(ctx, 1, 0, media(0, "a.jpg"), media(0, "b.jpg")).convertToParts());
        // Feed 2 puts the video first, so its double row shows the play icon.
        parts.addAll(feed(ctx, 2, 0, media(1, "c.mp4"), media(0, "d.jpg")).convertToParts());
        parts.addAll(feed(ctx, 3, 0, media(1, "e.mp4")).convertToParts());
        parts.addAll(feed(ctx, 4, 0, media(0, "f.jpg")).convertToParts());
        // Only a nonzero distance adds DISTANCE, so feed 5 is the only nearby feed here.
        parts.addAll(feed(ctx, 5, 0.25).convertToParts());
        // A map part with coordinates and no address.
        parts.add(new MapMediaPart(41.0, 29.0));
        // An ad part with no ad loaded, which hides the ad unit.
        parts.add(new AdPart());

        FeedAdapter adapter = new FeedAdapter(ctx, parts);
        // The parent only supplies layout parameters for inflation; the holders are never attached
        // to it.
        RecyclerView parent = new RecyclerView(ctx);
        parent.setLayoutManager(new LinearLayoutManager(ctx));
        ArrayList<VhFeedBase> rows = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            // Same order as RecyclerView: view type for the position, then create, then bind.
            VhFeedBase holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder);
        }

        // Three rows for each feed with media (header, media, footer) and two for feed 5, which
        // has none: 4 × 3 + 2 + map + ad = 16.
        assertEquals(16, rows.size());
        assertEquals("Yazar 1 ", ((VhFeedHeader) rows.get(0)).author.getText().toString());
        assertEquals(View.GONE, ((VhFeedMediaDouble) rows.get(1)).playIcon.getVisibility());
        assertEquals("#etiket 1 içerik", ((VhFeedFooter) rows.get(2)).title.getText().toString());
        assertEquals(View.VISIBLE, ((VhFeedMediaDouble) rows.get(4)).playIcon.getVisibility());
        assertEquals(View.VISIBLE, ((VhFeedMediaSingle) rows.get(7)).playIcon.getVisibility());
        assertEquals(View.GONE, ((VhFeedMediaSingle) rows.get(10)).playIcon.getVisibility());
        // Row 11 is feed 4's footer; location2 holds the second location level.
        assertEquals("Kadıköy", ((VhFeedFooter) rows.get(11)).location2.getText().toString());
        // Row 13 is feed 5's footer, where location1 shows the distance instead of a place.
        assertEquals("251 m", ((VhFeedFooter) rows.get(13)).location1.getText().toString());
        assertEquals(View.GONE, ((VhFeedMap) rows.get(14)).address.getVisibility());
        // Found by id because adUnit is package-private in the viewholder package.
        assertEquals(View.GONE, rows.get(15).itemView.findViewById(R.id.ad_unit).getVisibility());
    }

    /** A row the list recycles from a feed with a cover and places for one with neither. */
    @Test
    public void aReusedRowKeepsNothingOfTheEarlierFeed() throws JSONException {
        Context ctx = RuntimeEnvironment.getApplication();
        // Feed 7 keeps its image h.jpg but loses its location levels and its cover.
        PFFeedItem bare = feed(ctx, 7, 0, media(0, "h.jpg"));
        bare.getLevels().clear();
        bare.setFeedCoverUrl(null);
        // Parts run 0 to 2 for feed 6, 3 to 5 for feed 7 and 6 to 8 for feed 8.
        ArrayList<BasicPart> parts = feed(ctx, 6, 0, media(0, "g.jpg")).convertToParts();
        parts.addAll(bare.convertToParts());
        PFFeedItem near = feed(ctx, 8, 0, media(0, "n.jpg"));
        near.setDistance(0.5);
        parts.addAll(near.convertToParts());
        FeedAdapter adapter = new FeedAdapter(ctx, parts);
        RecyclerView parent = new RecyclerView(ctx);
        parent.setLayoutManager(new LinearLayoutManager(ctx));
        // Both holders are made once from feed 6's view types and then reused.
        VhFeedMediaSingle media = (VhFeedMediaSingle) adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        VhFeedFooter footer = (VhFeedFooter) adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        // i = 1 binds feed 6's media and footer, then i = 4 binds feed 7's media and footer into
        // the same holders.
        for (int i = 1; i < 6; i += 3) {
            adapter.onBindViewHolder(media, i);
            adapter.onBindViewHolder(footer, i + 1);
        }
        // Feed 7 has no cover, and no URI may remain from feed 6's.
        assertNull(media.image.getController().getUri());
        assertFalse(media.image.hasOnClickListeners());
        // With no levels, location1 is empty and has no listener.
        assertEquals("", footer.location1.getText().toString());
        assertFalse(footer.location1.hasOnClickListeners());
        assertEquals(View.GONE, footer.location2.getVisibility());
        // a nearby footer after one with locations
        adapter.onBindViewHolder(footer, 2);
        // Feed 8 has levels and a distance; as a nearby footer it still hides location2 and has no
        // location1 listener after feed 6's footer.
        adapter.onBindViewHolder(footer, 8);
        assertFalse(footer.location1.hasOnClickListeners());
        assertEquals(View.GONE, footer.location2.getVisibility());
    }

    /**
     * These tests treat MEDIATYPE 1 as video and 0 as image; PHOTOURL is the thumbnail that the
     * feed also uses as its cover.
     */
    private static JSONObject media(int type, String file) throws JSONException {
        return new JSONObject().put("URL", "https://bucket.example/" + file).put("MEDIATYPE", type)
                .put("PHOTOURL", "https://bucket.example/thumb_" + file);
    }

    private static PFFeedItem feed(Context ctx, long id, double distance, JSONObject... media) throws JSONException {
        JSONObject j = new JSONObject()
                .put("ID", id)
                .put("author", new JSONObject().put("ID", 100 + id).put("USERNAME", "Yazar " + id)
                        .put("PHOTOURL", "https://bucket.example/avatar.jpg"))
                .put("category", new JSONObject().put("ID", 1).put("NAME", "Gündem"))
                .put("CONTENT", "#etiket " + id + " içerik")
                .put("ISLIKED", 0).put("ISFAVOURITED", 0)
                .put("PHOTOCOUNT", 0).put("VIDEOCOUNT", 0).put("AUDIOCOUNT", 0)
                .put("LIKECOUNT", 3).put("COMMENTCOUNT", 1).put("FAVOURITECOUNT", 0)
                .put("PUBLISHDATE", "2016-03-01T10:00:00.000Z")
                .put("locationLevels", new JSONArray()
                        .put(new JSONObject().put("ID", 34).put("NAME", "İstanbul"))
                        .put(new JSONObject().put("ID", 3401).put("NAME", "Kadıköy")))
                .put("tags", new JSONArray().put(new JSONObject().put("ID", 9).put("NAME", "etiket")))
                .put("media", new JSONArray(java.util.Arrays.asList(media)));
        // A distance of 0 leaves DISTANCE out, so the feed is not a nearby one.
        if (distance != 0)
            j.put("DISTANCE", distance);
        // The cover is the first media's thumbnail and type; a feed with no media gets no cover.
        if (media.length > 0)
            j.put("COVERURL", media[0].getString("PHOTOURL")).put("COVERTYPE", media[0].getInt("MEDIATYPE"));
        return PFFeedItem.fromJson(j, ctx);
    }
}
