/*
 * Checks two model rules, with Robolectric supplying the application context. A post built from
 * server JSON is classed by its media counts and cover. Models compare by identity across mixed
 * lists and hash sets, and the hash set lookup shows that equals and hashCode agree for a separate
 * but equal object.
 */
package com.ralvaro.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvaro.android.interfaces.Discoverable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PFModelsTest {

    @Test
    public void aPostWithACoverAndSeveralPhotosIsMultiMedia() throws Exception {
        // A post with a cover URL and two photos but no video or audio. Counters, locations and
        // tags are present but zero or empty, so only the media fields bear on the type.
        JSONObject json = new JSONObject().put("ID", 5).put("CONTENT", "Gezi")
                .put("author", new JSONObject().put("ID", 1).put("USERNAME", "ayse").put("PHOTOURL", ""))
                .put("category", new JSONObject().put("ID", 1).put("NAME", "Genel"))
                .put("ISLIKED", 0).put("ISFAVOURITED", 0).put("PHOTOCOUNT", 2).put("VIDEOCOUNT", 0).put("AUDIOCOUNT", 0)
                .put("LIKECOUNT", 0).put("COMMENTCOUNT", 0).put("FAVOURITECOUNT", 0)
                .put("locationLevels", new JSONArray()).put("tags", new JSONArray())
                .put("COVERURL", "http://127.0.0.1/media/a.jpg").put("COVERTYPE", 0);
        assertEquals(PFFeedItem.TYPE_MULTI_MEDIA, PFFeedItem.fromJson(json, RuntimeEnvironment.getApplication()).getFeedType());
    }

    @Test
    public void equalModelsAreFoundInMixedListsAndHashSets() {
        PFFeedItem item = new PFFeedItem();
        item.setId(5);
        PFFeedItem copy = new PFFeedItem();
        copy.setId(5);
        ArrayList<Discoverable> found = new ArrayList<>();
        found.add(new PFTag(3, "kahve", "kahve"));
        found.add(item);
        // The copy is a different object with the same id. Finding it at index 1, past the tag,
        // shows that equality goes by id rather than by reference. A tag at index 0 does not match
        // a feed item.
        assertEquals(1, found.indexOf(copy));
        assertFalse(found.contains(new PFTag(9, "çay", "cay")));
        assertTrue(new HashSet<>(found).contains(copy));

        // Two contacts with the same user still count as one entry, though their message, date and
        // final number differ.
        HashSet<PFContact> contacts = new HashSet<>(Collections.singleton(
                new PFContact(new PFUser(7, "Ayşe", null), "selam", "2015-01-01T00:00:00.000Z", 0)));
        assertTrue(contacts.contains(new PFContact(new PFUser(7, "Ayşe", null), "naber", "2015-01-02T00:00:00.000Z", 1)));
    }
}
