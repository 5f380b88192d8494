// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the footer row of a
// SmartRefreshLayout, a spinner and a line of text saying what a pull up does, that loading runs,
// how it ended, or that there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Lays out the footer in code as a spinner beside one line of text; the spinner shows only while
 * loading, and the text follows the pull, load and no-more-data states. Unlike the library's
 * ClassicsFooter, this stub shows no arrow image while pulling.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;
    private final TextView title;
    private boolean loading;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        progress = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progress, progressParams);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF666666);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showIdle(0);
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams lp = progress.getLayoutParams();
        lp.width = px;
        lp.height = px;
        progress.setLayoutParams(lp);
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            progress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }

    @Override
    public void onPulling(float percent) {
        if (!loading && !noMoreData) {
            showIdle(percent);
        }
    }

    private void showIdle(float percent) {
        progress.setVisibility(GONE);
        title.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void onLoadStart() {
        loading = true;
        progress.setVisibility(VISIBLE);
        title.setText("正在加载...");
    }

    @Override
    public void onLoadFinish(boolean success) {
        loading = false;
        progress.setVisibility(GONE);
        if (!noMoreData) {
            title.setText(success ? "加载完成" : "加载失败");
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            progress.setVisibility(GONE);
            title.setText("没有更多数据了");
        } else if (!loading) {
            showIdle(0);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
