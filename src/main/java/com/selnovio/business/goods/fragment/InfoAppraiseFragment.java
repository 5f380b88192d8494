/*
 * Shows a vertical list of large images from an array of image URLs passed in the fragment
 * arguments, or an empty-state view when there are none. getInstance stores the array in the
 * Bundle and beforeInitUI reads it back. initUI finds the views, and initData then chooses between
 * the list and the empty view. initData uses both emptyView and lv, so it depends on initUI having
 * set them first.
 */
package com.selnovio.business.goods.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseFragment;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.glide.GlideUtil;
import com.selnovio.business.R;

import java.util.Arrays;
import java.util.List;

/***
 * ==================================================================
 * Description:  详情--->评价
 * <p/>
 * ==================================================================
 */
public class InfoAppraiseFragment extends BaseFragment {

    static final String IMG_ARR = "IMG_ARR";

    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;
    ListView lv;
    QuickAdapter mAdapter;
    String[] mData;


    public static InfoAppraiseFragment getInstance(String[] mData) {
        InfoAppraiseFragment fragment = new InfoAppraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(IMG_ARR, mData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        mData = bundle.getStringArray(IMG_ARR);
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_info_appraise_fragment;
    }

    @Override
    protected void initUI() {
        emptyView = findView(R.id.comm_no_data);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无说明书内容");

        lv = findView(R.id.lv);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        // A null array, meaning nothing was stored under IMG_ARR, and a zero-length array both
        // lead to the empty view; only a non-empty array builds the adapter.
        if (mData == null || mData.length <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            // Arrays.asList wraps the array as a fixed-size list backed by it, so each URL becomes
            // one row in the array's order.
            List mList = Arrays.asList(mData);
            lv.setAdapter(mAdapter = new QuickAdapter<String>(getActivity(), R.layout.item_info_appraise, mList) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    ImageView ivUrl = helper.getView(R.id.iv_url);
                    // Each row loads its URL into iv_url through the Glide helper's big-photo
                    // display.
                    GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(getActivity(), ivUrl, item);
                }
            });
            emptyView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }
}
