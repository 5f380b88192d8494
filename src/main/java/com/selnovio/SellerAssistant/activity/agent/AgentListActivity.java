/*
 * Hosts a two-page tab screen: a ViewPager filled through ContentFragmentAdapter.Holder with a
 * products list and a doctors list, tied to a TabLayout so that tabs and swipes stay in step. The
 * activity listens for page changes itself and shows the add button only while the doctors page is
 * selected. Tapping that button opens AgentAddDoctorActivity in show-all mode.
 */
package com.selnovio.SellerAssistant.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.adapter.ContentFragmentAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorActivity;
import com.selnovio.SellerAssistant.fragment.agent.DoctorsListFragment;
import com.selnovio.SellerAssistant.fragment.agent.ProductsListFragment;

public class AgentListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private View mLayAdd;

    public static void open(Context context) {
        Intent intent = new Intent(context, AgentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_list;
    }

    @Override
    protected void initUI() {

        // The default title bar is hidden, and the back arrow in this layout takes its place by
        // finishing the activity.
        mTitleBar.setVisibility(View.GONE);
        mLayAdd = findView(R.id.lay_add);
        addClick(R.id.iv_back);
        addClick(R.id.lay_add);

        TabLayout tabLayout = findView(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(this);

        ContentFragmentAdapter.Holder holder = new ContentFragmentAdapter.Holder(getSupportFragmentManager());
        holder.add(ProductsListFragment.newInstance(), "商品列表");
        // Order matters: the doctors fragment is added second, so it sits at position 1, which
        // onPageSelected checks.
        holder.add(DoctorsListFragment.newInstance(), "咨询员列表");
        viewPager.setAdapter(holder.set());
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onClick(int resId, View v) {
        super.onClick(resId, v);
        switch (resId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lay_add:
                AgentAddDoctorActivity.open(v.getContext(), true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Other pages use INVISIBLE rather than GONE, so the button keeps its layout space. This
        // callback fires only on a change, so before the first swipe the button keeps the
        // visibility set in the layout.
        if (position == 1) {
            mLayAdd.setVisibility(View.VISIBLE);
        } else {
            mLayAdd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
