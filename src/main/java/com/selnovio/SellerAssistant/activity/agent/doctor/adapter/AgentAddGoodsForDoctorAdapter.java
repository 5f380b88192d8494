/*
 * Binds each goods row with its thumbnail, name with spec, and ERP number, plus an add or added
 * card chosen by the item's flag; only the add card forwards taps as a child click.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.agent.AgentAddGoodsForDoctorResponseBean;

import java.util.List;

public class AgentAddGoodsForDoctorAdapter extends BaseQuickAdapter<AgentAddGoodsForDoctorResponseBean, BaseViewHolder> {

    public AgentAddGoodsForDoctorAdapter(List<AgentAddGoodsForDoctorResponseBean> data) {
        super(R.layout.item_agent_add_goods_for_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentAddGoodsForDoctorResponseBean item) {
        // Without a thumbnail URL, the Glide request is cleared and the image emptied, so a
        // recycled row shows no stale picture.
        if (!StringUtil.isEmpty(item.getMiniImg())) {
            GlideUtilPlus.display((ImageView) helper.getView(R.id.iv_product_pic), item.getMiniImg());
        } else {
            Glide.clear((ImageView) helper.getView(R.id.iv_product_pic));
            ((ImageView) helper.getView(R.id.iv_product_pic)).setImageDrawable(null);
        }

        // Name and spec are joined with a space. "A" and "10mg" give "A 10mg", a null name gives
        // just "10mg", and a null spec leaves "A " with a trailing space.
        helper.setText(com.app.base.R.id.tv_name, (item.getGoodsName() == null ? "" : item.getGoodsName() + " ") + (item.getSpec() != null ? item.getSpec() : ""));

        // A missing ERP number shows "--" after the label.
        helper.setText(R.id.tv_erp, StringUtil.isEmpty(item.getErpNumber()) ? "ERP编号：--" : "ERP编号：" + item.getErpNumber());

        // A true flag means the goods are already added, so the added card replaces the add card.
        if (item.getFlagBool()) {
            helper.setGone(R.id.cv_add_agent, false);
            helper.setGone(R.id.cv_added_agent, true);
        } else {
            helper.setGone(R.id.cv_add_agent, true);
            helper.setGone(R.id.cv_added_agent, false);
        }
        helper.addOnClickListener(R.id.cv_add_agent);
    }
}
