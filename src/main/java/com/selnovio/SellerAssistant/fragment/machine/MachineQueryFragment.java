/*
 * Filter panel for machine holdings queries. Its visible rows depend on two arguments: query type
 * (0 means machine number, anything else consultant name) and species type (0 means personal,
 * anything else team, which adds a salesman row). Tapping a row opens MachineSearchTypeActivity
 * with the QueryTypeEnum code for that combination. A selection arriving as a
 * MachineQueryDetailEvent fills the matching field and is re-posted as a MachineQueryEvent. The
 * date range lives in startMilliseconds and endMilliseconds and is edited through two picker
 * dialogs, whose builders are kept so their bounds can change. Each time change is posted as a
 * MachineQueryTimeEvent, flagged by mode and by start or end. A MachineQueryRestoreEvent clears
 * fields and restores the default range.
 */
package com.selnovio.SellerAssistant.fragment.machine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.base.BaseFragment;
import com.app.datepicker.DateScrollerDialog;
import com.app.datepicker.data.Type;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchTypeActivity;
import com.selnovio.SellerAssistant.enums.MachineQueryConditionEnum;
import com.selnovio.SellerAssistant.event.MachineQueryDeleteEvent;
import com.selnovio.SellerAssistant.event.MachineQueryDetailEvent;
import com.selnovio.SellerAssistant.event.MachineQueryEvent;
import com.selnovio.SellerAssistant.event.MachineQueryRestoreEvent;
import com.selnovio.SellerAssistant.event.MachineQueryTimeEvent;
import com.selnovio.SellerAssistant.model.machine.QueryTypeBean;
import com.selnovio.SellerAssistant.model.machine.QueryTypeEnum;
import com.selnovio.SellerAssistant.utils.CalendarDateFormatUtil;
import com.selnovio.business.search.widget.OrderEditView;

import java.util.Date;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保有中查询
 */
