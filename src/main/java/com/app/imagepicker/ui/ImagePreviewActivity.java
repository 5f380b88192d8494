/*
 * Shows a full-screen, swipeable preview of a shallow copy of the picker's current selection, with
 * an index/total label over it, and hands that copy back as the result when the screen closes.
 * onCreate copies the list, clamps the start position, builds a ViewPager whose pages are
 * ImageViews filled by Glide, and overlays the label. Both page changes and the first page go
 * through showIndex. The finish override is where the result is set, so a tap on an image and any
 * other call to finish return the same list.
 */
package com.app.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.utils.ImagePickerUtil;
import com.app.imagepicker.model.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Describe:图片预览
 * <p>
 * Shows ImagePickerUtil.curSelImages (local paths or URLs) full screen, one page each, starting at
 * {@link #EXTRA_POSITION}; a tap closes it. It answers result code {@link #RESULT_CODE_BACK} with
 * the shown items under {@link #EXTRA_IMAGE_ITEMS}. Views are made in code.
 */
public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * Never null, and read by the adapter, the label and the result; changes to the shared
     * selection after onCreate do not show here.
     */
    private ArrayList<ImageItem> mImages;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageItem> current = ImagePickerUtil.getInstance().curSelImages;
        // Copying keeps later edits of the shared list from changing the pager's count under it; a
        // null selection becomes an empty list, which gives zero pages.
        mImages = current == null ? new ArrayList<>() : new ArrayList<>(current);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Any out-of-range start, including any start on an empty list, falls back to the first
        // page; e.g. position 7 with 5 images becomes 0.
        if (position < 0 || position >= mImages.size()) position = 0;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView itself, added to the container in
                // instantiateItem and removed in destroyItem, so pages are matched by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the preview on tap, which goes through the finish override
                // below and so sets the result.
                image.setOnClickListener(v -> finish());
                String path = mImages.get(pos).path;
                // Anything not starting with "http" is treated as a local file path; URLs and a
                // null path go to Glide as a plain string.
                if (path != null && !path.startsWith("http")) {
                    Glide.with(ImagePreviewActivity.this).load(new File(path)).into(image);
                } else {
                    Glide.with(ImagePreviewActivity.this).load(path).into(image);
                }
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showIndex(pos);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTvIndex = new TextView(this);
        mTvIndex.setTextColor(Color.WHITE);
        mTvIndex.setTextSize(16);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mTvIndex.setPadding(pad, pad, pad, pad);
        root.addView(mTvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Jumps to the start page without animation; the label is set directly on the next line
        // rather than relying on onPageSelected for the first page.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int pos) {
        // Labels are 1-based: page index 2 of 5 images shows "3/5"; an empty list shows an empty
        // label.
        mTvIndex.setText(mImages.isEmpty() ? "" : (pos + 1) + "/" + mImages.size());
    }

    @Override
    public void finish() {
        // The result is set just before the real finish, so the caller gets the list under
        // RESULT_CODE_BACK however finish was reached.
        Intent result = new Intent();
        result.putExtra(EXTRA_IMAGE_ITEMS, mImages);
        setResult(RESULT_CODE_BACK, result);
        super.finish();
    }
}
