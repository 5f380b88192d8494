/*
 * Binds each doctor row with its avatar, name, hospital, an optional department with its divider,
 * and one of two action cards chosen by the item's open flag. Only the add card forwards taps to
 * the adapter's child click listener.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor.adapter;

import android.widget.ImageView;

import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.agent.PostGetDoctorMyListResponseBean;

import java.util.List;

public class AgentAddDoctorForGoodsAdapter extends BaseQuickAdapter<PostGetDoctorMyListResponseBean, BaseViewHolder> {

    public AgentAddDoctorForGoodsAdapter(List<PostGetDoctorMyListResponseBean> data) {
        super(R.layout.item_add_agent_doctors_list_rv_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostGetDoctorMyListResponseBean item) {
        // Recycled rows must not keep the previous doctor's picture, so when there is no URL the
        // Glide load is cleared and the drawable removed.
        if (!StringUtil.isEmpty(item.getHeadImg())) {
            GlideUtilPlus.display((ImageView) helper.getView(R.id.iv_doctor_pic), item.getHeadImg());
        } else {
            Glide.clear((ImageView) helper.getView(R.id.iv_doctor_pic));
            ((ImageView) helper.getView(R.id.iv_doctor_pic)).setImageDrawable(null);
        }

        // An empty or null name or hospital becomes empty text rather than a literal null.
        helper.setText(R.id.tv_doctor_name, StringUtil.isEmpty(item.getDoctorName()) ? "" : item.getDoctorName())
                .setText(R.id.tv_hospital_name, StringUtil.isEmpty(item.getHospitalName()) ? "" : item.getHospitalName());

        helper.setText(R.id.tv_add_btn_tips, "添加代收");
        // The divider is hidden together with the department, so no separator is left beside a
        // missing name.
        if (StringUtil.isEmpty(item.getDeptName())) {
            helper.setGone(R.id.v_divide, false);
            helper.setGone(R.id.tv_department_name, false);
        } else {
            helper.setGone(R.id.v_divide, true);
            helper.setGone(R.id.tv_department_name, true);
            helper.setText(R.id.tv_department_name, item.getDeptName());
        }

        // An open item shows the already-added card instead of the add card; since only the add
        // card forwards clicks, the row cannot be added again from here.
        if (item.isOpen()) {
            helper.setGone(R.id.cv_add_agent, false);
            helper.setGone(R.id.cv_added_agent, true);
        } else {
            helper.setGone(R.id.cv_add_agent, true);
            helper.setGone(R.id.cv_added_agent, false);
        }

        helper.addOnClickListener(R.id.cv_add_agent);
    }
}
