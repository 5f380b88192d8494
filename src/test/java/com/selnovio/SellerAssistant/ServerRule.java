package com.selnovio.SellerAssistant;

import android.content.Context;
import android.os.Looper;

import com.app.http.interceptor.Attribute;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;
import com.google.gson.JsonObject;

import com.galrator.library.DBHelper;
import com.lzy.okgo.OkGo;
import com.galrator.library.DBParams;
import com.selnovio.SellerAssistant.activity.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Starts the stand-in server for a test and points the app's one server setting at it. */
public class ServerRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // The app keeps its database helper in statics, which outlive one test's application.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        DBParams.setDbName("im");
        server = StandInServer.start();
        System.setProperty("sellerassistant.server", server.url());
    }

    @Override
    protected void after() {
        // A reply still on its way must not reach the next test's screens.
        OkGo.getInstance().cancelAll();
        System.clearProperty("sellerassistant.server");
        server.stop();
    }

    /**
     * A signed-in session as LoginActivity.saveData leaves it, for the seeded account 13800000000,
     * with a token this server issued.
     */
    public void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        String token = server.store().issueToken("13800000000");
        Attribute.token = token;
        DBParams.setDbName("10001");
        LoginManager.getInstance().setToken(context, token);
        LoginManager.getInstance().setMemberId(context, "10001");
        Login login = new Login();
        login.token = token;
        login.memberId = "10001";
        login.userName = "13800000000";
        login.businessId = "20001";
        login.name = "王店长";
        DBManager.getLoginDao().saveOrUpdate(login);
    }

    /** How many requests so far had pathPart in their request line. */
    public int requestsTo(String pathPart) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains(pathPart)) n++;
        }
        return n;
    }

    /** The row of a table of the stand-in's store whose field has that value. */
    public JsonObject row(String table, String field, String value) {
        return server.store().find(table, field, value);
    }

    /**
     * The main screen, as the app has it under the chat and task screens: it signs in to IM and
     * receives what the server delivers.
     */
    public ActivityController<MainActivity> openMainWithIm() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().find("imClients", "account", "10001") != null;
            }
        });
        return main;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, null);
    }

    /** Like waitFor, but lets the main looper's clock move so layout frames and delayed posts run too. */
    public static void waitForFrames(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ofMillis(20));
    }

    /** As waitFor, moving the main looper's clock by step each round (not at all if step is null). */
    public static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (step == null) Shadows.shadowOf(Looper.getMainLooper()).idle();
            else Shadows.shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }
}
