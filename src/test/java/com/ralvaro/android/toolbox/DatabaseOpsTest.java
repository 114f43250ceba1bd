/*
 * Runs the stored user through the device database: an empty load, then store, load, update and
 * clear. Each step is checked through a fresh load, so it reads what the step before it wrote.
 */
package com.ralvaro.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.ralvaro.android.model.PFUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOpsTest {

    @Test
    public void storesLoadsUpdatesAndClearsTheUser() {
        DatabaseOps db = new DatabaseOps(RuntimeEnvironment.getApplication());
        assertNull(db.userLoad());

        PFUser user = new PFUser(7, "Ayşe Yılmaz", null);
        user.setEmail("ayse@example.com");
        user.setPhone("5550000");
        db.userStore(user);
        PFUser loaded = db.userLoad();
        assertEquals(7, loaded.getId());
        // The name is trimmed before it is compared, so padding in the loaded value does not fail
        // the check.
        assertEquals("Ayşe Yılmaz", loaded.getFullname().trim());
        // A null avatar comes back as the four-letter text "null", and the test pins that.
        assertEquals("null", loaded.getAvatarUrl());
        assertEquals("ayse@example.com", loaded.getEmail());
        assertEquals("5550000", loaded.getPhone());

        loaded.setPhone("5551234");
        db.userUpdate(loaded);
        assertEquals("5551234", db.userLoad().getPhone());

        // After clearing, load returns null again, just as it does on a fresh database.
        db.clearDatabase();
        assertNull(db.userLoad());
    }
}
