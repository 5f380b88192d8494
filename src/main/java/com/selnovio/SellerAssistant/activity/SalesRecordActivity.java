/*
 * Lists the member's sales orders for one month, or for all time when mDate is empty, in a paged
 * multi-type RecyclerView with sale totals above it. initData loads offline SalesRecord rows from
 * the local database, sets mDate to the current year and month, and starts a refresh. refreshData
 * resets paging and bumps mRequestGeneration, while load-more calls requestData with the running
 * mSkipCount. createMultipleData flattens each page into four row types per order. Choosing a
 * month in the wheel dialog changes mDate and refreshes again, and onDestroy deletes the loaded
 * offline records and sends a sale-record-count notification.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.LogUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.MultipleSalesRecordAdapter;
import com.selnovio.SellerAssistant.dialog.WheelDialogFragment;
import com.selnovio.SellerAssistant.model.MultipleSalesRecordBean;
import com.selnovio.SellerAssistant.model.MultipleSalesRecordDto;
import com.selnovio.SellerAssistant.model.MultipleSalesRecordItem;
import com.selnovio.SellerAssistant.utils.DateFormatUtils;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.LoginManager;
import com.galrator.library.model.notify.SysNotify;
import com.galrator.library.model.sales.SalesRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * *****************************************************************<br>
 * <p>
 * 卖货记录
 * <p>
 * <p>
 * *****************************************************************<br>
 */
public class SalesRecordActivity extends BaseActivity {

	TextView mTitleCenterView;
	TextView mTvTotalSales;//销量
	TextView mTvTotalPrice;//销售额
	RefreshLayout mRefreshLayout;
	RecyclerView mRecyclerView;

	LayoutInflater mLayoutInflater;
	WheelDialogFragment mDialogFragment;
	/**
	 * Chooses setNewData over addData in onSuccess. Cleared in onFinish, but only by the request
	 * of the current generation.
	 */
	boolean mIsRefresh;//下拉刷新标志位
	/**
	 * Advanced by the number of items each page actually returns; after two full pages of 8 it is
	 * 16, which is the next skipCount sent.
	 */
	int mSkipCount = 0;//跳过的条目，用于分页请求
	/**
	 * Each request copies this value when it is sent. When the month changes while a load-more is
	 * in flight, the older response no longer matches and is dropped in onSuccess.
	 */
	int mRequestGeneration;//请求批次，刷新时递增
	/**
	 * Set to an empty string when "累计至今" is chosen, and sent as the month parameter.
	 */
	String mDate;//格式化日期，eg:201806
	String mMemberId;
	View mEmptyView;
	ImageView mIvNoData;
	TextView mTvNoData;
	MultipleSalesRecordAdapter mMultipleSalesRecordAdapter;

