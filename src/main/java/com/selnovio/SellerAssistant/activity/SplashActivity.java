/*
 * Splash screen that runs a CountTimeUtils countdown shown as a skip label, then routes the user
 * onward. Routing happens when the countdown finishes or when the label is tapped. A first-time
 * user goes to the guide; otherwise a stored login token decides between the login page and the
 * main page.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.app.http.interceptor.Attribute;
import com.app.library.utils.CountTimeUtils;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.manager.GuideManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;

public class SplashActivity extends AppCompatActivity {

    TextView tvTime;
    CountTimeUtils mCountTimeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        tvTime = findViewById(R.id.tv_time);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage();
            }
        });

        // The countdown starts with 0 as its length; goToPage runs from its onFinish callback or
        // from a tap on tvTime.
        delayStart(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown when the screen is destroyed; the guard skips the stop when no timer
        // object exists.
        if (StringUtil.isEmpty(mCountTimeUtils)) {
            return;
        }
        mCountTimeUtils.stop();

    }

    /**
     * 延迟启动
     */
    private void delayStart(int time) {
        mCountTimeUtils = new CountTimeUtils(time);
        mCountTimeUtils.start(new CountTimeUtils.CallBack() {
            @Override
            public void onProgress(long second) {
                // The label shows the skip text with the remaining seconds reported by the timer.
                tvTime.setText("跳过 " + second + "秒");
            }

            @Override
            public void onFinish() {
                goToPage();
            }
        });
    }

    /**
     * 跳转到页面
     */
    private void goToPage() {
        // Posted with runOnUiThread, so activity starts and finish run on the main thread
        // whichever caller triggers the navigation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first-use check comes first and returns early, so the token check is skipped
                // until the guide has been passed.
                if (GuideManager.getInstance().isFirstUseApp(SplashActivity.this)) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    finish();
                    overridePendingTransition(R.anim.animate_right_in, R.anim.animate_right_out);
                    return;
                }
                Login login = LoginManager.getInstance().getLoginInfo();
                // A missing login record is treated the same as an empty token, and both lead to
                // the login page.
                String token = login == null ? null : login.token;
                if (StringUtil.isEmpty(token)) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                } else {
                    // The token is copied into the static Attribute.token before the main page
                    // opens.
                    Attribute.token = token;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
                overridePendingTransition(R.anim.animate_right_in, R.anim.animate_right_out);
            }
        });
    }
}
