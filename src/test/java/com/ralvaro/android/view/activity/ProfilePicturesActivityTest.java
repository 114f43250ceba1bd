/*
 * Gives a user several profile pictures through the API, opens their own profile, and taps the
 * avatar to start the pictures screen for a result. Through the options dialog, the tests set the
 * shown picture as current and delete a picture after confirming. They then check that the
 * counter, the server's profile and the result intent handed back to the profile agree. Deleting
 * the only picture must be refused, and a delete must still work when the request carries no
 * current picture. profile and request keep the opening state so a test can reuse or change the
 * intent.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.model.PFUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfilePicturesActivityTest extends SignedInScreenTest {

    private ProfileActivity profile;
    private Intent request;

    /** The user with these profile pictures, the last one current, on the pictures screen opened from the avatar. */
    private ProfilePicturesActivity open(Account me, String... urls) throws Exception {
        // The same user object is sent once per url, in order, each time with a new avatar url
        // under the media uploads path.
        PFUser user = new PFUser(me.id, me.name, "");
        for (String url : urls) {
            user.setAvatarUrl(PFApi.getBaseUrl() + "s3/ralvaro-media/uploads/" + url);
            ok(cb -> me.api.updateUser(user, true, cb));
        }
        profile = FollowersActivityTest.ownProfile(this, me);
        profile.findViewById(R.id.act_profile_avatar).performClick();
        // The avatar starts the pictures screen for a result; the intent is kept in request so the
        // result can later be delivered back to the profile against it.
        request = shadowOf(profile).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProfilePicturesActivity.class, request).setup().get();
    }

    private static MaterialDialog option(ProfilePicturesActivity pics, int which) {
        // The options button opens a list dialog; which is the item index, with 0 setting the
        // shown picture as current and 1 deleting it, as the tests use them.
        pics.findViewById(R.id.act_profilepictures_options).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // After the item click the latest dialog can be a confirmation, which is returned for the
        // caller to act on.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the confirmation's "Sil" button, whichever of its buttons carries it. */
    private static void confirmDelete(MaterialDialog confirm) {
        for (DialogAction action : DialogAction.values())
            if ("Sil".contentEquals(confirm.getActionButton(action).getText()))
                confirm.getActionButton(action).performClick();
    }

    @Test
    public void setsACurrentPictureDeletesAnotherAndHandsThemBack() throws Exception {
        Account ali = signUp("Ali");
        ProfilePicturesActivity pics = open(ali, "eski.jpg", "yeni.jpg");
        // The counter reads position/total and starts on the first page.
        assertEquals("1/2", pics.tv_num.getText().toString());

        pics.viewPager.setCurrentItem(1);
        assertEquals("2/2", pics.tv_num.getText().toString());
        option(pics, 0);
        assertEquals(pics.getString(R.string.profilepics_pp_changed), ShadowToast.getTextOfLatestToast());
        // old is the path of the picture just made current; it must become the server's PHOTOURL
        // and must survive the deletion of the other picture.
        String old = pics.medias.get(1).getPath();
        eventually(cb -> ali.api.getProfile(ali.id, cb), r -> r.getJSONObject("author").getString("PHOTOURL").equals(old));

        pics.viewPager.setCurrentItem(0);
        // Page 0 is deleted, which leaves only old, so the counter drops to 1/1.
        confirmDelete(option(pics, 1));
        assertEquals("1/1", pics.tv_num.getText().toString());
        JSONArray left = eventually(cb -> ali.api.getProfile(ali.id, cb), r -> r.getJSONArray("pictures").length() == 1).getJSONArray("pictures");
        assertEquals(old, left.getJSONObject(0).getString("URL"));

        pics.findViewById(R.id.act_profilepictures_close).performClick();
        assertTrue(pics.isFinishing());
        Intent result = shadowOf(pics).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pics).getResultCode());
        assertTrue(result.getBooleanExtra(ProfilePicturesActivity.KEY_CHANGED, false));
        assertEquals(old, result.getStringExtra(ProfilePicturesActivity.KEY_CURRENT));
        assertEquals(1, ((ArrayList<PFMedia>) result.getSerializableExtra(ProfilePicturesActivity.KEY_PICTURES)).size());
        // Delivering the result to the profile must update its avatar to the new current picture.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(old, profile.user.getAvatarUrl());
    }

    @Test
    public void theLastPictureIsKept() throws Exception {
        Account banu = signUp("Banu");
        ProfilePicturesActivity pics = open(banu, "tek.jpg");
        confirmDelete(option(pics, 1));
        // The refusal toast appears and the counter stays at 1/1, so the only picture remains.
        assertEquals(pics.getString(R.string.profilepics_err_lastpic), ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", pics.tv_num.getText().toString());

        ok(cb -> banu.api.getProfile(banu.id, cb)); // a round trip, so a delete sent on the tap has arrived
        assertEquals(1, ok(cb -> banu.api.getProfile(banu.id, cb)).getJSONArray("pictures").length());
    }

    @Test
    public void deletingWithNoCurrentPictureGiven() throws Exception {
        open(signUp("Cem"), "bir.jpg", "iki.jpg");
        // KEY_CURRENT is removed and the screen is rebuilt from the same request, so the delete
        // runs without a current picture.
        request.removeExtra(ProfilePicturesActivity.KEY_CURRENT);
        ProfilePicturesActivity pics = Robolectric.buildActivity(ProfilePicturesActivity.class, request).setup().get();
        confirmDelete(option(pics, 1));
        assertEquals("1/1", pics.tv_num.getText().toString());
    }
}
