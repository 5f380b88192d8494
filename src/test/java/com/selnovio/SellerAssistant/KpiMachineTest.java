package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selnovio.SellerAssistant.activity.kpi.home.PerformanceHomeActivity;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSalesQueryActivity;
import com.selnovio.SellerAssistant.activity.kpi.machine.MachineSearchTypeActivity;
import com.selnovio.SellerAssistant.model.machine.QueryTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 销量查询 (job 82): the query screen's checks, the condition picker, and the KPI home screen. */
@RunWith(RobolectricTestRunner.class)
public class KpiMachineTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void searchWithoutMachineAsksForOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MachineSalesQueryActivity.class);
        intent.putExtra("QUERY_TYPE", 0);
        MachineSalesQueryActivity activity = Robolectric.buildActivity(MachineSalesQueryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.sb_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择售货机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerOpensForEveryKind() {
        for (QueryTypeEnum type : QueryTypeEnum.values()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MachineSearchTypeActivity.class);
            intent.putExtra("QUERY_TYPE", type.getCode());
            intent.putExtra("TEAM_ID", "t1");
            MachineSearchTypeActivity activity = Robolectric.buildActivity(MachineSearchTypeActivity.class, intent).setup().get();
            RecyclerView rcv = activity.findViewById(R.id.rcv);
            assertNotNull(rcv.getAdapter());
        }
    }

    @Test
    public void kpiHomeOpens() {
        PerformanceHomeActivity activity = Robolectric.buildActivity(PerformanceHomeActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.recycler));
    }
}