public class MachineQueryFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in beforeInitUI.
     */
    private static final  String TEAM_ID = "TEAM_ID";
    private static final  String SPECIES_TYPE = "SPECIES_TYPE";
    private static final  String QUERY_TYPE = "QUERY_TYPE";

    private int mSpeciesType;//种类 个人 团队
    /**
     * 0 selects machine-number mode; any other value selects consultant-name mode.
     */
    private int mQueryType;//查询类型： 机器编号查询 还是 顾问姓名查询
    /**
     * Sent only to machine, consultant and salesman searches in team mode. Goods-name searches
     * always pass null.
     */
    private String mTeamId;

    private RelativeLayout rl_machine_number;
    private RelativeLayout rl_consultant;
    private RelativeLayout rl_salesman;//销售员
    private RelativeLayout rl_goods_name;
    private OrderEditView tv_machine_number;
    private OrderEditView tv_consultant;
    private OrderEditView tv_salesman;
    private OrderEditView tv_goods_name;
    private EditText tv_time_start;
    private  EditText tv_time_end;

    private DateScrollerDialog.Builder dialogBeginBuilder;
    private DateScrollerDialog dialogBegin;
    private DateScrollerDialog.Builder dialogEndBuilder;
    private DateScrollerDialog dialogEnd;

    /**
     * Current range bounds in milliseconds. They seed the dialogs, and a start pick raises the end
     * dialog's minimum.
     */
    private long startMilliseconds;
    private long endMilliseconds;

    private QueryTypeBean currentBean;//当前选中的类型

    /**
     * Arguments are stored in a Bundle rather than fields, and beforeInitUI reads them back.
     */
    public static MachineQueryFragment newInstance(int speciesType,int queryType,String teamId){
        MachineQueryFragment fragment = new MachineQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SPECIES_TYPE,speciesType);
        bundle.putInt(QUERY_TYPE,queryType);
        bundle.putString(TEAM_ID,teamId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_machine_query;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // Missing arguments default to 0, meaning personal mode and machine-number mode.
        mSpeciesType = bundle.getInt(SPECIES_TYPE,0);
        mQueryType = bundle.getInt(QUERY_TYPE,0);
        mTeamId = bundle.getString(TEAM_ID);
    }

    @Override
    protected void initUI() {
        rl_machine_number = findView(R.id.rl_machine_number);
        tv_machine_number = findView(R.id.tv_machine_number);
        // Captured by each delete callback, so every MachineQueryDeleteEvent carries this
        // fragment's mode along with the cleared condition.
        boolean isMachineQuery = mQueryType == 0;
        tv_machine_number.setupDeleteInterface(() -> MachineQueryDeleteEvent.post(MachineQueryConditionEnum.MACHINE_ID,isMachineQuery));

        rl_consultant = findView(R.id.rl_consultant);
        tv_consultant = findView(R.id.tv_consultant);
        tv_consultant.setupDeleteInterface(() -> MachineQueryDeleteEvent.post(MachineQueryConditionEnum.CONSULTANT_ID,isMachineQuery));

        rl_salesman = findView(R.id.rl_salesman);
        tv_salesman = findView(R.id.tv_salesman);//销售员
        tv_salesman.setupDeleteInterface(() -> MachineQueryDeleteEvent.post(MachineQueryConditionEnum.SALESMAN_ID,isMachineQuery));

        rl_goods_name = findView(R.id.rl_goods_name);
        tv_goods_name = findView(R.id.tv_goods_name);
        tv_goods_name.setupDeleteInterface(() -> MachineQueryDeleteEvent.post(MachineQueryConditionEnum.GOODS_CODE,isMachineQuery));

        tv_time_start = findView(R.id.tv_time_start);
        tv_time_end = findView(R.id.tv_time_end);

        // Exactly one of the machine-number and consultant rows is shown, matching the query type.
        if (mQueryType == 0){
            rl_machine_number.setVisibility(View.VISIBLE);
            rl_consultant.setVisibility(View.GONE);
        }else {
            rl_machine_number.setVisibility(View.GONE);
            rl_consultant.setVisibility(View.VISIBLE);
        }
        if (mSpeciesType == 0){
            rl_salesman.setVisibility(View.GONE);
        }else {
            rl_salesman.setVisibility(View.VISIBLE);
        }

        // initDefaultTime must run before initDialog, because the dialogs take their initial
        // bounds from the two millisecond fields it sets.
        initDefaultTime();
        initDialog();

        addClick(R.id.rl_machine_number);
        addClick(R.id.rl_consultant);
        addClick(R.id.rl_salesman);
        addClick(R.id.rl_goods_name);
        addClick(R.id.tv_time_start);
        addClick(R.id.tv_time_end);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQueryDetailEvent(MachineQueryDetailEvent event){
        QueryTypeBean queryTypeBean = event.getQueryTypeBean();
        // Goods-name selections fill the field only when their kind matches this fragment's query
        // type. The event is still stored and re-posted below in every case.
        switch (queryTypeBean.getTypeEnum()){
            case PERSONAL_MACHINE://个人机器编号查询
            case TEAM_MACHINE://团队机器编号查询
                tv_machine_number.setText(queryTypeBean.getMachineBean().getMachineSerialNumber());
                break;
            case PERSONAL_CONSULTANT://个人顾问姓名查询
            case TEAM_CONSULTANT://团队顾问姓名查询
                tv_consultant.setText(queryTypeBean.getConsultantBean().getName());
                break;
            case PERSONAL_CONSULTANT_GOODS_NAME:
            case TEAM_CONSULTANT_GOODS_NAME:
                if (mQueryType == 1){
                    // Brand, name and spec are joined, with empty parts left out. Brand A, name N
                    // and spec S give "A N S"; only a name N gives "N".
                    String goodsName = (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getBrand()) ? "" : queryTypeBean.getGoodsBean().getBrand() + " ") +
                            (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getName()) ? "" : queryTypeBean.getGoodsBean().getName()) +
                            (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getSpec()) ? "" : (" " + queryTypeBean.getGoodsBean().getSpec()));

                    tv_goods_name.setText(goodsName);
                }
                break;
            case PERSONAL_MACHINE_GOODS_NAME://个人机器商品名称查询
            case TEAM_MACHINE_GOODS_NAME://团队机器商品名称查询
                if (mQueryType == 0){
                    String goodsName = (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getBrand()) ? "" : queryTypeBean.getGoodsBean().getBrand() + " ") +
                            (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getName()) ? "" : queryTypeBean.getGoodsBean().getName()) +
                            (StringUtil.isEmpty(queryTypeBean.getGoodsBean().getSpec()) ? "" : (" " + queryTypeBean.getGoodsBean().getSpec()));

                    tv_goods_name.setText(goodsName);
                }
                break;
            case TEAM_SALESMAN://团队销售业务员查询
                tv_salesman.setText(queryTypeBean.getTeamSalesmanBean().getName());
                break;
        }
        currentBean = queryTypeBean;

        // Re-posted after the field is updated, so listeners see the same bean this fragment just
        // applied.
        MachineQueryEvent.post(queryTypeBean);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRestoreEvent(MachineQueryRestoreEvent event){
        // The field for the event's mode is always cleared. Time and goods name reset only when
        // the event's mode is this fragment's mode, and the salesman is cleared for any team
        // event.
        if (event.isMachine()){
            tv_machine_number.setText("");//机器编号恢复默认
            if (mQueryType == 0){
                initDefaultTime();//时间恢复默认
                // Rebuilding the dialogs lets the pickers open at the reset range. initDefaultTime
                // has already posted both reset times.
                initDialog();
                tv_goods_name.setText("");//商品名称恢复默认 (个人保有与机器查询方式同时强制恢复默认值)

            }
        }else {
            tv_consultant.setText("");//顾问姓名恢复默认
            if (mQueryType == 1){
                initDefaultTime();//时间恢复默认
                initDialog();
                tv_goods_name.setText("");//商品名称恢复默认 (个人保有与顾问姓名查询方式同时强制恢复默认值)
            }
        }
        if (!event.isPersonal()){
            tv_salesman.setText("");//销售员恢复默认 团队保有 机器编号 和 顾问姓名查询方式 同时强制恢复默认值
        }
    }

    @Override
    protected void onClick(int id, View view) {
        // Each row maps to the QueryTypeEnum code for the current species and query type. Personal
        // searches pass a null team id.
        switch (id){
            case R.id.rl_machine_number://机器编号
                if (mSpeciesType == 0){//个人保有
                    MachineSearchTypeActivity.openActivity(mActivity, QueryTypeEnum.PERSONAL_MACHINE.getCode(),null);
                }else {//团队保有
                    MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.TEAM_MACHINE.getCode(),mTeamId);
                }
                break;
            case R.id.rl_consultant://顾问姓名
                if (mSpeciesType == 0){//个人保有
                    MachineSearchTypeActivity.openActivity(mActivity, QueryTypeEnum.PERSONAL_CONSULTANT.getCode(),null);
                }else {//团队保有
                    MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.TEAM_CONSULTANT.getCode(),mTeamId);
                }
                break;
            case R.id.rl_salesman://销售员 团队保有才有
                MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.TEAM_SALESMAN.getCode(),mTeamId);
                break;
            case R.id.rl_goods_name://商品名称
                if (mSpeciesType == 0){//个人保有
                    if (mQueryType == 0){
                        MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.PERSONAL_MACHINE_GOODS_NAME.getCode(),null);
                    }else {
                        MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.PERSONAL_CONSULTANT_GOODS_NAME.getCode(),null);
                    }
                }else {//团队保有
                    if (mQueryType == 0){
                        MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.TEAM_MACHINE_GOODS_NAME.getCode(),null);
                    }else {
                        MachineSearchTypeActivity.openActivity(mActivity,QueryTypeEnum.TEAM_CONSULTANT_GOODS_NAME.getCode(),null);
                    }
                }
                break;
            case R.id.tv_time_start:
                // Shows whichever dialog initDialog last built, with bounds already adjusted by
                // earlier picks.
                dialogBegin.show(getFragmentManager(),"time_start");
                break;
            case R.id.tv_time_end:
                dialogEnd.show(getFragmentManager(),"time_end");
                break;

        }
    }

    /**
     * The posted request times come from the displayed text, not from the stored milliseconds. The
     * first flag marks machine mode and the second marks the start (true) or the end (false).
     */
    private void initDefaultTime(){
        Pair<Long,String> defaultStartTime = CalendarDateFormatUtil.INSTANCE.getDefaultStartTime();
        Pair<Long,String> nowTime = CalendarDateFormatUtil.INSTANCE.getNowTime();
        tv_time_start.setText(defaultStartTime.getSecond());
        tv_time_end.setText(nowTime.getSecond());

        startMilliseconds = defaultStartTime.getFirst();
        endMilliseconds = nowTime.getFirst();

        MachineQueryTimeEvent.post(mQueryType == 0,true,CalendarDateFormatUtil.INSTANCE.getRequestStartTime(tv_time_start.getText().toString()));
        MachineQueryTimeEvent.post(mQueryType == 0,false,CalendarDateFormatUtil.INSTANCE.getRequestEndTime(tv_time_end.getText().toString()));
    }


    /**
     * Drops the old dialogs and builds new ones from the current fields. Each dialog's maximum is
     * the clock time at build time, not at show time.
     */
    private void initDialog(){
        if (dialogBeginBuilder != null)
            dialogBeginBuilder = null;
        if (dialogBegin != null)
            dialogBegin = null;
        if (dialogEndBuilder != null)
            dialogEndBuilder = null;
        if (dialogEnd != null)
            dialogEnd = null;

        // 最早可选到开始时间之前约100年
        dialogBeginBuilder = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY).setTitleStringId("请选择日期").setMinMilliseconds(startMilliseconds - 3153600000000L)
                .setMaxMilliseconds(System.currentTimeMillis()).setCurMilliseconds(startMilliseconds)
                .setCallback((dialog, startMilliseconds) -> {
                    // Stores the pick, reopens the start dialog at it, and stops the end picker
                    // from going before it.
                    this.startMilliseconds = startMilliseconds;
                    dialogBeginBuilder.setCurMilliseconds(startMilliseconds);
                    dialogEndBuilder.setMinMilliseconds(this.startMilliseconds);

                    // When the new start is after the end, the end text is blanked and an empty
                    // end is posted. The end dialog is moved to the new start. Example: end on the
                    // 10th, new start on the 15th: the end field is cleared and its dialog opens
                    // on the 15th.
                    if (this.startMilliseconds > this.endMilliseconds){//开始时间在终止时间之后
                        tv_time_end.setText("");
                        dialogEndBuilder.setCurMilliseconds(this.startMilliseconds);
                        MachineQueryTimeEvent.post(mQueryType == 0,false,"");
                    }
                    // The request string below is derived from this display text, matching what
                    // initDefaultTime does.
                    tv_time_start.setText(CalendarDateFormatUtil.INSTANCE.getTimeString(new Date(startMilliseconds)));

                    MachineQueryTimeEvent.post(mQueryType == 0,true,CalendarDateFormatUtil.INSTANCE.getRequestStartTime(tv_time_start.getText().toString()));
                });
        dialogBegin = dialogBeginBuilder.build();

        dialogEndBuilder = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY).setTitleStringId("请选择日期").setMinMilliseconds(startMilliseconds)
                .setMaxMilliseconds(System.currentTimeMillis()).setCurMilliseconds(endMilliseconds)
                .setCallback((dialog, endMilliseconds) -> {
                    // No order check is made here because the end dialog's minimum is kept at the
                    // chosen start.
                    this.endMilliseconds = endMilliseconds;
                    dialogEndBuilder.setCurMilliseconds(endMilliseconds);

                    tv_time_end.setText(CalendarDateFormatUtil.INSTANCE.getTimeString(new Date(endMilliseconds)));

                    MachineQueryTimeEvent.post(mQueryType == 0,false,CalendarDateFormatUtil.INSTANCE.getRequestEndTime(tv_time_end.getText().toString()));
                });
        dialogEnd = dialogEndBuilder.build();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
