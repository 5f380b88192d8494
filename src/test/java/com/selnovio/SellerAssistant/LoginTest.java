/*
 * Robolectric tests of the app's entry flow: splash routing to the guide, login or main screen,
 * login field checks and server replies, and the instructions screen's website link. Each splash
 * assertion depends on what earlier steps in the same test have stored, so steps within a test run
 * in order.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.login;
import static com.selnovio.SellerAssistant.Screens.startedFrom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.selnovio.SellerAssistant.activity.GuideActivity;
import com.selnovio.SellerAssistant.activity.InstructionsActivity;
import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start and route, log in, 入驻说明, the first-use guide. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void firstUseShowsTheGuideThenLogin() {
        // On a first launch nothing is stored yet, so the splash screen starts the guide.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), startedFrom(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(LoginActivity.class.getName(), startedFrom(guide));

        // A second launch goes to login, which shows that finishing the guide is remembered.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), startedFrom(again));
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Each field is left empty while the other is filled, so each toast checks one field's own
        // message.
        login("", "123456");
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        login("13800000000", "wrong");
        // The server reply arrives off the test thread, so the test polls for the toast instead of
        // asserting at once.
        ServerRule.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodLoginOpensMainAndIsRemembered() throws Exception {
        LoginActivity activity = login("13800000000", "123456");
        // The activity finishing marks a completed login; only then is the started screen checked.
        ServerRule.waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedFrom(activity));

        // The stored login now sends the splash screen straight to main.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedFrom(splash));
    }

    @Test
    public void instructionsOpenTheWebsite() {
        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        activity.findViewById(R.id.lay_website).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://shop.seller.example/", intent.getDataString());
    }
}
