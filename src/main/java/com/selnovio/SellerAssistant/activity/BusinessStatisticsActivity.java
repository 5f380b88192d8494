/*
 * Shows a seller's doctor counts (all time, this month, today) in three top tabs, with a
 * three-page ViewPager of BusinessStatisticsFragment below them and an animated indicator under
 * the selected tab. Counts are fetched by getJavaDoctorStatistics through refreshData and written
 * into tvDoctorNum, tvMonthNum and tvDayNum. Network-change events show or hide
 * networkSettingLayout and trigger a refresh, and a refresh event also refreshes each page. Tab
 * clicks switch the page and move the indicator using mScreenWidth and mIvPointWidth. Those two
 * values are set only after the first layout pass, so indicator moves depend on that measurement.
 */
package com.selnovio.SellerAssistant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.ThrowableUtil;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.webview.NetworkSettingLayout;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.CommonFragmentAdapter;
import com.selnovio.SellerAssistant.enums.AccountTypeEnum;
import com.selnovio.SellerAssistant.enums.BusinessStatisticsEnum;
import com.selnovio.SellerAssistant.enums.ShopPropEnum;
import com.selnovio.SellerAssistant.fragment.business.BusinessStatisticsFragment;
import com.selnovio.SellerAssistant.model.DoctorBusinessCount;
import com.selnovio.SellerAssistant.model.DoctorCount;
import com.selnovio.SellerAssistant.widget.AchievementLayout;
import com.selnovio.business.notity.event.EventBusConst;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.nineoldandroids.animation.ObjectAnimator;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BusinessStatisticsActivity extends BaseActivity {
    NetworkSettingLayout networkSettingLayout;
    LinearLayout layTopView;
    LinearLayout layAll;
    TextView tvDoctorNum;
    LinearLayout layMonth;
    TextView tvMonthNum;
    LinearLayout layDay;
    TextView tvDayNum;
    ImageView ivPoint;

    private ViewPager mViewPager;

    Login mLogin;
    int mScreenWidth;
    int mIvPointWidth;
    /**
     * Selected tab; starts as TOTAL to match the indicator's first position. It is compared in
     * onClick to avoid re-animating, and refreshData skips the fetch while it is ACHIEVEMENT.
     */
    BusinessStatisticsEnum mCurrType = BusinessStatisticsEnum.TOTAL;

    /**
     * Only ever reset to false, in the onFinish callbacks of getTotalVolumeByMonth and
     * getSalesPerformance.
     */
    boolean isOnRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_statistics;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent eventBusContent) {
        switch (eventBusContent.getEventCode()) {
            // 网络恢复
            case EventBusConst.INTERNET_CONNECTED:
                // Hide the banner before refetching so a recovered connection clears the offline
                // state.
                if (networkSettingLayout.getVisibility() == View.VISIBLE) {
                    networkSettingLayout.setVisibility(View.GONE);
                }
                refreshData();
                break;
            // 网络断开
            case EventBusConst.INTERNET_DISCONNECTED:
                // The banner is shown only if NetworkUtil still reports no connection when the
                // event is handled.
                if (!NetworkUtil.isConnected(mActivity)) {
                    if (networkSettingLayout.getVisibility() == View.GONE) {
                        networkSettingLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // 刷新统计数据
            case EventBusConst.REFRESH_BUSINESS_STATISTICS:
                refreshData();
                // Relies on initUI having installed a CommonFragmentAdapter whose items are all
                // BusinessStatisticsFragment; any other page type here would throw
                // ClassCastException.
                CommonFragmentAdapter adapter = ((CommonFragmentAdapter) mViewPager.getAdapter());
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((BusinessStatisticsFragment)adapter.getItem(i)).refresh();
                }
                break;
        }
    }

    @Override
    protected void initUI() {
        networkSettingLayout = findView(R.id.networkSettingLayout);
        layTopView = findView(R.id.lay_top_view);
        layAll = findView(R.id.lay_all);
        tvDoctorNum = findView(R.id.tv_doctor_num);
        layMonth = findView(R.id.lay_month);
        tvMonthNum = findView(R.id.tv_month_num);
        layDay = findView(R.id.lay_day);
        tvDayNum = findView(R.id.tv_day_num);
        ivPoint = findView(R.id.iv_point);
        mViewPager = findView(R.id.viewpager);

        // Posted so it runs after layout, when ivPoint has a measured width; before that
        // getMeasuredWidth would be 0 and the indicator would be misplaced.
        ivPoint.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics outMetrics = mActivity.getResources().getDisplayMetrics();
                mScreenWidth = outMetrics.widthPixels;
                mIvPointWidth = ivPoint.getMeasuredWidth();
                // Tab slots are 1-based, so ordinal + 1 places the indicator under the slot
                // matching TOTAL's position in the enum; enum order must match the order of
                // layTopView's children.
                calculateOffset(ivPoint, BusinessStatisticsEnum.TOTAL.ordinal() + 1);
            }
        });

        // Page order TOTAL, MONTH, DAY must match the indices 0, 1, 2 that onClick passes to
        // setCurrentItem.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(BusinessStatisticsFragment.Companion.instantiateFragment(BusinessStatisticsEnum.TOTAL.ordinal()));
        mFragments.add(BusinessStatisticsFragment.Companion.instantiateFragment(BusinessStatisticsEnum.MONTH.ordinal()));
        mFragments.add(BusinessStatisticsFragment.Companion.instantiateFragment(BusinessStatisticsEnum.DAY.ordinal()));
        CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // With only three pages, a limit of 3 keeps every fragment alive, so the refresh loop in
        // onEventComing reaches pages that have already been created.
        mViewPager.setOffscreenPageLimit(3);

        addClick(R.id.lay_all);
        addClick(R.id.lay_month);
        addClick(R.id.lay_day);

    }

    @Override
    protected void initData() {
        setTitle("业务管理");

        mLogin = LoginManager.getInstance().getLoginInfo();

        if (ShopPropEnum.OFF_LINE == ShopPropEnum.getStatusEnum(mLogin.shopProp)) {
            if (AccountTypeEnum.PHARMACY_SUPPLIERS.getCode() == mLogin.accountType) {
            }
        }
        // When offline at start nothing is fetched; data loads later through the
        // INTERNET_CONNECTED event.
        if (!NetworkUtil.isConnected(mActivity)) {
            if (networkSettingLayout.getVisibility() == View.GONE) {
                networkSettingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            refreshData();
        }
    }

    @Override
    protected void onClick(int resId, View v) {
        BusinessStatisticsEnum bse;
        // Only the three tab layouts are registered in initUI; any other id falls through to
        // ACHIEVEMENT, which maps to page index 3.
        switch (resId) {
            case R.id.lay_all:
                bse = BusinessStatisticsEnum.TOTAL;
                break;
            case R.id.lay_month:
                bse = BusinessStatisticsEnum.MONTH;
                break;
            case R.id.lay_day:
                bse = BusinessStatisticsEnum.DAY;
                break;
            default:
                bse = BusinessStatisticsEnum.ACHIEVEMENT;
                break;
        }
        switch (bse) {
            case DAY:
                // false switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(2, false);
                break;
            case MONTH:
                mViewPager.setCurrentItem(1, false);
                break;
            case TOTAL:
                mViewPager.setCurrentItem(0, false);
                break;
            case ACHIEVEMENT:
                mViewPager.setCurrentItem(3, false);
                break;
        }

        // Repeated taps on the current tab do nothing further; mCurrType is updated only after the
        // indicator has been moved.
        if (bse != mCurrType) {
            calculateOffset(ivPoint, bse.ordinal() + 1);
            mCurrType = bse;
        }
    }

    /**
     * 重置滑动条位置
     */
    private void calculateOffset(View imageView, int count) {
        // Centres the indicator in slot count of layTopView's children, using integer division at
        // each step. Example: width 1000 with 3 children gives 1000/6 = 166; for count 2, 166 * 3
        // = 498; with a 40px indicator, 498 - 20 = 478.
        float curPosX = mScreenWidth / (layTopView.getChildCount() * 2) * (count * 2 - 1) - mIvPointWidth / 2;
        // Animates from the current translationX to this absolute target, so each call overrides
        // any earlier position.
        ObjectAnimator.ofFloat(imageView, "translationX", curPosX).start();
    }

    public void refreshData() {
        // Counts are not fetched while ACHIEVEMENT is selected, but parseTime below still runs on
        // every refresh.
        if (mCurrType != BusinessStatisticsEnum.ACHIEVEMENT) {
            getJavaDoctorStatistics();
        }
        long currentTimeMillis = System.currentTimeMillis();
        AchievementLayout.parseTime(currentTimeMillis);
    }

    /***
     * 获取平台用户数
     */
    @Deprecated
    public void getDoctorStatistics() {
        // Sends a JSON body with the single key saleManId; the result fields count, monthCount and
        // dayCount fill the same three views as getJavaDoctorStatistics.
        HashMap<String, String> map = new HashMap<>();
        map.put("saleManId", mLogin.memberId);
        final JSONObject object = new JSONObject(map);
        OkGo.<LzyResponse<DoctorCount>>post("http://api.salesapp.example/api/services/app/doctorInfo/GetPromoteDoctorSummary").tag(mClassName)
                .upJson(object).execute(new JsonCallback<LzyResponse<DoctorCount>>() {
            @Override
            public void onStart(Request<LzyResponse<DoctorCount>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<DoctorCount>> response) {
                // The views are updated only when the result is non-empty; otherwise the
                // previously shown values stay.
                if (!StringUtil.isEmpty(response.body().result)) {
                    DoctorCount dc = response.body().result;
                    tvDoctorNum.setText(String.valueOf(dc.count));
                    tvMonthNum.setText(String.valueOf(dc.monthCount));
                    tvDayNum.setText(String.valueOf(dc.dayCount));
                }
            }

            @Override
            public void onError(Response<LzyResponse<DoctorCount>> response) {
                super.onError(response);
                mActivity.showMessage(ThrowableUtil.INSTANCE.StringMsg(response.getException()));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /***
     * 获取平台用户数
     */
    public void getJavaDoctorStatistics() {
        HttpParams params = new HttpParams();
        // Sent as a query parameter of the GET request; the key spelling differs from the
        // deprecated endpoint's saleManId.
        params.put("salesmanId", mLogin.memberId);
        OkGo.<LzyResponse<DoctorBusinessCount>>get("https://gateway.salesapp.example/ms/api/users/docSalesman/getSalesmanDoctorCount").tag(mClassName)
                .params(params).execute(new JsonCallback<LzyResponse<DoctorBusinessCount>>() {
            @Override
            public void onStart(Request<LzyResponse<DoctorBusinessCount>, ? extends Request> request) {
                super.onStart(request);
                // Paired with closeRequestMessage in onFinish, which runs after either onSuccess
                // or onError.
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<DoctorBusinessCount>> response) {
                // If the result is empty, the old counts remain on screen.
                if (!StringUtil.isEmpty(response.body().result)) {
                    DoctorBusinessCount dc = response.body().result;
                    tvDoctorNum.setText(String.valueOf(dc.all));
                    tvMonthNum.setText(String.valueOf(dc.month));
                    tvDayNum.setText(String.valueOf(dc.day));
                }
            }

            @Override
            public void onError(Response<LzyResponse<DoctorBusinessCount>> response) {
                super.onError(response);
                // The user sees text derived from the request exception by ThrowableUtil.
                mActivity.showMessage(ThrowableUtil.INSTANCE.StringMsg(response.getException()));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
            }
        });
    }

    /***
     * 获取本月总交易量
     */
    private void getTotalVolumeByMonth() {
        OkGo.<LzyResponse<String>>get("https://gateway.salesapp.example/ms/api/yunying/shop/helper/totalVolumeByMonth").tag(mClassName)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if (!StringUtil.isEmpty(response.body().result)) {
                            String splitNum = response.body().result;
                            // Drops the fractional part, e.g. "1234.56" becomes "1234". A leading
                            // "." (index 0) or a string with no dot is left unchanged.
                            int index = response.body().result.indexOf(".");
                            if (index > 0) {
                                splitNum = splitNum.substring(0, index);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        mActivity.showMessage(ThrowableUtil.INSTANCE.StringMsg(response.getException()));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the request message, the loading dialog and the refresh flag,
                        // whether the request succeeded or failed.
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                        if (isOnRefresh) {
                            isOnRefresh = false;
                        }
                    }
                });
    }

    /***
     * 获取销售业绩
     */
    private void getSalesPerformance(String year, String month, final TextView tvNum) {
        HashMap<String, String> map = new HashMap<>();
        // The JSON body is empty; isSpliceUrl(true) makes OkGo append the year, month and
        // salemanId params to the URL even though the body is JSON.
        final JSONObject object = new JSONObject(map);
        OkGo.<LzyResponse<String>>post("http://api.salesapp.example/api/services/app/order/GetSalesPerformance").tag(mClassName).isSpliceUrl(true)
                .params("year", year).params("month", month).params("salemanId", mLogin.memberId)
                .upJson(object).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                mActivity.showRequestMessage();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String splitNum = response.body().result;
                if (!StringUtil.isEmpty(splitNum)) {
                    Object tag = tvNum.getTag();
                    // tvNum's tag must be null or a Boolean, or the cast throws. When the tag is
                    // true the decimal part is cut, e.g. "2500.75" shows as "2500"; otherwise the
                    // full string is shown.
                    if (tag != null && (boolean) tag) {
                        int index = splitNum.indexOf(".");
                        if (index > 0) {
                            splitNum = splitNum.substring(0, index);
                        }
                        tvNum.setText(splitNum);
                    } else {
                        tvNum.setText(splitNum);
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                mActivity.showMessage(ThrowableUtil.INSTANCE.StringMsg(response.getException()));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mActivity.closeRequestMessage();
                // Runs after success or error, so the loading UI always closes.
                closeLoadingDialog();
                if (isOnRefresh) {
                    isOnRefresh = false;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单文件
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_search:
                // Opens the search screen and returns true to mark the item as handled.
                BusinessStaticsSearchActivity.Companion.open(BusinessStatisticsActivity.this);
                return true;
            default:
                break;
        }
        // Items not handled here go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
