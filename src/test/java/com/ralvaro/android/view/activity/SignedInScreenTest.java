package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Screens against the server stand-in: accounts are made through PFApi, one of them is signed in
 * on the device as SplashActivity does it, and the main looper is idled until Volley answered.
 */
public abstract class SignedInScreenTest {

    private static int accounts;

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** A signed-up user with a PFApi instance of its own. */
    protected static final class Account {
        long id;
        String name, session;
        PFApi api;
    }

    protected static Account signUp(String name) throws JSONException {
        Account a = new Account();
        a.name = name;
        String email = "ekran" + (++accounts) + "." + System.nanoTime() + "@posta.example";
        JSONObject r = ok(cb -> PFApi.register(email, "sifre123", name, "", cb));
        a.id = r.getJSONObject("author").getLong("ID");
        a.session = r.getString("SESSIONID");
        a.api = PFApi.backgroundWithSessionId(a.session);
        return a;
    }

    /** The session and the stored user that the screens read. */
    protected void signInOnDevice(Account a) {
        PFApi.init(a.session);
        DatabaseOps db = DatabaseOps.getInstance(app);
        db.clearDatabase();
        db.userStore(new PFUser(a.id, a.name, ""));
    }

    /** A published feed of a at a place in Kadıköy. */
    protected static PFFeedItem post(String content) {
        PFFeedItem item = new PFFeedItem();
        item.setContent(content);
        item.setCategory(new PFCategory(1, ""));
        item.setLatitude(40.9812);
        item.setLongitude(29.0245);
        item.setScope(3);
        item.setLocationComponents("Türkiye#İstanbul#Kadıköy");
        return item;
    }

    protected Intent nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            sleep();
        }
        fail("never happened: " + what);
    }

    private static final class Outcome implements Callback {
        JSONObject success;
        PFApiError failure;
        boolean done;

        @Override
        public void success(JSONObject success) {
            this.success = success;
            done = true;
        }

        @Override
        public void failure(PFApiError error) {
            failure = error;
            done = true;
        }
    }

    protected static JSONObject ok(Consumer<Callback> call) {
        Outcome o = new Outcome();
        call.accept(o);
        waitFor("an answer", () -> o.done);
        if (o.failure != null)
            fail("refused: " + o.failure.getErrorMessage());
        return o.success;
    }

    interface Check {
        boolean test(JSONObject o) throws JSONException;
    }

    /** After a call the screen sent with a null callback: reads until the server shows it. */
    protected static JSONObject eventually(Consumer<Callback> read, Check check) throws JSONException {
        JSONObject r = null;
        for (int i = 0; i < 100; i++) {
            if (check.test(r = ok(read)))
                return r;
            sleep();
        }
        fail("never seen: " + r);
        return r;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
