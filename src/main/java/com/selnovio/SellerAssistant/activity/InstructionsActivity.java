/*
 * Shows the seller onboarding instructions with an underlined website line; tapping the website
 * row opens that address in a browser through an ACTION_VIEW intent.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;

public class InstructionsActivity extends BaseActivity {

    TextView tvWebsite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instructions;
    }


    @Override
    protected void initUI() {
        setTitle("入驻说明");

        tvWebsite = findView(R.id.tv_website);
        // The underline is added to the paint's flags, so the text looks like a link and keeps
        // its anti-aliasing.
        tvWebsite.getPaint().setFlags(tvWebsite.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addClick(R.id.lay_website);
    }

    /**
     * Every registered click opens the same address. initUI registers only the website row, so
     * that row is the only thing that leads here.
     */
    @Override
    protected void onClick(int vId, View v) {
        Uri uri = Uri.parse("http://shop.seller.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
