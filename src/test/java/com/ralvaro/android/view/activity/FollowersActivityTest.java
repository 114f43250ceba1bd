/*
 * Robolectric tests of the followers screen. It is reached from the own profile's follower count,
 * lists the accounts that follow the user, and opens a follower's profile on a row tap.
 * ownProfile() signs the account in, opens its own profile and waits for the profile to load; the
 * edit-profile and followings tests also use it. The failure test stops StubServer, then expects
 * the spinner to be hidden and the error_retry text in the empty-state view.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvaro.android.R;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowersActivityTest extends SignedInScreenTest {

    /** The signed-in user's own profile, as the menu's profile entry opens it. */
    static ProfileActivity ownProfile(SignedInScreenTest test, Account me) {
        // Signing in first makes this profile the signed-in user's own.
        test.signInOnDevice(me);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(test.app, ProfileActivity.class).putExtra(ProfileActivity.KEY_ID, me.id)).setup().get();
        // The test waits for the user to load, so the profile's buttons act on a loaded profile.
        waitFor("the profile", () -> profile.user != null);
        return profile;
    }

    @Test
    public void listsTheFollowersAndATapOpensTheirProfile() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu"), cem = signUp("Cem");
        ok(cb -> banu.api.followAuthor(ali.id, true, cb));
        ok(cb -> cem.api.followAuthor(ali.id, true, cb));

        ownProfile(this, ali).findViewById(R.id.act_profile_followercount).performClick();
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, nextStartedActivity()).setup().get();
        assertEquals("Ali - Takipçiler", followers.tv_header.getText().toString());
        ListView list = followers.lv_followers;
        // The adapter is set and both followers are laid out as rows.
        waitFor("the followers", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(showsText(list.getChildAt(0), "Banu"));
        assertTrue(showsText(list.getChildAt(1), "Cem"));

        // Position 1 is the second follower's row; its profile opens with that account's id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent profile = nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(cem.id, profile.getLongExtra(ProfileActivity.KEY_ID, 0));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
        signInOnDevice(signUp("Ali"));
        StubServer.stop();
        try {
            FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, new Intent(app, FollowersActivity.class)
                    .putExtra(FollowersActivity.KEY_ID, 1L).putExtra(FollowersActivity.KEY_NAME, "Ali")).setup().get();
            waitFor("the spinner gone", () -> followers.pb_loading.getVisibility() == View.GONE);
            assertTrue(showsText(followers.tv_nocontent, followers.getString(R.string.error_retry)));
        } finally {
            StubServer.start();
        }
    }
}
