/*
 * Drives the chat screen against the stub server using real accounts. It covers loading a
 * conversation, sending, receiving a push, blocking, reporting, and failing when the server is
 * stopped. Each test signs in and sets up server-side messages through the accounts' API. It then
 * builds the activity from the intent the app itself started, or from a hand-built one. The
 * teardown uses the shared controller, so every test must assign it.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends SignedInScreenTest {

    /**
     * Assigned by open or directly by a test; closeChat tears it down after each test.
     */
    private ActivityController<ChatActivity> controller;

    @After
    public void closeChat() {
        controller.pause().stop().destroy();
    }

    /** Opened as a tap on a contact opens it: the other user under "other". */
    private ChatActivity open(Account me, Account other) {
        signInOnDevice(me);
        Bundle b = new Bundle();
        b.putSerializable(ChatActivity.KEY_OTHER, new PFUser(other.id, other.name, ""));
        // The intent goes through the app's own helper and is then picked up, so it carries the
        // extras a real contact tap would.
        IntentTools.changeActivityWithExtras(app, ChatActivity.class, b);
        controller = Robolectric.buildActivity(ChatActivity.class, nextStartedActivity()).setup();
        return controller.get();
    }

    private static String row(ChatActivity chat, int position, int textId) {
        // Builds the row view fresh through the adapter, so it also works for rows that are not
        // laid out. textId picks the received or the sent bubble.
        return ((TextView) chat.lv_chat.getAdapter().getView(position, null, chat.lv_chat).findViewById(textId)).getText().toString();
    }

    private static void send(ChatActivity chat, String text) {
        chat.et_message.setText(text);
        chat.btn_send.performClick();
    }

    private static void option(ChatActivity chat, int which) {
        // which is the item's position in the options dialog. The tests use 1 for block and 2 for
        // report, as their toasts show.
        chat.btn_options.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    @Test
    public void listsTheConversationSendsAndShowsAPushedMessage() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        // The receiver follows the sender before any messages are sent.
        ok(cb -> ali.api.followAuthor(banu.id, true, cb));
        ok(cb -> banu.api.sendMessage(ali.id, "Merhaba Ali", cb));
        ok(cb -> banu.api.sendMessage(ali.id, "Orada mısın?", cb));

        ChatActivity chat = open(ali, banu);
        assertEquals("Banu", chat.tv_name.getText().toString().trim());
        // Loading is asynchronous, so the count is polled instead of being read once.
        waitFor("the conversation", () -> chat.lv_chat.getCount() == 2);
        assertEquals("Merhaba Ali", row(chat, 0, R.id.tv_receive));
        assertEquals("Orada mısın?", row(chat, 1, R.id.tv_receive));

        send(chat, "Buradayım");
        waitFor("the sent message", () -> chat.lv_chat.getCount() == 3);
        assertEquals("Buradayım", row(chat, 2, R.id.tv_send));
        // The server lists newest first. Index 0 is therefore the message just sent, and its
        // sender must be the device user.
        JSONObject newest = ok(cb -> banu.api.getMessages(ali.id, cb)).getJSONArray("messages").getJSONObject(0);
        assertEquals("Buradayım", newest.getString("MESSAGE"));
        assertEquals(ali.id, newest.getLong("SENDERID"));

        // Banu answers; the push that carries it reaches the open chat and the tray.
        long id = ok(cb -> banu.api.sendMessage(ali.id, "Harika!", cb)).getLong("MESSAGEID");
        // The same token is stored on the device and sent in the push's deviceToken extra, so the
        // two match.
        PrefTools.setGcmToken("cihaz-jetonu");
        GcmIntentServiceTest.push(app, "deviceToken", "cihaz-jetonu", "content", "Banu: Harika!", "type", "5", "targetId", "" + banu.id,
                "targetName", "Banu", "targetAvatar", "", "messageType", "0", "messageContent", "Harika!", "messageId", "" + id);
        // The test waits for both effects together: the open chat gains its fourth row and one
        // notification is posted.
        waitFor("the pushed message", () -> chat.lv_chat.getCount() == 4 && GcmIntentServiceTest.tray(app).size() == 1);
        assertEquals("Harika!", row(chat, 3, R.id.tv_receive));
        // The notification's pending intent must reopen the chat with the sender as the other
        // user.
        Intent tap = shadowOf(GcmIntentServiceTest.tray(app).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(banu.id, ((PFUser) tap.getSerializableExtra(ChatActivity.KEY_OTHER)).getId());
    }

    @Test
    public void blockAndReportReachTheServerAndABlockedSendIsRefused() throws Exception {
        // Unlike the first test, nobody follows anyone here.
        Account cem = signUp("Cem"), deniz = signUp("Deniz");
        ok(cb -> deniz.api.sendMessage(cem.id, "Selam", cb));
        ChatActivity chat = open(cem, deniz);
        waitFor("the conversation", () -> chat.lv_chat.getCount() == 1);

        option(chat, 1);
        assertEquals(chat.getString(R.string.t_blocked), ShadowToast.getTextOfLatestToast());
        // After the block, the blocked account's request for the blocker's followings gets SUCCESS
        // false from the server.
        eventually(cb -> deniz.api.getFollowings(cem.id, cb), r -> !r.getBoolean("SUCCESS"));

        option(chat, 2);
        assertEquals(chat.getString(R.string.t_reported), ShadowToast.getTextOfLatestToast());
        // The stub backend records the report with the reporter's id and with the reported
        // account's id as text.
        waitFor("the report", () -> StubServer.backend().reports.stream().anyMatch(
                r -> r.optString("TYPE").equals("AUTHOR") && r.optLong("USERID") == cem.id && r.optString("WHAT").equals("" + deniz.id)));

        send(chat, "Neden?");
        // The server's refusal text is shown as a toast, and the conversation keeps its single
        // row.
        waitFor("the refusal", () -> "Sizi takip etmeyen kişilere yalnızca 1 mesaj atabilirsiniz".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, chat.lv_chat.getCount());
    }

    /** Opened with only the other's id; then a send and a load that fail. */
    @Test
    public void opensFromTheOtherIdAloneAndWarnsWhenTheServerIsNotReached() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu");
        ok(cb -> banu.api.sendMessage(ali.id, "Merhaba Ali", cb));
        signInOnDevice(ali);
        // The intent is built by hand and holds only the other user's id, so the screen starts
        // without a user object.
        controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra(ChatActivity.KEY_OTHERID, banu.id)).setup();
        ChatActivity chat = controller.get();
        waitFor("the conversation", () -> chat.lv_chat.getCount() == 1);

        // From here on every request fails, so the finally block must restart the server for later
        // tests.
        StubServer.stop();
        try {
            send(chat, "Buradayım");
            waitFor("the failure", () -> chat.getString(R.string.error_retry).equals(ShadowToast.getTextOfLatestToast()));
            // On failure the spinner is hidden and the typed text stays in the field for a retry.
            assertEquals(View.GONE, chat.pb_loading.getVisibility());
            assertEquals("Buradayım", chat.et_message.getText().toString());

            // Counting toasts before recreating the screen lets the wait tell a new warning from
            // the earlier one, which has the same text.
            int toasts = ShadowToast.shownToastCount();
            controller.pause().stop().destroy();
            // Recreating the screen with the same intent forces a fresh load, and that load now
            // fails too.
            controller = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
            waitFor("the load's failure", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(chat.getString(R.string.error_retry), ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }
}
