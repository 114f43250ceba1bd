/*
 * Checks the conversation list. Contacts load from the server with each one's latest message, and
 * tapping a row opens the chat with that user. A left swipe reveals a delete button that removes
 * the contact both on screen and on the server.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvaro.android.R;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.IntentTools;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest extends SignedInScreenTest {

    /**
     * Reads the text of one view inside a contact row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsOpensAChatAndSwipeDeletes() throws Exception {
        Account ali = signUp("Ali"), banu = signUp("Banu"), cem = signUp("Cem");
        ok(cb -> banu.api.sendMessage(ali.id, "Selam Ali", cb));
        ok(cb -> cem.api.sendMessage(ali.id, "Akşam görüşelim", cb));

        signInOnDevice(ali);
        // as BaseActivity's messages menu opens it
        IntentTools.changeActivityWithExtras(app, ContactsActivity.class, null);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, nextStartedActivity()).setup().get();
        waitFor("the contacts", () -> contacts.lv_contacts.getChildCount() == 2);
        View first = contacts.lv_contacts.getChildAt(0), second = contacts.lv_contacts.getChildAt(1);
        // The later sender is listed first, and each row shows that sender's last message.
        assertEquals("Cem", text(first, R.id.contact_item_name).trim());
        assertEquals("Akşam görüşelim", text(first, R.id.contact_item_last_msg));
        assertEquals("Banu", text(second, R.id.contact_item_name).trim());
        assertEquals("Selam Ali", text(second, R.id.contact_item_last_msg));

        // Tapping the second row passes that contact's user to the chat as the other user.
        contacts.lv_contacts.performItemClick(second, 1, 1);
        Intent chat = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(banu.id, ((PFUser) chat.getSerializableExtra(ChatActivity.KEY_OTHER)).getId());

        // swipe Cem's row to the left, then tap the delete button it shows
        float y = first.getTop() + first.getHeight() / 2f, x = contacts.lv_contacts.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        contacts.lv_contacts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 100 ms after the down, with no move events in between.
        contacts.lv_contacts.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x / 3, y, 0));
        // The revealed delete button appears as the row's second child.
        waitFor("the delete button", () -> ((ViewGroup) contacts.lv_contacts.getChildAt(0)).getChildCount() == 2);
        ((ViewGroup) contacts.lv_contacts.getChildAt(0)).getChildAt(1).performClick();

        waitFor("the row gone", () -> contacts.lv_contacts.getChildCount() == 1);
        assertEquals("Banu", text(contacts.lv_contacts.getChildAt(0), R.id.contact_item_name).trim());
        // The server keeps only the remaining contact.
        JSONArray left = eventually(cb -> ali.api.getContacts(cb), r -> r.getJSONArray("contacts").length() == 1).getJSONArray("contacts");
        assertEquals(banu.id, left.getJSONObject(0).getLong("OTHERID"));
    }
}
