/*
 * Shows the stock, state, images and properties of one machine channel's goods detail, and lets a
 * verified machine admin act on it. open starts the screen with a detail id and a machine id.
 * initUI builds a ListView whose header carries the banner and counts and whose footer carries the
 * property list, then calls getInfo. getInfo stores the fetched detail in mMacineGoodInfoBean and
 * redraws every view from it. Each bottom-bar action and the batch-number edit first passes
 * validAdmin, then opens another screen or bottom sheet, or posts a state, removal or batch-number
 * request. After a state change or a GoodsInfoNumberChangeEvent, getInfo reloads and only then
 * posts a GoodsDetailRefreshEvent built from the fresh bean.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.base.BaseActivity;
import com.app.base.view.transforms.GlideImageLoader;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.utils.RegexpUtil;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.views.NoScrollListView;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.GoodsDetailRefreshEvent;
import com.selnovio.SellerAssistant.event.GoodsInfoNumberChangeEvent;
import com.selnovio.SellerAssistant.manager.BoxGoodsManager;
import com.selnovio.SellerAssistant.model.GoodsSecondCategoryDetail;
import com.selnovio.SellerAssistant.model.MachineGoodsInfoNewBean;
import com.selnovio.SellerAssistant.utils.Constants;
import com.selnovio.SellerAssistant.views.ChangeGoodsNumberBottomSheet;
import com.selnovio.SellerAssistant.views.ProductBatchNumberSingleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.galrator.library.model.login.LoginManager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing ProductBatchNumberSingleInterface and passing this to pbns_batch_number.setListener
 * is how a confirmed batch number in that layout reaches singleSureBtnOnClicked.
 */
public class GoodsInfoActivity extends BaseActivity implements ProductBatchNumberSingleLayout.ProductBatchNumberSingleInterface {

    ListView listView;
    AppCompatTextView tv_remove_goods;
    View tv_remove_goods_divide_line;
    AppCompatTextView tv_box_breakdown;
    AppCompatTextView tv_box_normal;
    AppCompatTextView tv_change_number;
    AppCompatTextView tv_add_goods;
    LinearLayout ll_bottom_container;
    AppCompatImageView iv_goods_detail_back;
    /**
     * Floating batch-number input. The ll_edit click shows it with the keyboard, and the keyboard
     * listener in initUI hides it again once the keyboard closes.
     */
    ProductBatchNumberSingleLayout pbns_batch_number;

    //头部
    private View headerView;
    Banner banner;
    LinearLayout ll_no_banner_container;
    LinearLayout ll_goods_info_container;
    AppCompatTextView tv_goods_name;
    AppCompatTextView tv_indicatio;
    AppCompatTextView tv_goods_discount;
    AppCompatTextView tv_box_number;
    AppCompatTextView tv_box_status;
    AppCompatTextView tv_can_buy_number;
    AppCompatTextView tv_real_remain;
    AppCompatTextView tv_can_take_number;
    AppCompatTextView tv_total_number;
    AppCompatImageView ivDot;
    LinearLayout ll_batch_number;
    /**
     * Header field that displays the batch number. getInfo fills it from the server, and confirm
     * overwrites it after a successful update, using "--" for an empty value.
     */
    AppCompatEditText acet_batch_number;
    /**
     * Entry point for editing the batch number. Only getIndexPermissions changes its visibility,
     * based on the member's menu list.
     */
    private LinearLayout ll_edit;

    //底部
    NoScrollListView footerView;

    /**
     * Written only once, as false, in initUI. The bottom bar's real visibility is driven directly
     * by getInfo.
     */
    boolean isVisible; //底部条是否显示
    /**
     * Its value is shown as a message when ivDot is tapped, and no shown code changes it from 0.
     */
    int xiaomeng = 0;
    /**
     * Id that confirm sends in the batch-number update. It is null until the first successful
     * getInfo copies the bean's id into it.
     */
    String boxGoodsId;
    private ChangeGoodsNumberBottomSheet changeGoodsNumberBottomSheet;


    QuickAdapter mAdapter;
    ProgressBar mProgressBar;
    AppCompatTextView mTvRetry;
    /**
     * Detail id read from the launch intent. It becomes the path suffix of the getInfo request and
     * is also handed to the change-number bottom sheet.
     */
    private String mDetailId;
    /**
     * The detail id travels under this key, and the machine id under EXTRAS_MAC_ID. initUI reads
     * both back with the same keys, so renaming a key on one side only would leave the id null.
     */
    private static final String EXTRAS_RETURN_STATE = "extras_goods_id";
    private static final String EXTRAS_MAC_ID = "extras_mac_id";

