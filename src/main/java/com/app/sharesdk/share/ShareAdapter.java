/*
 * Adapts a list of ShareDto to grid cells inflated from item_share, each showing the item's icon
 * and name. getView recycles cells through a ViewHolder kept in the view tag, so the two child
 * views are looked up only once per inflated cell.
 */
package com.app.sharesdk.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sharesdk.R;
import com.app.sharesdk.model.ShareDto;

import java.util.List;

/**
 * 分享面板网格的适配器：每项显示平台图标和名称
 */
public class ShareAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so changing it later needs notifyDataSetChanged
     * before the grid shows the change.
     */
    private final List<ShareDto> dataList;

    public ShareAdapter(Context context, List<ShareDto> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid asks getView for no position.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ShareDto getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.share_item_icon);
            holder.name = convertView.findViewById(R.id.share_item_name);
            // The holder is stored in the tag so a recycled cell skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call rebinds both views, because a recycled cell still shows the item it last
        // held.
        ShareDto dto = dataList.get(position);
        holder.icon.setImageResource(dto.icon);
        holder.name.setText(dto.name);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
