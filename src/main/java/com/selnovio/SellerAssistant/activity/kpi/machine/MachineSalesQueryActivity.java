/*
 * Gathers sales-query conditions from two tabbed MachineQueryFragment pages (by machine and by
 * consultant) through EventBus events, and keeps them in separate fields for each tab. On search
 * it validates them, packs them into a QueryTypeResultBean and opens
 * MachineSearchTypeResultActivity with the bean as JSON. The selected tab position is pushed
 * through a PublishSubject into mMachineGoodsQueryType, which decides which set of fields is
 * validated, sent or cleared. Personal or team mode and the team id come from the launch bundle
 * and are handed to both fragments. Restore clears the active tab's fields and broadcasts
 * MachineQueryRestoreEvent so the fragments can reset.
 */
package com.selnovio.SellerAssistant.activity.kpi.machine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.adapter.viewpager.ViewPagerAdapter;
import com.app.library.utils.StringUtil;
import com.app.library.widget.ShapeButton;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.event.MachineQueryDeleteEvent;
import com.selnovio.SellerAssistant.event.MachineQueryEvent;
import com.selnovio.SellerAssistant.event.MachineQueryRestoreEvent;
import com.selnovio.SellerAssistant.event.MachineQueryTimeEvent;
import com.selnovio.SellerAssistant.fragment.machine.MachineQueryFragment;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeResultBean;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchConst.QUERY_TYPE_CONSULTANT;
import static com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchConst.QUERY_TYPE_MACHINE;
import static com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchConst.SPECIES_TYPE_PERSONAL;

/**
 * 个人 or 团队 销量查询界面
 */
public class MachineSalesQueryActivity extends BaseActivity {

    /**
     * Bundle keys written by openActivity and read back by beforeInitUI; both sides must use these
     * same constants.
     */
    private static final String QUERY_TYPE = "QUERY_TYPE";
    private static final String TEAM_ID = "TEAM_ID";

    /**
     * Scope of the query, 0 for personal and 1 for team; it decides the pager height, the fragment
     * arguments and whether team fields are sent.
     */
    private int mQueryType = SPECIES_TYPE_PERSONAL;
    /**
     * Mirrors the selected tab: 0 means by machine and 1 means by consultant. It keeps the machine
     * value until a tab selection is emitted through changeTypeSubject.
     */
    private int mMachineGoodsQueryType = QUERY_TYPE_MACHINE;

    private String mTeamId;

    private TabLayout mTabLayout;
    private LinearLayout ll_view_pager;

    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    private List<String> mTitles;

    private ShapeButton sb_search, sb_restore;

    // 查询数据
    private String machineId, salesmanId, consultantId;
    private String machineStartTime, machineEndTime, consultantStartTime, consultantEndTime;
    private String machineGoodsCode, consultantGoodsCode;

    /**
     * Carries tab positions from the tab listener into mMachineGoodsQueryType.
     */
    PublishSubject<Integer> changeTypeSubject;

