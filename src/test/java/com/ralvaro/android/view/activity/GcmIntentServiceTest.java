/*
 * Checks that push messages reach GcmIntentService through the app's receiver, and what the
 * service does with each kind. A type 3 push posts a notification whose tap opens the feed
 * details, stores a count of one and sends a new_notification broadcast. A type 5 message push
 * opens the chat, whose back button goes to BaseActivity. A push addressed to a token other than
 * the stored one is answered to the server, that token is removed, and no notification is posted.
 */
package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralvaro.android.service.GcmIntentService;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubBackend;
import com.ralvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest extends SignedInScreenTest {

    /**
     * A push as Play services delivers it: an ordered broadcast to the app with the data as string
     * extras. The manifest's receiver starts the service, which then runs the recorded start.
     */
    static void push(Context context, String... extras) {
        // Action, package and a category set to the package name address the broadcast to this
        // app's push receiver.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(context.getPackageName()).addCategory(context.getPackageName());
        // Extras come in key, value pairs; an odd count throws at extras[i + 1], and at least one
        // pair is needed for the checks below.
        for (int i = 0; i < extras.length; i += 2)
            push.putExtra(extras[i], extras[i + 1]);
        context.sendOrderedBroadcast(push, null);
        // Idling delivers the ordered broadcast, after which the receiver's start of the service
        // is recorded.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Only the first pair is checked, as proof the extras were carried over to the service
        // intent.
        assertEquals(extras[1], started.getStringExtra(extras[0]));
        // The recorded start does not run the service, so it is built and given that intent here.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
    }

    static ShadowNotificationManager tray(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aFeedPushNotifiesTowardsTheFeed() throws Exception {
        // The stored token equals the push's deviceToken, so the push counts as meant for this
        // device.
        PrefTools.setGcmToken("cihaz-jetonu");
        push(app, "deviceToken", "cihaz-jetonu", "content", "Banu haberinize yorum yaptı", "type", "3", "targetId", "42");

        waitFor("the notification", () -> tray(app).size() == 1);
        // getSavedIntent reads the intent held inside the notification's PendingIntent.
        Intent tap = shadowOf(tray(app).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(FeedDetailsActivity.class.getName(), tap.getComponent().getClassName());
        // targetId 42 arrives as a string and must come out as a long extra.
        assertEquals(42, tap.getLongExtra(FeedDetailsActivity.KEY_ID, 0));
        assertTrue(tap.getBooleanExtra(FeedDetailsActivity.KEY_NOTIFICATIONTRAY, false));
        waitFor("the broadcast and the count", () -> PrefTools.getNumNotifications() == 1
                && shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "new_notification".equals(i.getAction())));
    }

    @Test
    public void aMessagePushOpensTheChatWhoseBackGoesHome() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        signInOnDevice(ali);
        PrefTools.setGcmToken("cihaz-jetonu");
        // Type 5 is a chat message; targetId carries the sender's id as a string.
        push(app, "deviceToken", "cihaz-jetonu", "content", "Banu: Merhaba", "type", "5", "targetId", String.valueOf(banu.id),
                "targetName", "Banu", "targetAvatar", "", "messageType", "0", "messageContent", "Merhaba", "messageId", "7");

        waitFor("the notification", () -> tray(app).size() == 1);
        Intent tap = shadowOf(tray(app).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        ChatActivity chat = track(Robolectric.buildActivity(ChatActivity.class, tap)).setup().get();
        // Opened from the tray, the chat's back leads to BaseActivity rather than just closing.
        chat.onBackPressed();
        assertEquals(BaseActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushForAnotherTokenIsAnsweredAndTheTokenRemoved() throws Exception {
        Account ali = signUp("Ali");
        signInOnDevice(ali);
        // The server holds the old token for this account, while the device has since stored a new
        // one.
        ok(cb -> ali.api.sendToken("eski-jeton", cb));
        PrefTools.setGcmToken("yeni-jeton");

        push(app, "deviceToken", "eski-jeton", "type", "9001");
        StubBackend server = StubServer.backend();
        waitFor("the answer and the removal", () -> server.answeredTokens.contains("eski-jeton") && !server.pushTokens.containsKey("eski-jeton"));
        // A push for a stale token must leave the tray empty.
        assertEquals(0, tray(app).size());
    }
}
