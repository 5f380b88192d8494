/*
 * Binds the goods header views: banner, name, description, discount, price, store, name text and
 * tip line. The price is drawn with both underline and strike-through. getIndexPermissions queries
 * the salesman-menu endpoint and makes the dot image visible when it answers true. Tapping the dot
 * toasts the xiaomeng counter. setUserVisibleHint swaps the tip text according to whether the page
 * is visible.
 */
package com.selnovio.SellerAssistant.fragment.goods;

import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import com.app.base.BaseFragment;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;
import com.youth.banner.Banner;

/**
 * 商品信息
 * */
public class GoodsInfoFragment extends BaseFragment {
    private Banner mBanner;
    private AppCompatTextView mTvGoodsName;
    private AppCompatTextView mTvGoodsDesc;
    private AppCompatTextView mTvGoodsDiscount;
    private AppCompatTextView mTvGoodsPrice;
    private AppCompatImageView mDotImg;
    private AppCompatTextView mTvGoodsStore;
    private AppCompatTextView mTvMacName;
    private AppCompatTextView mTvTips;

    public static GoodsInfoFragment newInstance() {

        return new GoodsInfoFragment();
    }

    @Override
    protected void initUI() {

        mBanner = mRootLayout.findViewById(R.id.banner);
        mTvGoodsName = mRootLayout.findViewById(R.id.tv_goods_name);
        mTvGoodsDesc = mRootLayout.findViewById(R.id.tv_goods_desc);
        mTvGoodsDiscount = mRootLayout.findViewById(R.id.tv_goods_discount);
        mTvGoodsPrice = mRootLayout.findViewById(R.id.tv_goods_price);
        mDotImg = mRootLayout.findViewById(R.id.iv_dot);
        mTvGoodsStore = mRootLayout.findViewById(R.id.tv_goods_store);
        mTvMacName = mRootLayout.findViewById(R.id.tv_mac_name);
        mTvTips = mRootLayout.findViewById(R.id.tv_tips);

        //下划线
        mTvGoodsPrice.getPaint().setFlags(mTvGoodsPrice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
//抗锯齿
        mTvGoodsPrice.getPaint().setAntiAlias(true);
        //删除线添加
        mTvGoodsPrice.getPaint().setFlags(mTvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

        // Registers the dot's id; onClick below acts only on that id.
        addClick(R.id.iv_dot);

    }


    @Override
    protected void onClick(int id, View view) {
        // Rapid repeat taps return early and show nothing.
        if (mActivity.isFastDoubleClick()) {
            return;
        }

        if (id == R.id.iv_dot) {
            // Concatenating with an empty string turns the int into text, e.g. 0 shows "0".
            Toast.makeText(mActivity,""+xiaomeng,Toast.LENGTH_SHORT).show();;
        }

    }

    /**
     * Starts at 0 and is read only by onClick.
     */
    private int xiaomeng = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initUI has found the views, so both branches check mTvTips
        // for null and skip the text then.
        if(isVisibleToUser){
            if(mTvTips != null){
                mTvTips.setText("上拉加载更多");
            }
        }else {
            if(mTvTips != null){
                mTvTips.setText("下拉加载更多");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires the host activity to be GoodsInfoActivity; any other host throws
        // ClassCastException here.
        GoodsInfoActivity activity = (GoodsInfoActivity) mActivity;

    }


    private void getIndexPermissions() {

        HttpParams params = new HttpParams();
        // Unlike getAuth in the product list, the member id is always sent here, even when empty.
        params.put("SalemanId", LoginManager.getInstance().getMemberId(mActivity));

        OkGo.<LzyResponse<Boolean>>get("https://gateway.seller.example/ms/api/yunying/public/getSalemanMenus")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        // A null result or false leaves the dot with whatever visibility the
                        // layout gave it.
                        if (response.body().result == null) {
                            return;
                        }
                        if(!response.body().result){
                            return;
                        }
                        //如果有权限就显示小亮点
                       mDotImg.setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        // Only a message is shown; the dot keeps its current visibility.
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                    }
                });
    }


    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_goods_info;
    }
}
