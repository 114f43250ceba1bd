package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        screen.findViewById(R.id.btn_share_whatsapp).performClick();

        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertEquals(screen.getString(R.string.invite_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