    /**
     * Static launcher. Callers must supply both ids: getInfo needs detailId, and every admin check
     * needs macId.
     */
    public static void open(Context context, String detailId, String macId) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_RETURN_STATE, detailId);
        bundle.putString(EXTRAS_MAC_ID, macId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public String getmDetailId() {
        return mDetailId;
    }

    /**
     * Machine id from the launch intent, used only as the path suffix of the validMachineAdmin
     * request.
     */
    private String mMacchineId;

    /**
     * Last successfully loaded detail, null until getInfo's first success. Click handlers,
     * removeGoods, updateBoxDetailState and getIndexPermissions all dereference it, so they rely
     * on a load having finished.
     */
    MachineGoodsInfoNewBean mMacineGoodInfoBean;

    public MachineGoodsInfoNewBean getMacineGoodInfoBean() {
        return mMacineGoodInfoBean;
    }

    @Override
    protected void initUI() {
        this.mTitleBar.setCenterTitle("货道详情");
        changeToolBarStyle(R.drawable.vector_action_back_black, ContextCompat.getColor(mActivity, R.color.app_333333), ContextCompat.getColor(mActivity, R.color.app_white));

        // The shared title bar is hidden. iv_goods_detail_back, made visible further down, is the
        // screen's own back control.
        this.mTitleBar.setVisibility(View.GONE);
        // The header must be inflated before listView.addHeaderView below, which receives
        // headerView.
        initHeaderView();
        // getInfo shows or hides the properties footer, so it must exist before the first reply.
        initFooterView();
        mProgressBar = findViewById(com.selnovio.business.R.id.progress_bar);
        mTvRetry = findViewById(R.id.tv_retry);
        // Both extras are read before the first getInfo call at the end of this method, because
        // the request URL is built from mDetailId.
        mDetailId = getIntent().getStringExtra(EXTRAS_RETURN_STATE);
        mMacchineId = getIntent().getStringExtra(EXTRAS_MAC_ID);

        // Retry shows the spinner again and reloads with no follow-up listener. getInfo hides the
        // spinner when a reply arrives and shows retry again if the load fails.
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvRetry.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                getInfo(null);
            }
        });

        listView = findViewById(R.id.lv);
        listView.addHeaderView(headerView);
        // The properties list is the footer. The list has no rows of its own: setAdapter wraps the
        // header and the footer, which is what makes them show.
        listView.addFooterView(footerView);
        listView.setAdapter(null);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ll_bottom_container = findViewById(R.id.ll_bottom_container);
        // The bottom bar stays hidden until a successful load. getInfo then keeps it hidden for
        // state 2 and shows it otherwise.
        isVisible = false;
        ll_bottom_container.setVisibility(View.GONE);

        tv_remove_goods = findViewById(R.id.tv_remove_goods);
        tv_remove_goods_divide_line = findViewById(R.id.tv_remove_goods_divide_line);
        tv_box_breakdown = findViewById(R.id.tv_box_breakdown);
        tv_box_normal = findViewById(R.id.tv_box_normal);
        tv_change_number = findViewById(R.id.tv_change_number);
        tv_add_goods = findViewById(R.id.tv_add_goods);
        iv_goods_detail_back = findViewById(R.id.iv_goods_detail_back);
        iv_goods_detail_back.setVisibility(View.VISIBLE);
        pbns_batch_number = findView(R.id.pbns_batch_number);
        pbns_batch_number.setListener(this);

        // First load, with no follow-up. The views it fills were found above. The ones found below
        // it are fine too, because the reply comes back asynchronously.
        getInfo(null);

        // addClick sends these ids to onClick(int, View), whose switch handles each of them.
        addClick(R.id.tv_change_number);
        addClick(R.id.tv_add_goods);
        addClick(R.id.iv_goods_detail_back);

        addClick(R.id.tv_box_breakdown);
        addClick(R.id.tv_box_normal);
        addClick(R.id.tv_remove_goods);


        //键盘收起时隐藏批号输入框
        KeyboardVisibilityEvent.setEventListener(
                mActivity,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // Only reacts when the keyboard closes while the batch input is showing.
                        // The 200 ms delay lets the keyboard finish closing before the input is
                        // removed.
                        if (!isOpen && pbns_batch_number.getVisibility() == View.VISIBLE) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pbns_batch_number.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    }
                });
    }


    /**
     * Follow-up for getInfo. It runs only after a successful load has refreshed
     * mMacineGoodInfoBean and every view.
     */
    interface BoxMessageChangeListener {
        void onChanged();
    }

    @Override
    protected void onClick(int id, View view) {
        super.onClick(id, view);
        // Drops repeated taps, so one tap cannot start two admin checks or open two dialogs.
        if (isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.iv_goods_detail_back:
                finish();
                break;
            case R.id.tv_add_goods:
                // Every action in this switch first runs validAdmin. Only its onSuccess does
                // anything; the onFailure and onError bodies are empty here, as in all validAdmin
                // callers in this class.
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        // Opens the add-goods search screen for this detail, passing the channel's
                        // maximum count.
                        SearchAndAddGoodsActivity.Companion.open(mActivity, mMacineGoodInfoBean.getDetailId(), mMacineGoodInfoBean.getMaxCount());
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onError() {

                    }
                });
                break;
            case R.id.tv_box_breakdown: {
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        // Warning dialog saying a faulty channel has its sellable count set to
                        // zero. Only the confirm button sends the state change.
                        MDialog.getInstance().showGoodsWarningDialog(mActivity, "货道故障", "标记为故障后，该货道上的可售数量将自动归零，请谨慎操作。", "确认", "取消", new MDialog.ResultBack() {

                            @Override
                            public void onPositive() {
                                // The false flag marks the channel faulty. Once the server accepts
                                // it, the success branch reloads the detail and then announces the
                                // change.
                                updateBoxDetailState(false, new NetworkListener() {
                                    @Override
                                    public void onSuccess() {
                                        mTvRetry.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.VISIBLE);
                                        // The event is posted from getInfo's listener rather than
                                        // here, so convertGoodsInfoToBoxDetailBean sees the bean
                                        // with the new state, not the stale one.
                                        getInfo(() -> GoodsDetailRefreshEvent.postEvent(BoxGoodsManager.convertGoodsInfoToBoxDetailBean(mMacineGoodInfoBean)));
                                    }

                                    @Override
                                    public void onFailure() {
                                        MDialog.getInstance().showGoodsWarningDialog(mActivity, "货道故障", "标记故障失败，请重试。", "知道了", null, null, true);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }

                            @Override
                            public void onNegative() {
                            }
                        }, false);

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {

                    }
                });

            }
            break;
            case R.id.tv_box_normal: {
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        // Mirror of the fault flow. true marks the channel repaired, and the same
                        // reload-then-post order keeps the broadcast bean current.
                        MDialog.getInstance().showGoodsWarningDialog(mActivity, "修复正常", "标记为修复正常后，该货道将可正常使用。", "确认", "取消", new MDialog.ResultBack() {

                            @Override
                            public void onPositive() {
                                updateBoxDetailState(true, new NetworkListener() {
                                    @Override
                                    public void onSuccess() {
                                        mTvRetry.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.VISIBLE);
                                        getInfo((() -> GoodsDetailRefreshEvent.postEvent(BoxGoodsManager.convertGoodsInfoToBoxDetailBean(mMacineGoodInfoBean))));
                                    }

                                    @Override
                                    public void onFailure() {
                                        MDialog.getInstance().showGoodsWarningDialog(mActivity, "修复正常", "修复正常失败，请重试。", "知道了", null, null, true);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }

                            @Override
                            public void onNegative() {
                            }
                        }, false);

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {

                    }
                });

            }
            break;


            case R.id.tv_change_number:

                // Opens the bottom sheet for changing the quantity once the admin check passes.
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        showChangeNumberDialog();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {

                    }
                });

                break;
            case R.id.tv_remove_goods:
                validAdmin(new NetworkListener() {
                    @Override
                    public void onSuccess() {
                        // Pending pickups change the warning. With takeCount above zero the
                        // operator is told that related orders will be cancelled and refunded.
                        if (mMacineGoodInfoBean.getTakeCount() > 0) {
                            // The buttons here read cancel then continue, so onPositive does
                            // nothing and removal runs from onNegative. Swapping the labels
                            // without moving removeGoods would invert the choice.
                            MDialog.getInstance().showGoodsWarningDialog(mActivity, "移除该商品", "该货道上存在待取商品，如果继续移除，将令相关订单的对应商品被取消并退款。", "取消", "继续移除", new MDialog.ResultBack() {

                                @Override
                                public void onPositive() {

                                }

                                @Override
                                public void onNegative() {
                                    //移除商品
                                    removeGoods();


                                }
                            }, false);
                        } else {
                            // With no pending pickups there is a single acknowledge button, and
                            // its onPositive performs the removal.
                            MDialog.getInstance().showGoodsWarningDialog(mActivity, "移除该商品", "彻底移除后需将该货道商品全部移除下来。", "知道了", null, new MDialog.ResultBack() {

                                @Override
                                public void onPositive() {
                                    removeGoods();
                                }

                                @Override
                                public void onNegative() {

                                }
                            }, false);
                        }

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError() {

                    }
                });

                break;
        }
    }

    /**
     * Runs on the main thread for every GoodsInfoNumberChangeEvent. It reloads the detail, then
     * rebroadcasts a GoodsDetailRefreshEvent built from the refreshed bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoodsInfoNumberChangeEvent event) {
        mTvRetry.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        getInfo((() -> GoodsDetailRefreshEvent.postEvent(BoxGoodsManager.convertGoodsInfoToBoxDetailBean(mMacineGoodInfoBean))));
    }


    /**
     * Posts the delayed keyboard show and hide actions. onDestroy sets it to null.
     */
    Handler mHandler = new Handler();

    /**
     * Inflates the header without a parent; listView.addHeaderView attaches it later. It also
     * looks up every header view that getInfo fills.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_goods_info_header, null);
        banner = headerView.findViewById(R.id.banner);
        createDefaultBanner();

        ll_goods_info_container = headerView.findViewById(R.id.ll_goods_info_container);
        this.tv_goods_name = headerView.findViewById(R.id.tv_goods_name);
        this.tv_indicatio = headerView.findViewById(R.id.tv_indicatio);
        this.tv_goods_discount = headerView.findViewById(R.id.tv_goods_discount);
        this.tv_box_number = headerView.findViewById(R.id.tv_box_number);
        this.tv_box_status = headerView.findViewById(R.id.tv_box_status);
        this.tv_can_buy_number = headerView.findViewById(R.id.tv_can_buy_number);
        this.tv_real_remain = headerView.findViewById(R.id.tv_real_remain);
        this.tv_can_take_number = headerView.findViewById(R.id.tv_can_take_number);
        this.tv_total_number = headerView.findViewById(R.id.tv_total_number);
        this.ll_no_banner_container = headerView.findViewById(R.id.ll_no_banner_container);

        ivDot = headerView.findViewById(R.id.iv_dot);
        ll_batch_number = headerView.findViewById(R.id.ll_batch_number);
        acet_batch_number = headerView.findViewById(R.id.acet_batch_number);
        ll_edit = headerView.findViewById(R.id.ll_edit);
        // Tapping the dot shows xiaomeng as a message. The double-click guard stops repeated
        // toasts.
        ivDot.setOnClickListener(view -> {
            if (isFastDoubleClick()) {
                return;
            }
            showMessage(xiaomeng + "");

        });

        // Batch-number edit, guarded by the same admin check as the bottom-bar actions.
        ll_edit.setOnClickListener(view -> {
            if (isFastDoubleClick()) {
                return;
            }
            // Passing a title makes a permission denial show this title instead of validAdmin's
            // default.
            validAdmin(new NetworkListener() {
                @Override
                public void onSuccess() {
                    // Opens the batch input with the keyboard after 100 ms, after the loading
                    // dialog from validAdmin has been closed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pbns_batch_number.showKeyboard(true);
                        }
                    }, 100);


                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError() {

                }
            }, "提示");
        });


    }

    /**
     * Sizes the banner and starts it with an empty image list, so the header has its final height
     * before any data arrives.
     */
    private void createDefaultBanner() {

        WindowManager wm = mActivity.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();

        Display display = wm.getDefaultDisplay();

        display.getMetrics(dm);

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Height is set to the screen width in pixels, which makes the banner square. On a
        // 1080-pixel-wide screen it is 1080 by 1080.
        layoutParams.height = dm.widthPixels;
        banner.setLayoutParams(layoutParams);


        //设置图片集合
        ArrayList<String> images = new ArrayList<>();

        // setImages, setImageLoader and the other setters only configure the banner; start comes
        // last and applies them. getInfo repeats this same chain with the loaded images.
        if (banner != null) {
            //banner设置方法全部调用完毕时最后调用
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(null)
                    .setBannerStyle(2)
                    .setDelayTime(5000)
                    .start();
        }
    }


    /**
     * Inflates the properties list without a parent. initUI adds it as the list view's footer, and
     * getInfo shows or hides it.
     */
    final void initFooterView() {
        footerView = (NoScrollListView) LayoutInflater.from(mActivity).inflate(R.layout.layout_goods_info_list
                , null);

    }

    /**
     * 展示更改商品数量弹框
     */
    private void showChangeNumberDialog() {
        // Reads boxNumber, maxCount, stock and takeCount from the loaded bean, so it needs a
        // completed getInfo. The tag is the sheet's class name.
        changeGoodsNumberBottomSheet = ChangeGoodsNumberBottomSheet.newInstance(mDetailId, mMacineGoodInfoBean.getBoxNumber(), mMacineGoodInfoBean.getMaxCount(), mMacineGoodInfoBean.getStock(), mMacineGoodInfoBean.getTakeCount());
        changeGoodsNumberBottomSheet.show(getSupportFragmentManager(), changeGoodsNumberBottomSheet.getClass().getSimpleName());
    }

    /**
     * Loads the detail for mDetailId. On success it stores the bean, sets the bottom buttons,
     * refills the banner, counts, status and properties, starts the permission lookup, and finally
     * runs listener. On a non-success body, a null body or a network error it shows the retry
     * button and leaves the previous bean in place.
     */
    final void getInfo(BoxMessageChangeListener listener) {
        OkGo.<BaseNetRespone<MachineGoodsInfoNewBean>>get("https://api.shop.example/ms/api/machine/assistant/machine/getBoxGoodsDetail/" + mDetailId)
                .tag(mClassName)
                .execute(new JsonCallback<BaseNetRespone<MachineGoodsInfoNewBean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<MachineGoodsInfoNewBean>> response) {
                        // The spinner is hidden on every reply, success or not. The retry button
                        // covers the failure cases below.
                        mProgressBar.setVisibility(View.GONE);
                        if (response != null && response.body() != null) {
                            if (response.body().isSuccess()) {
                                // The bean is replaced before any view is touched, so everything
                                // below and the later listener read the new data.
                                mMacineGoodInfoBean = response.body().getObj();
                                //更新状态
                                if (mMacineGoodInfoBean.getState() == 2) {
                                    // State 2 is the off-shelf state, and the whole bottom bar is
                                    // hidden for it. For states 1 and 3, the buttons below are
                                    // chosen per case.
                                    ll_bottom_container.setVisibility(View.GONE);
                                } else {
                                    // Removal is offered only when stock is above zero. For
                                    // example, stock 0 hides both the remove button and its
                                    // divider.
                                    if (mMacineGoodInfoBean.getStock() > 0) {
                                        tv_remove_goods.setVisibility(View.VISIBLE);
                                        tv_remove_goods_divide_line.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_remove_goods.setVisibility(View.GONE);
                                        tv_remove_goods_divide_line.setVisibility(View.GONE);
                                    }
                                    // State 1 offers marking a fault; any other state here (3 in
                                    // the status switch) offers marking it repaired. Only one of
                                    // the two buttons is ever visible.
                                    if (mMacineGoodInfoBean.getState() == 1) {
                                        tv_box_breakdown.setVisibility(View.VISIBLE);
                                        tv_box_normal.setVisibility(View.GONE);
                                    } else {
                                        tv_box_breakdown.setVisibility(View.GONE);
                                        tv_box_normal.setVisibility(View.VISIBLE);
                                    }
                                    ll_bottom_container.setVisibility(View.VISIBLE);

                                }

                                // The batch number field is filled only when the server returns a
                                // non-null batch number. confirm rejects an empty boxGoodsId, so
                                // boxGoodsId is set on every successful load.
                                if (null != mMacineGoodInfoBean.getBatchNumber()) {
                                    acet_batch_number.setText(mMacineGoodInfoBean.getBatchNumber());
                                }
                                boxGoodsId = mMacineGoodInfoBean.getId();

                                // An absent or empty image list shows the placeholder container
                                // instead of the banner images.
                                List<String> imagesList = mMacineGoodInfoBean.getImages();
                                if (null == imagesList || imagesList.size() == 0) {
                                    ll_no_banner_container.setVisibility(View.VISIBLE);
                                } else {//banner
                                    ll_no_banner_container.setVisibility(View.GONE);
                                }
                                //设置图片集合
                                ArrayList<String> images = new ArrayList<>();

                                // Copies into a new list, guarding against null so the banner
                                // always gets a non-null list. An empty copy clears the banner.
                                for (int position = 0; null != imagesList && position < imagesList.size(); position++) {
                                    images.add(imagesList.get(position));
                                }
                                if (banner != null) {
                                    //banner设置方法全部调用完毕时最后调用
                                    banner.setImages(images)
                                            .setImageLoader(new GlideImageLoader())
                                            .setOnBannerListener(null)
                                            .setBannerStyle(2)
                                            .setDelayTime(5000)
                                            .start();
                                }

                                //基础信息
                                tv_goods_name.setText(mMacineGoodInfoBean.getName());
                                tv_indicatio.setText(mMacineGoodInfoBean.getSpec());
                                tv_box_number.setText(String.valueOf(mMacineGoodInfoBean.getBoxNumber()));
                                tv_can_buy_number.setText(String.valueOf(mMacineGoodInfoBean.getStock()));
                                // Real remaining stock is the sellable stock minus pending
                                // pickups. For example, stock 10 with takeCount 3 shows 7.
                                tv_real_remain.setText((mMacineGoodInfoBean.getStock() - mMacineGoodInfoBean.getTakeCount()) + "");
                                tv_can_take_number.setText(String.valueOf(mMacineGoodInfoBean.getTakeCount()));
                                tv_total_number.setText(String.valueOf(mMacineGoodInfoBean.getMaxCount()));
                                // Maps state to status text. 1 is green, 3 is red, and 2 sets only
                                // the text. States outside 1 to 3 leave the previous text in
                                // place.
                                switch (mMacineGoodInfoBean.getState()) {
                                    case 1://正常
                                        tv_box_status.setText("营业中");
                                        tv_box_status.setTextColor(ContextCompat.getColor(mActivity, R.color.app_26b031));
                                        break;
                                    case 2://下柜
                                        tv_box_status.setText("已下柜");
                                        break;
                                    case 3://货道故障
                                        tv_box_status.setText("货道故障");
                                        tv_box_status.setTextColor(ContextCompat.getColor(mActivity, R.color.app_FC424A));
                                        break;
                                }
                                // A non-empty property list gets a new adapter that shows each
                                // property's name and value. An empty list hides the footer.
                                if (mMacineGoodInfoBean.getCatePropVOList().size() > 0) {
                                    footerView.setVisibility(View.VISIBLE);
                                    mAdapter = new QuickAdapter<MachineGoodsInfoNewBean.CatePropVOList>(mActivity, R.layout.item_goods_info_list, mMacineGoodInfoBean.getCatePropVOList()) {
                                        @Override
                                        protected void convert(BaseAdapterHelper helper, MachineGoodsInfoNewBean.CatePropVOList item) {
                                            helper.setText(R.id.tv_title, item.getPropName());
                                            helper.setText(R.id.tv_content, item.getPropValue());
                                        }
                                    };
                                    footerView.setAdapter(mAdapter);
                                } else {
                                    footerView.setVisibility(View.GONE);

                                }

                                // Started only after a successful load, because the permission
                                // handler reads the bean's batch number.
                                getIndexPermissions();

                                // The listener runs last, after all views are updated. This is
                                // where the state-change flows and onEvent post their refresh
                                // event.
                                if (listener != null) {
                                    listener.onChanged();
                                }
                            } else {
                                // Server reported failure. The spinner is already hidden, so the
                                // retry button is the only thing left visible.
                                mTvRetry.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    // Network or parse failure. It shows retry and the exception message, and
                    // keeps the old bean.
                    @Override
                    public void onError(Response<BaseNetRespone<MachineGoodsInfoNewBean>> response) {
                        super.onError(response);
                        mProgressBar.setVisibility(View.GONE);

                        mTvRetry.setVisibility(View.VISIBLE);
                        showMessage(response.getException().getMessage());
                    }
                });
    }

    /**
     * Removes the goods from this detail. A loading dialog covers the request, and both success
     * and failure replies close it.
     */
    private void removeGoods() {
        showLoadingDialog("");
        OkGo.<BaseNetRespone<Boolean>>post("https://api.shop.example/ms/api/machine/assistant/machine/removeGoods/" + mMacineGoodInfoBean.getDetailId())
                .tag(mActivity)
                .execute(new JsonCallback<BaseNetRespone<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
                        closeLoadingDialog();
                        if (response != null && response.body() != null) {
                            if (response.body().isSuccess()) {

                                // On success the operator must acknowledge. The acknowledge button
                                // then broadcasts the refresh event and closes the screen.
                                MDialog.getInstance().showGoodsWarningDialog(mActivity, "移除商品", "移除商品成功", "知道了", null, new MDialog.ResultBack() {

                                    @Override
                                    public void onPositive() {
                                        //返回商品列表
                                        GoodsDetailRefreshEvent.postEvent(BoxGoodsManager.convertGoodsInfoToBoxDetailBean(mMacineGoodInfoBean));
                                        // The event is built from the bean loaded before the
                                        // removal, because this screen does not reload after
                                        // removing.
                                        GoodsInfoActivity.this.finish();
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                }, false);
                            } else {
                                // A body that reports failure and a network error both show the
                                // same retry prompt. A null body only closes the loading dialog.
                                MDialog.getInstance().showGoodsWarningDialog(mActivity, "移除产品", "移除产品失败，请重试。", "知道了", null, null, true);

                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Boolean>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        MDialog.getInstance().showGoodsWarningDialog(mActivity, "移除产品", "移除产品失败，请重试。", "知道了", null, null, true);

                    }
                });
    }

    /**
     * Posts a JSON body with the detail id and a boolean state (false for fault, true for
     * repaired). It maps the reply onto listener: an accepted body calls onSuccess, a rejected or
     * missing body calls onFailure, and a network error calls onError.
     */
    private void updateBoxDetailState(boolean state, NetworkListener listener) {
        //修改状态
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("detailId", mMacineGoodInfoBean.getDetailId());
        jsonMap.put("state", state);
        showLoadingDialog("");

        OkGo.<BaseNetRespone<Boolean>>post("https://api.shop.example/ms/api/machine/assistant/machine/updateDetailState")
                .tag(mActivity)
                .upJson(new JSONObject(jsonMap))
                .execute(new JsonCallback<BaseNetRespone<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
                        closeLoadingDialog();
                        // A missing body counts as failure, so the caller's failure dialog still
                        // appears.
                        if (response.body() != null && response.body().isSuccess()) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }

                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Boolean>> response) {
                        super.onError(response);
                        // The caller's onError runs before the loading dialog closes. Both current
                        // callers leave onError empty.
                        listener.onError();
                        closeLoadingDialog();

                    }
                });
    }

    /**
     * Asks which menus this member has, using the logged-in member id as SalemanId. It decides
     * whether ll_edit is shown, and only while the loaded batch number is empty.
     */
    final void getIndexPermissions() {
        HttpParams params = new HttpParams();
        params.put("SalemanId", LoginManager.getInstance().getMemberId(this));
        OkGo.<BaseNetRespone<HashMap<String, ArrayList<GoodsSecondCategoryDetail>>>>get("https://api.shop.example/ms/api/yunying/public/getSalemanMenus")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<BaseNetRespone<HashMap<String, ArrayList<GoodsSecondCategoryDetail>>>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<HashMap<String, ArrayList<GoodsSecondCategoryDetail>>>> response) {
                        // When the channel already has a batch number, the reply is ignored and
                        // ll_edit keeps whatever visibility it had.
                        if (StringUtil.isEmpty(mMacineGoodInfoBean.getBatchNumber())) {
                            HashMap<String, ArrayList<GoodsSecondCategoryDetail>> result = response.body().getObj();

                            if (result != null) {
                                // Menus are grouped by key, and only the group under
                                // XIAO_CHENG_XU_KEY_INDEX is checked.
                                ArrayList<GoodsSecondCategoryDetail> secondCategoryDetails = result.get(Constants.XIAO_CHENG_XU_KEY_INDEX);

                                if (secondCategoryDetails != null) {

                                    for (int i = 0; i < secondCategoryDetails.size(); i++) {
                                        GoodsSecondCategoryDetail secondCategoryDetail = secondCategoryDetails.get(i);
                                        // Any entry whose menu name equals the batch-number key
                                        // shows ll_edit. If no entry matches, the visibility is
                                        // left unchanged.
                                        if (Constants.XIAO_CHENG_XU_APP_BUSINESS_BATCH_NUMBER_KEY.equals(secondCategoryDetail.getMenuName())) {
                                            ll_edit.setVisibility(View.VISIBLE);
                                        }

                                    }
                                } else {
                                    // A missing menu group or a missing result map hides the edit
                                    // entry.
                                    ll_edit.setVisibility(View.GONE);

                                }
                            } else {
                                ll_edit.setVisibility(View.GONE);

                            }

                        }
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<HashMap<String, ArrayList<GoodsSecondCategoryDetail>>>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Uses no title, so a permission denial falls back to the default title.
     */
    private void validAdmin(NetworkListener listener) {
        validAdmin(listener, null);
    }

    /**
     * Checks whether the current user may manage machine mMacchineId, and reports the result
     * through listener. A null response or body calls onError, an accepted body calls onSuccess,
     * and a network error calls onFailure. A refusal calls nothing and only shows a permission
     * dialog.
     */
    private void validAdmin(NetworkListener listener, String title) {
        showLoadingDialog("");
        // An empty or absent title falls back to the add-goods title. For example, the ll_edit
        // click passes its own title, and the bottom-bar actions get the default.
        final String fTitle = StringUtil.isEmpty(title) ? "添加商品" : title;
        OkGo.<BaseNetRespone<Boolean>>post("https://api.shop.example/ms/api/machine/assistant/machine/validMachineAdmin/" + mMacchineId)
                .tag(mActivity)
                .execute(new JsonCallback<BaseNetRespone<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
                        closeLoadingDialog();
                        // The loading dialog is closed before the listener runs, so callbacks that
                        // open dialogs or the keyboard start from a clear screen.
                        if (isParamInvalid(response)) {
                            listener.onError();
                            return;
                        }
                        if (response.body().isSuccess()) {
                            listener.onSuccess();
                        } else {
                            // Refusal ends here with a one-button notice. None of the listener's
                            // methods is called.
                            MDialog.getInstance().showGoodsWarningDialog(mActivity, fTitle, "您没有操作权限。", "确定", null, null, true);
                        }


                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Boolean>> response) {
                        super.onError(response);
                        closeLoadingDialog();

                        // A transport error goes to onFailure. The meaning of onFailure and
                        // onError differs from updateBoxDetailState, so each caller must be read
                        // against its callee.
                        listener.onFailure();

                    }
                });
    }

    /**
     * Three outcomes for a request. Which one fires for which case is decided by validAdmin and
     * updateBoxDetailState, each in its own way.
     */
    interface NetworkListener {
        void onSuccess();

        void onFailure();

        void onError();
    }

    /**
     * Sends one channel's new batch number. The server takes a list of ids, so the single
     * boxGoodsId is wrapped in a one-element JSON array next to the batch number.
     */
    private void confirm(String batchNumber, String boxGoodsId) {

        // A missing boxGoodsId, meaning no successful load yet, stops here with a toast and no
        // request.
        if (StringUtil.isEmpty(boxGoodsId)) {
            ToastUtil.showLongToast(mActivity, "未选择任何选项");
            return;
        }
        // An empty input is sent as an empty string, which clears the batch number on the server
        // side.
        batchNumber = StringUtil.isEmpty(batchNumber) ? "" : batchNumber;
        List<String> statusList = new ArrayList<>();
        statusList.add(boxGoodsId);
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("batchNumber", batchNumber);
        jsonMap.put("ids", new JSONArray(statusList));
        showLoadingDialog("");
        // Both the loading dialog and the request message are shown. Both reply paths close both
        // of them.
        showRequestMessage();
        String finalBatchNumber = batchNumber;
        OkGo.<BaseNetRespone<Boolean>>post("https://api.shop.example/ms/api/machine/assistant/machine/batchNumberUpdate")
                .tag(mClassName)
                .upJson(new JSONObject(jsonMap))
                .execute(new JsonCallback<BaseNetRespone<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
                        closeRequestMessage();
                        closeLoadingDialog();
                        if (isParamInvalid(response)) {
                            return;
                        }
                        if (response.body().isSuccess()) {
                            // Only an accepted reply updates the header field, and an empty number
                            // is shown as "--". A rejected reply changes nothing and shows no
                            // message.
                            acet_batch_number.setText(StringUtil.isEmpty(finalBatchNumber) ? "--" : finalBatchNumber);
                        }


                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Boolean>> response) {
                        super.onError(response);
                        closeRequestMessage();
                        closeLoadingDialog();
                        showMessage(response.getException().getMessage());
                    }
                });
    }

    /**
     * Treats a null response or a null body as invalid. This is what validAdmin and confirm check
     * before reading isSuccess.
     */
    private boolean isParamInvalid(Response<BaseNetRespone<Boolean>> response) {
        return response == null || response.body() == null;
    }

    /**
     * 单选 确定
     *
     * @param batchNumber 生产批号
     */
    @Override
    public void singleSureBtnOnClicked(String batchNumber) {
        // Accepts 0 to 30 characters, each an ASCII letter, a digit or a CJK character in U+4E00
        // to U+9FA5. For example, "AB123" passes, "AB-123" fails on the hyphen, and 31 characters
        // fail. The empty string passes, which lets confirm clear the number.
        if (RegexpUtil.validate(batchNumber, "^[a-zA-Z0-9\\u4e00-\\u9fa5]{0,30}$")) {
            //校验通过
            confirm(batchNumber, boxGoodsId);

        } else {
            // Invalid input only shows a toast. The batch input stays open, so the operator can
            // correct it.
            ToastUtil.showLongToast(mActivity, "生产批号需为30位以内的数字、英文或中文字符");
        }
    }


    @Override
    protected boolean isBlackStatusMode() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, once the screen is being torn down.
        mHandler = null;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id initUI looks up, including lv, the bottom-bar buttons,
        // pbns_batch_number and tv_retry.
        return R.layout.activity_goods_info;
    }

    @Override
    protected int statusBarColor() {
        return R.color.app_white;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
