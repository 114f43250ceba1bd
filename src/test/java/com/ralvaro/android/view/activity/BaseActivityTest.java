package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends SignedInScreenTest {

    private BaseActivity start() {
        return track(Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class))).setup().get();
    }

    @Test
    public void showsTheTabsAndRegistersForPush() throws Exception {
        Account a = signUp("Mert Kaya");
        signInOnDevice(a);
        BaseActivity base = start();
        assertTrue(showsText(base.findViewById(R.id.act_base_tablayout), "Yakınımda"));
        assertTrue(showsText(base.findViewById(R.id.act_base_tablayout), "Akış"));
        assertTrue(showsText(base.findViewById(R.id.act_base_tablayout), "Keşfet"));

        idleUntil(() -> !PrefTools.getGcmToken().isEmpty());
        assertEquals(Long.valueOf(a.id), StubServer.backend().pushTokens.get(PrefTools.getGcmToken()));
    }

    @Test
    public void menuReachesSearchMessagesProfileAndSettings() throws Exception {
        Account a = signUp("Ece Demir");
        signInOnDevice(a);
        BaseActivity base = start();
        ShadowActivity screen = shadowOf(base);

        assertTrue(screen.clickMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        assertTrue(screen.clickMenuItem(R.id.action_messages));
        assertEquals(ContactsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        assertTrue(screen.clickMenuItem(R.id.action_profile));
        Intent profile = screen.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(a.id, profile.getLongExtra("id", 0));

        assertTrue(screen.clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        assertTrue(screen.clickMenuItem(R.id.action_invite));
        assertEquals(InviteActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }
}
