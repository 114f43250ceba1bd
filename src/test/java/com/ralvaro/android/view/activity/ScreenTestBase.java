package com.ralvaro.android.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Screens against the server stand-in: accounts are made through PFApi, and the main looper is
 * idled until Volley's answer reached the screen.
 */
public abstract class ScreenTestBase {

    private static int accounts;

    /** Activities built by a test; destroyed after it, so none stays registered on the bus. */
    final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // DatabaseOps is a singleton that outlives each test's application: start with no user.
        DatabaseOps.getInstance(RuntimeEnvironment.getApplication()).clearDatabase();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
    }

    <T extends ActivityController<?>> T track(T controller) {
        started.add(controller);
        return controller;
    }

    /** A signed-up user: its id, e-mail, name, password "sifre123" and session. */
    static final class Account {
        long id;
        String email, name, session;
    }

    static Account signUp(String name) throws Exception {
        Account a = new Account();
        a.name = name;
        a.email = "ekran" + (++accounts) + "." + System.nanoTime() + "@posta.example";
        JSONObject r = ok(cb -> PFApi.register(a.email, "sifre123", name, "", cb));
        a.id = r.getJSONObject("author").getLong("ID");
        a.session = r.getString("SESSIONID");
        return a;
    }

    /** The account as the app keeps a signed-in user: session, PFApi and the stored user. */
    static void signIn(Account a) {
        PrefTools.setSessionId(a.session);
        PFApi.init(a.session);
        PFUser user = new PFUser(a.id, a.name, "");
        user.setEmail(a.email);
        DatabaseOps.getInstance(RuntimeEnvironment.getApplication()).userStore(user);
    }

    static JSONObject ok(Consumer<Callback> call) {
        final JSONObject[] answer = new JSONObject[1];
        final PFApiError[] error = new PFApiError[1];
        call.accept(new Callback() {
            @Override
            public void success(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void failure(PFApiError e) {
                error[0] = e;
            }
        });
        idleUntil(() -> answer[0] != null || error[0] != null);
        if (error[0] != null)
            fail("refused: " + error[0].getErrorMessage());
        return answer[0];
    }

    /**
     * Runs the main looper (and the frames it schedules) until the condition holds, for up to
     * 30 s (a cold JVM loads a lot on the first request).
     */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("never happened", condition.getAsBoolean());
    }

    /** Whether a shown view under root displays this text (trimmed: names end in a space). */
    static boolean showsText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
            return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (showsText(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }
}
