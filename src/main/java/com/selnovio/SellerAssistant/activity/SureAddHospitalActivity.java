/*
 * Confirmation screen shown when adding a hospital: it lists similar existing hospitals passed in
 * the launch bundle and highlights the typed name in the prompt. The user either picks an existing
 * hospital or creates a new one through a POST request. Both paths end in saveHospitalName, which
 * writes the hospital id and name into the local Audit row. It then sends the
 * finishHospitalActivity event and closes the screen. Cancel simply closes the screen.
 */
package com.selnovio.SellerAssistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.R;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.adapter.SureAddHospitalAdapter;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SureAddHospitalActivity extends BaseActivity {
    /**
     * Bundle keys read in beforeInitUI: the user id, area id and typed hospital name as strings,
     * plus a Parcelable HospitalNewResponse under HOSPITALS.
     */
    public static final String USER_ID = "userId";
    public static final String AREA_ID = "AreaId";
    public static final String HOSPITAL_NAME = "HospitalName";
    public static final String HOSPITALS = "HOSPITALS";

    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;

    TextView tvDescribe;
    RecyclerView rcv;

    SureAddHospitalAdapter mAdapter;

    String mUserId;
    String mAreaId;
    String mHospitalName;

    HospitalNewResponse mHospital;

    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        // Reads every extra from the bundle, so this screen must be launched with a non-null
        // bundle.
        mUserId = bundle.getString(USER_ID);
        mAreaId = bundle.getString(AREA_ID);
        mHospitalName = bundle.getString(HOSPITAL_NAME);
        mHospital = bundle.getParcelable(HOSPITALS);
    }

    @Override
    protected int getLayoutId() {
        return com.selnovio.SellerAssistant.R.layout.activity_sure_add_hospital;
    }

    @Override
    protected void initUI() {
        tvDescribe = findView(com.selnovio.SellerAssistant.R.id.tv_describe);
        // This id comes from com.app.base.R, the imported R class, while the other resources here
        // are named through the app's own fully qualified R.
        rcv = findView(R.id.rcv);

        //缺省页
        emptyView = LayoutInflater.from(mActivity).inflate(com.selnovio.SellerAssistant.R.layout.comm_no_data, null);
        ivNoData = emptyView.findViewById(com.selnovio.SellerAssistant.R.id.iv_no_data);
        tvNoData = emptyView.findViewById(com.selnovio.SellerAssistant.R.id.tv_no_data);

        tvNoData.setText("暂无记录");

        mAdapter = new SureAddHospitalAdapter();
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // All rows come from the bundle in one batch, so a load-more request is completed
                // at once without fetching anything.
                mAdapter.loadMoreComplete();
            }
        }, rcv);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row selects that existing hospital instead of creating a duplicate.
                HospitalNewResponse.Item item = (HospitalNewResponse.Item) adapter.getItem(position);
                saveHospitalName(item);
            }
        });

        rcv.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv.setAdapter(mAdapter);
        setOverScrollMode(rcv);

        addClick(com.selnovio.SellerAssistant.R.id.tv_create);
        addClick(com.selnovio.SellerAssistant.R.id.tv_cancel);
    }

    @Override
    protected void initData() {
        setTitle("添加确定");

        String start = "您要添加的“";
        String center = mHospitalName;
        String end = "”有以下类似院名，如已存在请直接选择，避免重复添加！";

        String describe = start + center + end;

        // Both quotes are located in the joined text, and the span runs from the opening quote up
        // to, but not including, the closing quote. For the name "A" the text begins 您要添加的“A”, so
        // indexStart is 5 and indexEnd is 7, and the characters “A are colored.
        int indexStart = describe.lastIndexOf("“");
        int indexEnd = describe.lastIndexOf("”");

        SpannableString ssb = new SpannableString(describe);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD94149")), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescribe.setText(ssb);

        // With no response or no rows, the adapter stays empty and the empty view shows its "no
        // record" text.
        if (StringUtil.isEmpty(mHospital)) {
            return;
        }

        if (StringUtil.isEmpty(mHospital.rows)) {
            return;
        }
        // Loads all rows at once; loadMoreEnd(true) marks that no more pages follow and, with
        // true, hides the end-of-list footer.
        mAdapter.replaceData(mHospital.rows);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd(true);
    }

    @Override
    protected void onClick(int id, View view) {
        switch (id) {
            case com.selnovio.SellerAssistant.R.id.tv_cancel:
                finish();
                break;
            case com.selnovio.SellerAssistant.R.id.tv_create:
                createHospital();
                break;
        }
    }

    //添加新医院
    private void createHospital() {
        showLoadingDialog("请稍后...");

        Map<String, String> map = new HashMap<>();
        map.put("userId", mUserId);
        map.put("areaId", mAreaId);
        map.put("name", mHospitalName);

        JSONObject jsonMap = new JSONObject(map);
        PostRequest postRequest = OkGo.<LzyResponse<HospitalNewResponse.Item>>post("https://gateway.service.example/ms/api/users/hospital/addAppHospital")
                .tag(mClassName)
                .upJson(jsonMap);
        postRequest.execute(new JsonCallback<LzyResponse<HospitalNewResponse.Item>>() {

            @Override
            public void onStart(Request<LzyResponse<HospitalNewResponse.Item>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<HospitalNewResponse.Item>> response) {
                // The result is passed on unchecked; saveHospitalName skips the database write
                // when it is empty but still closes the screen.
                HospitalNewResponse.Item data = response.body().result;
                saveHospitalName(data);
            }

            @Override
            public void onError(Response<LzyResponse<HospitalNewResponse.Item>> response) {
                super.onError(response);
                mActivity.showMessage(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                closeLoadingDialog();
            }
        });
    }

    //更新 院名
    private void saveHospitalName(HospitalNewResponse.Item item) {
        // An empty item skips the database write, but the event and finish below still run.
        if (!StringUtil.isEmpty(item)) {
            // Reuses the first Audit row, or a new one when none exists; only hospitalId and
            // hospitalName change, and all other fields are kept.
            Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
            if (StringUtil.isEmpty(audit)) {
                audit = new Audit();
            }

            audit.hospitalId = item.id;
            audit.hospitalName = item.name;

            DBManager.getAuditDao().saveOrUpdate(audit);
        }

        // Sends the finishHospitalActivity event through EventBusEmitter before this screen closes
        // itself.
        EventBusEmitter.finishHospitalActivity();
        finish();
    }
}
