/*
 * Checks that PFGalleryItem equality survives Java serialization: items picked on an earlier visit
 * must match the gallery's fresh items through contains() and be removable through remove().
 */
package com.ralvaro.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The selection travels through intents as a serialized list; SelectionGalleryActivity marks the
 * gallery's fresh items with contains() and CameraRollAdapter deselects with remove().
 */
public class PFGalleryItemTest {

    @Test
    public void aSelectionFromAnEarlierVisitMatchesTheGalleryAgain() throws Exception {
        ArrayList<PFGalleryItem> picked = new ArrayList<>();
        // Has MediaStore id 7; the same path is passed for both path arguments.
        picked.add(new PFGalleryItem(new PFMedia(7, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/a.jpg", 0)));
        // taken with the camera: no MediaStore id yet
        picked.add(new PFGalleryItem(new PFMedia("/sdcard/DCIM/Camera/b.jpg", 0)));
        ArrayList<PFGalleryItem> selected = throughIntent(picked);

        PFGalleryItem a = gallery(7, "/sdcard/DCIM/a.jpg");
        // The gallery gives b the id 8, while the picked copy has none. The two share only the
        // path, yet they must match.
        PFGalleryItem b = gallery(8, "/sdcard/DCIM/Camera/b.jpg");
        assertTrue(selected.contains(a));
        assertTrue(selected.contains(b));
        assertFalse(selected.contains(gallery(9, "/sdcard/DCIM/c.jpg")));

        // remove() uses equals, so it drops only the item matching a.
        selected.remove(a);
        assertEquals(1, selected.size());
        assertTrue(selected.contains(b));
    }

    private static PFGalleryItem gallery(long id, String path) {
        return new PFGalleryItem(new PFMedia(id, path, path, 0));
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<PFGalleryItem> throughIntent(ArrayList<PFGalleryItem> items) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(items);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (ArrayList<PFGalleryItem>) in.readObject();
        }
    }
}
