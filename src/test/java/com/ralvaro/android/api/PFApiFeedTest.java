/*
 * Checks feed publishing and what each reader sees of a feed against StubServer. Following a tag
 * brings a feed into another account's list. Likes and favourites show per reader, and hiding or
 * deleting removes the feed. A feed with media stays out of lists until it is published, and
 * nearby, discover and search all find feeds. post() builds the item that the upload calls send,
 * publish() uploads one at a fixed place and returns its FEEDID, and Parser or PFFeedItem.fromJson
 * turn responses into model objects.
 */
package com.ralvaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PFApiFeedTest extends ApiTestBase {

    /**
     * The application context that Parser and PFFeedItem.fromJson need for parsing.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Scope is always 3 and the category gets an empty name. places joins location names with '#',
     * broadest first, so a five-part string gives five location levels.
     */
    static PFFeedItem post(String content, int category, double lat, double lng, String places) {
        PFFeedItem item = new PFFeedItem();
        item.setContent(content);
        item.setCategory(new PFCategory(category, ""));
        item.setLatitude(lat);
        item.setLongitude(lng);
        item.setScope(3);
        item.setLocationComponents(places);
        return item;
    }

    static long publish(Account a, String content) throws JSONException {
        // Always posts in category 1 at the same coordinates and place chain. Other tests rely on
        // the place levels this produces.
        return ok(cb -> a.api.uploadFeed(post(content, 1, 40.9812, 29.0245, "Türkiye#İstanbul#Kadıköy#Moda#Moda Sahili"), true, cb)).getLong("FEEDID");
    }

    private static JSONObject first(JSONObject r) throws JSONException {
        return r.getJSONArray("feeds").getJSONObject(0);
    }

    /**
     * Scans the list for an object whose ID equals id. It returns false for an empty list.
     */
    private static boolean has(JSONArray list, long id) throws JSONException {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getLong("ID") == id)
                return true;
        return false;
    }

    @Test
    public void followedTagLikeFavouriteHideDelete() throws Exception {
        Account a = signUp("Ali"), b = signUp("Banu");
        long id = publish(a, "Sahilde konser #ModaKonser");
        // b follows nothing yet, so a's new feed is not in b's list.
        assertEquals(0, ok(b.api::getFeeds).getJSONArray("feeds").length());

        PFFeedItem item = new Parser().getFeedItem(ok(cb -> b.api.getFeedDetails(id, cb)), ctx);
        // The hashtag in the content becomes a tag whose name has no '#'.
        assertEquals("ModaKonser", item.getTags().get(0).getName());
        assertEquals("Kadıköy", item.getLevels().get(1).getName());
        assertEquals(5, item.getAllLocationLevels().size());
        // Sent without a callback, so the feed list is read with eventually() until the feed
        // arrives.
        b.api.followTag(item.getTags().get(0).getId(), true, null);
        List<PFFeedItem> feeds = new Parser().getFeedList(eventually(b.api::getFeeds, r -> r.getJSONArray("feeds").length() == 1), ctx);
        assertEquals(id, feeds.get(0).getId());
        assertEquals(1, feeds.get(0).getTAGF());

        b.api.like(id, true, null);
        // Also sent without a callback. The read waits until both ISLIKED and LIKECOUNT reflect
        // the like.
        eventually(cb -> b.api.getFeedDetails(id, cb), r -> first(r).getInt("ISLIKED") == 1 && first(r).getInt("LIKECOUNT") == 1);
        ok(cb -> b.api.favourite(id, true, cb));
        assertEquals(id, first(ok(cb -> a.api.getUserFavourites(b.id, cb))).getLong("ID"));
        // ISLIKED is per reader, so the author sees 0. FAVOURITECOUNT is shared and shows b's
        // favourite.
        JSONObject seenByAuthor = first(ok(cb -> a.api.getFeedDetails(id, cb)));
        assertEquals(0, seenByAuthor.getInt("ISLIKED"));
        assertEquals(1, seenByAuthor.getInt("FAVOURITECOUNT"));

        assertEquals("Başkasının haberini silemezsiniz", refused(cb -> b.api.deleteFeed(id, cb)));
        // Hiding affects only b's list.
        ok(cb -> b.api.hideFeed(id, cb));
        assertEquals(0, ok(b.api::getFeeds).getJSONArray("feeds").length());
        ok(cb -> a.api.deleteFeed(id, cb));
        // A deleted feed's details come back as a successful reply with an empty feeds array, not
        // as a refusal.
        assertEquals(0, ok(cb -> a.api.getFeedDetails(id, cb)).getJSONArray("feeds").length());
    }

    @Test
    public void mediaFeedIsPublishedAfterItsMedia() throws Exception {
        Account a = signUp("Cem");
        // Uploaded unpublished, so the author's own feed list stays empty until publishFeed.
        long id = ok(cb -> a.api.uploadFeedUnpublished(post("Fotoğraflı haber", 3, 39.92, 32.85, "Türkiye#Ankara#Çankaya"), cb)).getLong("FEEDID");
        assertEquals(0, ok(cb -> a.api.getUserFeeds(a.id, cb)).getJSONArray("feeds").length());
        // The media URL points at StubServer's S3 path, built on PFApi.getBaseUrl().
        ok(cb -> a.api.addMedia(id, new PFMedia(PFApi.getBaseUrl() + "s3/ralvaro-media/uploads/x.jpg", PFMedia.IMAGE), cb));
        ok(cb -> a.api.publishFeed(id, cb));

        PFFeedItem item = new Parser().getFeedList(ok(cb -> a.api.getUserFeeds(a.id, cb)), ctx).get(0);
        assertEquals(id, item.getId());
        assertEquals(1, item.getNumPhoto());
        assertEquals(1, item.getMedias().size());
        // With one image attached, the parsed item is TYPE_SINGLE_MEDIA and has one photo.
        assertEquals(PFFeedItem.TYPE_SINGLE_MEDIA, item.getFeedType());
        assertEquals(3, item.getCategory().getId());
        assertTrue(ok(cb -> a.api.getUserMedias(a.id, cb)).getJSONArray("medias").getJSONObject(0).getString("URL").endsWith("x.jpg"));
    }

    @Test
    public void nearbyDiscoverAndSearch() throws Exception {
        Account a = signUp("Deniz"), b = signUp("Efe");
        long id = ok(cb -> a.api.uploadFeed(post("Kordon'da gün batımı #GünBatımı", 5, 38.4381, 27.1410, "Türkiye#İzmir#Konak#Alsancak#Kordon"), true, cb)).getLong("FEEDID");

        // The query point is about 0.21 km from the feed: 0.0011° of latitude is about 0.12 km,
        // and 0.002° of longitude at 38.4° is about 0.17 km. That fits 0.2 within 0.05, so
        // DISTANCE is read in kilometres.
        JSONObject nearby = first(ok(cb -> b.api.getNearbyFeeds(38.4370, 27.1430, cb)));
        assertEquals(id, nearby.getLong("ID"));
        assertEquals(0.2, nearby.getDouble("DISTANCE"), 0.05);
        assertEquals(0.2, PFFeedItem.fromJson(nearby, ctx).getDistance(), 0.05);

        // The discover list may hold feeds from other tests, so the loop counts only this feed's
        // entries and requires exactly one, in category 5.
        JSONObject discover = ok(cb -> b.api.getDiscover(-1, cb));
        JSONArray feeds = discover.getJSONArray("feeds");
        int inCategory = 0;
        for (int i = 0; i < feeds.length(); i++)
            if (feeds.getJSONObject(i).getLong("ID") == id)
                inCategory += feeds.getJSONObject(i).getInt("CATEGORYID") == 5 ? 1 : 0;
        assertEquals(1, inCategory);
        assertTrue(has(discover.getJSONArray("authors"), a.id));

        // A lowercase query finds the tag, so matching ignores case while the tag keeps its
        // original spelling.
        JSONObject found = ok(cb -> b.api.search("günbatımı", cb));
        assertTrue(has(found.getJSONArray("feeds"), id));
        assertEquals("GünBatımı", found.getJSONArray("tags").getJSONObject(0).getString("NAME"));
        // Author names are searched too, and locations are searched by name.
        assertTrue(has(ok(cb -> b.api.search("deniz", cb)).getJSONArray("authors"), a.id));
        assertEquals("Kordon", ok(cb -> b.api.search("kordon", cb)).getJSONArray("locations").getJSONObject(0).getString("NAME"));
    }
}
