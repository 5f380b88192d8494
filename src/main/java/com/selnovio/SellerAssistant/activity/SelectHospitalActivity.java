/*
 * Shows the hospitals passed in through the HOSPITAL_LIST extra. On a tap it opens
 * HospitalActivity with that hospital's name and id, then finishes. beforeInitUI copies the extra
 * into mList, and initUI builds the shown names from mList in the same order. A row position
 * therefore indexes both lists, and an empty mList shows the no-data view instead of rows.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 * <p>
 * Shown when getEsCode answers no hospital or several: lists them (HOSPITAL_LIST, a
 * List&lt;HospitalResponse.DataBean&gt;, may be null). A tap opens HospitalActivity scoped to that
 * hospital and closes this list, so HospitalActivity's choice lands back in the caller.
 */
public class SelectHospitalActivity extends BaseActivity {

    public static final String HOSPITAL_LIST = "HOSPITAL_LIST";

    ListView listView;
    RelativeLayout emptyView;
    final List<HospitalResponse.DataBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_hospital;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        // The extra is read as a Serializable. Anything that is not a List leaves mList empty, and
        // elements of any other type are dropped.
        Object list = bundle.getSerializable(HOSPITAL_LIST);
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof HospitalResponse.DataBean) {
                    mList.add((HospitalResponse.DataBean) item);
                }
            }
        }
    }

    @Override
    protected void initUI() {
        setTitle("选择医院");
        listView = findView(R.id.lv);
        emptyView = findView(R.id.comm_no_data);
        TextView tvNoData = findView(R.id.tv_no_data);
        tvNoData.setText("暂无可选医院");

        // Names are built in mList order, so the position given to the click listener picks the
        // matching DataBean.
        List<String> names = new ArrayList<>();
        for (HospitalResponse.DataBean item : mList) {
            names.add(item.getChineseName());
        }
        listView.setAdapter(new ArrayAdapter<>(mActivity, R.layout.item_select_hospital, R.id.tv_name, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HospitalResponse.DataBean item = mList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString(HospitalActivity.HOSPITAL_NAME, item.getChineseName());
            bundle.putString(HospitalActivity.HOSPITAL_ID, item.getHospitalId());
            openActivity(HospitalActivity.class, bundle);
            finish();
        });
        // Decided after filtering, so a list holding no usable DataBean also shows the no-data
        // view.
        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
