/*
 * Checks the social side of the API against StubServer: following authors, tags and locations,
 * profiles and profile photos, blocking, messages and contacts, notification settings, push tokens
 * and feedback. Some asserts read StubServer.backend() directly to see what the server stored.
 */
package com.ralvaro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PFApiSocialTest extends ApiTestBase {

    @Test
    public void followsProfileAndBlock() throws Exception {
        Account a = signUp("İpek"), b = signUp("Kaan");
        long feed = PFApiFeedTest.publish(a, "Etiketli #Haber");
        JSONObject details = ok(cb -> b.api.getFeedDetails(feed, cb)).getJSONArray("feeds").getJSONObject(0);
        long tag = details.getJSONArray("tags").getJSONObject(0).getLong("ID");
        // Index 2 of allLocationLevels is the third name in publish()'s place chain. It comes back
        // below with level 3, so levels are numbered from 1.
        long state = details.getJSONArray("allLocationLevels").getJSONObject(2).getLong("ID");
        ok(cb -> b.api.followAuthor(a.id, true, cb));
        ok(cb -> b.api.followTag(tag, true, cb));
        ok(cb -> b.api.followLocation(state, true, cb));
        // Following oneself is refused with the server's message.
        assertEquals("Kendinizi takip edemezsiniz", refused(cb -> a.api.followAuthor(a.id, true, cb)));

        PFUser follower = PFUser.getSimplifiedFromJson(ok(cb -> a.api.getFollowers(a.id, cb)).getJSONArray("authors").getJSONObject(0));
        assertEquals(b.id, follower.getId());
        // isFollowed is false because a does not follow b back.
        assertFalse(follower.isFollowed());
        JSONObject followings = ok(cb -> a.api.getFollowings(b.id, cb));
        // SUCCESS is true here; after the block below, the same call reads SUCCESS false.
        assertTrue(followings.getBoolean("SUCCESS"));
        assertEquals(a.id, PFUser.getSimplifiedFromJson(followings.getJSONArray("authors").getJSONObject(0)).getId());
        PFLocationLevel level = PFLocationLevel.fromJson(followings.getJSONArray("locations").getJSONObject(0));
        assertEquals("Kadıköy", level.getName());
        assertEquals(3, level.getLevel());
        assertEquals("Haber", PFTag.fromJson(followings.getJSONArray("tags").getJSONObject(0)).getName());
        assertTrue(ok(cb -> b.api.getTagDetails(tag, cb)).getJSONObject("tag").getBoolean("ISFOLLOWING"));
        JSONObject place = ok(cb -> b.api.getLocationDetails(state, cb));
        assertTrue(place.getJSONObject("location").getBoolean("ISFOLLOWING"));
        assertEquals(40.99, place.getJSONObject("location").getDouble("LATITUDE"), 0.01);
        // The location's feed list includes the feed published there.
        assertEquals(feed, place.getJSONArray("feeds").getJSONObject(0).getLong("ID"));

        JSONObject profile = ok(cb -> b.api.getProfile(a.id, cb));
        assertEquals(1, profile.getInt("FOLLOWERCOUNT"));
        assertEquals(1, profile.getJSONObject("author").getInt("ISFOLLOWING"));
        // Another user's profile has no EMAIL field.
        assertFalse(profile.getJSONObject("author").has("EMAIL"));

        PFUser me = PFUser.getSimplifiedFromJson(ok(cb -> a.api.getProfile(a.id, cb)).getJSONObject("author"));
        me.setAvatarUrl("http://127.0.0.1:8089/s3/ralvaro-media/uploads/1.jpg");
        ok(cb -> a.api.updateUser(me, true, cb));
        me.setAvatarUrl("http://127.0.0.1:8089/s3/ralvaro-media/uploads/2.jpg");
        ok(cb -> a.api.updateUser(me, true, cb));
        // Two avatar updates leave two pictures, newest first.
        JSONArray pictures = ok(cb -> a.api.getProfile(a.id, cb)).getJSONArray("pictures");
        assertEquals(2, pictures.length());
        long newest = pictures.getJSONObject(0).getLong("ID");
        ok(cb -> a.api.deleteProfilePhoto(newest, cb));
        // Deleting the newest picture brings PHOTOURL back to the first one.
        assertTrue(ok(cb -> a.api.getProfile(a.id, cb)).getJSONObject("author").getString("PHOTOURL").endsWith("1.jpg"));

        // After b blocks a, a can no longer read b's followings, and b sees none of a's feeds.
        ok(cb -> b.api.blockAuthor(a.id, true, cb));
        assertFalse(ok(cb -> a.api.getFollowings(b.id, cb)).getBoolean("SUCCESS"));
        assertEquals(0, ok(cb -> b.api.getUserFeeds(a.id, cb)).getJSONArray("feeds").length());
    }

    @Test
    public void messagesAndContacts() throws Exception {
        Account a = signUp("Leyla"), b = signUp("Murat");
        // The first message's id is used later as the point to read from.
        long first = ok(cb -> a.api.sendMessage(b.id, "Merhaba", cb)).getLong("MESSAGEID");
        // A second message before b replies gets SUCCESS false. Once b has answered, a can send
        // again.
        assertFalse(ok(cb -> a.api.sendMessage(b.id, "Orada mısın?", cb)).getBoolean("SUCCESS"));
        ok(cb -> b.api.sendMessage(a.id, "Selam", cb));
        ok(cb -> a.api.sendMessage(b.id, "Nasılsın?", cb));

        JSONObject contact = ok(a.api::getContacts).getJSONArray("contacts").getJSONObject(0);
        assertEquals(b.id, contact.getLong("OTHERID"));
        assertEquals("Nasılsın?", contact.getString("LASTMESSAGE"));
        // b has two unread messages, both from a; the refused message was never stored.
        assertEquals(2, ok(b.api::getContacts).getJSONArray("contacts").getJSONObject(0).getInt("UNREADCOUNT"));

        // Three messages, newest first. The newest is not yet seen on this first read, and reading
        // clears b's unread count.
        JSONArray newestFirst = ok(cb -> b.api.getMessages(a.id, cb)).getJSONArray("messages");
        assertEquals(3, newestFirst.length());
        assertEquals("Nasılsın?", newestFirst.getJSONObject(0).getString("MESSAGE"));
        assertFalse(newestFirst.getJSONObject(0).getBoolean("ISSEEN"));
        assertEquals(0, ok(b.api::getContacts).getJSONArray("contacts").getJSONObject(0).getInt("UNREADCOUNT"));
        // Returns the messages after the first one, so b's reply comes first.
        JSONArray after = ok(cb -> b.api.getMessagesStartFrom(first, a.id, cb)).getJSONArray("messages");
        assertEquals("Selam", after.getJSONObject(0).getString("MESSAGE"));
        assertEquals(b.id, after.getJSONObject(0).getLong("SENDERID"));

        // Removes the contact only from a's list; b still has it.
        ok(cb -> a.api.deleteContact(b.id, cb));
        assertEquals(0, ok(a.api::getContacts).getJSONArray("contacts").length());
        assertEquals(1, ok(b.api::getContacts).getJSONArray("contacts").length());
    }

    @Test
    public void notificationsTokensAndReports() throws Exception {
        Account a = signUp("Nur"), b = signUp("Oya");
        ok(cb -> a.api.followAuthor(b.id, true, cb));
        // Following b turns notifications for b on, and setNotification with false turns them off.
        assertEquals(1, ok(a.api::getNotificationSettings).getJSONArray("authors").getJSONObject(0).getInt("NOTIFY"));
        ok(cb -> a.api.setNotification(0, b.id, false, cb));
        assertEquals(0, ok(a.api::getNotificationSettings).getJSONArray("authors").getJSONObject(0).getInt("NOTIFY"));

        ok(cb -> a.api.sendToken("cihaz-1", cb));
        // The backend maps each push token to the id of the user who sent it.
        assertEquals(Long.valueOf(a.id), StubServer.backend().pushTokens.get("cihaz-1"));
        ok(cb -> a.api.sendTokenAnswer("cihaz-1", cb));
        assertTrue(StubServer.backend().answeredTokens.contains("cihaz-1"));
        ok(cb -> a.api.removeToken("cihaz-1", cb));
        assertFalse(StubServer.backend().pushTokens.containsKey("cihaz-1"));

        // Records the list size first, so the new feedback is found at that index whatever earlier
        // tests stored.
        int feedback = StubServer.backend().feedback.size();
        ok(cb -> a.api.sendFeedback("Öneri", "Güzel uygulama", cb));
        // Sent without a callback, and nothing is asserted about it.
        a.api.log(null, "LocationService", "konum yok", null);
        assertEquals("Güzel uygulama", StubServer.backend().feedback.get(feedback).getString("TEXT"));
    }
}
