/*
 * Renders medicine entities as rows, each with an image loaded through the Glide wrapper from the
 * entity's url and the entity's title as text.
 */
package com.selnovio.business.search.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.search.model.entity.MedicineEntity;

public class SearchMedicineAdapter extends BaseQuickAdapter<MedicineEntity, BaseViewHolder> {
    public SearchMedicineAdapter() {
        super(R.layout.item_search_medicine);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineEntity item) {
        ImageView imageView = helper.getView(R.id.iv_url);
        // mContext comes from the base adapter, and item.url is passed on exactly as stored in the
        // entity.
        GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, imageView, item.url);
        helper.setText(R.id.tv_describe, item.title);
    }
}
