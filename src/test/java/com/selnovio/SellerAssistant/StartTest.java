/*
 * Checks that a request carrying a token this test never obtained (no signIn is called here) makes
 * OkGoManager call its token listener with code 1001.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;

import com.app.http.OkGoManager;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.selnovio.SellerAssistant.model.StoreInfoNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** A reply refusing the session's token: the app's forced logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String SHOP = "https://gateway.sellerassistant.example/ms/api/machine/assistant/shop/getShopInfo";

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void anUnknownTokenFiresTheForcedLogout() throws Exception {
        // Zero means the listener has not fired yet, so the wait at the end stops on the first
        // call. A call with code 0 would not end it.
        AtomicInteger code = new AtomicInteger();
        OkGoManager.getInstance().onTokenListener((c, msg) -> code.set(c));
        // onSuccess is empty on purpose: the assertion rests only on the code the token listener
        // stores, not on the response body.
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
