/*
 * Shows one doctor's header (photo, hospital, department, count) above a paged list of the goods
 * under a config id. It also links to search, to inviting goods, to closing collection, and to a
 * QR code. Page 1 is a two-step chain: getData fetches the doctor's details, and
 * BindDoctorCallback fills the header, stores mDoctorId, adds a RetryItem and then calls
 * getList(1). Later pages go straight to getList through onLoadMore. requestQr depends on
 * mDoctorId from that first step. Between initUI and onDestroy the screen listens on EventBus: a
 * goods event reloads from page 1, and a goods-and-doctors event finishes the screen.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.base.view.ProgressItem;
import com.app.base.view.TextNoDataItem;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.StringUtil;
import com.app.library.widget.CircleImageView;
import com.app.library.widget.dialog.MDialog;
import com.app.qrcode.QrCodeHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.agent.AgentDoctorsProductListItem;
import com.selnovio.SellerAssistant.model.agent.AgentGetConsultGoodsPageResponseBean;
import com.selnovio.SellerAssistant.activity.agent.product.AgentSearchProductActivity;
import com.selnovio.SellerAssistant.adapter.item.CommNoDataItem;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.event.AgentGoodsAndDoctorsNeedRefreshEvent;
import com.selnovio.SellerAssistant.event.AgentGoodsNeedRefreshEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀约商品列表
 */
public class AgentDoctorProductActivity extends BaseActivity implements FlexibleAdapter.EndlessScrollListener {

    /**
     * Same value as the key in AgentDoctorCloseActivity. open() there is called with this screen's
     * mConfigId.
     */
    public static final String EXTRAS_CONFIG_ID = "EXTRAS_CONFIG_ID";

    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    RetryItem mRetryItem;
    ProgressItem mProgressItem;

    SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    /**
     * Header views, filled only by BindDoctorCallback when the doctor's details arrive.
     */
    CircleImageView mIvHeadImg;
    AppCompatTextView mTvDoctorName, mTvHospitalName, mTvDepartmentName, mTvAgentCount;
    private FrameLayout mCvAddAgent;
    private AppCompatTextView mTvCloseAgent;
    FrameLayout fl_top_container;
    /**
     * Set from the doctor detail response. While it is blank, requestQr shows a message instead of
     * a QR code.
     */
    String mDoctorId;
    /**
     * Sent as "config" to the detail request and as "configId" to the goods page, and appended to
     * the QR text when non-empty.
     */
    private String mConfigId;
    public static void open(Context context, String configId){
        Intent intent = new Intent(context, AgentDoctorProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_CONFIG_ID, configId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_doctor_product;
    }


    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        mConfigId=savedInstanceState.getString(EXTRAS_CONFIG_ID);
    }


    @Override
    protected void initUI() {
        mProgressItem = new ProgressItem();
        mRetryItem = new RetryItem();
        mSwipe =  findViewById(R.id.swipe);
        mRecycler =  findViewById(com.app.base.R.id.recycler);
        mIvHeadImg =  findViewById(R.id.iv_head_img);
        mTvDoctorName =  findViewById(R.id.tv_doctor_name);
        mTvHospitalName =  findViewById(R.id.tv_hospital_name);
        mTvDepartmentName =  findViewById(R.id.tv_department_name);
        mTvAgentCount =  findViewById(R.id.tv_agent_count);
        mCvAddAgent =  findViewById(R.id.cv_add_agent);
        mTvCloseAgent = findViewById(R.id.tv_close_agent);
        fl_top_container = findViewById(R.id.fl_top_container);

        // The search box in the title bar is only a tap target. It opens
        // AgentSearchProductActivity with false and the config id, and fast double taps are
        // ignored.
        View searchView = LayoutInflater.from(this).inflate(R.layout.item_search_keywords_unenable_center_view, mTitleBar, false);
        View search = searchView.findViewById(R.id.v_search);
        mTitleBar.addCenterView(searchView);
        search.setOnClickListener(v->{
            if(isFastDoubleClick()){
                return;
            }
            AgentSearchProductActivity.open(v.getContext(), false, mConfigId);
        });

        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = new FlexibleAdapter<>(null, null, false);
        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1, getResources().getColor(R.color.color_gray_line));
        AdapterUtils.setDefault(mAdapter);

