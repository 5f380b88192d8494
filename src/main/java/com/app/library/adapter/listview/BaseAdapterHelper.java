/*
 * Wraps one inflated list row so adapters can fill it by view id. get either reuses the helper
 * stored on a recycled row or inflates a new row with a new helper, and getView(int) finds each
 * child once and then serves it from a per-row cache. Because the cache belongs to the row and
 * travels with it on reuse, only mPosition changes when a row is recycled.
 */
package com.app.library.adapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.library.R;

/**
 * {@link QuickAdapter} 的行视图助手：持有一行的根视图，缓存按 id 找到的子视图，
 * 并提供常用的链式设置方法。一行视图被复用时助手也随之复用，只更新所在位置。
 */
public class BaseAdapterHelper {

    /**
     * Child views by id for this row only; entries stay valid across reuse because the row's view
     * tree does not change.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false because the list adds the row itself; the parent is passed so the
        // layout's own layout params are kept.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 用带键的 tag 保存，调用方对根视图 setTag 不会覆盖它
        mConvertView.setTag(R.id.widget_adapter_helper, this);
    }

    /**
     * 取得 convertView 对应的助手，convertView 为 null（或不是本类创建的）时新建一行。
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        Object tag = convertView == null ? null : convertView.getTag(R.id.widget_adapter_helper);
        if (tag instanceof BaseAdapterHelper) {
            BaseAdapterHelper helper = (BaseAdapterHelper) tag;
            // Recycled row: only the position needs updating, the cached children still belong to
            // this root.
            helper.mPosition = position;
            return helper;
        }
        return new BaseAdapterHelper(context, parent, layoutId, position);
    }

    /**
     * 按 id 找子视图（结果会缓存）。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, so the lookup is tried again next time and callers get a
            // null view.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /** 这一行的根视图 */
    public View getView() {
        return mConvertView;
    }

    /** 这一行在列表中的位置 */
    public int getPosition() {
        return mPosition;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        // The unchecked cast in getView takes effect here: an id whose view is not a TextView
        // throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** 背景色（颜色值） */
    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
