/*
 * Shows three full-screen guide images in a ViewPager, with a start button that appears on the
 * last page. Pressing it records through GuideManager that the guide was seen, then replaces this
 * screen with the login screen.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.manager.GuideManager;

/**
 * 引导页：首次使用时由启动页打开，看完后记录使用记录并进入登录页
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Page order and count come from this array; getCount and the last-page check both use its
     * length.
     */
    private final int[] mPages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    ViewPager vpGuide;
    TextView tvStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        vpGuide = findViewById(R.id.vp_guide);
        tvStart = findViewById(R.id.tv_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView that also serves as the page key, which is why
                // isViewFromObject compares by identity and destroyItem removes it.
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(mPages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, the button shows only at position 2. onPageSelected fires only
                // on a change, so on the first page the layout's own visibility applies.
                tvStart.setVisibility(position == mPages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is saved before leaving, and finish removes the guide from the back
                // stack, so Back from the login screen does not return here.
                GuideManager.getInstance().saveUseRecord(GuideActivity.this, true);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