        // Registered here and unregistered in onDestroy, so the two Event handlers only run while
        // the screen exists.
        EventBus.getDefault().register(this);
        mTvCloseAgent.setOnClickListener(this);
        mCvAddAgent.setOnClickListener(this);
        // A retry clears the list and restarts from page 1, which fetches the doctor header again
        // before the goods.
        mRetryItem.setOnClickListener(v -> {
            mAdapter.clear();
            mSwipe.setRefreshing(true);
            AgentDoctorProductActivity.this.getData(1);
        });
        // Unlike the close screen, refresh clears the rows before reloading page 1, so the
        // doctor's RetryItem is not added twice.
        mSwipe.setOnRefreshListener(() -> {
            mAdapter.removeAllScrollableHeaders();
            mAdapter.clear();
            AgentDoctorProductActivity.this.getData(1);
        });
        // Example: with endless current page 2, this requests page 3 through getData, which goes
        // straight to getList for any page above 1.
        mProgressItem.setOnClickListener(v -> {
            mProgressItem.setOnLoading(mAdapter);
            AgentDoctorProductActivity.this.getData(mAdapter.getEndlessCurrentPage() + 1);
        });
        // The QR icon joins the shared click dispatch, so it arrives in onClick with id
        // R.id.iv_qr.
        addClick(R.id.iv_qr);
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipe.setRefreshing(true);
        AgentDoctorProductActivity.this.getData(1);
    }

    /**
     * The fast double-click guard applies to all three actions, so a second quick tap does not
     * open a second screen or send a second QR request.
     */
    @Override
    protected void onClick(int i, View view) {
        super.onClick(i, view);
        if(isFastDoubleClick()){
            return;
        }
        if (i == R.id.cv_add_agent) {
            // 邀约商品
            AgentAddGoodsForDoctorActivity.open(mActivity, mConfigId);
        } else if (i == R.id.iv_qr) {
            requestQr();
        } else if (i == R.id.tv_close_agent) {
            AgentDoctorCloseActivity.open(view.getContext(), mConfigId);
        }
    }




    /**
     * Builds the QR text from the server's data plus the ids. Example: data "u", config "c1",
     * doctor "d9" give "u&config=c1&doctor=d9"; with an empty config it is "u&doctor=d9". An
     * unsuccessful body returns without showing anything.
     */
    private void requestQr(){
        OkGo.<BaseNetRespone<String>>get("https://gateway.example/ms/api/machine/proxy/doctor/getDoctorQrUrl")
                .tag(mClassName)
                .execute(new JsonCallback<BaseNetRespone<String>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<String>> response) {
                        StringBuilder builder = new StringBuilder();
                        if(!response.body().isSuccess()){
                            return;
                        }
                        builder.append(response.body().getData());
                        // Checked after the server data is appended but before any picture is
                        // drawn. Until the doctor's details have loaded, only the message appears.
                        if (StringUtil.isBlank(mDoctorId)) {
                            mActivity.showMessage("针对此商品，该医生不提供代收服务");
                            return;
                        }
                        if(! StringUtil.isEmpty(mConfigId)){
                            builder.append("&config=").append(mConfigId);
                        }
                        builder.append("&doctor=").append(mDoctorId);


                        // The same builder goes to SaveQrCodeResultBack, so the saved image
                        // encodes the same text as the one shown here.
                        // The existing MDialog shows the QR picture with "save picture" / "cancel"; saving goes
                        // through SaveQrCodeResultBack, which draws the same code again.
                        Bitmap qrCode = QrCodeHelper.createQrCode("微信扫一扫", dpToPx(18.0F), ContextCompat.getColor(mActivity, R.color.color_5F69F4),
                                builder.toString(), dpToPx(15.0F), dpToPx(190.0F), dpToPx(190.0F), null);
                        // The dialog receives both the bitmap and the callback holding this
                        // builder, so saving works from the same text.
                        MDialog.getInstance().showAgentQrDialog(mActivity, qrCode,
                                new SaveQrCodeResultBack(AgentDoctorProductActivity.this, builder), true);
                    }
                });
    }


    /**
     * Same rule as the close screen: an empty result on an empty adapter shows CommNoDataItem, and
     * otherwise a TextNoDataItem footer is appended.
     */
    @Override
    public void noMoreLoad(int newItemsSize) {
        if (newItemsSize == 0 && mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(new CommNoDataItem());
        } else {
            mAdapter.addItem(new TextNoDataItem());
        }
    }

    /**
     * Pull-to-refresh is disabled before the next page is requested. Example: currentPage 2 leads
     * to a request for page 3.
     */
    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        mSwipe.setEnabled(false);
        getData(currentPage + 1);
    }

    // 第一页先加载医生信息，成功后再加载商品列表
    private void getData(int page) {
        // Only page 1 goes through the doctor detail request. getList(1) is called from its
        // callback, so the header and RetryItem are in place before the first goods arrive.
        if (page == 1) {
            HttpParams params = new HttpParams();
            if (StringUtil.isEmpty(mConfigId)) {
            } else {
                params.put("config", mConfigId);
            }
            OkGo.<BaseNetRespone<ConsultDoctorSlideBarRB>>get("https://gateway.example/ms/api/machine/proxy/doctor/getConsultDoctorDetail")
                    .tag(mClassName)
                    .params(params).execute(new BindDoctorCallback(page));
        } else {
            getList(page);
        }
    }

    /**
     * Query fields: configId (when set), pageNO and a pageSize of 15. ListCallback appends the
     * result to the same adapter.
     */
    final void getList(int page) {
        HttpParams params = new HttpParams();
        if (StringUtil.isEmpty(mConfigId)) {
        } else {
            params.put("configId", mConfigId);
        }
        params.put("pageNO", page);
        params.put("pageSize", 15);
        OkGo.<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>>get("https://gateway.example/ms/api/machine/proxy/goods/getConsultGoodsPage")
                .tag(mClassName)
                .params(params).execute(new ListCallback(page));
    }

    /**
     * AgentDoctorCloseActivity posts this event after a successful close, so this screen closes as
     * well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentGoodsAndDoctorsNeedRefreshEvent event){
            finish();
    }

    /**
     * Reloads everything from page 1, header included, with the adapter emptied first so old rows
     * do not stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AgentGoodsNeedRefreshEvent event){
        mSwipe.setRefreshing(true);
        mAdapter.clear();
        AgentDoctorProductActivity.this.getData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles goods pages. The row logic matches the close screen except for the false flag on
     * each item.
     */
    private class ListCallback extends JsonCallback<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> {

        private int page;

        ListCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(Response<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> response) {
            onSuccessAdapter(mAdapter, response.body().isSuccess());
            // A null body, null data or a total of 0 leads to noMoreLoad(0). On page 1 the
            // RetryItem is already in the adapter, so a TextNoDataItem footer is appended rather
            // than the empty view.
            if (response.body() != null && response.body().getData() != null && response.body().getData().total > 0) {

                findViewById(R.id.rl_title).setVisibility(View.GONE);
                B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean> result = response.body().getData();

                List<AgentGetConsultGoodsPageResponseBean.RowsBean> p = result.getList();

                List<AbstractFlexibleItem> items = new ArrayList<>();

                for (AgentGetConsultGoodsPageResponseBean.RowsBean a : p) {
                    // Passes false here. AgentDoctorCloseActivity passes true for the same rows.
                    AgentDoctorsProductListItem item = new AgentDoctorsProductListItem().withSearchAgentDoctorBean(a, false);
                    items.add(item);
                }
                mAdapter.onLoadMoreComplete(items);
                // Example: totalPage 1 and pageNum 1 with 6 rows gives noMoreLoad(6) and a footer.
                // Larger page counts skip this call.
                if (result.totalPage == 1 && result.pageNum == result.totalPage) {
                    noMoreLoad(items.size());
                }
            } else {
                noMoreLoad(0);
            }
        }

        @Override
        public void onError(Response<BaseNetRespone<B2bPage<AgentGetConsultGoodsPageResponseBean.RowsBean>>> response) {
            super.onError(response);
            mActivity.showMessage(response.getException().getMessage());
            onErrorAdapter(mAdapter, page);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            onFinishAdapter(mRecycler, mSwipe, null);
            closeLoadingDialog();
        }
    }

    /**
     * First step of a page 1 load. getData only creates it with page 1, so the page passed to
     * onErrorAdapter is always 1.
     */
    private class BindDoctorCallback extends JsonCallback<BaseNetRespone<ConsultDoctorSlideBarRB>> {

        private int page;

        BindDoctorCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(Response<BaseNetRespone<ConsultDoctorSlideBarRB>> response) {
            onSuccessAdapter(mAdapter, response.body().isSuccess());
            if (response.body() != null && response.body().getData() != null ) {
                ConsultDoctorSlideBarRB result = response.body().getData();
                // Stored for requestQr, which appends it as the doctor parameter.
                mDoctorId = result.doctorId;

                mTvDoctorName.setText(result.doctorName);
                mTvHospitalName.setText("所在医院:" + result.getHospitalName());
                mTvDepartmentName.setText("科室:" + result.getDepartmentName());
                mTvAgentCount.setText("已代收:" + result.getBindCount());
                // place_icon_doctor is passed for both image arguments.
                GlideUtilPlus.display(mIvHeadImg, result.doctorImg, R.drawable.place_icon_doctor, R.drawable.place_icon_doctor);
                // The RetryItem is added as a list row before the goods. Its title and
                // wrap-content height are set each time the details load.
                mRetryItem.setTitle(R.string.no_specified_store_product);
                mRetryItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mAdapter.addItem(mRetryItem);

                // The goods list is requested only after the details succeed. If they fail, or
                // come back with null data, no goods are loaded.
                getList(1);
            } else {
                noMoreLoad(0);
            }
        }

        @Override
        public void onError(Response<BaseNetRespone<ConsultDoctorSlideBarRB>> response) {
            super.onError(response);
            mActivity.showMessage(response.getException().getMessage());
            onErrorAdapter(mAdapter, page);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            onFinishAdapter(mRecycler, mSwipe, null);
            closeLoadingDialog();
        }
    }
}
