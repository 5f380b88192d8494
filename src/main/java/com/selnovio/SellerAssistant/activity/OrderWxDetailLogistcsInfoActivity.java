/*
 * Shows the tracking history for one order item. openActivity packs the item id and address into
 * the launch extras, and beforeInitUI copies any non-empty values into fields. initUI binds the
 * header views and a swipe-refresh list whose adapter is built over the shared entry list.
 * initData and every pull-to-refresh go through refreshData, which empties that list, shows the
 * spinner and sends a GET for the item id. A reply whose msg is "success" fills the two header
 * text views and turns each logistics string into one time/description row; onFinish stops the
 * spinner after success or failure.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.OrderWxDetailLogisticsInfoAdapter;
import com.selnovio.SellerAssistant.model.MyMtExpressInfoBean;
import com.selnovio.SellerAssistant.model.OrderWxDetailLogisticsInfoMultiEntryBean;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderWxDetailLogistcsInfoActivity extends BaseActivity {

    /**
     * Bundle keys shared by openActivity and beforeInitUI; both sides must use the same strings
     * for the values to arrive.
     */
    private static final String ORDER_ITEM_ID="ORDER_ITEM_ID";
    private static final String LOGISTICS_ADDRESS="LOGISTICS_ADDRESS";

    TextView tv_logistics_company;
    TextView tv_logistics_number;
    TextView tv_no_data;
    private TextView tv_address;
    private RecyclerView mRecycler;

    OrderWxDetailLogisticsInfoAdapter adapter;
    MultiSwipeRefreshLayout mSwipe;

    private String orderItemId;
    /**
     * Starts as hard-coded display text and is kept whenever no non-empty address is supplied.
     */
    private String logisticsAddress="收货地址：示例省示例市示例区示例街道";

    /**
     * The list handed to the adapter in initUI; each change made to it here is followed by
     * notifyDataSetChanged.
     */
    List<OrderWxDetailLogisticsInfoMultiEntryBean> logisticsInfoMultiEntryBeanList=new ArrayList<>();

    public static void openActivity(Context mContext,String ORDER_ITEM_ID,String LOGISTICS_ADDRESS){
        Intent intent =new Intent(mContext,OrderWxDetailLogistcsInfoActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString(OrderWxDetailLogistcsInfoActivity.ORDER_ITEM_ID,ORDER_ITEM_ID);
        bundle.putString(OrderWxDetailLogistcsInfoActivity.LOGISTICS_ADDRESS,LOGISTICS_ADDRESS);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_wx_detail_logistcs_info;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Each value replaces its field only when non-empty, so an empty address keeps the default
        // text and an empty id leaves orderItemId at null.
        if (!StringUtil.isEmpty(savedInstanceState.getString(OrderWxDetailLogistcsInfoActivity.ORDER_ITEM_ID))) {
            orderItemId=savedInstanceState.getString(OrderWxDetailLogistcsInfoActivity.ORDER_ITEM_ID);
        }
        if (!StringUtil.isEmpty(savedInstanceState.getString(OrderWxDetailLogistcsInfoActivity.LOGISTICS_ADDRESS))) {
            logisticsAddress=savedInstanceState.getString(OrderWxDetailLogistcsInfoActivity.LOGISTICS_ADDRESS);
        }
    }

    @Override
    protected void initUI() {
        setTitle("物流详情");

        tv_logistics_company=findView(R.id.tv_logistics_company);
        tv_logistics_number=findView(R.id.tv_logistics_number);
        tv_address=findView(R.id.tv_address);

        mSwipe = findView(R.id.swipe);
        mRecycler = findView(com.app.base.R.id.recycler);
        mSwipe.setSwipeableChildren(com.app.base.R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);

        adapter = new OrderWxDetailLogisticsInfoAdapter(logisticsInfoMultiEntryBeanList);
        // Shown by the adapter while the list is empty, including after a reply that carries no
        // logistics entries.
        adapter.setEmptyView(getEmptyView());

        // Pull-to-refresh runs the same clear-and-request path as the first load.
        mSwipe.setOnRefreshListener(() -> refreshData());
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setAdapter(adapter);

        if (!StringUtil.isEmpty(logisticsAddress)){
            tv_address.setText(logisticsAddress);
        }


    }

    @Override
    protected void initData() {
        refreshData();
    }

    private void refreshData(){
        // Clearing and notifying before the request keeps old rows from staying on screen or being
        // listed twice once the new reply appends its entries.
        logisticsInfoMultiEntryBeanList.clear();
        adapter.notifyDataSetChanged();
        mSwipe.setRefreshing(true);
        this.requestData();
    }

    private View getEmptyView(){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data,null);
        tv_no_data=view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无物流信息");

        return view;
    }

    private void requestData() {
        // The item id is appended as the last path segment, and the request is tagged with
        // mClassName so it can be found by that tag.
        GetRequest request = OkGo.get("https://gateway.seller.example/ms/api/wpm/app/miniOrder/getLogistics/"+orderItemId).tag(mClassName);
        request.execute(new JsonCallback<LzyResponse<MyMtExpressInfoBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<MyMtExpressInfoBean>> response) {
                // Any body whose msg is not exactly "success" is ignored, leaving the cleared list
                // and its empty view.
                if (null!=response.body()&&!StringUtil.isEmpty(response.body().msg)&&response.body().msg.equals("success")){
                    if(null!=response.body().expressInfo){
                        MyMtExpressInfoBean expressInfoBean=response.body().expressInfo;
                        tv_logistics_number.setText(expressInfoBean.getEname());
                        tv_logistics_company.setText(expressInfoBean.getCompany());

                    }

                    if (null!=response.body().logisticsList&&!response.body().logisticsList.isEmpty()){
                        // each entry is "time@@description" or just "description"
                        for (String logistics:response.body().logisticsList){
                            // split takes a regex and drops trailing empty strings:
                            // "10:00@@Shipped" gives time "10:00" and description "Shipped",
                            // "Shipped" gives an empty time, and "10:00@@" also yields one
                            // segment, so "10:00" lands in the description.
                            String[] arr=logistics.split("@@");
                            String time="";
                            String des="";
                            if (arr.length==1){
                                time="";
                                des=arr[0];

                            }else if (arr.length==2){
                                time=arr[0];
                                des=arr[1];
                            }

                            // Every string adds one row, even one that splits into three or more
                            // parts, in which case both time and description stay empty.
                            logisticsInfoMultiEntryBeanList.add(new OrderWxDetailLogisticsInfoMultiEntryBean(OrderWxDetailLogisticsInfoMultiEntryBean.TYPE_DATA,time,des));
                        }
                        // The view is refreshed once after the whole loop, not once per added row.
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Response<LzyResponse<MyMtExpressInfoBean>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both onSuccess and onError, so the spinner stops on every
                // outcome.
                mSwipe.setRefreshing(false);
            }
        });

    }
}
