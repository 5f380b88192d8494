/*
 * Shows the confirmation after a special-customer declaration succeeds. openActivity packs the
 * user name, hospital name, promo code and promo amount as string extras. beforeInitUI reads them
 * back under the same keys, and initData puts them into four text views, with the amount wrapped
 * in a "reduce by … yuan" phrase. The complete button simply closes the page.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;

/**
 * 特约提交申报成功页面
 */
public class SpecialSuccessActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_success;
    }

    /**
     * Each key is used by both openActivity and beforeInitUI, so a key changed in one place must
     * be changed in the other.
     */
    static String KEY_USER_NAME = "KEY_USER_NAME";
    String mUserName;
    static String KEY_HOSPITAL_NAME = "KEY_HOSPITAL_NAME";
    String mHospitalName;
    static String KEY_PROMO_CODE = "KEY_PROMO_CODE";
    String mPromoCode;
    static String KEY_PROMO_MONEY = "KEY_PROMO_MONEY";
    String mPromoMoney;

    public static void openActivity(Context context, String userName, String hospitalName, String promoCode, String promoMoney) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_HOSPITAL_NAME, hospitalName);
        bundle.putString(KEY_PROMO_CODE, promoCode);
        bundle.putString(KEY_PROMO_MONEY, promoMoney);
        Intent intent = new Intent(context, SpecialSuccessActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Reads the four values from the bundle handed in, under the keys that openActivity wrote
        // them with.
        mUserName = savedInstanceState.getString(KEY_USER_NAME);
        mHospitalName = savedInstanceState.getString(KEY_HOSPITAL_NAME);
        mPromoCode = savedInstanceState.getString(KEY_PROMO_CODE);
        mPromoMoney = savedInstanceState.getString(KEY_PROMO_MONEY);
    }

    AppCompatTextView tvUserName;
    AppCompatTextView tvHospitalName;
    AppCompatTextView tvPromoCode;
    AppCompatTextView tvPromoMoney;

    @Override
    protected void initUI() {
        setTitle("成功");

        tvUserName = findView(R.id.tvUserName);
        tvHospitalName = findView(R.id.tvHospitalName);
        tvPromoCode = findView(R.id.tvPromoCode);
        tvPromoMoney = findView(R.id.tvPromoMoney);

        addClick(R.id.tvComplete);
    }

    @Override
    protected void initData() {
        tvUserName.setText(mUserName);
        tvHospitalName.setText(mHospitalName);
        tvPromoCode.setText(mPromoCode);
        // The amount is wrapped in a sentence; for example, a promoMoney of "50" displays as
        // "立减50元。".
        tvPromoMoney.setText("立减" + mPromoMoney + "元。");
    }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.tvComplete:
                // Closes the page only; the declaration form was already finished before this page
                // opened.
                finish();
                break;
        }
    }
}
