package com.selnovio.SellerAssistant;

import android.content.Context;
import android.os.Looper;

import com.app.http.interceptor.Attribute;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;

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
