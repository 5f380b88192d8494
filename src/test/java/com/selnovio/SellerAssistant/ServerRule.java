package com.selnovio.SellerAssistant;

import android.os.Looper;

import com.galrator.library.DBHelper;
import com.lzy.okgo.OkGo;
import com.galrator.library.DBParams;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
