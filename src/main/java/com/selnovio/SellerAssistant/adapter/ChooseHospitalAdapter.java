/*
 * Multi-type RecyclerView adapter for choosing a hospital. BODY rows show a hospital name and
 * report row clicks, and a FOOTER row shows the search keyword in quotes next to an add-hospital
 * view. ViewData.rowType holds a RowType ordinal, which the library uses as the view type to pick
 * the layout registered in the constructor. Both click handlers read the item and its position
 * when clicked, and do nothing if no CallBack is set.
 */
package com.selnovio.SellerAssistant.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selnovio.SellerAssistant.R;

public class ChooseHospitalAdapter extends BaseMultiItemQuickAdapter<ChooseHospitalAdapter.ViewData, BaseViewHolder> {

    private CallBack mCallBack;

    public ChooseHospitalAdapter() {
        // Passing null starts the adapter with no data.
        super(null);

        addItemType(RowType.BODY.ordinal(), R.layout.item_hospital_body);
        addItemType(RowType.FOOTER.ordinal(), R.layout.item_hospital_footer);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ViewData item) {
        if (helper.getItemViewType() == RowType.BODY.ordinal()) {
            helper.setText(com.app.base.R.id.tv_name, item.hospitalName);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack == null)
                        return;

                    // The adapter position is read at click time rather than at bind time, so the
                    // callback gets the row's current position after items move.
                    mCallBack.onItemClick(getData().get(helper.getAdapterPosition()), helper.getAdapterPosition());
                }
            });
        } else if (helper.getItemViewType() == RowType.FOOTER.ordinal()) {
            helper.setText(com.app.base.R.id.tv_name, "“" + item.keyWord + "”");
            helper.getView(R.id.tv_add_hospital)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallBack == null)
                                return;

                            mCallBack.onAddHospitalClick(getData().get(helper.getAdapterPosition()), helper.getAdapterPosition());
                        }
                    });
        }
    }

    public interface CallBack {
        void onItemClick(ViewData model, int position);

        void onAddHospitalClick(ViewData model, int position);
    }

    public enum RowType {
        HEADER, BODY, FOOTER
    }

    public static class ViewData implements MultiItemEntity {

        /**
         * Must hold a RowType ordinal for its layout to be found. For example, a footer row uses
         * RowType.FOOTER.ordinal(), which is 2.
         */
        public int rowType;

        public String hospitalName;
        public String hospitalId;

        public String keyWord;

        @Override
        public int getItemType() {
            return rowType;
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
