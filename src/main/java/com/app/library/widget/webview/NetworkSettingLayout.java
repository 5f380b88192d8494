/*
 * Builds a tappable banner in code: a message that takes the width left over and a fixed-size
 * action label, laid out in a row with padding scaled by screen density. A click anywhere on the
 * bar opens the system wireless settings, falling back to the general settings screen when no
 * activity handles that action.
 */
package com.app.library.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 断网提示条：“当前网络不可用，请检查网络设置”，点击打开系统的网络设置。
 * 默认隐藏（布局里写了 android:visibility 时以布局为准），由页面在网络断开 / 恢复时切换显示。
 */
public class NetworkSettingLayout extends LinearLayout {
    private static final String TEXT = "当前网络不可用，请检查网络设置";
    private static final String ACTION_TEXT = "去设置 >";

    public NetworkSettingLayout(Context context) {
        this(context, null);
    }

    public NetworkSettingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 15dp at the sides and 10dp at top and bottom; at density 2 that is 30px and 20px,
        // truncated to whole pixels.
        int horizontal = (int) (15 * density);
        int vertical = (int) (10 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        // A background set in the layout XML takes precedence over the default color.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#FFFFF4E5"));
        }

        TextView message = new TextView(context);
        message.setText(TEXT);
        message.setTextColor(Color.parseColor("#FFFF7A00"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 gives the message all space the action label does not use, so a
        // long message wraps instead of pushing the label out.
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView action = new TextView(context);
        action.setText(ACTION_TEXT);
        action.setTextColor(Color.parseColor("#FFFF7A00"));
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings();
            }
        });

        // Any visibility written in the XML, including visible, was already applied by the
        // superclass constructor and is left as declared.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") == null) {
            setVisibility(GONE);
        }
    }

    private void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(getContext() instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback reuses the same flags, so the new-task flag carries over; if the
            // general settings screen is missing too, the exception is not caught here.
            getContext().startActivity(new Intent(Settings.ACTION_SETTINGS)
                    .addFlags(intent.getFlags()));
        }
    }
}
