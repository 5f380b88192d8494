package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.app.qrcode.QrCodeHelper;
import com.app.qrcode.QrCodeScanActivity;
import com.app.qrcode.camera.CameraPreview;
import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.selnovio.SellerAssistant.activity.OffLineOrderDetailsActivity;
import com.selnovio.SellerAssistant.activity.ScanInputActivity;
import com.selnovio.SellerAssistant.activity.ScanQrCodeActivity;
import com.selnovio.SellerAssistant.manager.OrderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Orders: checking a pickup code by scanning it and handing the goods over (job 27). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    @After
    public void clearCamera() {
        CameraPreview.clear();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void qrCodeDrawnIsDecodedAgain() {
        Bitmap code = QrCodeHelper.createQrCode("微信扫一扫", 36, 0xFF5F69F4, "https://example.org/q?id=7", 24, 300, 300, null);
        assertNotNull(code);
        assertTrue(code.getHeight() > 300);
        Result result = QrCodeHelper.decode(code);
        assertNotNull(result);
        assertEquals("https://example.org/q?id=7", result.getText());
    }

    @Test
    public void scannedPickupCodeOpensOrderAndGoodsAreTaken() throws Exception {
        // the customer shows the pickup code; the camera sees it
        CameraPreview.setPicture(QrCodeHelper.createQrCode(null, 0, 0, "100000000001", 0, 300, 300, null));

        ScanQrCodeActivity scanInput = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(scanInput);
        ShadowActivity.IntentForResult toScanner = shadow.getNextStartedActivityForResult();
        assertNotNull(toScanner);
        assertEquals(QrCodeScanActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        assertEquals(111, toScanner.requestCode);

        // the scan screen decodes the frame and answers with its text
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, toScanner.intent).setup().get();
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent answer = shadowOf(scanner).getResultIntent();
        assertEquals("100000000001", answer.getExtras().getString("qrContent"));

        // the code is checked with the server, which opens the order
        shadow.receiveResult(toScanner.intent, Activity.RESULT_OK, answer);
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadow.getNextStartedActivity()) != null) {
                // the scanner's own start is in the queue too
                if (OffLineOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        assertEquals(OffLineOrderDetailsActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("70001", opened[0].getExtras().getString(OffLineOrderDetailsActivity.KEY_ORDER_ID));

        OffLineOrderDetailsActivity details = Robolectric.buildActivity(OffLineOrderDetailsActivity.class, opened[0]).setup().get();
        TextView orderNo = details.findViewById(R.id.tv_order_no);
        waitFor(() -> orderNo.getText().toString().contains("HO202612150001"));

        // hand the goods over: the order is completed in the store
        details.findViewById(R.id.tv_submit).performClick();
        JsonObject order = rule.server.store().byId("hosOutOrders", "70001");
        waitFor(() -> order.get("state").getAsInt() == 16);
    }

    @Test
    public void shopOrderIsConfirmedThenShipped() throws Exception {
        ScanInputActivity host = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        JsonObject order = rule.server.store().byId("shopOrders", "80001");
        OrderManager.getInstance().confirmOrder(host, "80001");
        waitFor(() -> order.get("state").getAsInt() == 4);
        OrderManager.getInstance().sendGoods(host, "80001", "SF", "顺丰速运", "SF2000000001");
        waitFor(() -> order.get("state").getAsInt() == 8);
        assertEquals("SF2000000001", order.get("expressNo").getAsString());
    }
}
