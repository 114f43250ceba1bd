package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

        // Push registration runs in the background, so wait for a stored token and then check that
        // the backend holds it under this account.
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
        // The profile item opens the signed-in user's own profile and passes the id under "id".
        assertEquals(a.id, profile.getLongExtra("id", 0));

        assertTrue(screen.clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        assertTrue(screen.clickMenuItem(R.id.action_invite));
        assertEquals(InviteActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMessagesBadgeCountsMessagePushesUntilTheContactsAreOpened() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        signInOnDevice(ali);
        // This is the same value the pushes below carry as deviceToken.
        PrefTools.setGcmToken("cihaz-jetonu");
        ActivityController<BaseActivity> controller = track(Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class))).setup();
        BaseActivity base = controller.get();
        // The badge view is not ready when setup() returns, so wait for it.
        idleUntil(() -> base.tv_badge != null);
        TextView badge = base.tv_badge;
        assertEquals(View.GONE, badge.getVisibility());

        for (int id = 1; id <= 2; id++)
            GcmIntentServiceTest.push(app, "deviceToken", "cihaz-jetonu", "content", "Banu: Merhaba", "type", "5",
                    "targetId", String.valueOf(banu.id), "targetName", "Banu", "targetAvatar", "",
                    "messageType", "0", "messageContent", "Merhaba", "messageId", String.valueOf(id));
        // Each message push adds one to the badge, so two pushes show 2.
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"));

        ((View) badge.getParent()).performClick();
        // Tapping the badge's parent opened the contacts; after that screen starts and this one
        // resumes, the badge is hidden again.
        track(Robolectric.buildActivity(ContactsActivity.class, nextStartedActivity())).setup();
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
