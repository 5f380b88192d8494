// Stand-in for youth Banner 1.x (no registry serves it): a ViewPager over the given images, each
// page made and filled by the given loader, with a dot or page-number indicator, moving on to the
// next page (and round to the first) every delay time once started, and pausing while touched.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    // Values of setBannerStyle.
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    private static final int NUM_INDICATOR = 2;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final TextView number;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // After the last page this stub goes back to page 0 with a smooth scroll that
                // passes back over every page. Banner 1.x instead loops seamlessly by adding an
                // extra page at each end of its adapter.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        // Layout attributes reach only FrameLayout in this stub. Banner 1.x reads its own
        // attributes from attrs, such as delay time, auto play and indicator size and drawables,
        // but here they are ignored.
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(10);
        addView(dots, dotsParams);

        number = new TextView(context);
        number.setTextColor(0xFFFFFFFF);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        number.setGravity(Gravity.CENTER);
        GradientDrawable numberBackground = new GradientDrawable();
        numberBackground.setShape(GradientDrawable.OVAL);
        numberBackground.setColor(0x80000000);
        number.setBackground(numberBackground);
        LayoutParams numberParams = new LayoutParams(dp(36), dp(36), Gravity.BOTTOM | Gravity.END);
        numberParams.bottomMargin = dp(10);
        numberParams.rightMargin = dp(10);
        addView(number, numberParams);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showIndicator(0);
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    /** 0 no indicator, 1 dots, 2 page number. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Time each page stays, in milliseconds. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Builds the pages from the images set so far and starts turning them. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader == null ? null : imageLoader.createImageView(context);
            if (page == null) {
                page = new ImageView(context);
            }
            if (page instanceof ImageView) {
                ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(i), page);
            }
            if (bannerListener != null) {
                final int position = i;
                final OnBannerListener listener = bannerListener;
                page.setOnClickListener(v -> listener.OnBannerClick(position));
            }
            pages.add(page);
        }
        pager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        buildDots();
        showIndicator(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void buildDots() {
        dots.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
    }

    private void showIndicator(int position) {
        int count = pages.size();
        boolean many = count > 1;
        // Only style 1 shows dots and only style 2 shows a page number. Banner 1.x also has title
        // styles, numbered 3 to 5, and in this stub those show no indicator at all.
        dots.setVisibility(many && bannerStyle == CIRCLE_INDICATOR ? VISIBLE : GONE);
        number.setVisibility(many && bannerStyle == NUM_INDICATOR ? VISIBLE : GONE);
        number.setText((position + 1) + "/" + count);
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dots.getChildAt(i).getBackground();
            shape.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
        }
    }

    private void startAutoPlay() {
        handler.removeCallbacks(advance);
        if (started && pages.size() > 1 && delayTime > 0 && isAttachedToWindow()) {
            handler.postDelayed(advance, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static final class PagesAdapter extends PagerAdapter {
        private final List<View> views;

        PagesAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
