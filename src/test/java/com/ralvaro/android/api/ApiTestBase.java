/*
 * Shared base for the API tests: it starts StubServer once per test class, signs up fresh accounts
 * and turns PFApi's asynchronous callbacks into blocking results. ok(), refused() and eventually()
 * all go through await(). await() passes an Outcome as the callback and idles the Robolectric main
 * looper until the Outcome is marked done. ok() and refused() then assert which way the call
 * ended, and eventually() keeps repeating a read for calls that were sent without a callback.
 */
package com.ralvaro.android.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.ralvaro.stub.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;

import java.util.function.Consumer;

/**
 * PFApi against the server stand-in, for the API tests and the screen tests. Volley answers on the
 * main looper, which await() idles until the callback ran.
 */
public abstract class ApiTestBase {

    /**
     * Static, so one counter is shared by every subclass in the run. Together with nanoTime it
     * keeps each generated email unique.
     */
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** A signed-up user with a PFApi instance of its own. */
    protected static final class Account {
        public long id;
        public String name, email, session;
        public PFApi api;
    }

    protected static Account signUp(String name) throws JSONException {
        Account a = new Account();
        a.name = name;
        // For example, the third sign-up gets "kisi3.<nanoTime>@posta.example". Register refuses
        // an email that is already taken, even in a different case, so a repeated address would
        // break every test.
        a.email = "kisi" + (++accounts) + "." + System.nanoTime() + "@posta.example";
        JSONObject r = ok(cb -> PFApi.register(a.email, "sifre123", name, "", cb));
        // Both author.ID and SESSIONID must be present in the reply; getJSONObject and getString
        // throw JSONException if either is missing.
        a.id = r.getJSONObject("author").getLong("ID");
        a.session = r.getString("SESSIONID");
        // Each account gets its own session-bound PFApi, so two users can act in one test without
        // touching the global instance that PFApi.init sets.
        a.api = PFApi.backgroundWithSessionId(a.session);
        return a;
    }

    /**
     * Records whichever callback arrives. Both callbacks set done, so await stops on a success and
     * on a failure alike.
     */
    static final class Outcome implements Callback {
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

    /**
     * Makes up to 500 rounds of idling the looper and then sleeping 10 ms, which gives at least
     * about 5 s before "no answer". Idling runs the queued main-thread deliveries, and the sleep
     * gives the network thread time to get a response.
     */
    static Outcome await(Consumer<Callback> call) {
        Outcome o = new Outcome();
        call.accept(o);
        for (int i = 0; i < 500 && !o.done; i++) {
            shadowOf(getMainLooper()).idle();
            // Skips the sleep once the answer has arrived, so a fast call returns without delay.
            if (!o.done)
                sleep();
        }
        assertTrue("no answer", o.done);
        return o;
    }

    protected static JSONObject ok(Consumer<Callback> call) {
        Outcome o = await(call);
        // fail throws AssertionError, so the return below is reached only when the call succeeded.
        if (o.failure != null)
            fail("refused: " + o.failure.getErrorMessage());
        return o.success;
    }

    /** The server's message of a refused call. */
    static String refused(Consumer<Callback> call) {
        Outcome o = await(call);
        // If the server accepted the call, the assertion message includes its success body, which
        // shows what came back instead of a refusal.
        assertNotNull("not refused: " + o.success, o.failure);
        return o.failure.getErrorMessage();
    }

    /**
     * Works like a Predicate, but lets the test read JSON fields without wrapping JSONException.
     */
    protected interface Check {
        boolean test(JSONObject o) throws JSONException;
    }

    /** After a call sent with a null callback: repeats the read until it shows the effect. */
    protected static JSONObject eventually(Consumer<Callback> read, Check check) throws JSONException {
        // Keeps the last response so the failure message can show what was seen.
        JSONObject r = null;
        // Allows 100 reads with 10 ms between them. Each read goes through ok(), so a refused read
        // fails at once instead of being retried.
        for (int i = 0; i < 100; i++) {
            if (check.test(r = ok(read)))
                return r;
            sleep();
        }
        fail("never seen: " + r);
        // Never reached, because fail throws; the compiler still requires a return.
        return r;
    }

    protected static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Rethrows the interruption unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
