/*
 * Extends the support Toolbar with two child views added in the constructor: a right-aligned
 * horizontal container and a centered single-line title. Callers fill the container with
 * addRightView and can replace the title with addCenterView. Both detach the view from a previous
 * ViewGroup parent and rebuild its layout params for the new parent, keeping its size and margins
 * but forcing its gravity.
 */
package com.app.library.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：在 Toolbar 上加一个居中的标题和一个靠右的视图容器。
 * <p>
 * 返回键就是 Toolbar 的导航图标（setNavigationIcon / setNavigationOnClickListener），
 * 标题用 setCenterTitle 设置；addCenterView 用自定义视图（如搜索框）替换居中标题，
 * addRightView 在右侧依次追加视图（文字或图片按钮），点击事件由调用方挂在这些视图上。
 */
public class TitleBar extends Toolbar {
    /** 默认标题字号（sp） */
    private static final float TITLE_TEXT_SIZE_SP = 18f;

    /**
     * Holds the views from addRightView in call order, laid out left to right.
     */
    private LinearLayout mRightLayout;
    /**
     * Hidden rather than removed once addCenterView is used, so setCenterTitle still changes its
     * text but it stays invisible.
     */
    private TextView mCenterTitle;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 有返回键时，居中视图紧贴返回键排布，不再额外留出 72dp 的间距
        setContentInsetStartWithNavigation(0);

        // Toolbar 按子视图顺序测量自定义视图：右侧容器排在最前，先量出它的宽度，
        // 居中标题和 addCenterView 加入的视图再分剩下的空间。
        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mCenterTitle = new TextView(context);
        mCenterTitle.setTextColor(Color.WHITE);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        mCenterTitle.setSingleLine(true);
        // A long title is cut with an ellipsis at the end instead of wrapping.
        mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
        mCenterTitle.setGravity(Gravity.CENTER);
        addView(mCenterTitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 设置居中标题，null 显示为空。
     */
    public void setCenterTitle(CharSequence title) {
        mCenterTitle.setText(title);
    }

    /**
     * 设置居中标题（字符串资源 id）。
     */
    public void setCenterTitle(int resId) {
        mCenterTitle.setText(resId);
    }

    /**
     * 设置居中标题的颜色（颜色值，不是资源 id）。
     */
    public void setCenterTitleColor(int color) {
        mCenterTitle.setTextColor(color);
    }

    /**
     * 在标题栏中间放一个自定义视图，居中标题随之隐藏。
     * 视图自带的宽高和边距保留（例如 MATCH_PARENT 的搜索框会占满返回键与右侧视图之间的空间）。
     */
    public void addCenterView(View view) {
        if (view == null) {
            return;
        }
        mCenterTitle.setVisibility(View.GONE);
        // addView throws for a view that already has a parent, so the view is taken out of that
        // parent first.
        detach(view);
        // Each call adds another centered view; views added by earlier calls stay in the toolbar.
        addView(view, toolbarParams(view.getLayoutParams(), Gravity.CENTER));
    }

    /**
     * 在标题栏右侧追加一个视图（如“刷新”“查看物流”文字或菜单图片），后加的排在右边。
     */
    public void addRightView(View view) {
        if (view == null) {
            return;
        }
        detach(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            // Copying from MarginLayoutParams keeps the view's margins, plain params keep only
            // width and height, and without params the view wraps its content.
            params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            params = new LinearLayout.LayoutParams(lp);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Gravity is always overwritten, so each right-side view is vertically centered in the
        // container.
        params.gravity = Gravity.CENTER_VERTICAL;
        mRightLayout.addView(view, params);
    }

    private static void detach(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static Toolbar.LayoutParams toolbarParams(ViewGroup.LayoutParams lp, int gravity) {
        Toolbar.LayoutParams params;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = new Toolbar.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            params = new Toolbar.LayoutParams(lp);
        } else {
            params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Any gravity already in the view's own params is replaced.
        params.gravity = gravity;
        return params;
    }
}
