/*
 * Collects order-search criteria (a salesman, a goods item and a date range) and opens the result
 * screen with them serialized as JSON. Picker screens return their choice through an event-bus
 * event, which is accepted only when its query type matches this fragment's searchType. Two date
 * dialogs share the start and end millisecond fields, and picking a start after the end clears the
 * end. An Rx stream over both date fields enables the search button. For searchType 2 the user's
 * permissions are fetched before the results open.
 */
package com.selnovio.SellerAssistant.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.base.BaseFragment;
import com.app.datepicker.DateScrollerDialog;
import com.app.datepicker.data.Type;
import com.app.library.utils.StringUtil;
import com.app.library.widget.ShapeButton;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderSearchGoodsResultActivity;
import com.selnovio.SellerAssistant.activity.OrderSearchGoodsWithConsultantActivity;
import com.selnovio.SellerAssistant.enums.OrderSearchGoodsTypeEnum;
import com.selnovio.SellerAssistant.event.OrderSearchGoodsWithConsultantEvent;
import com.selnovio.SellerAssistant.manager.UserPermissionManager;
import com.selnovio.SellerAssistant.model.OrderQueryTypeResultBean;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsWithConsultantQueryTypeBean;
import com.selnovio.SellerAssistant.utils.CalendarDateFormatUtil;
import com.selnovio.business.search.widget.OrderEditView;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单查询商品
 */
public class OrderSearchGoodsFragment extends BaseFragment {

	private OrderEditView tv_salesman;
	private RelativeLayout rl_goods_name;
	private OrderEditView tv_goods_name;
	private EditText tv_time_start;
	private EditText tv_time_end;
	private ShapeButton sb_search;

	/**
	 * Selected start and end times in milliseconds; they are seeded with defaults, updated by the
	 * dialog callbacks, and used to set the dialog ranges.
	 */
	private long startMilliseconds;
	private long endMilliseconds;

	private Disposable sbDisposable;

	private DateScrollerDialog dialogBegin;
	private DateScrollerDialog.Builder dialogBeginBuilder;
	private DateScrollerDialog dialogEnd;
	private DateScrollerDialog.Builder dialogEndBuilder;

	/**
	 * Query type of this instance: it filters picker events and decides the consultant list,
	 * orderFrom and the permission check.
	 */
	private int searchType = 0;
	/**
	 * An empty or null id or code means no filter; the fields' delete buttons reset them to "".
	 */
	private String consultantId;
	private String goodsCode;
	public static final String SEARCH_TYPE = "SEARCH_TYPE";

	/**
	 * Creates the fragment with its search type put into the arguments bundle.
	 */
	public static OrderSearchGoodsFragment newInstance(int type) {
		OrderSearchGoodsFragment orderSearchGoodsFragment = new OrderSearchGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(SEARCH_TYPE, type);
		orderSearchGoodsFragment.setArguments(bundle);
		return orderSearchGoodsFragment;
	}

	@Override
	protected int setLayoutViewId() {
		return R.layout.fragment_order_search_goods;
	}

	@Override
	protected void beforeInitUI(Bundle savedInstanceState) {
		super.beforeInitUI(savedInstanceState);
		// searchType is read from the saved state, with 0 as the default.
		searchType = savedInstanceState.getInt(SEARCH_TYPE, 0);
	}

