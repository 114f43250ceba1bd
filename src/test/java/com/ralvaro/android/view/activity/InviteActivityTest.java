/*
 * Opens the invite screen as a signed-in user and checks both invite paths. The share button must
 * start a plain-text send intent aimed at one app's package and carrying the invite message
 * string. The Facebook button must show an app invite dialog whose content names the app link and
 * the preview image.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ralvaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends SignedInScreenTest {

    @Test
    public void whatsAppShareCarriesTheInvite() {
        // as BaseActivity's menu opens it
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                new Intent(app, InviteActivity.class)).setup().get();
        // The click only fires an intent; getNextStartedActivity reads the intent Robolectric
        // recorded instead of launching anything.
        screen.findViewById(R.id.btn_share_whatsapp).performClick();

        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        // The shared text must equal the resource string exactly, so the message comes only from
        // R.string.invite_share_message.
        assertEquals(screen.getString(R.string.invite_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookInviteReachesFacebook() {
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                new Intent(app, InviteActivity.class)).setup().get();
        screen.findViewById(R.id.btn_invite_facebook).performClick();

        // Null here means the click never showed the invite dialog.
        AppInviteContent invite = AppInviteDialog.getShownContent();
        assertNotNull(invite);
        assertEquals("https://www.newsapp.example", invite.getApplinkUrl());
        assertEquals("https://www.newsapp.example/static/webimages/logo3.png", invite.getPreviewImageUrl());
    }
}
