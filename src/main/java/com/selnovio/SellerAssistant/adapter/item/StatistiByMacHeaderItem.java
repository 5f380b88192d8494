/*
 * Provides the expandable header row of a restock list grouped by machine.
 * withRestockInfoByMachineBean stores the machine's bean and turns each of its goods entries into
 * a StatistiByMacSubItem child, which FlexibleAdapter lists under the header while mExpanded is
 * true. bindViewHolder writes the machine number, hospital and address, then sets the arrow and
 * tip text from the stored expansion flag. The holder's expandView and collapseView change the
 * same two views when the user toggles, so both places must use the same angles and strings.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.utils.RippleDrawableUtils;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.RestockInfoByMachineBean;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StatistiByMacHeaderItem
        extends AbstractFlexibleItem<StatistiByMacHeaderItem.ExpandableHeaderViewHolder>
        implements IExpandable<StatistiByMacHeaderItem.ExpandableHeaderViewHolder, StatistiByMacSubItem>,
        IHeader<StatistiByMacHeaderItem.ExpandableHeaderViewHolder> {

    /**
     * Expansion flag that the adapter reads through isExpanded; the constructor sets it to true.
     */
    private boolean mExpanded = false;

    /**
     * Created lazily by addSubItem, so it stays null for a header with no children, and
     * getSubItems then returns null.
     */
    private List<StatistiByMacSubItem> mSubItems;

    private RestockInfoByMachineBean mRestockInfoByMachineBean;

    /**
     * Headers start expanded, draggable and not selectable.
     */
    public StatistiByMacHeaderItem() {
        super();
        setDraggable(true);
        setHidden(false);
        setExpanded(true);
        setSelectable(false);
    }

    /**
     * Each call appends one child per goods entry and keeps the earlier ones, so a second call
     * lists every entry twice; for example, a bean with 3 entries yields 3 children per call. The
     * bean and its goods list must be non-null.
     */
    public StatistiByMacHeaderItem withRestockInfoByMachineBean(RestockInfoByMachineBean restockInfoByMachineBean) {
        this.mRestockInfoByMachineBean = restockInfoByMachineBean;
        for (RestockInfoByMachineBean.GoodItemsBean goodItemsBean : mRestockInfoByMachineBean.getGoodItems()) {
            addSubItem(new StatistiByMacSubItem().withGoodItemsBean(goodItemsBean));
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StatistiByMacHeaderItem) {
            StatistiByMacHeaderItem inItem = (StatistiByMacHeaderItem) o;
            // Headers are equal when their beans are equal; the other header's bean must be
            // non-null.
            return inItem.mRestockInfoByMachineBean.equals(this.mRestockInfoByMachineBean);
        }
        return false;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 0;
    }

    @Override
    public List<StatistiByMacSubItem> getSubItems() {
        return mSubItems;
    }

    public final boolean hasSubItems() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public boolean removeSubItem(StatistiByMacSubItem subItem) {
        // A null argument returns false without touching the list; a non-null one needs the list
        // to exist, because remove is called on it directly.
        return subItem != null && mSubItems.remove(subItem);
    }

    public boolean removeSubItem(int position) {
        // A position out of range, or a missing list, returns false instead of throwing.
        if (mSubItems != null && position >= 0 && position < mSubItems.size()) {
            mSubItems.remove(position);
            return true;
        }
        return false;
    }

    public void addSubItem(StatistiByMacSubItem subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public void addSubItem(int position, StatistiByMacSubItem subItem) {
        // A position outside 0..size-1 falls back to appending; with 3 children, positions 5 and 3
        // both put the new child at index 3.
        if (mSubItems != null && position >= 0 && position < mSubItems.size()) {
            mSubItems.add(position, subItem);
        } else {
            addSubItem(subItem);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_statistical_header_rv_view;
    }

    @Override
    public ExpandableHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ExpandableHeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ExpandableHeaderViewHolder holder,
                               int position, List payloads) {
        holder.mTvMacNo.setText("机器序号:" + mRestockInfoByMachineBean.getMachineNo());
        holder.mTvLocation.setText("所在医院:" + mRestockInfoByMachineBean.getHospitalName());
        holder.mTvHospital.setText("具体位置:" + mRestockInfoByMachineBean.getAddress());

        // The arrow is rebuilt from the stored flag, so a recycled holder shows this header's
        // state rather than the state of the last header it displayed.
        if (isExpanded()) {
            holder.mIvArrow.setRotation(0);
            holder.mTvArrowName.setText(R.string.app_collapse_tips);
        } else {
            holder.mIvArrow.setRotation(270);
            holder.mTvArrowName.setText(R.string.app_expand_tips);
        }
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        // Returning the full span count makes the header fill a whole row in a grid layout.
        return spanCount;
    }

    static class ExpandableHeaderViewHolder extends ExpandableViewHolder {

        private AppCompatTextView mTvMacNo;
        private AppCompatTextView mTvHospital;
        private AppCompatTextView mTvLocation;

        private AppCompatTextView mTvArrowName;
        private AppCompatImageView mIvArrow;

        ExpandableHeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            mTvMacNo = view.findViewById(R.id.tv_mac_no);
            mTvHospital = view.findViewById(R.id.tv_hospital);
            mTvLocation = view.findViewById(R.id.tv_location);

            mTvArrowName = view.findViewById(R.id.tv_arrow_name);
            mIvArrow = view.findViewById(R.id.iv_arrow);

            // Gives the header view a default touch ripple background.
            RippleDrawableUtils.setDefaultBackgroundCompat(view);
        }

        @Override
        protected void toggleExpansion() {
            super.toggleExpansion();
        }

        @Override
        protected void expandView(int position) {
            super.expandView(position);
            mIvArrow.setRotation(0);
            mTvArrowName.setText(R.string.app_collapse_tips);
        }

        @Override
        protected void collapseView(int position) {
            super.collapseView(position);
            mIvArrow.setRotation(270);
            mTvArrowName.setText(R.string.app_expand_tips);
        }

        /**
         * With these flags a click toggles expansion, a long click may collapse the header, and
         * the click is also passed on to the base holder's handling.
         */
        @Override
        protected boolean isViewCollapsibleOnLongClick() {
            return true;
        }

        @Override
        protected boolean isViewExpandableOnClick() {
            return true;
        }

        @Override
        protected boolean shouldNotifyParentOnClick() {
            return true;
        }
    }

    @Override
    public String toString() {
        return "ExpandableHeaderItem[" + super.toString() + "//SubItems" + mSubItems + "]";
    }
}
