/*
 * Shows one product's details: a square image carousel, its name and price, and a tabbed area, all
 * hosted as the header and footer of a ListView whose adapter is an EmptyAdapter. openActivity
 * puts the goods id in the intent extras, and initUI builds the views and starts a pull-to-refresh
 * whose listener calls requestData. A successful response goes to fillData, which fills the header
 * and rebuilds the property rows, the HTML content and the instruction image URLs. It then
 * discards the tab fragments so they are rebuilt from the new data, reselects the first tab and
 * calls getIndexPermissions to decide whether the discount dot appears. The fields carry state
 * between these steps, so each tab fragment is built from whatever fillData stored last.
 */
package com.selnovio.business.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.utils.ImagePickerUtil;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.imagepicker.model.ImageItem;
import com.app.library.utils.StringUtil;
import com.app.library.widget.banner.MGallery;
import com.app.library.widget.titlebar.TitleBar;
import com.selnovio.business.R;
import com.selnovio.business.common.activity.TimeActivity;
import com.selnovio.business.goods.adapter.EmptyAdapter;
import com.selnovio.business.goods.bean.Banner;
import com.selnovio.business.goods.bean.GoodsDetails;
import com.selnovio.business.goods.bean.GoodsInfoProperty;
import com.selnovio.business.goods.fragment.InfoAppraiseFragment;
import com.selnovio.business.goods.fragment.InfoInstructionFragment;
import com.selnovio.business.goods.fragment.InfoParticularsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends TimeActivity {

    //商品id
    String mGoodsId;
    //用户id
    String mMemberId;
    //商品信息属性
    GoodsInfoProperty mGoodsInfoProperty;
    //定义变量，接收从服务器获得的html代码
    String mHtmlContent;
    //定义变量，接收说明书图片数据
    String[] mInstructImgList;

    /**
     * Extra key shared by openActivity, which writes the goods id, and beforeInitUI, which reads
     * it back.
     */
    static final String KEY_GOOD_ID = "KEY_GOOD_ID";

    /**
     * Starts this screen for one product; the id travels as a String extra under KEY_GOOD_ID.
     */
    public static void openActivity(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GOOD_ID, goodsId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // With no bundle the id is null, and requestData appends it to the request path unchanged.
        if (bundle != null) {
            mGoodsId = bundle.getString(KEY_GOOD_ID, "");
        } else {
            mGoodsId = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    //ActionBar和状态栏
    TitleBar mTitleBar;

    private void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setCenterTitle("商品详情");
        mTitleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));
        initToolBar(mTitleBar, true, null);
    }

    @Override
    protected void initUI() {
        initImmersionBar();
        initTitle();
        // initHeaderView must run first, because it creates layoutInflater, which initFooterView
        // then uses to inflate the footer.
        initHeaderView();
        initFooterView();
        // 以下均在listview的头部界面(xml中)
        tvName = headerView.findViewById(R.id.tv_name);
        tvDescribe = headerView.findViewById(R.id.tv_describe);
        tvDiscount = headerView.findViewById(R.id.tv_discount);
        // 创建Listview
        listView = findViewById(R.id.lv);
        // The header and footer are the ListView's only visible rows, so the whole page scrolls as
        // a single list.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(new EmptyAdapter(mActivity));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 创建SmartRefreshLayout
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; each refresh reloads the whole product through
        // requestData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // 商品属性
        mGoodsInfoProperty = new GoodsInfoProperty();
        // The property list gets an empty list before any load, so fillData can clear and refill
        // this same object on every refresh.
        mGoodsInfoProperty.list = new ArrayList<>();
        //说明书图片默认为空数组
        mInstructImgList = new String[0];
        // 开始刷新
        mRefreshLayout.autoRefresh();
    }

    ListView listView;
    RefreshLayout mRefreshLayout;
    @Override
    protected void initData() {
        super.initData();
        // The member id is sent as the SalemanId parameter by getIndexPermissions.
        mMemberId = LoginManager.getInstance().getMemberId(this);
    }

    /*商品轮播图对象*/
    MGallery mGallery;
    RelativeLayout layAdGallery;
    LinearLayout layPoint;
    /**
     * 广告图片数组
     */
    String[] bannerArr;

    /**
     * Inflates the header with no parent, makes the carousel square and shows a placeholder until
     * real images arrive. It also lets a tap on any slide open the loaded banner list in the image
     * viewer.
     */
    private void initHeaderView() {
        layoutInflater = LayoutInflater.from(mActivity);
        headerView = layoutInflater.inflate(R.layout.item_goods_info_header, null);
        layAdGallery = headerView.findViewById(R.id.lay_adGallery);
        mGallery = headerView.findViewById(R.id.mGallery);
        layPoint = headerView.findViewById(R.id.lay_point);
        ivDot = headerView.findViewById(R.id.iv_dot);
        ivShopStoreType = headerView.findViewById(R.id.iv_shop_type_name);
        ivShopStoreType.setBackgroundResource(R.mipmap.icon_zykd);
        ViewGroup.LayoutParams layoutParams = layAdGallery.getLayoutParams();
        // Width and height both take the screen width in pixels, so a 1080 px wide screen gives a
        // 1080 x 1080 carousel area and gallery.
        int deviceWidth = layAdGallery.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = deviceWidth;
        layoutParams.height = deviceWidth;
        layAdGallery.setLayoutParams(layoutParams);
        layoutParams = mGallery.getLayoutParams();
        layoutParams.width = deviceWidth;
        layoutParams.height = deviceWidth;
        mGallery.setLayoutParams(layoutParams);
        // 设置默认图
        int[] resourceIds = new int[]{R.mipmap.def_img};
        // The placeholder run passes null URLs and one local resource id; fillBannerData later
        // restarts the gallery with URLs and null resource ids, using the same 3000 value and
        // indicator drawables.
        mGallery.start(mActivity, null, resourceIds, 3000, layPoint, R.drawable.shape_gallery_indicator_normal,
                R.drawable.shape_gallery_indicator_pressed, ImageView.ScaleType.CENTER_INSIDE);
        mGallery.setMyOnItemClickListener(new MGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mBannerList stays unset until fillBannerData accepts a list, so taps on the
                // placeholder image do nothing.
                if (StringUtil.isEmpty(mBannerList)) return;
                ArrayList<ImageItem> imageItemList = new ArrayList<>();
                for (Banner banner : mBannerList) {
                    ImageItem imageItem = new ImageItem();
                    // A banner without a URL still gets an entry with an empty path, so the list
                    // stays aligned with the gallery position passed to watchImage.
                    imageItem.path = StringUtil.isEmpty(banner.pictureUrl) ? "" : banner.pictureUrl;
                    imageItemList.add(imageItem);
                }
                if (StringUtil.isEmpty(imageItemList)) return;
                // The viewer reads its images from the shared ImagePickerUtil instance, so the
                // list has to be stored there before watchImage is called.
                ImagePickerUtil.getInstance().curSelImages = imageItemList;
                ImagePickerUtil.getInstance().watchImage(mActivity, position);
            }
        });
    }

    LayoutInflater layoutInflater;
    View headerView;
    //商品轮播图集合
    List<Banner> mBannerList;

    //有权限时显示的红点，点击显示折扣率
    AppCompatImageView ivDot;
    AppCompatImageView ivShopStoreType;

    TextView tvName;
    TextView tvDiscount;
    TextView tvDescribe;

    View footerView;

    TabLayout tabLayout;

    /**
     * Holds every fragment added to the container, so hideFragment can hide them all and fillData
     * can remove them all before a reload.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    InfoInstructionFragment mInfoInstructionFragment;
    InfoParticularsFragment mInfoParticularsFragment;
    InfoAppraiseFragment mInfoAppraiseFragment;

    /**
     * Creates three fixed tabs; positions 0, 1 and 2 map to the matching cases in setTabSelected.
     * Only a change of selection calls back here, because the reselect handler is empty.
     */
    private void initFooterView() {
        footerView = layoutInflater.inflate(R.layout.item_goods_info_footer, null);
        tabLayout = footerView.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("规格参数"));
        tabLayout.addTab(tabLayout.newTab().setText("图文介绍"));
        tabLayout.addTab(tabLayout.newTab().setText("说明书"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setTabSelected(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //隐藏所有的Fragment
    private void hideFragment(FragmentTransaction transaction) {
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
    }

    //根据位置得到对应的Fragment
    private void setTabSelected(int index) {
        // One transaction hides all existing fragments and then adds or shows only the chosen one,
        // so exactly one tab's content is visible after the commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (index) {
            // Each fragment is created on its first selection after a load and is only shown
            // afterwards, so getInstance receives the values held at that moment.
            case 0: {
                //第一个Tab
                if (mInfoInstructionFragment == null) {
                    //说明没有实例化过
                    mInfoInstructionFragment = InfoInstructionFragment.getInstance(mGoodsInfoProperty);
                    // All three fragments share one container; the earlier hide calls keep the
                    // others from showing on top of it.
                    transaction.add(R.id.fragmentContainer, mInfoInstructionFragment);
                    //并且加入到集合里面
                    mFragments.add(mInfoInstructionFragment);
                } else {
                    //这个说明已经是实例化过了，只需要显示即可
                    transaction.show(mInfoInstructionFragment);
                }
                break;
            }
            case 1: {
                //第二个Tab
                if (mInfoParticularsFragment == null) {
                    //说明没有实例化过
                    mInfoParticularsFragment = InfoParticularsFragment.getInstance(mHtmlContent);
                    transaction.add(R.id.fragmentContainer, mInfoParticularsFragment);
                    //并且加入到集合里面
                    mFragments.add(mInfoParticularsFragment);
                } else {
                    //这个说明已经是实例化过了，只需要显示即可
                    transaction.show(mInfoParticularsFragment);
                }
                break;
            }
            case 2: {
                //第三个Tab
                if (mInfoAppraiseFragment == null) {
                    //说明没有实例化过
                    mInfoAppraiseFragment = new InfoAppraiseFragment();
                    // The third tab receives the instruction image URLs, which hold an empty array
                    // when no instructions were loaded.
                    mInfoAppraiseFragment = InfoAppraiseFragment.getInstance(mInstructImgList);
                    transaction.add(R.id.fragmentContainer, mInfoAppraiseFragment);
                    //并且加入到集合里面
                    mFragments.add(mInfoAppraiseFragment);
                } else {
                    //这个说明已经是实例化过了，只需要显示即可
                    transaction.show(mInfoAppraiseFragment);
                }
                break;
            }
        }
        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * 数据请求：通过商品id，请求商品详情
     */
    private void requestData() {
        // The goods id is appended to the path as it stands; a null id becomes the text "null".
        String url = "https://gateway.shop.example/ms/api/wpm/app/goods/getAppProductArea/" + mGoodsId;
        OkGo.<LzyResponse<GoodsDetails>>get(url)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<GoodsDetails>>() {

                    @Override
                    public void onStart(Request<LzyResponse<GoodsDetails>, ? extends Request> request) {
                        super.onStart(request);
                        showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<GoodsDetails>> response) {
                        // The refresh spinner is stopped before the data is filled, so it closes
                        // even when fillData returns early on missing data.
                        mRefreshLayout.finishRefresh();
                        GoodsDetails goodsDetails = response.body().result;
                        fillData(goodsDetails);
                    }

                    @Override
                    public void onError(Response<LzyResponse<GoodsDetails>> response) {
                        super.onError(response);
                        // finishRefresh(false) ends the pull as failed, and the exception message
                        // is shown to the user.
                        mRefreshLayout.finishRefresh(false);
                        showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish closes the progress message opened in onStart.
                        closeRequestMessage();
                    }
                });
    }

    /**
     * Runs after every successful fillData, so each refresh sends this query again.
     */
    private void getIndexPermissions() {
//        按当前用户id查询权限，结果为true时显示红点
        HttpParams params = new HttpParams();
        params.put("SalemanId", mMemberId);
        OkGo.<LzyResponse<Boolean>>get("https://gateway.shop.example/ms/api/yunying/public/getSalemanMenus")
                .tag(mClassName)
                .params(params)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        Boolean result = response.body().result;
                        // Both null and false leave the dot as it is; this code only ever sets it
                        // to visible and never hides it again.
                        if (result == null) return;
                        if (!result) return;
                        ivDot.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestMessage();
                    }
                });
    }

    /**
     * 填充数据
     *
     * @param goodsDetails
     */
    private void fillData(GoodsDetails goodsDetails) {
        // With no body or no goodsInfo, nothing changes and the screen keeps its previous content.
        if (goodsDetails == null) return;
        if (goodsDetails.goodsInfo == null) return;
        /*商品属性标签信息*/
        GoodsDetails.GoodsInfo goodsInfo = goodsDetails.goodsInfo;
        // Banners are replaced only when the image list is present; fillBannerData also ignores an
        // empty list, so the earlier images remain.
        if (goodsInfo.goodsImgList != null) {
            List<Banner> list = new ArrayList<>();
            for (GoodsDetails.GoodsInfo.GoodsImgList goodsImgList : goodsDetails.goodsInfo.goodsImgList) {
                Banner banner = new Banner();
                banner.pictureUrl = goodsImgList.url;
                list.add(banner);
            }
            fillBannerData(list);
        }
        // 此处需要根据字段为空显示空字符串
        String brand = StringUtil.isEmpty(goodsInfo.brand) ? "" : goodsInfo.brand;
        // 通用名称
        String name = StringUtil.isEmpty(goodsInfo.name) ? "" : goodsInfo.name;
        // 包装规格
        String spec = StringUtil.isEmpty(goodsInfo.spec) ? "" : goodsInfo.spec;
        // 适用范围
        String indication = StringUtil.isEmpty(goodsInfo.indicatio) ? "" : goodsInfo.indicatio;
        //商品价格区间
        String lowestPrice = "¥" + goodsDetails.lowestPrice;
        String tallestPrice = "¥" + goodsDetails.tallestPrice;
        String mPriceRange = lowestPrice + "-" + tallestPrice;
        // 此处显示名称
        String strName = brand + "\t" + name + "\t" + spec;
        tvName.setText(strName);
        tvDescribe.setText(indication);
        String price = lowestPrice.equals(tallestPrice) ? lowestPrice : mPriceRange;
        tvDiscount.setText(price);
        // 折扣率区间
        final String lowestRatio = "" + goodsDetails.lowestRatio;
        final String tallestRatio = "" + goodsDetails.tallestRatio;
        final String discount = lowestRatio + "-" + tallestRatio;
        ivDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(lowestRatio.equals(tallestRatio) ? lowestRatio : discount);
            }
        });
        // Clearing first keeps rows from piling up across refreshes; the add order below is the
        // order the rows are kept in.
        mGoodsInfoProperty.list.clear();
        // 品牌名称
        mGoodsInfoProperty.list.add(createProperty("品牌名称", brand));
        // 通用名称
        mGoodsInfoProperty.list.add(createProperty("通用名", name));
        //包装规格
        mGoodsInfoProperty.list.add(createProperty("包装规格", goodsInfo.spec));
        // 生产厂家
        mGoodsInfoProperty.list.add(createProperty("生产厂家", goodsInfo.manufacturer));
        // 最小单元规格
        mGoodsInfoProperty.list.add(createProperty("最小单元规格", goodsInfo.minUnit));
        // 此处根据分类填充不同字段
        if ("医疗器械".equals(goodsInfo.catePName)) {
            mGoodsInfoProperty.list.add(createProperty("注册证号", goodsInfo.approvalNo));
        } else if ("药品".equals(goodsInfo.catePName) || "保健品".equals(goodsInfo.catePName)) {
            mGoodsInfoProperty.list.add(createProperty("批准文号", goodsInfo.approvalNo));
        } else if ("中药饮片".equals(goodsInfo.catePName)) {
            mGoodsInfoProperty.list.add(createProperty("生产许可证号", goodsInfo.approvalNo));
        }
        // 此处处方药以及处方药分类
        if ("0".equals(goodsInfo.isRx)) {
            mGoodsInfoProperty.list.add(createProperty("是否处方药", "OTC"));
        } else if ("1".equals(goodsInfo.isRx)) {
            mGoodsInfoProperty.list.add(createProperty("是否处方药", "处方药"));
        }
        // 适用范围
        mGoodsInfoProperty.list.add(createProperty("适用范围", goodsInfo.indicatio));
        // 此处填充不同字段
        if ("医疗器械".equals(goodsInfo.catePName)) {
            mGoodsInfoProperty.list.add(createProperty("用法", goodsInfo.meter));
        } else if ("药品".equals(goodsInfo.catePName) || "保健品".equals(goodsInfo.catePName)) {
            mGoodsInfoProperty.list.add(createProperty("用法用量", goodsInfo.meter));
        }
        // 禁忌
        mGoodsInfoProperty.list.add(createProperty("禁忌", goodsInfo.taboo));
        // 有效期
        if (!TextUtils.isEmpty(goodsInfo.validTime)) {
            // A value of "24" is shown as "24个月"; an empty or null value adds no row.
            mGoodsInfoProperty.list.add(createProperty("有效期", goodsInfo.validTime + "个月"));
        }
        // 器械等级
        if (goodsInfo.instrumentGrade == 1) {
            mGoodsInfoProperty.list.add(createProperty("器械等级", "一类医疗器械"));
        } else if (goodsInfo.instrumentGrade == 2) {
            mGoodsInfoProperty.list.add(createProperty("器械等级", "二类医疗器械"));
        } else if (goodsInfo.instrumentGrade == 3) {
            mGoodsInfoProperty.list.add(createProperty("器械等级", "三类医疗器械"));
        }
        //去除没有值的条目
        List<GoodsInfoProperty.Property> mDeleteList = new ArrayList<>();
        for (int i = 0; i < mGoodsInfoProperty.list.size(); i++) {
            // TextUtils.isEmpty treats null and "" as empty, so this removes every row whose value
            // was missing.
            if (TextUtils.isEmpty(mGoodsInfoProperty.list.get(i).value)) {
                mDeleteList.add(mGoodsInfoProperty.list.get(i));
            }
        }
        if (!mDeleteList.isEmpty()) {
            mGoodsInfoProperty.list.removeAll(mDeleteList);
        }
        //图文介绍的内容--------HTML代码
        mHtmlContent = goodsInfo.content;
        //获取说明书信息
        if (goodsInfo.instructList != null && goodsInfo.instructList.isEmpty() == false) {
            int size = goodsInfo.instructList.size();
            mInstructImgList = new String[size];
            for (int i = 0; i < mInstructImgList.length; i++) {
                mInstructImgList[i] = goodsInfo.instructList.get(i).url;
            }
        }
        // 移除已有的Fragment，使其按新数据重新创建
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        mFragments.clear();
        mInfoInstructionFragment = null;
        mInfoParticularsFragment = null;
        mInfoAppraiseFragment = null;
        // 默认选择第一项
        if (tabLayout.getSelectedTabPosition() == 0) {
            setTabSelected(0);
        } else {
            tabLayout.getTabAt(0).select();
        }
        //查询权限，决定是否显示红点
        getIndexPermissions();
    }

    private GoodsInfoProperty.Property createProperty(String name, String value) {
        return new GoodsInfoProperty.Property(name, value);
    }

    /**
     * Replaces the placeholder with real images; for three banners it builds a three-item URL
     * array and restarts the gallery with it.
     */
    private void fillBannerData(List<Banner> bannerList) {
        if (StringUtil.isEmpty(bannerList)) return;
        // banner
        mBannerList = bannerList;
        mSize = mBannerList.size();
        bannerArr = new String[mSize];
        for (int i = 0; i < mSize; i++) {
            bannerArr[i] = mBannerList.get(i).pictureUrl;
        }
        mGallery.start(mActivity, bannerArr, null, 3000, layPoint, R.drawable.shape_gallery_indicator_normal,
                R.drawable.shape_gallery_indicator_pressed, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Number of banners in the last accepted list, set by fillBannerData.
     */
    int mSize;
}