	@Override
	protected void initUI() {
		tv_salesman = findView(R.id.tv_salesman);
		// Clearing the field's text also clears the id, so a removed salesman is not sent with the
		// search.
		tv_salesman.setupDeleteInterface(() -> consultantId = "");
		rl_goods_name = findView(R.id.rl_goods_name);
		tv_goods_name = findView(R.id.tv_goods_name);
		tv_goods_name.setupDeleteInterface(() -> goodsCode = "");
		tv_time_start = findView(R.id.tv_time_start);
		tv_time_end = findView(R.id.tv_time_end);
		sb_search = findView(R.id.sb_search);
		// Default times must be set before initDialog, because the dialog ranges are built from
		// startMilliseconds and endMilliseconds.
		initDefaultTime();
		initDialog();
		bindSbSearch();
		addClick(R.id.rl_salesman);
		addClick(R.id.rl_goods_name);
		addClick(R.id.tv_time_start);
		addClick(R.id.tv_time_end);
		addClick(R.id.sb_search);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveOrderQueryEvent(OrderSearchGoodsWithConsultantEvent event) {
		OrderSearchGoodsWithConsultantQueryTypeBean queryTypeBean = event.getQueryTypeBean();
		// Events that carry another query type are ignored.
		if (queryTypeBean.getQueryType() == searchType) {
			switch (queryTypeBean.getTypeEnum()) {
				case SHOP_CONSULTANT:
				case OTHER_CONSULTANT:
					tv_salesman.setText(queryTypeBean.getConsultantBean().getName());
					consultantId = queryTypeBean.getConsultantBean().getMemberId();
					break;
				case GOODS_NAME:
					// Joins brand, name and spec with spaces, leaving out empty parts; for
					// example, brand "A", name "B", spec "C" gives "A B C", and an empty brand
					// gives "B C".
					String goodsName = (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getBrand())
							? ""
							: (queryTypeBean.getGoodsBean().getBrand() + " "))
							+ (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getName())
							? ""
							: queryTypeBean.getGoodsBean().getName())
							+ (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getSpec())
							? ""
							: (" " + queryTypeBean.getGoodsBean().getSpec()));
					tv_goods_name.setText(goodsName);
					goodsCode = queryTypeBean.getGoodsBean().getCode();
					break;
			}
		}
	}

	@Override
	protected void onClick(int id, View view) {
		switch (id) {
			case R.id.rl_salesman:
				// Type 0 picks from shop consultants; any other type picks from other consultants.
				if (searchType == 0) {
					OrderSearchGoodsWithConsultantActivity.openActivity(mActivity, searchType, OrderSearchGoodsTypeEnum.SHOP_CONSULTANT.getCode());
				} else {
					OrderSearchGoodsWithConsultantActivity.openActivity(mActivity, searchType, OrderSearchGoodsTypeEnum.OTHER_CONSULTANT.getCode());
				}
				break;
			case R.id.rl_goods_name:
				OrderSearchGoodsWithConsultantActivity.openActivity(mActivity, searchType, OrderSearchGoodsTypeEnum.GOODS_NAME.getCode());
				break;
			case R.id.tv_time_start:
				dialogBegin.show(getFragmentManager(), "time_start");
				break;
			case R.id.tv_time_end:
				dialogEnd.show(getFragmentManager(), "time_end");
				break;
			case R.id.sb_search:
				// Both dates are required; the button is also disabled while either field is
				// empty.
				if (StringUtil.isEmpty(tv_time_start.getText().toString().trim())) {
					MDialog.getInstance().showNoTitleDialog(mActivity, "请选择开始时间", "知道了", null, null, false);
					return;
				}
				if (StringUtil.isEmpty(tv_time_end.getText().toString().trim())) {
					MDialog.getInstance().showNoTitleDialog(mActivity, "请选择结束时间", "知道了", null, null, false);
					return;
				}
				OrderQueryTypeResultBean queryTypeResultBean = new OrderQueryTypeResultBean();
				// The displayed date strings are converted into request start and end times by
				// CalendarDateFormatUtil.
				queryTypeResultBean.setStartTime(CalendarDateFormatUtil.INSTANCE.getRequestStartTime(tv_time_start.getText().toString()));
				queryTypeResultBean.setEndTime(CalendarDateFormatUtil.INSTANCE.getRequestEndTime(tv_time_end.getText().toString()));
				if (!StringUtil.isEmpty(consultantId)) {
					queryTypeResultBean.setConsultId(consultantId);
				}
				if (!StringUtil.isEmpty(goodsCode)) {
					queryTypeResultBean.setGoodsCode(goodsCode);
				}
				// orderFrom mapping: searchType 0 sends 4, searchType 2 sends 1, and any other
				// type sends 2.
				if(searchType == 0){
					queryTypeResultBean.setOrderFrom(4);
				} else if(searchType == 2){
					queryTypeResultBean.setOrderFrom(1);
				} else {
					queryTypeResultBean.setOrderFrom(2);
				}
				// Only type 2 checks permissions first; the other types open the results directly.
				if(searchType == 2){
					getOrderUserPermission(new Gson().toJson(queryTypeResultBean));
				} else {
					OrderSearchGoodsResultActivity.openActivity(mActivity, new Gson().toJson(queryTypeResultBean));
				}
				break;
		}
	}

	private void getOrderUserPermission(String request) {
		// The loading dialog and the request message are both closed in onSuccess and onError.
		mActivity.showLoadingDialog("");
		mActivity.showRequestMessage();
		UserPermissionManager.getInstance().getUserPermission(mActivity, this, new UserPermissionManager.CallBack() {
			@Override
			public void onSuccess(Map<String, Boolean> map) {
				mActivity.closeRequestMessage();
				mActivity.closeLoadingDialog();
				// A null map is treated as having no permission.
				if (map == null) {
					mActivity.showMessage("您没有权限查看");
					return;
				}
				// With query rights, the confirmOrder and send flags are passed on to the result
				// screen.
				if (map.get("query")) {
					boolean confirmOrder = map.get("confirmOrder");
					boolean isSend = map.get("send");
					//启动查询结果
					OrderSearchGoodsResultActivity.openActivity(mActivity, request, true, confirmOrder, isSend);
				} else {
					mActivity.showMessage("您没有权限查看");
				}
			}

			@Override
			public void onError(String msg) {
				mActivity.closeRequestMessage();
				mActivity.closeLoadingDialog();
				mActivity.showMessage(msg);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	protected boolean isBindEventBus() {
		return true;
	}

	private void initDefaultTime() {
		Pair<Long, String> defaultStartTime = CalendarDateFormatUtil.INSTANCE.getDefaultStartTime();
		Pair<Long, String> nowTime = CalendarDateFormatUtil.INSTANCE.getNowTime();
		tv_time_start.setText(defaultStartTime.getSecond());
		tv_time_end.setText(nowTime.getSecond());
		startMilliseconds = defaultStartTime.getFirst();
		endMilliseconds = nowTime.getFirst();
	}

	/**
	 * 初始化弹窗
	 */
	private void initDialog() {
		// Any earlier dialogs and builders are dropped, so the dialogs are rebuilt from the
		// current times.
		if (dialogBeginBuilder != null)
			dialogBeginBuilder = null;
		if (dialogBegin != null)
			dialogBegin = null;
		if (dialogEndBuilder != null)
			dialogEndBuilder = null;
		if (dialogEnd != null)
			dialogEnd = null;
		dialogBeginBuilder = new DateScrollerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setTitleStringId("请选择日期")
				// 最早可选 100 个 365 天之前
				.setMinMilliseconds(startMilliseconds - 3153600000000L)
				.setMaxMilliseconds(System.currentTimeMillis())
				.setCurMilliseconds(startMilliseconds)
				.setCallback((dialog, startMilliseconds) -> {
					// The picked start becomes the end dialog's minimum; if it lies after the
					// chosen end, the end text is cleared, which disables search, and the end
					// dialog opens at the new start.
					this.startMilliseconds = startMilliseconds;
					dialogBeginBuilder.setCurMilliseconds(startMilliseconds);
					dialogEndBuilder.setMinMilliseconds(startMilliseconds);
					if (this.startMilliseconds > endMilliseconds) {
						tv_time_end.setText("");
						dialogEndBuilder.setCurMilliseconds(this.startMilliseconds);
					}
					tv_time_start.setText(CalendarDateFormatUtil.INSTANCE.getTimeString(new Date(startMilliseconds)));
				});
		dialogBegin = dialogBeginBuilder.build();
		// The end dialog ranges from the start time up to the moment the dialogs are built.
		dialogEndBuilder = new DateScrollerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setTitleStringId("请选择日期")
				.setMinMilliseconds(startMilliseconds)
				.setMaxMilliseconds(System.currentTimeMillis())
				.setCurMilliseconds(endMilliseconds)
				.setCallback((dialog, endMilliseconds) -> {
					this.endMilliseconds = endMilliseconds;
					dialogEndBuilder.setCurMilliseconds(endMilliseconds);
					tv_time_end.setText(CalendarDateFormatUtil.INSTANCE.getTimeString(new Date(endMilliseconds)));
				});
		dialogEnd = dialogEndBuilder.build();
	}

	@Override
	public void onDestroy() {
		// Disposing the text-change subscription stops it from updating the button after destroy.
		sbDisposable.dispose();
		super.onDestroy();
	}

	private void bindSbSearch() {
		// combineLatest emits only after both fields have emitted; textChanges also emits each
		// field's current text on subscribe, so the button state is set at once.
		sbDisposable = Observable.combineLatest(RxTextView.textChanges(tv_time_start), RxTextView.textChanges(tv_time_end),
				(startTime, endTime) ->
						!TextUtils.isEmpty(startTime)
								&& !TextUtils.isEmpty(endTime))
				.subscribe(aBoolean -> sb_search.setEnabled(aBoolean));
	}
}
