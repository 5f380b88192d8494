package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.base.AppApplication;
import com.app.http.OkGoManager;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.selnovio.SellerAssistant.activity.InstructionsActivity;
import com.selnovio.SellerAssistant.model.StoreInfoNew;
import com.selnovio.SellerAssistant.model.Token;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The start (AppApplication), 入驻说明, and the login requests as LoginActivity makes them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String LOGIN = "https://gateway.sellerassistant.example/ms/api/auth/userJwt/merchantAppLogin";
    private static final String SHOP = "https://gateway.sellerassistant.example/ms/api/machine/assistant/shop/getShopInfo";

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void instructionsOpenTheWebsite() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        activity.findViewById(R.id.lay_website).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://shop.seller.example/", intent.getDataString());
    }

    private static Response<LzyResponse<Token>> login(String user, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("username", user);
        map.put("password", password);
        AtomicReference<Response<LzyResponse<Token>>> reply = new AtomicReference<>();
        OkGo.<LzyResponse<Token>>post(LOGIN).upJson(new JSONObject(map))
                .execute(new JsonCallback<LzyResponse<Token>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Token>> response) {
                        reply.set(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Token>> response) {
                        reply.set(response);
                    }
                });
        ServerRule.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void wrongPasswordIsAnErrorWithTheServerMessage() throws Exception {
        Response<LzyResponse<Token>> reply = login("13800000000", "wrong");
        assertEquals("账号或密码错误", reply.getException().getMessage());
    }

    @Test
    public void goodLoginGivesATokenThatOpensTheShop() throws Exception {
        Token token = login("13800000000", "123456").body().result;
        assertNotNull(token.userVO);
        AtomicReference<StoreInfoNew> shop = new AtomicReference<>();
        OkGo.<LzyResponse<StoreInfoNew>>get(SHOP).headers("Authorization", token.token)
                .execute(new JsonCallback<LzyResponse<StoreInfoNew>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<StoreInfoNew>> response) {
                        shop.set(response.body().result);
                    }
                });
        ServerRule.waitFor(() -> shop.get() != null);
        assertEquals("示例线上药店", shop.get().name);
    }

    @Test
    public void anUnknownTokenFiresTheForcedLogout() throws Exception {
        AtomicInteger code = new AtomicInteger();
        OkGoManager.getInstance().onTokenListener((c, msg) -> code.set(c));
        OkGo.<LzyResponse<StoreInfoNew>>get(SHOP).headers("Authorization", "stale")
                .execute(new JsonCallback<LzyResponse<StoreInfoNew>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<StoreInfoNew>> response) {
                    }
                });
        ServerRule.waitFor(() -> code.get() != 0);
        assertEquals(1001, code.get());
    }
}