	/**
	 * The records loaded in initData; onDestroy deletes exactly this list from the database.
	 */
	List<SalesRecord> mSalesRecords;//离线订单
	List<String> mOrderIds;//将离线订单的orderId保存到mOrderIds里面，便于比对。
	/**
	 * Page size; a page with fewer items than this ends load-more.
	 */
	final int MAX_RESULT_COUNT = 8;//每次加载条目

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sales_record;
	}

	@Override protected void initUI() {
		mLayoutInflater = LayoutInflater.from(mActivity);
		mTitleCenterView = (TextView) mLayoutInflater.inflate(R.layout.title_center_view, null);
		mTitleCenterView.setText("累计至今");
		mTitleBar.addCenterView(mTitleCenterView);
		// The title doubles as the month picker trigger.
		mTitleCenterView.setOnClickListener((v) -> showDateDialog());
		mTvTotalSales = findView(R.id.tv_total_sales);
		mTvTotalPrice = findView(R.id.tv_total_price);
		mRefreshLayout = findView(R.id.refresh_layout);
		// Both a pull and startRefresh() go through refreshData, so every reload resets paging the
		// same way.
		mRefreshLayout.setRefreshListener((refreshLayout) -> refreshData());
		mRecyclerView = findView(com.app.base.R.id.rcv);

		mEmptyView = mLayoutInflater.inflate(R.layout.comm_no_data, null);
		mIvNoData = mEmptyView.findViewById(R.id.iv_no_data);
		mTvNoData = mEmptyView.findViewById(R.id.tv_no_data);
		mIvNoData.setImageResource(R.mipmap.common_no_data);
		mTvNoData.setText("暂无订单信息");
		mMultipleSalesRecordAdapter = new MultipleSalesRecordAdapter(mActivity, null);
		mMultipleSalesRecordAdapter.setEmptyView(mEmptyView);
		mMultipleSalesRecordAdapter.setPreLoadNumber(3);
		// Reads mSkipCount when load-more fires, so each page continues from where the previous
		// page ended.
		mMultipleSalesRecordAdapter.setOnLoadMoreListener(() -> requestData(mSkipCount, MAX_RESULT_COUNT), mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(mMultipleSalesRecordAdapter);
		mActivity.setOverScrollMode(mRecyclerView);

	}

	@Override protected void initData() {
		mMemberId = LoginManager.getInstance().getMemberId(mActivity);
		//获取本地订单数据
		List list = DBManager.getSalesRecordDao().queryAll();
		mSalesRecords = new LinkedList<>();
		mOrderIds = new LinkedList<>();
		if (list != null) {
			for (int i = 0, length = list.size(); i < length; i++) {
				if (!(list.get(i) instanceof SalesRecord)) {
					continue;
				}
				SalesRecord salesRecord = (SalesRecord) list.get(i);
				mSalesRecords.add(salesRecord);
				// Kept in step with mSalesRecords so createMultipleData can test an order id with
				// contains().
				mOrderIds.add(salesRecord.orderId);
			}
		}

		//默认显示当月
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + "";
		int tempMonth = calendar.get(Calendar.MONTH) + 1;
		// Zero-pads the month, so March (Calendar.MONTH 2, plus 1 is 3) becomes "03" and mDate
		// becomes the year followed by "03", the yyyyMM form the request expects.
		String month = (tempMonth < 10) ? "0" + tempMonth : tempMonth + "";
		mDate = year + month;
		// The title shows only the month, e.g. "03月".
		mTitleCenterView.setText(new StringBuilder(month).append("月"));
		// Triggers the refresh listener, so the first load also goes through refreshData.
		mRefreshLayout.startRefresh();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Must be bumped before requestData so that the new request captures the new generation
		// and older in-flight ones become stale.
		mRequestGeneration++;
		mIsRefresh = true;
		mSkipCount = 0;
		requestData(mSkipCount, MAX_RESULT_COUNT);
	}

	/**
	 * 请求数据
	 */
	private void requestData(final int SKIP_COUNT, final int MAX_RESULT_COUNT) {
		// Captured once per request and compared in onSuccess and onFinish to tell current
		// responses from stale ones.
		final int generation = mRequestGeneration;
		HashMap<String, Object> stringObjectHashMap = new HashMap<>();
		stringObjectHashMap.put("userId", mMemberId);
		stringObjectHashMap.put("month", mDate);
		stringObjectHashMap.put("skipCount", SKIP_COUNT);
		// The parameter hides the field of the same name; the value sent is whatever the caller
		// passed, which is the field in both call sites.
		stringObjectHashMap.put("maxResultCount", MAX_RESULT_COUNT);
		JSONObject jsonObject = new JSONObject(stringObjectHashMap);
		OkGo.<LzyResponse<MultipleSalesRecordDto>>post("http://api.shop-service.example/api/services/app/order/GetHosOutSaleRecord")
				.tag(mClassName)
				.upJson(jsonObject)
				.execute(new JsonCallback<LzyResponse<MultipleSalesRecordDto>>() {
					@Override
					public void onStart(Request<LzyResponse<MultipleSalesRecordDto>, ? extends Request> request) {
						super.onStart(request);
						mActivity.showRequestMessage();
					}

					@Override
					public void onSuccess(Response<LzyResponse<MultipleSalesRecordDto>> response) {
						// A stale response is discarded here, but its onFinish still runs and only
						// does the generation-independent cleanup.
						if (generation != mRequestGeneration) return;
						MultipleSalesRecordDto result;
						result = response.body().result;
						// Replaces a null result, list or items with empty ones so the size checks
						// below cannot hit null; an empty page then counts as 0 and ends
						// load-more.
						if (result == null) {
							result = new MultipleSalesRecordDto();
						}
						if (result.saleList == null) {
							result.saleList = new MultipleSalesRecordDto.SaleListBean();
						}
						if (result.saleList.items == null) {
							result.saleList.items = new LinkedList<>();
						}
						// createMultipleData is given the response's own result rather than the
						// filled-in copy, and it also writes the total sales and amount views.
						List<MultipleSalesRecordItem> multipleHistoryData = createMultipleData(response.body().result);
						if (mIsRefresh) {
							mMultipleSalesRecordAdapter.setNewData(multipleHistoryData);
						} else {
							mMultipleSalesRecordAdapter.addData(multipleHistoryData);
						}
						mSkipCount += result.saleList.items.size();
						// For example, 5 items against a page size of 8 calls loadMoreEnd and
						// stops further loads; exactly 8 calls loadMoreComplete so another page
						// can be requested.
						if (result.saleList.items.size() < MAX_RESULT_COUNT) {
							mMultipleSalesRecordAdapter.loadMoreEnd();
						} else {
							mMultipleSalesRecordAdapter.loadMoreComplete();
						}
					}

					@Override
					public void onError(Response<LzyResponse<MultipleSalesRecordDto>> response) {
						super.onError(response);
						mActivity.showMessage(response.getException().getMessage());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mActivity.closeRequestMessage();
						// Only the current batch stops the refresh header, so a stale response
						// cannot end a newer refresh early.
						if (mIsRefresh && generation == mRequestGeneration) {
							mIsRefresh = false;
							mRefreshLayout.refreshComplete(true);
						}
						// Closes a load-more state still open after an error or a dropped stale
						// response, so the list can trigger load-more again.
						if (mMultipleSalesRecordAdapter.isLoading()) {
							mMultipleSalesRecordAdapter.loadMoreComplete();
						}
					}
				});
	}

	/**
	 * 创建需要展示的多样式数据
	 */
	private List<MultipleSalesRecordItem> createMultipleData(MultipleSalesRecordDto saleRecordBean) {
		// A null result returns an empty list and leaves the totals as they were.
		if (saleRecordBean != null) {
			List<MultipleSalesRecordItem> multipleOrderDataList = new LinkedList<>();
			mTvTotalSales.setText(String.valueOf(saleRecordBean.saleCount));
			mTvTotalPrice.setText(String.valueOf(saleRecordBean.saleAmount));
			MultipleSalesRecordDto.SaleListBean saleList = saleRecordBean.saleList;
			// The totals above are still updated; a totalCount of zero or less yields no rows even
			// if items are present.
			if (saleList == null || saleList.totalCount <= 0) {
				return new ArrayList<>();
			}
			for (MultipleSalesRecordDto.SaleListBean.ItemsBean orderInfo : saleList.items) {
				// Each order adds rows tagged with its id: type 1 trading time, flagged when the
				// id is among the offline orders; type 2 staff; one type 3 row per goods line; and
				// a type 4 summary.
				String orderId = orderInfo.id;
				//交易时间
				multipleOrderDataList.add(new MultipleSalesRecordItem(1, orderId, new MultipleSalesRecordBean.TradingTime(DateFormatUtils.getInstance().parseDate(orderInfo.creationTime), mOrderIds.contains(orderInfo.id))));
				//业务人员信息（业务员、所属医生、所属医院）
				String salesman = StringUtil.convertToString(orderInfo.salemanName);
				// Salesman, doctor and hospital names each go through convertToString before they
				// are shown.
				String fromDoctor = StringUtil.convertToString(orderInfo.doctorName);
				String hospitalName = StringUtil.convertToString(orderInfo.hosName);
				multipleOrderDataList.add(new MultipleSalesRecordItem(2, orderId, new MultipleSalesRecordBean.PersonnelInfo(salesman, fromDoctor, hospitalName)));
				//商品清单
				List<MultipleSalesRecordDto.SaleListBean.ItemsBean.OrderDetailsBean> orderDetails = orderInfo.orderDetails;
				// Sums the count of every goods line; lines with counts 2 and 1 give "共3件商品" in
				// the summary row.
				int countIncludeGirl = 0;
				for (MultipleSalesRecordDto.SaleListBean.ItemsBean.OrderDetailsBean goodsInfo : orderDetails) {
					countIncludeGirl += goodsInfo.count;
					String url = StringUtil.convertToString(goodsInfo.pic);
					String name = StringUtil.convertToString(goodsInfo.goodsName);
					// The line price shown is the discount field with a ¥ prefix, and the quantity
					// gets a × prefix.
					String price = "¥" + goodsInfo.discount;
					String count = "×" + goodsInfo.count;
					String spec = StringUtil.convertToString(goodsInfo.spec);
					multipleOrderDataList.add(new MultipleSalesRecordItem(3, orderId, new MultipleSalesRecordBean.GoodsInfoList.GoodsInfo(url, name, price, count, spec)));
				}
				//订单信息描述
				String orderInfoDescribe = "共" + countIncludeGirl + "件商品\t\t合计:¥" + orderInfo.realPayMoeny;
				// The summary total is realPayMoeny from the order, not a sum of the line prices.
				multipleOrderDataList.add(new MultipleSalesRecordItem(4, orderId, new MultipleSalesRecordBean.OrderInfoDescribe(orderInfoDescribe)));
			}
			return multipleOrderDataList;
		}
		return new ArrayList<>();
	}

	/**
	 * 选择时间弹框
	 */
	private void showDateDialog() {
		Bundle bundle = new Bundle();
		bundle.putString("left", "取消");
		bundle.putString("right", "确定");
		bundle.putString("title", "选择月份");
		// Kept in a field so that the listener can dismiss it and onDestroy can call cleanData.
		mDialogFragment = (WheelDialogFragment) WheelDialogFragment.newInstance(WheelDialogFragment.class, bundle);
		mDialogFragment.setWheelDialogListener(new WheelDialogFragment.OnWheelDialogListener() {
			@Override
			public void onClickLeft(DialogFragment dialogFragment, String[] data) {
				mDialogFragment.dismiss();
			}

			@Override
			public void onClickRight(DialogFragment dialogFragment, String[] data) {
				mDialogFragment.dismiss();
				// data[0] is the first wheel column; the "累计至今" choice clears mDate, which the
				// request then sends as an empty month.
				if ("累计至今".equals(data[0])) {
					mTitleCenterView.setText("累计至今");
					mDate = "";
				} else {
					// The title shows the month column text as it is, e.g. "3月", before the
					// suffixes are stripped.
					mTitleCenterView.setText(data[1]);
					// Strips the "年" and "月" suffixes and zero-pads one-digit months, so a year
					// column plus "3月" gives the year followed by "03", the same yyyyMM form
					// initData builds.
					data[0] = data[0].replace("年", "");
					data[1] = data[1].replace("月", "");
					if (data[1].length() == 1) {
						data[1] = "0" + data[1];
					}
					mDate = data[0] + data[1];
				}
				// Reloads through refreshData, which bumps the generation so any older in-flight
				// page is ignored.
				mRefreshLayout.startRefresh();
			}

			@Override
			public void onValueChanged(DialogFragment dialogFragment, String[] data) {
				LogUtil.d(data[0] + data[1]);
			}
		});
		mDialogFragment.show(getSupportFragmentManager(), "");
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Only a dialog that was actually opened gets cleaned up.
		if (mDialogFragment != null) mDialogFragment.cleanData();
		//删除本地离线订单记录，并发送卖货记录数量通知
		DBManager.getSalesRecordDao().deleteList(mSalesRecords);
		EventBusEmitter.sendSysNotifyAboutSaleRecordCount(new SysNotify());
	}
}
