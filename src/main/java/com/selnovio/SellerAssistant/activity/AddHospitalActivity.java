/*
 * Screen for adding a hospital. The user picks a region through up to three cascading lists, each
 * filled from the server with the children of the row just tapped, then types a name. Confirming
 * looks hospitals up by that name: matches go to SureAddHospitalActivity for a choice, otherwise
 * the hospital is created, written into the first local Audit record, and the screen finishes. The
 * fields mAreaId and mAreaName1–3 carry the selection between the list handlers, closeDialog and
 * the requests; showDialog clears the names before each new pick.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.AddHospitalAdapter;
import com.selnovio.SellerAssistant.model.Area;
import com.selnovio.SellerAssistant.model.Hospital;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddHospitalActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_hospital;
    }

    @Override
    protected void initUI() {
        // initUI has to run before initData, because initRcv1–3 wire adapters and layout managers
        // onto rcv1–rcv3 and write to tvChooseContent, all captured here.
        tvAreaName = findView(R.id.tv_area_name);
        edtHospitalName = findView(R.id.edt_hospital_name);
        layArrowDown = findView(R.id.lay_arrow_down);
        layArea = findView(R.id.lay_area);
        tvChooseContent = findView(R.id.tv_choose_content);
        rcv1 = findView(R.id.rcv_1);
        rcv2 = findView(R.id.rcv_2);
        rcv3 = findView(R.id.rcv_3);
        addClick(R.id.lay_area_address);
        addClick(R.id.tv_sure);
        addClick(R.id.lay_arrow_down);
    }


    @Override
    protected void onClick(int id, View v) {
        // Tapping the area row opens the picker, the arrow closes it without changing tvAreaName,
        // and the confirm button starts the name check.
        switch (id) {
            case R.id.lay_area_address:
                showDialog();
                break;
            case R.id.lay_arrow_down:
                closeDialog(false);
                break;
            case R.id.tv_sure:
                isExists();
                break;
        }
    }

    /**
     * mAreaId holds the code of the most recently tapped row at any level and is what
     * createHospital sends as areaId; mAreaName1–3 hold one name per level, with lower levels
     * cleared when a higher one changes.
     */
    String mAreaId;
    String mAreaName1;
    String mAreaName2;
    String mAreaName3;
    Login mLogin;

    @Override
    protected void initData() {
        setTitle("添加医院");
        // Login is read once here; its memberId is used as userId both in the confirm bundle and
        // in the create request.
        mLogin = LoginManager.getInstance().getLoginInfo();
        initRcv1();
        initRcv2();
        initRcv3();
    }

    AddHospitalAdapter mAdapter1;
    LinearLayoutManager mLayoutManager2;
    AddHospitalAdapter mAdapter2;
    LinearLayoutManager mLayoutManager3;
    AddHospitalAdapter mAdapter3;
    RecyclerView rcv1, rcv2, rcv3;
    View emptyView1, emptyView2, emptyView3;
    ImageView ivNoData1, ivNoData2, ivNoData3;
    TextView tvNoData1, tvNoData2, tvNoData3;
    LinearLayout layArrowDown;
    LinearLayout layArea;
    TextView tvAreaName;
    EditText edtHospitalName;

    /**
     * Sets a layout animation that plays animate_down_in on the children in order the next time
     * the container lays them out.
     */
    private void setIntAnimation(ViewGroup childs) {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.animate_down_in));
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        childs.setLayoutAnimation(controller);
    }

    /**
     * Uses the same animate_down_in layout animation as setIntAnimation and is applied before the
     * panel is hidden.
     */
    private void setOutAnimation(ViewGroup childs) {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.animate_down_in));
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        childs.setLayoutAnimation(controller);
    }

    TextView tvChooseContent;

    private void initRcv1() {
        // Each list gets its own inflated empty view, since one view instance cannot be attached
        // to several adapters.
        emptyView1 = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData1 = emptyView1.findViewById(R.id.iv_no_data);
        tvNoData1 = emptyView1.findViewById(R.id.tv_no_data);
        tvNoData1.setText("暂无地区记录");
        mAdapter1 = new AddHospitalAdapter();
        mAdapter1.setEmptyView(emptyView1);
        mAdapter1.openLoadAnimation();
        mAdapter1.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //加载更多
        mAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter1.loadMoreComplete();
            }
        }, rcv1);
        //子项点击
        mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a top-level row restarts the path: lower names are cleared, level 2 is
                // shown and level 3 hidden until a level-2 row is tapped.
                Area data = (Area) adapter.getItem(position);
                if (StringUtil.isEmpty(data)) return;
                mAreaId = data.code;
                mAreaName1 = StringUtil.isEmpty(data.name) ? "" : data.name;
                mAreaName2 = "";
                mAreaName3 = "";
                tvChooseContent.setText(mAreaName1);
                rcv2.setVisibility(View.VISIBLE);
                rcv3.setVisibility(View.GONE);
                getAreas(mAdapter2, data.code, new AreaCallBack() {
                    @Override
                    public void onSuccess(List<Area> data) {
                        // A region without children ends the pick here; tapping a top-level region
                        // whose lookup returns an empty list closes the panel and shows just that
                        // name in tvAreaName.
                        if (data.size() == 0) {
                            closeDialog(true);
                            return;
                        }
                        mAdapter2.replaceData(data);
                        // Returns the refreshed list to its first row so a scroll offset left from
                        // an earlier pick is not kept.
                        smoothMoveToPosition(rcv2, mLayoutManager2, 0);
                    }
                });
            }
        });
        // rcv1's layout manager is not kept in a field because smoothMoveToPosition is only called
        // for rcv2 and rcv3.
        rcv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv1.setAdapter(mAdapter1);
        setOverScrollMode(rcv1);
    }

    private void initRcv2() {
        emptyView2 = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData2 = emptyView2.findViewById(R.id.iv_no_data);
        tvNoData2 = emptyView2.findViewById(R.id.tv_no_data);
        tvNoData2.setText("暂无地区记录");
        mAdapter2 = new AddHospitalAdapter();
        mAdapter2.setEmptyView(emptyView2);
        mAdapter2.openLoadAnimation();
        mAdapter2.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //加载更多
        mAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter2.loadMoreComplete();
            }
        }, rcv2);
        //子项点击
        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Area data = (Area) adapter.getItem(position);
                if (StringUtil.isEmpty(data)) return;
                mAreaId = data.code;
                mAreaName2 = StringUtil.isEmpty(data.name) ? "" : data.name;
                mAreaName3 = "";
                // The label separates levels with tabs while closeDialog joins them with nothing;
                // names A and B show as "A\tB" here and "AB" in tvAreaName.
                tvChooseContent.setText(mAreaName1 + "\t" + mAreaName2);
                // rcv3 becomes visible with its previous rows until the level-3 reply replaces
                // them, an error clears them, or an empty result closes the panel.
                rcv3.setVisibility(View.VISIBLE);
                getAreas(mAdapter3, data.code, new AreaCallBack() {
                    @Override
                    public void onSuccess(List<Area> data) {
                        if (data.size() == 0) {
                            closeDialog(true);
                            return;
                        }
                        mAdapter3.replaceData(data);
                        smoothMoveToPosition(rcv3, mLayoutManager3, 0);
                    }
                });
            }
        });
        mLayoutManager2 = new LinearLayoutManager(mActivity);
        rcv2.setLayoutManager(mLayoutManager2);
        rcv2.setAdapter(mAdapter2);
        setOverScrollMode(rcv2);
    }

    private void initRcv3() {
        emptyView3 = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData3 = emptyView3.findViewById(R.id.iv_no_data);
        tvNoData3 = emptyView3.findViewById(R.id.tv_no_data);
        tvNoData3.setText("暂无地区记录");
        mAdapter3 = new AddHospitalAdapter();
        mAdapter3.setEmptyView(emptyView3);
        mAdapter3.openLoadAnimation();
        mAdapter3.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //加载更多
        mAdapter3.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter3.loadMoreComplete();
            }
        }, rcv3);
        //子项点击
        mAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Area data = (Area) adapter.getItem(position);
                if (StringUtil.isEmpty(data)) return;
                mAreaId = data.code;
                mAreaName3 = StringUtil.isEmpty(data.name) ? "" : data.name;
                // Level 3 is the last one: the label is extended from its current text rather than
                // rebuilt, then the panel closes and shows the full name.
                tvChooseContent.setText(tvChooseContent.getText().toString() + "\t" + mAreaName3);
                closeDialog(true);
            }
        });
        mLayoutManager3 = new LinearLayoutManager(mActivity);
        rcv3.setLayoutManager(mLayoutManager3);
        rcv3.setAdapter(mAdapter3);
        setOverScrollMode(rcv3);
    }

    /**
     * Hides the panel and all three lists. With showAreaText false (arrow tap) tvAreaName keeps
     * its old text even though mAreaName fields may already hold a partial new pick.
     */
    private void closeDialog(boolean showAreaText) {
        setOutAnimation(layArea);
        layArrowDown.setVisibility(View.GONE);
        layArea.setVisibility(View.GONE);
        rcv1.setVisibility(View.GONE);
        rcv2.setVisibility(View.GONE);
        rcv3.setVisibility(View.GONE);
        if (showAreaText) {
            String areaName1 = StringUtil.isEmpty(mAreaName1) ? "" : mAreaName1;
            String areaName2 = StringUtil.isEmpty(mAreaName2) ? "" : mAreaName2;
            String areaName3 = StringUtil.isEmpty(mAreaName3) ? "" : mAreaName3;
            String areaName = areaName1 + areaName2 + areaName3;
            tvAreaName.setText(areaName);
        }
    }

    /**
     * Opens the picker at the top level each time; names and the label are cleared, but mAreaId
     * keeps its last value until a row is tapped.
     */
    private void showDialog() {
        setIntAnimation(layArea);
        mAreaName1 = "";
        mAreaName2 = "";
        mAreaName3 = "";
        tvChooseContent.setText("");
        layArrowDown.setVisibility(View.VISIBLE);
        layArea.setVisibility(View.VISIBLE);
        rcv1.setVisibility(View.VISIBLE);
        // Parent code "0" requests the top-level regions.
        getAreas(mAdapter1, "0", new AreaCallBack() {
            @Override
            public void onSuccess(List<Area> data) {
                mAdapter1.replaceData(data);
            }
        });
    }

    /**
     * Fetches the child areas of parentId and hands them to areaCallBack. A null result becomes an
     * empty list, so callers can treat size() == 0 as "no deeper level"; on error the callback is
     * not called and the target adapter is emptied instead.
     */
    public void getAreas(AddHospitalAdapter adapter, String parentId, AreaCallBack areaCallBack) {
        adapter.loadMoreEnd(false);
        OkGo.<LzyResponse<List<Area>>>get("https://gateway.example/ms/api/users/areas/getAreaByParentId/" + parentId)
                .tag(mActivity)
                .execute(new JsonCallback<LzyResponse<List<Area>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<Area>>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<Area>>> response) {
                        List<Area> list = response.body().result;
                        if (StringUtil.isEmpty(list)) {
                            list = new ArrayList<>();
                        }
                        // With no callback the fetched list is simply dropped.
                        if (StringUtil.isEmpty(areaCallBack)) {
                            return;
                        }
                        areaCallBack.onSuccess(list);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Area>>> response) {
                        super.onError(response);
                        // Clearing the data makes the adapter show its empty view with the no-area
                        // text.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the progress message is
                        // closed and the adapter's load-more state ended on either path.
                        mActivity.closeRequestMessage();
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                    }
                });

    }

    public interface AreaCallBack {
        void onSuccess(List<Area> area);
    }

    /**
     * An empty name moves the cursor to the end of the field and raises the keyboard instead of
     * sending any request.
     */
    private void isExists() {
        if (TextUtils.isEmpty(edtHospitalName.getText())) {
            Editable etext = edtHospitalName.getText();
            Selection.setSelection(etext, etext.length());
            KeyBoardUtil.showSoftInput(mActivity, edtHospitalName);
            showMessage("请填写医院名称");
            return;
        }
        searchHospital(mAreaId, edtHospitalName.getText().toString().trim());
    }

    /**
     * Queries hospitals by name only; areaId is not sent here but is passed on to createHospital
     * when nothing matches.
     */
    public void searchHospital(String areaId, String name) {
        showLoadingDialog("请稍后...");
        HttpParams params = new HttpParams();
        params.put("name", name);
        OkGo.<LzyResponse<List<HospitalNewResponse.Item>>>get("https://gateway.example/ms/api/users/hospital/getHospitalByName/")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<LzyResponse<List<HospitalNewResponse.Item>>>() {
                    @Override
                    public void onStart(Request<LzyResponse<List<HospitalNewResponse.Item>>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<HospitalNewResponse.Item>>> response) {
                        // The name is re-read from the field when the reply arrives, so the bundle
                        // and the create request use the text present at that moment.
                        String hospitalName = edtHospitalName.getText().toString().trim();
                        // Any non-empty match list opens the confirmation screen with the matches
                        // wrapped in a HospitalNewResponse; a null or empty list creates the
                        // hospital directly.
                        if (!StringUtil.isEmpty(response.body().result) && response.body().result.size() != 0) {
                            HospitalNewResponse hospitalResponse = new HospitalNewResponse();
                            hospitalResponse.rows = response.body().result;
                            Bundle mBundle = new Bundle();
                            mBundle.putString("userId", mLogin.memberId);
                            mBundle.putString("AreaId", mAreaId);
                            mBundle.putString("HospitalName", hospitalName);
                            mBundle.putParcelable("HOSPITALS", hospitalResponse);
                            openActivity(SureAddHospitalActivity.class, mBundle);
                        } else {
                            createHospital(mLogin.memberId, areaId, hospitalName);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<HospitalNewResponse.Item>>> response) {
                        super.onError(response);
                        // The exception message is shown as is; no retry is attempted.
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

    /**
     * Posts userId, areaId and name as a JSON body; the returned item is passed to
     * saveHospitalName, which closes the screen.
     */
    private void createHospital(String userId, String areaId, String name) {
        showLoadingDialog("请稍后...");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("areaId", areaId);
        map.put("name", name);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<LzyResponse<Hospital.Item>>post("https://gateway.example/ms/api/users/hospital/addAppHospital")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<Hospital.Item>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Hospital.Item>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Hospital.Item>> response) {
                        Hospital.Item item = response.body().result;
                        saveHospitalName(item);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Hospital.Item>> response) {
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


    /**
     * Writes the new hospital's id and name into the first Audit row by _id, creating one if none
     * exists. A null item skips the write but still emits the finish event and closes the screen.
     */
    private void saveHospitalName(Hospital.Item item) {
        if (!StringUtil.isEmpty(item)) {
            Audit localAudit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
            if (StringUtil.isEmpty(localAudit)) {
                localAudit = new Audit();
            }
            localAudit.hospitalId = item.id;
            localAudit.hospitalName = item.name;
            DBManager.getAuditDao().saveOrUpdate(localAudit);
        }
        EventBusEmitter.finishHospitalActivity();
        finish();
    }

    /**
     * Scrolls so that position ends at the top. Outside the visible range smoothScrollToPosition
     * is used; inside it, the list scrolls by that child's top offset. With first visible 2, last
     * visible 8 and position 5, child index 3 is measured and its top becomes the scroll distance.
     */
    public static void smoothMoveToPosition(RecyclerView mRecyclerView, LinearLayoutManager mLinearLayoutManager, int position) {
        // Stopping any running scroll first keeps the first and last visible positions from
        // shifting while they are read.
        mRecyclerView.stopScroll();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Returning true subscribes this screen to the event bus so onEventComing receives events.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent b) {
        // FINISH_HOSPITAL_ACTIVITY: request to close this screen
        if (b.getEventCode() == EventBusConst.FINISH_HOSPITAL_ACTIVITY) {
            // Any other event code is ignored.
            finish();
        }
    }

}