    private Disposable changeTypeDisposable;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);

    /**
     * Puts the mode and team id into the intent extras under QUERY_TYPE and TEAM_ID.
     */
    public static void openActivity(Context context, int queryType, String teamId) {
        Intent intent = new Intent(context, MachineSalesQueryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(QUERY_TYPE, queryType);
        bundle.putString(TEAM_ID, teamId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_sales_query;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // A missing mode falls back to 0, which equals SPECIES_TYPE_PERSONAL. This has to run
        // before initUI, because the layout height and the fragment arguments read mQueryType and
        // mTeamId.
        mQueryType = savedInstanceState.getInt(QUERY_TYPE, 0);
        mTeamId = savedInstanceState.getString(TEAM_ID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMachineQueryEvent(MachineQueryEvent event) {
        // Each selection event fills only the field for its type. Personal and team variants of a
        // type share one field, so a later event overwrites an earlier one, and types not listed
        // are ignored.
        QueryTypeBean queryType = event.getQueryTypeBean();
        switch (queryType.getTypeEnum()) {
            case PERSONAL_MACHINE:
            case TEAM_MACHINE:
                machineId = queryType.getMachineBean().getMachineId();
                break;
            case PERSONAL_CONSULTANT:
            case TEAM_CONSULTANT:
                consultantId = queryType.getConsultantBean().getMemberId();
                break;
            case PERSONAL_CONSULTANT_GOODS_NAME:
            case TEAM_CONSULTANT_GOODS_NAME:
                consultantGoodsCode = queryType.getGoodsBean().getCode();
                break;
            case PERSONAL_MACHINE_GOODS_NAME:
            case TEAM_MACHINE_GOODS_NAME:
                machineGoodsCode = queryType.getGoodsBean().getCode();
                break;
            case TEAM_SALESMAN:
                salesmanId = queryType.getTeamSalesmanBean().getMemberId();
                break;
                default:
                    break;
        }
    }

    /**
     * 查询条件 删除事件的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMachineQueryConditionDeleteEvent(MachineQueryDeleteEvent event) {
        // Cleared conditions become empty strings, which the StringUtil.isEmpty checks in onClick
        // treat as not selected. Both tabs have a goods code, so for GOODS_CODE the event's
        // machine flag picks which one to clear.
        switch (event.getConditionEnum()) {
            case MACHINE_ID:
                machineId = "";
                break;
            case SALESMAN_ID:
                salesmanId = "";
                break;
            case CONSULTANT_ID:
                consultantId = "";
                break;
            case GOODS_CODE:
                if (event.isMachine()) {
                    machineGoodsCode = "";
                } else {
                    consultantGoodsCode = "";
                }
                break;
                default:
                    break;
        }

    }

    /**
     * 查询条件 时间事件 处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTimeEvent(MachineQueryTimeEvent event) {

        // Start and end times are kept separately for each tab, so a range picked on one tab never
        // leaks into the other tab's query.
        if (event.isMachine()) {
            // 按机器查的开始时间(start = true) || 结束时间(start = false)
            if (event.isStart()) {
                machineStartTime = event.getTime();
            } else {
                machineEndTime = event.getTime();
            }
        } else {
            // 按咨询师查的开始时间(start = true) || 结束时间(start = false)
            if (event.isStart()) {
                consultantStartTime = event.getTime();
            } else {
                consultantEndTime = event.getTime();
            }
        }

    }

    @Override
    protected void initUI() {
        setTitle("销量查询");

        mTabLayout = findView(R.id.tabLayout);
        //ViewPager设置不固定高度
        ll_view_pager = findView(R.id.ll_view_pager);
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) ll_view_pager.getLayoutParams();

        //个人显示的布局高度低些
        if(mQueryType == SPECIES_TYPE_PERSONAL) {
            // Converts dp to pixels with the screen density and truncates the result, so at
            // density 2.0 the personal 150dp gives 300px and the team 200dp gives 400px.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, getResources().getDisplayMetrics());
        }else{
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, getResources().getDisplayMetrics());
        }
        ll_view_pager.setLayoutParams(params);

        mViewPager = findView(R.id.viewPager);
        sb_search = findView(R.id.sb_search);
        sb_restore = findView(R.id.sb_restore);

        //创建Fragment
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), createFragmentList());

        //组装标题
        mTitles = createTitleList();
        // mTitles must be assigned before setupTabLayoutView runs, because getTabView reads a
        // title by tab position.
        mPagerAdapter.setTitleData(mTitles);

        //设置适配器
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds one tab per adapter page, so custom tab views can only be
        // attached after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);

        // Marks tab 0 as selected so it matches setCurrentItem(0).
        setupTabLayoutView();

        setTabLayoutListener();

        changeTypeSubject = PublishSubject.create();
        changeTypeSubject.onNext(QUERY_TYPE_MACHINE);
        // Copies each emitted tab position into mMachineGoodsQueryType. The position is used
        // directly as the query type, so tab 1 becomes QUERY_TYPE_CONSULTANT.
        changeTypeDisposable = changeTypeSubject.subscribe(integer -> mMachineGoodsQueryType = integer);

        addClick(R.id.sb_search);
        addClick(R.id.sb_restore);

    }

    @Override
    protected void onDestroy() {
        // Ends the subscription so the subject no longer writes into this destroyed activity.
        changeTypeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onClick(int id, View v) {
        // A fast repeated tap is dropped, so a double tap cannot open the result screen twice.
        if (isFastDoubleClick()) {
            return;
        }

        boolean isOK;

        // Only the active tab's conditions are checked. The first missing one shows a message and
        // stops the search; the goods code is optional and never checked.
        if (id == R.id.sb_search) {
            // 搜索

            if (mMachineGoodsQueryType == QUERY_TYPE_MACHINE) {
                // 按机器查
                if (StringUtil.isEmpty(machineId)) {
                    showMessage("请选择售货机");
                    return;
                }
                if (StringUtil.isEmpty(machineStartTime)) {
                    showMessage("请选择开始时间");
                    return;
                }
                if (StringUtil.isEmpty(machineEndTime)) {
                    showMessage("请选择结束时间");
                    return;
                }
            } else {
                // 按咨询师查
                if (StringUtil.isEmpty(consultantId)) {
                    showMessage("请选择咨询员");
                    return;
                }
                if (StringUtil.isEmpty(consultantStartTime)) {
                    showMessage("请选择开始时间");
                    return;
                }
                if (StringUtil.isEmpty(consultantEndTime)) {
                    showMessage("请选择结束时间");
                    return;
                }
            }
            QueryTypeResultBean resultBean = new QueryTypeResultBean();

            // For example, the consultant tab (1) in team mode (1) gives machine = false and
            // personal = false, so the team and consultant branches below run.
            isOK = mMachineGoodsQueryType == QUERY_TYPE_MACHINE ? true : false;
            resultBean.setMachine(isOK);
            isOK = mQueryType == SPECIES_TYPE_PERSONAL ? true : false;
            resultBean.setPersonal(isOK);

            // Team id and salesman id are sent only in team mode, and the salesman stays optional.
            if (!resultBean.isPersonal()) {
                // 团队
                if (!StringUtil.isEmpty(mTeamId)) {
                    resultBean.setTeamId(mTeamId);
                }

                if (!StringUtil.isEmpty(salesmanId)) {
                    resultBean.setSalesmanId(salesmanId);
                }
            }

            // Only the active tab's fields are copied, so values kept for the other tab are left
            // out of the request.
            if (resultBean.isMachine()) {
                // True:机器
                if (!StringUtil.isEmpty(machineId)) {
                    resultBean.setMachineId(machineId);
                }
                if (!StringUtil.isEmpty(machineStartTime)) {
                    resultBean.setStartTime(machineStartTime);
                }
                if (!StringUtil.isEmpty(machineEndTime)) {
                    resultBean.setEndTime(machineEndTime);
                }
                if (!StringUtil.isEmpty(machineGoodsCode)) {
                    resultBean.setGoodsCode(machineGoodsCode);
                }

            } else {
                // False:咨询员
                if (!StringUtil.isEmpty(consultantId)) {
                    resultBean.setConsultantId(consultantId);
                }
                if (!StringUtil.isEmpty(consultantStartTime)) {
                    resultBean.setStartTime(consultantStartTime);
                }

                if (!StringUtil.isEmpty(consultantEndTime)) {
                    resultBean.setEndTime(consultantEndTime);
                }
                if (!StringUtil.isEmpty(consultantGoodsCode)) {
                    resultBean.setGoodsCode(consultantGoodsCode);
                }
            }

            Gson gson = new Gson();
            // The bean travels as a JSON string, so MachineSearchTypeResultActivity has to parse
            // it back.
            String typeResultBeanJson = gson.toJson(resultBean);

            MachineSearchTypeResultActivity.openActivity(mActivity, typeResultBeanJson);
        } else if (id == R.id.sb_restore) {
            // 还原
            boolean isPersonal = mQueryType == SPECIES_TYPE_PERSONAL ? true : false;
            boolean isMachine = mMachineGoodsQueryType == QUERY_TYPE_MACHINE ? true : false;

            // Clears only the conditions of the active tab; the other tab keeps its selections.
            if (isMachine) {
                // 按机器查
                machineId = "";
                machineStartTime = "";
                machineEndTime = "";
                machineGoodsCode = "";
            } else {
                // 按咨询师查
                consultantId = "";
                consultantStartTime = "";
                consultantEndTime = "";
                consultantGoodsCode = "";
            }

            // In team mode the salesman is cleared whichever tab is active, because both tabs
            // share that field.
            if (!isPersonal) {
                // 团队
                salesmanId = "";
            }

            //发送消息,各fragment接收还原事件
            MachineQueryRestoreEvent.post(isPersonal, isMachine);
        }
    }

    /**
     * Title order has to match createFragmentList, since position 0 (by machine) and position 1
     * are also used as query-type values.
     */
    private List<String> createTitleList() {
        List<String> params = new LinkedList<>();
        params.add("按机器查");
        params.add("按客户查");
        return params;
    }

    private List<Fragment> createFragmentList() {
        List<Fragment> list = new LinkedList<>();
        // Both pages get the same mode and team id and differ only in query type, which equals
        // their tab position.
        list.add(MachineQueryFragment.newInstance(mQueryType, QUERY_TYPE_MACHINE, mTeamId));
        list.add(MachineQueryFragment.newInstance(mQueryType, QUERY_TYPE_CONSULTANT, mTeamId));
        return list;
    }

    private void setupTabLayoutView() {
        // Tabs that return null are skipped and left without a custom view.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, i == 0));//默认选中第一个Tab
            }
        }
    }

    private void setTabLayoutListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabViewStatus(tab.getCustomView(), tab.getPosition(), true);
                // Emits the position as the new query type, which relies on the tab order in
                // createFragmentList.
                changeTypeSubject.onNext(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabViewStatus(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a custom tab view in one of two states: selected shows the rl_selected block with its
     * title in tv_selected, while unselected shows only tv_unselected.
     */
    private View getTabView(int position, boolean selected) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_machine_query_tab, null);
        TextView tvUnselected = view.findViewById(R.id.tv_unselected);
        RelativeLayout flTriangle = view.findViewById(R.id.rl_selected);
        TextView number = view.findViewById(R.id.tv_selected);

        if (selected) {
            tvUnselected.setVisibility(View.GONE);
            flTriangle.setVisibility(View.VISIBLE);
            //设置每个标题
            number.setText(mTitles.get(position));

        } else {
            tvUnselected.setVisibility(View.VISIBLE);
            flTriangle.setVisibility(View.GONE);

            //设置每个标题
            tvUnselected.setText(mTitles.get(position));

        }

        return view;
    }

    /**
     * Switches an existing custom view between the same two states as getTabView, so customView
     * must be a view that setupTabLayoutView created.
     */
    private void setTabViewStatus(View customView, int position, boolean selected) {

        TextView tvUnselected = customView.findViewById(R.id.tv_unselected);
        RelativeLayout flTriangle = customView.findViewById(R.id.rl_selected);
        TextView number = customView.findViewById(R.id.tv_selected);

        if (selected) {
            tvUnselected.setVisibility(View.GONE);
            flTriangle.setVisibility(View.VISIBLE);
            //设置每个标题
            number.setText(mTitles.get(position));

        } else {
            tvUnselected.setVisibility(View.VISIBLE);
            flTriangle.setVisibility(View.GONE);

            //设置每个标题
            tvUnselected.setText(mTitles.get(position));

        }
    }

    @Override
    protected boolean isBindEventBus() {
        // The @Subscribe handlers above depend on this returning true.
        return true;
    }
}
