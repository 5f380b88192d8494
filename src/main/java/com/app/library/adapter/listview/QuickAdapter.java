/*
 * Base for single-layout ListView and GridView adapters: getView gets a row helper from
 * BaseAdapterHelper, passes it with the item to the subclass's convert, and returns the row's root
 * view. The data list is the adapter's own copy; clear and replaceAll change it in place, which
 * lets the field stay final, and each ends with notifyDataSetChanged so the list redraws.
 */
package com.app.library.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView 用的通用适配器：每行用同一个布局，子类只需在 {@link #convert} 里把数据填到行上。
 * 适配器持有自己的数据副本，用 {@link #clear()} / {@link #replaceAll(List)} 更换数据。
 *
 * @param <T> 每行的数据类型
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Copying means later edits of the caller's list do not reach the adapter until replaceAll
        // is called.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can point at different items after the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /**
     * 把一行的数据填到视图上。
     */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    /** 清空数据并刷新 */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** 用新数据替换全部数据并刷新，null 视为空 */
    public void replaceAll(List<T> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        notifyDataSetChanged();
    }
}
