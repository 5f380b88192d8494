/*
 * Lets the user pick a hospital and returns it to the calling screen through finishResult. Stored
 * search history is shown first, as at most ten radio buttons. A search, started by the keyboard's
 * search action or the search icon, asks the server for hospitals by name and fills the
 * RecyclerView, and tapping an item returns that hospital. The title bar's add button and the
 * adapter's add callback both open ChooseHospitalAddActivity, and its result is passed back
 * through. Every returned intent uses SpecialCustomerActivity's id and name keys.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.dialog.MProgressWheel;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.ChooseHospitalAdapter;
import com.selnovio.SellerAssistant.model.HospitalNewResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.hospital.SearchHistory;
import com.galrator.library.model.hospital.SearchHistoryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChooseHospitalActivity extends BaseActivity implements TextView.OnEditorActionListener, MultiLineRadioGroup.ChooseCallBack {
    AppCompatImageView ivSearch;
    AppCompatEditText edtSearch;
    MProgressWheel progress;
    MultiLineRadioGroup radioGroup;
    RecyclerView recyclerView;
    ChooseHospitalAdapter mAdapter;

    /**
     * Keys under which onActivityResult reads the add screen's reply. Results sent from this
     * screen use SpecialCustomerActivity's keys instead.
     */
    public static String RESULT_KEY_HOSPITAL_ID="RESULT_KEY_HOSPITAL_ID";
    public static String RESULT_KEY_HOSPITAL_NAME="RESULT_KEY_HOSPITAL_NAME";

    /**
     * Request code shared by both routes into the add screen and checked in onActivityResult.
     */
    private int REQUEST_CODE_HOSPITAL=1001;
    /**
     * Empty-state panel. showSearchHistory shows it only when there is no history, and it is
     * hidden again whenever a search finishes.
     */
    RelativeLayout emptyView;

    @Override
    protected void initUI() {
        mTitleBar.addRightView(getTitleBarRightView());

        emptyView = findView(R.id.comm_no_data);
        ImageView ivNoData = findView(R.id.iv_no_data);
        ivNoData.setImageResource(R.mipmap.common_no_data);
        TextView noData = findView(R.id.tv_no_data);
        noData.setText("暂无搜索数据");
        emptyView.setVisibility(View.GONE);

        progress = findView(R.id.progress);
        ivSearch = findView(R.id.ivSearch);
        edtSearch = findView(R.id.edtSearch);
        radioGroup = findView(R.id.radioGroup);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new ChooseHospitalAdapter();
        // An item click returns the chosen hospital at once. The add callback instead starts the
        // add screen and waits for its result.
        mAdapter.setCallBack(new ChooseHospitalAdapter.CallBack() {
            @Override
            public void onItemClick(ChooseHospitalAdapter.ViewData item, int layoutPosition) {
                Intent intent=new Intent();
                intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_ID,item.hospitalId);
                intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_NAME,item.hospitalName);
                finishResult(intent);
            }

            @Override
            public void onAddHospitalClick(ChooseHospitalAdapter.ViewData item, int layoutPosition) {
                openActivityForResult(ChooseHospitalAddActivity.class,REQUEST_CODE_HOSPITAL);
            }
        });
        recyclerView.setAdapter(mAdapter);
        addClick(R.id.ivSearch);
        edtSearch.setOnEditorActionListener(this);
        radioGroup.setChooseCallBack(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_hospital;
    }

    @Override
    protected void initData() {
        setTitle("选择医院");
        showSearchHistory();
    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.ivSearch:
                parseEditorContent();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                parseEditorContent();
                return true;
        }
        return false;
    }

    @Override
    public void onChoose(MultiLineRadioGroup group, RadioButton checkedView, int lastPosition) {
        // The history button's tag holds the serial given in getRadioButton, and its text holds
        // the name. Tapping a history entry therefore returns it without searching.
        String tag = (String) checkedView.getTag();
        String content= checkedView.getText().toString();
        Intent intent=new Intent();
        intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_ID,tag);
        intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_NAME,content);
        finishResult(intent);
    }

    @Override
    public void onMultiChoose(CheckBox checkedView, List<Integer> chooseData) {

    }

    private View getTitleBarRightView() {
        View title = LayoutInflater.from(mActivity).inflate(R.layout.title_right_view_text, null);
        TextView titleRight = title.findViewById(R.id.tv);
        titleRight.setText("添加医院");
        // A click anywhere on the inflated title view, not only on its text, opens the add screen.
        title.setOnClickListener(v -> {
            openActivityForResult(ChooseHospitalAddActivity.class,REQUEST_CODE_HOSPITAL);
        });
        return title;
    }

    private void showSearchHistory() {
        showProgress();
        List<SearchHistory> list = getSearchHistory();
        // The stored order is reversed before the first ten are taken. With 15 records, the last
        // 10 in stored order are shown, the last stored one first.
        Collections.reverse(list);
        int index = 0;
        for (SearchHistory item : list) {
            if (index == 10) {
                break;
            }
            radioGroup.addRadioButton(getRadioButton(item.serial, item.content, true, false));
            index++;
        }
        // With history, closeRadioGroup(true) makes the group visible and the results list is
        // hidden. With no history, the empty panel is shown instead.
        if(!list.isEmpty()){
            closeRadioGroup(true);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
        closeProgress();
    }

    //获取历史数据
    private List<SearchHistory> getSearchHistory() {
        // A null from the manager becomes an empty list, so the reverse and the loop in
        // showSearchHistory need no null check.
        List<SearchHistory> testModel = SearchHistoryManager.getInstance().queryByType(SearchHistoryManager.TYPE_HOSPITAL);
        if (testModel == null) {
            testModel = new ArrayList<>();
        }
        return testModel;
    }

    /**
     * A new button is inflated on each call; its tag carries the value that onChoose returns as
     * the hospital id.
     */
    public RadioButton getRadioButton(String betId, String name, boolean isClickbale, boolean isChecked) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.item_single_choose, null);
        radioButton.setEnabled(isClickbale);
        radioButton.setChecked(isChecked);
        radioButton.setTag(betId);
        radioButton.setText(name);
        return radioButton;
    }

    private void showProgress(){
        // Both progress helpers check isSpinning first, so repeated calls do no harm and the
        // wheel's visibility follows its spinning state.
        if(!progress.isSpinning()){
            progress.spin();
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void closeProgress(){
        if(progress.isSpinning()){
            progress.stopSpinning();
            progress.setVisibility(View.GONE);
        }
    }

    private void closeRadioGroup(boolean isClose) {
        // Passing true shows the history group and passing false hides it.
        radioGroup.setVisibility(isClose?View.VISIBLE:View.GONE);
    }

    /**
     * 解析编辑框
     */
    private void parseEditorContent(){
        // Null or empty text becomes "", and whitespace-only input trims to "", so
        // filterEditorContent's empty check catches both.
        String searchEditorContent = TextUtils.isEmpty(edtSearch.getText()) ? "" : edtSearch.getText().toString().trim();
        filterEditorContent(searchEditorContent);
    }


    /**
     * 过滤编辑框
     */
    private void filterEditorContent(String keyWord){
        if (TextUtils.isEmpty(keyWord)) {
            showMessage("请输入搜索关键字");
            return;
        }
        // A valid keyword hides the history group and the keyboard before the request starts.
        closeRadioGroup(false);
        KeyBoardUtil.hideSoftInput(mActivity);
        startSearchData(keyWord);
    }

    public void startSearchData(String keyWord){
        showProgress();

        // The only query parameter is the name; the request is tagged with this activity.
        HttpParams params = new HttpParams();
        params.put("name",keyWord);


        OkGo.<LzyResponse<List<HospitalNewResponse.Item>>>get("https://gateway.app.example/ms/api/users/hospital/getHospitalByName")
                .tag(mActivity)
                .params(params)
                .execute(new JsonCallback<LzyResponse<List<HospitalNewResponse.Item>>>() {

                    @Override
                    public void onStart(Request<LzyResponse<List<HospitalNewResponse.Item>>, ? extends Request> request) {
                        super.onStart(request);
                        showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<List<HospitalNewResponse.Item>>> response) {
                        List<HospitalNewResponse.Item> list = response.body().result;
                        // A null result is treated as no matches.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        List<ChooseHospitalAdapter.ViewData> newResult = new LinkedList<>();
                        for(HospitalNewResponse.Item item:list){
                            ChooseHospitalAdapter.ViewData viewData=new ChooseHospitalAdapter.ViewData();
                            // The row type is stored as the enum ordinal, which the adapter uses
                            // to tell body rows from footer rows.
                            viewData.rowType= ChooseHospitalAdapter.RowType.BODY.ordinal();
                            viewData.hospitalId=item.id;
                            viewData.hospitalName=item.name;
                            newResult.add(viewData);
                        }

                        // With no matches, a single FOOTER row carrying the keyword takes the
                        // place of body rows. Either way the adapter's data is replaced, so
                        // earlier results are dropped.
                        if(newResult.isEmpty()){
                            ChooseHospitalAdapter.ViewData viewData=new ChooseHospitalAdapter.ViewData();
                            viewData.rowType= ChooseHospitalAdapter.RowType.FOOTER.ordinal();
                            viewData.keyWord=keyWord;
                            newResult.add(viewData);
                            mAdapter.setNewData(newResult);
                        }else {
                            mAdapter.setNewData(newResult);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<HospitalNewResponse.Item>>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error. It shows the results list and hides
                        // the empty panel even when the request failed, while the history group
                        // stays hidden because filterEditorContent hid it.
                        super.onFinish();
                        closeRequestMessage();
                        closeProgress();
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, so this screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if(requestCode==REQUEST_CODE_HOSPITAL){
            // The add screen's reply is read under this class's keys and sent on under
            // SpecialCustomerActivity's keys, so the caller gets the same shape as from a pick in
            // the list.
            String hospitalId=data.getStringExtra(RESULT_KEY_HOSPITAL_ID);
            String hospitalName=data.getStringExtra(RESULT_KEY_HOSPITAL_NAME);
            Intent intent=new Intent();
            intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_ID,hospitalId);
            intent.putExtra(SpecialCustomerActivity.RESULT_KEY_HOSPITAL_NAME,hospitalName);
            finishResult(intent);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the progress wheel before the base class's teardown runs.
        closeProgress();
        super.onDestroy();
    }
}
