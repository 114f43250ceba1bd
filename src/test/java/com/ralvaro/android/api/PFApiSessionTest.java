/*
 * Covers the session life cycle and the services PFApi reaches besides feeds, all against
 * StubServer. That means launch and its ad constants, register, login and logout, and the global
 * instance that PFApi.init sets. It also covers request signing, geocoding and location lists,
 * venue lookup, S3 uploads and Mixpanel tracking. Two tests skip PFApi and send raw
 * HttpURLConnection requests to check what the server answers by itself.
 */
package com.ralvaro.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.AdTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PFApiSessionTest extends ApiTestBase {

    @Test
    public void signUpLogInAndOut() throws Exception {
        // Before init: launch needs no session and carries every ad key.
        AdTools.parseAdResponse(ok(cb -> PFApi.getInstance().launch(cb)));
        // getInstance() served the launch call, yet isInstantiated() stays false; only init()
        // below makes it true.
        assertEquals(10, PrefTools.getAdConstant(AdTools.ADS_FEEDINTERVAL));
        assertFalse(PFApi.isInstantiated());

        Account a = signUp("Ayşe");
        // A duplicate email in another case gets a normal reply with SUCCESS false, not the
        // failure callback.
        assertFalse(ok(cb -> PFApi.register(a.email.toUpperCase(), "x", "Başka", "", cb)).getBoolean("SUCCESS"));
        // A wrong password, by contrast, goes to the failure callback with the server's message.
        assertEquals("E-posta adresi veya şifre hatalı", refused(cb -> PFApi.login(a.email, "yanlis", cb)));
        String session = ok(cb -> PFApi.login(a.email, "sifre123", cb)).getString("SESSIONID");
        PFApi.init(session);
        assertTrue(PFApi.isInstantiated());
        JSONObject author = ok(cb -> PFApi.getInstance().me(cb)).getJSONObject("author");
        PFUser me = PFUser.getSimplifiedFromJson(author);
        assertEquals(a.id, me.getId());
        assertEquals("Ayşe", me.getFirstname());
        // The user's own profile includes EMAIL; another user's profile omits it.
        assertEquals(a.email, author.getString("EMAIL"));

        assertTrue(ok(cb -> PFApi.forgotPassword(a.email, cb)).getBoolean("SUCCESS"));
        // An unknown address also gets a normal reply with SUCCESS false.
        assertFalse(ok(cb -> PFApi.forgotPassword("yok@posta.example", cb)).getBoolean("SUCCESS"));

        // logout takes no callback, so eventually() polls until the old session is rejected. The
        // earlier session from sign-up still works afterwards, so only the logged-out session
        // ends.
        PFApi.getInstance().logout();
        assertFalse(PFApi.isInstantiated());
        PFApi old = PFApi.backgroundWithSessionId(session);
        eventually(old::me, r -> !r.getBoolean("SUCCESS"));
        assertEquals("Oturumunuz geçersiz, lütfen tekrar giriş yapın", refused(old::getFeeds));
        ok(a.api::getFeeds);
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        // Writes the form fields by hand, skipping PFApi's signing, and expects the server to
        // answer 403.
        HttpURLConnection c = (HttpURLConnection) new URL(PFApi.getBaseUrl() + "api/launch").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("SESSIONID=&RANDOM=123456&HASH=0000".getBytes());
        assertEquals(403, c.getResponseCode());
    }

    @Test
    public void geocodePlacesAndVenues() throws Exception {
        // The geocode levels run from country at index 0 to neighbourhood at index 3, five levels
        // in all.
        JSONArray geo = ok(cb -> PFApi.geocode(new LatLng(40.9840, 29.0262), cb)).getJSONArray("geocode");
        assertEquals(5, geo.length());
        assertEquals("İstanbul", geo.getJSONObject(1).getString("name"));
        assertEquals("Moda", geo.getJSONObject(3).getString("name"));

        Account a = signUp("Mehmet");
        long country = geo.getJSONObject(0).getLong("id"), city = geo.getJSONObject(1).getLong("id");
        // The country and city ids from geocode are the same ids the location lists return.
        assertEquals(country, ok(a.api::getAllCountries).getJSONArray("locations").getJSONObject(0).getLong("ID"));
        assertEquals(city, ok(cb -> a.api.getCitiesForCountry(country, cb)).getJSONArray("locations").getJSONObject(0).getLong("ID"));
        assertEquals("Kadıköy", ok(cb -> a.api.getStatesForCity(city, cb)).getJSONArray("locations").getJSONObject(0).getString("NAME"));

        JSONObject venue = ok(cb -> PFApi.getFoursquareVenues(new PFLocation(40.9840, 29.0262), cb))
                .getJSONObject("response").getJSONArray("venues").getJSONObject(0);
        assertEquals("Köşe Büfe", venue.getString("name"));
        // Expects the venue's distance in metres to be 55, within 1.
        assertEquals(55, venue.getJSONObject("location").getDouble("distance"), 1);
        assertEquals(12, venue.getJSONObject("stats").getInt("checkinsCount"));
    }

    @Test
    public void s3UploadsAndMixpanelEvents() throws Exception {
        File file = File.createTempFile("foto", ".jpg");
        byte[] bytes = "resim verisi".getBytes();
        Files.write(file.toPath(), bytes);
        // waitForCompletion blocks until the upload ends, so the stored object can be checked
        // right away.
        PFApi.s3FileUpload(RuntimeEnvironment.getApplication(), file.getPath(), "a.jpg").waitForCompletion();
        // Objects are stored under bucket, then folder, then file name.
        assertArrayEquals(bytes, StubServer.object(PFApi.S3_BUCKET + "/" + PFApi.S3_FOLDER + "a.jpg"));
        PFApi.s3AlternateUpload(RuntimeEnvironment.getApplication(), file.getPath(), "v.mp4").waitForCompletion();
        HttpURLConnection get = (HttpURLConnection) new URL(PFApi.getBaseUrl() + "s3/" + PFApi.S3_BUCKET + "/" + PFApi.S3_FOLDER + "v.mp4").openConnection();
        // The alternate upload's object is served back as video/mp4 with the same bytes.
        assertEquals("video/mp4", get.getContentType());
        assertArrayEquals(bytes, get.getInputStream().readAllBytes());

        // Compares against the earlier total, because other tests may also have tracked events.
        int before = StubServer.mixpanelEvents();
        HttpURLConnection track = (HttpURLConnection) new URL(PFApi.getBaseUrl() + "mixpanel/track?ip=1").openConnection();
        track.setDoOutput(true);
        // The track form sends a Base64 JSON array in the data field, URL-encoded. Two events
        // raise the count by 2, and the body is "1".
        String events = Base64.getEncoder().encodeToString("[{\"event\":\"a\"},{\"event\":\"b\"}]".getBytes());
        track.getOutputStream().write(("data=" + URLEncoder.encode(events, "UTF-8")).getBytes());
        assertEquals("1", new String(track.getInputStream().readAllBytes()).trim());
        assertEquals(before + 2, StubServer.mixpanelEvents());
    }
}
