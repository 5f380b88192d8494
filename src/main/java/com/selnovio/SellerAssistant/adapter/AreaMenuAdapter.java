/*
 * List-view adapter for a single-choice area menu, in which each row's TextView shows the area
 * name in the pressed or normal colors stored on that Area. A click clears the flag on the area
 * chosen before, flags the clicked area, stores it in mOldItem and redraws the whole list. It then
 * notifies the optional MenuItemClickListener.
 */
package com.selnovio.SellerAssistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Area;

public class AreaMenuAdapter extends QuickAdapter<Area> {

    private MenuItemClickListener mMenuItemClickListener;
    /**
     * The last clicked Area, null until the first click. Keeping it lets a click unflag just that
     * item, so at most one item stays flagged, provided the data starts with none flagged.
     */
    public Area mOldItem;

    public AreaMenuAdapter(Context context) {
        super(context, R.layout.item_menu_area);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Area item) {
        TextView textView = helper.getView(com.app.base.R.id.tv_name);
        textView.setText(item.name);

        if (item.isClick) {
            // 点击item颜色改变
            textView.setTextColor(item.preTxtColor);
            textView.setBackgroundResource(item.preBgColor);
        } else {
            textView.setTextColor(item.norTxtColor);
            textView.setBackgroundResource(item.norBgColor);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOldItem != null)
                    mOldItem.isClick = false;
                item.isClick = true;
                mOldItem = item;
                // Re-runs convert for the visible rows, so both the old and the new choice repaint
                // in their new colors.
                AreaMenuAdapter.this.notifyDataSetChanged();

                if (mMenuItemClickListener != null)
                    mMenuItemClickListener.onItemClickListener(item);
            }
        });
    }

    public interface MenuItemClickListener {
        void onItemClickListener(Area item);
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        mMenuItemClickListener = menuItemClickListener;
    }
}
