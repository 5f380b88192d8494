/*
 * List-view adapter for a single-choice department menu, in which each row's TextView shows the
 * department name in the pressed or normal colors stored on that Department. A click clears the
 * flag on the department chosen before, flags the clicked one, stores it in mOldItem and redraws
 * the list. It then notifies the optional MenuItemClickListener.
 */
package com.selnovio.SellerAssistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Department;

public class DepartmentMenuAdapter extends QuickAdapter<Department> {

    private MenuItemClickListener mMenuItemClickListener;
    /**
     * The last clicked Department, null until the first click. Keeping it lets a click unflag just
     * that item, so at most one stays flagged if the data starts with none flagged.
     */
    public Department mOldItem;

    public DepartmentMenuAdapter(Context context) {
        super(context, R.layout.item_menu_department);

    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Department item) {
        TextView menuItem = helper.getView(com.app.base.R.id.tv_name);
        menuItem.setText(item.name);
        if (item.isClick) {
            // 点击item颜色改变
            menuItem.setTextColor(item.preTxtColor);
            menuItem.setBackgroundResource(item.preBgColor);
        } else {
            menuItem.setTextColor(item.norTxtColor);
            menuItem.setBackgroundResource(item.norBgColor);
        }

        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOldItem != null)
                    mOldItem.isClick = false;
                item.isClick = true;
                mOldItem = item;
                // Re-runs convert for the visible rows, so both the old and the new choice show
                // their updated colors.
                DepartmentMenuAdapter.this.notifyDataSetChanged();

                if (mMenuItemClickListener != null)
                    mMenuItemClickListener.onItemClickListener(item);
            }
        });
    }

    public interface MenuItemClickListener {
        void onItemClickListener(Department item);
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        mMenuItemClickListener = menuItemClickListener;
    }
}
