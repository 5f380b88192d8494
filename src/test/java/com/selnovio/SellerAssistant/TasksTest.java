/*
 * Drives the restock plan (goodsPlans) and clean task (cleanPlans) screens under Robolectric,
 * against the store that ServerRule serves, and checks both what the screens show and what the
 * store saved. Each test starts from the session made in signIn and builds an activity, often from
 * an Intent carrying extras_task_id. Because rows arrive asynchronously, each test then polls with
 * waitForFrames until the FlexibleAdapter holds the expected rows. The helpers adapter, firstOf
 * and row find items and their laid-out views, and line reads a saved plan line back from the
 * store. The QR and verify tests call openMainWithIm first and run the plan with TasksApi.execute
 * or a scan, then wait for the screen to finish and hand over.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.countOf;
import static com.selnovio.SellerAssistant.Screens.intent;
import static com.selnovio.SellerAssistant.ServerRule.waitForFrames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity;
import com.selnovio.SellerAssistant.activity.ClearTaskListActivity;
import com.selnovio.SellerAssistant.activity.EditClearTaskListActivity;
import com.selnovio.SellerAssistant.activity.EditPushTaskListActivity;
import com.selnovio.SellerAssistant.activity.PushTaskDetailCompleteActivity;
import com.selnovio.SellerAssistant.activity.PushTaskListActivity;
import com.selnovio.SellerAssistant.activity.StatisticalListActivity;
import com.selnovio.SellerAssistant.adapter.item.ClearTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.EditClearTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.EditPushTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.PushTaskDetailCompleteListItem;
import com.selnovio.SellerAssistant.adapter.item.PushTaskListItem;
import com.selnovio.SellerAssistant.adapter.item.StatistiByMacHeaderItem;
import com.selnovio.SellerAssistant.fragment.StatisticalListByMacFragment;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.view.LoginVerifyActivity;
import com.selnovio.business.scan.view.ScanResultActivity;
import com.selnovio.business.scan.view.TaskVerifyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.TasksApi;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Restock and clean tasks, QR verification. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh rule. Tests both seed
     * and read its store through rule.server.store().
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Application context, used only to build the Intents that Robolectric.buildActivity receives.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    /**
     * Expects the screen's list to have id recycler and a FlexibleAdapter. It returns null while
     * no adapter is set yet, and throws ClassCastException for another adapter type.
     */
    private static FlexibleAdapter<?> adapter(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        return (FlexibleAdapter<?>) list.getAdapter();
    }

    /**
     * Returns the adapter position of the first item of that class, skipping header or other item
     * types, or -1 if there is none. Callers then treat first + 1 as the next row of the same
     * kind.
     */
    private static int firstOf(FlexibleAdapter<?> adapter, Class<?> type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /** The row view at an adapter position, once the list has laid it out. */
    private static View row(Activity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // scrolled to the position before polling.
        list.scrollToPosition(position);
        try {
            waitForFrames(() -> list.findViewHolderForAdapterPosition(position) != null);
        } catch (AssertionError e) {
            // On a timeout, this replaces the assertion with the list's size, child count, item
            // count, attachment, pending-layout flag and layout manager, to show why the row never
            // appeared.
            throw new AssertionError("list " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount()
                    + " items " + list.getAdapter().getItemCount() + " attached " + list.isAttachedToWindow()
                    + " layoutReq " + list.isLayoutRequested() + " lm " + list.getLayoutManager());
        }
        // The wait above succeeded, so this second lookup is non-null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the entry in the plan's lines array whose boxId matches, or null when no line has
     * that box. Tests read goodsCount or clearCount from it.
     */
    private JsonObject line(String table, String planId, String boxId) {
        JsonObject plan = rule.server.store().byId(table, planId);
        for (JsonElement e : plan.getAsJsonArray("lines")) {
            if (boxId.equals(e.getAsJsonObject().get("boxId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void restockPlansListTheMembersPlansNewestFirst() throws Exception {
        PushTaskListActivity activity = Robolectric.buildActivity(PushTaskListActivity.class).setup().get();
        // Exactly three PushTaskListItem rows from the seeded plans. The first item of that type
        // must be GP1, the newest.
        waitForFrames(() -> countOf(adapter(activity), PushTaskListItem.class) == 3);
        FlexibleAdapter<?> adapter = adapter(activity);
        PushTaskListItem first = (PushTaskListItem) adapter.getItem(firstOf(adapter, PushTaskListItem.class));
        assertEquals("GP1", first.getItemsBean().getPlanId());
        assertEquals("第一人民医院", first.getItemsBean().getHosName());
        // Two goods types, matching the two EditPushTaskListItem rows GP1 shows in the editor
        // test.
        assertEquals(2, first.getItemsBean().getGoodsTypeCount());
    }

    // quantities within the box capacity, saved to the plan
    @Test
    public void editingAnOpenPlanKeepsCountsWithinCapacityAndSavesThem() throws Exception {
        // Extras under the same keys the editor reads for the plan id, hospital name and
        // goods-type count.
        Bundle b = new Bundle();
        b.putString("extras_task_id", "GP1");
        b.putString("extras_task_hosname", "第一人民医院");
        b.putInt("extras_task_goodstypecount", 2);
        EditPushTaskListActivity activity = Robolectric.buildActivity(EditPushTaskListActivity.class,
                intent(context, EditPushTaskListActivity.class, b)).setup().get();
        waitForFrames(() -> countOf(adapter(activity), EditPushTaskListItem.class) == 2);
        int first = firstOf(adapter(activity), EditPushTaskListItem.class);

        // The first tap on tv_task_edit turns the rows into edit mode, and the second tap below
        // saves. Idling the main looper lets the rows rebind before row() fetches them.
        activity.findViewById(R.id.tv_task_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // box 1-1: 5 of 8 → 6
        View box1 = row(activity, first);
        // 5 + 1 = 6, which is within 8, so the add is accepted and shown at once.
        box1.findViewById(R.id.fl_add).performClick();
        assertEquals("6", ((TextView) box1.findViewById(R.id.tv_edit_count)).getText().toString());
        // box 1-2 is full: 3 of 3
        View box2 = row(activity, first + 1);
        // 3 + 1 = 4 is above 3, so the add is refused with a toast naming the limit 3 and the
        // count stays 3.
        box2.findViewById(R.id.fl_add).performClick();
        // Runs the posted toast before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不可大于上货上限 3", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) box2.findViewById(R.id.tv_edit_count)).getText().toString());

        activity.findViewById(R.id.tv_task_edit).performClick();
        // The save is asynchronous, so the test waits for B11 to reach 6 in the store. B12 still
        // reading 3 shows the refused add was not saved.
        waitForFrames(() -> line("goodsPlans", "GP1", "B11").get("goodsCount").getAsInt() == 6);
        assertEquals(3, line("goodsPlans", "GP1", "B12").get("goodsCount").getAsInt());
    }

    @Test
    public void finishedPlanShowsItsBoxes() throws Exception {
        Bundle b = new Bundle();
        b.putString("extras_task_id", "GP3");
        PushTaskDetailCompleteActivity activity = Robolectric.buildActivity(PushTaskDetailCompleteActivity.class,
                intent(context, PushTaskDetailCompleteActivity.class, b)).setup().get();
        // GP3 is a finished plan; its screen lists a single box row.
        waitForFrames(() -> countOf(adapter(activity), PushTaskDetailCompleteListItem.class) == 1);
    }

    // running the plan by QR code shows the machine's QR picture in the dialog; once the
    // machine has run it, the task-end notice closes the dialog and the finished plan is shown
    @Test
    public void runningAPlanByQrCodeShowsTheQrDialogUntilTheTaskEndNotice() throws Exception {
        // Called before each QR and verify flow, which depend on the task-end notice reaching the
        // open screen.
        rule.openMainWithIm();
        Bundle b = new Bundle();
        b.putString("extras_task_id", "GP2");
        EditPushTaskListActivity activity = Robolectric.buildActivity(EditPushTaskListActivity.class,
                intent(context, EditPushTaskListActivity.class, b)).setup().get();
        waitForFrames(() -> countOf(adapter(activity), EditPushTaskListItem.class) == 1);
        activity.findViewById(R.id.tv_task_qr_code).performClick();
        // Done only when the dialog fragment exists, has a view, and has hidden its progress bar
        // after loading the QR image.
        waitForFrames(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PushTaskQrCodeDialog");
            return dialog != null && dialog.getView() != null
                    && dialog.getView().findViewById(com.selnovio.business.R.id.progress_bar).getVisibility() == View.GONE;
        });
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PushTaskQrCodeDialog");
        // A hidden retry button means the QR load succeeded rather than failed.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_retry).getVisibility());
        // The server stored the generated QR picture under this file name for plan GP2.
        assertNotNull(rule.server.store().file("plan_qr_push_GP2.png"));

        // The machine scans the QR code and runs the plan.
        TasksApi.execute(rule.server.store(), rule.server.store().byId("goodsPlans", "GP2"), TasksApi.TYPE_PUSH);
        // Order checked: first ll_task_finish in the dialog becomes visible, then the activity
        // finishes and starts the finished-plan screen with the same plan id.
        View finished = dialog.getView().findViewById(R.id.ll_task_finish);
        waitForFrames(() -> finished.getVisibility() == View.VISIBLE);
        waitForFrames(activity::isFinishing);
        // The Intent the editor started when it closed, as Robolectric recorded it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PushTaskDetailCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GP2", next.getStringExtra("extras_task_id"));
    }

    // the clean task's QR dialog closes on the task-end notice and the finished task is shown
    @Test
    public void runningACleanTaskByQrCodeShowsTheQrDialogUntilTheTaskEndNotice() throws Exception {
        rule.openMainWithIm();
        Bundle b = new Bundle();
        b.putString("extras_task_id", "CP1");
        EditClearTaskListActivity activity = Robolectric.buildActivity(EditClearTaskListActivity.class,
                intent(context, EditClearTaskListActivity.class, b)).setup().get();
        waitForFrames(() -> countOf(adapter(activity), EditClearTaskListItem.class) == 2);
        activity.findViewById(R.id.tv_task_qr_code).performClick();
        waitForFrames(() -> {
            // Unlike the restock dialog, this also waits for iv_qr_code to be visible.
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("ClearTaskQrCodeDialog");
            return dialog != null && dialog.getView() != null
                    && dialog.getView().findViewById(R.id.iv_qr_code).getVisibility() == View.VISIBLE
                    && dialog.getView().findViewById(com.selnovio.business.R.id.progress_bar).getVisibility() == View.GONE;
        });
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("ClearTaskQrCodeDialog");

        // Same machine run as the restock case, but for cleanPlans with TYPE_CLEAN.
        TasksApi.execute(rule.server.store(), rule.server.store().byId("cleanPlans", "CP1"), TasksApi.TYPE_CLEAN);
        View finished = dialog.getView().findViewById(R.id.ll_task_finish);
        waitForFrames(() -> finished.getVisibility() == View.VISIBLE);
        waitForFrames(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A finished clean task opens ClearTaskDetailActivity; the plan id it carries is not
        // checked here.
        assertEquals(ClearTaskDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    // a tap on the QR dialog's body closes it
    @Test
    public void aTapOnTheQrDialogBodyClosesIt() throws Exception {
        // Each call builds its own activity, so the two dialogs are checked independently.
        tapClosesQrDialog(EditPushTaskListActivity.class, "GP2", EditPushTaskListItem.class, "PushTaskQrCodeDialog");
        tapClosesQrDialog(EditClearTaskListActivity.class, "CP1", EditClearTaskListItem.class, "ClearTaskQrCodeDialog");
    }

    private void tapClosesQrDialog(Class<? extends FragmentActivity> screen, String planId, Class<?> rowType,
                                   String tag) throws Exception {
        Bundle b = new Bundle();
        b.putString("extras_task_id", planId);
        FragmentActivity activity = Robolectric.buildActivity(screen, intent(context, screen, b)).setup().get();
        // Any row count above zero ends the wait, so one helper serves plans with different row
        // counts.
        waitForFrames(() -> countOf(adapter(activity), rowType) > 0);
        activity.findViewById(R.id.tv_task_qr_code).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitForFrames(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        // Clicks the dialog's root view. The next wait passes only once the fragment is removed
        // from the manager.
        fm.findFragmentByTag(tag).getView().performClick();
        waitForFrames(() -> fm.findFragmentByTag(tag) == null);
    }

    @Test
    public void finishedCleanTaskShowsItsBoxes() throws Exception {
        Bundle b = new Bundle();
        b.putString("extras_task_id", "CP2");
        com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity activity = Robolectric.buildActivity(
                com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity.class,
                intent(context, com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity.class, b)).setup().get();
        // A finished clean task lists its boxes with EditClearTaskListItem, the same row type as
        // the editor, here one row for CP2.
        waitForFrames(() -> countOf(adapter(activity), EditClearTaskListItem.class) == 1);
    }

    // Restock statistics by machine.
    @Test
    public void restockStatisticsGroupOpenPlansByMachine() throws Exception {
        StatisticalListActivity activity = Robolectric.buildActivity(StatisticalListActivity.class).setup().get();
        // Fragments attach asynchronously, so each frame looks for StatisticalListByMacFragment.
        // It returns false until that fragment's view and adapter exist, and then until exactly
        // two machine header rows are shown.
        waitForFrames(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof StatisticalListByMacFragment && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.recycler);
                    return list.getAdapter() != null
                            && countOf((FlexibleAdapter<?>) list.getAdapter(), StatistiByMacHeaderItem.class) == 2;
                }
            }
            return false;
        });
    }

    // clean task list, then the editor refuses more than the clean limit
    @Test
    public void cleanTasksListAndEditWithinTheCleanLimit() throws Exception {
        ClearTaskListActivity list = Robolectric.buildActivity(ClearTaskListActivity.class).setup().get();
        // Two seeded clean tasks. The first listed, CP1, is open (state 0) and is the one edited
        // next.
        waitForFrames(() -> countOf(adapter(list), ClearTaskListItem.class) == 2);
        ClearTaskListItem open = (ClearTaskListItem) adapter(list).getItem(firstOf(adapter(list), ClearTaskListItem.class));
        assertEquals("CP1", open.getItemsBean().getId());
        assertEquals(0, open.getItemsBean().getState());

        Bundle b = new Bundle();
        b.putString("extras_task_id", "CP1");
        EditClearTaskListActivity activity = Robolectric.buildActivity(EditClearTaskListActivity.class,
                intent(context, EditClearTaskListActivity.class, b)).setup().get();
        waitForFrames(() -> countOf(adapter(activity), EditClearTaskListItem.class) == 2);
        int first = firstOf(adapter(activity), EditClearTaskListItem.class);
        activity.findViewById(R.id.tv_task_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // first + 1 is the second clean row (box13), already at its clean limit, so its add is
        // refused with the clean-limit toast.
        View box13 = row(activity, first + 1);
        box13.findViewById(R.id.fl_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不可大于清理上限", ShadowToast.getTextOfLatestToast());
        View box11 = row(activity, first);
        // Subtracts one on B11, then saves; the store's clearCount for B11 must reach 1.
        box11.findViewById(R.id.fl_subtract).performClick();
        activity.findViewById(R.id.tv_task_edit).performClick();
        waitForFrames(() -> line("cleanPlans", "CP1", "B11").get("clearCount").getAsInt() == 1);
    }

    // 25 more tasks, 4 of the first page's 20 overdue (not listed): the end of the list still
    // loads the second page, and no task shows twice
    @Test
    public void cleanTasksPageOnPastAFirstPageWithOverdueTasks() throws Exception {
        // Seeds CX1 to CX25 for machine PM1 and admin 10001. i % 5 == 0 gives state 1 to CX5,
        // CX10, CX15, CX20 and CX25, and the others get state 0.
        for (int i = 1; i <= 25; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", "CX" + i);
            plan.addProperty("adminId", "10001");
            plan.addProperty("machineId", "PM1");
            plan.addProperty("state", i % 5 == 0 ? 1 : 0);
            plan.addProperty("publishTime", String.format("2026-02-%02dT08:00:00", i));
            rule.server.store().insert("cleanPlans", plan);
        }
        ClearTaskListActivity list = Robolectric.buildActivity(ClearTaskListActivity.class).setup().get();
        FlexibleAdapter<?> adapter = adapter(list);
        // A first page of 20 tasks minus the 4 overdue ones that are not listed leaves 16 rows.
        waitForFrames(() -> countOf(adapter, ClearTaskListItem.class) == 16);
        // Bringing the last row into view triggers the load of the next page, which raises the
        // rows to 22.
        row(list, adapter.getItemCount() - 1);
        waitForFrames(() -> countOf(adapter, ClearTaskListItem.class) == 22);
        // Collecting ids in a Set: 22 distinct ids across 22 rows means no task appears twice.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ClearTaskListItem) ids.add(((ClearTaskListItem) adapter.getItem(i)).getItemsBean().getId());
        }
        assertEquals(22, ids.size());
    }

    // the number code is shown in groups of four; scanning the machine's screen runs the plan,
    // and the screen closes with the plan's id when the task-end notice arrives
    @Test
    public void taskVerifyRunsThePlanFromTheScannedScreenCodeAndClosesOnTheTaskEndNotice() throws Exception {
        rule.openMainWithIm();
        Intent intent = new Intent(context, TaskVerifyActivity.class);
        // The PUSH type code tells the screen that the plan id is a restock plan.
        intent.putExtra(TaskVerifyActivity.KEY_PLAN_TYPE, TaskTypeEnum.PUSH.getCode());
        intent.putExtra(TaskVerifyActivity.KEY_PLAN_ID, "GP2");
        TaskVerifyActivity activity = Robolectric.buildActivity(TaskVerifyActivity.class, intent).setup().get();
        TextView code = activity.findViewById(com.selnovio.business.R.id.tv_verify_code);
        // 14 characters are 12 digits in three groups of four, plus two dashes; the regex below
        // checks that shape.
        waitForFrames(() -> code.getText().length() == 14);
        assertTrue(code.getText().toString().matches("\\d{4}-\\d{4}-\\d{4}"));

        // Calls the scan callback directly with a machine screen's code instead of going through
        // the camera. The plan then gets a non-null endTime in the store.
        activity.onScanListener("SCREEN-PM2-41c9");
        waitForFrames(() -> !rule.server.store().byId("goodsPlans", "GP2").get("endTime").isJsonNull());
        waitForFrames(activity::isFinishing);
        // On the task-end notice the screen returns RESULT_OK, with the plan id under KEY_PLAN_ID.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("GP2", shadowOf(activity).getResultIntent().getStringExtra(TaskVerifyActivity.KEY_PLAN_ID));
    }

    // only a lowercase UUID is sent; anything else shows the failure screen
    @Test
    public void loginVerifyAcceptsOnlyALowercaseUuid() throws Exception {
        LoginVerifyActivity activity = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
        // Runs work posted during setup before the scan button is used.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(com.selnovio.business.R.id.lay_scan).performClick();
        // Tapping lay_scan starts the scanner for a result; receiveResult then delivers the
        // scanned text without a camera.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertNotNull(scan);
        // An uppercase UUID is refused: the failure screen opens with its description, and no
        // loginCodes entry is written for PM1.
        Intent result = new Intent().putExtra("qrContent", "3F2B8C1E-9A4D-4E6F-8B7A-1C2D3E4F5A6B");
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult failure = shadow.getNextStartedActivityForResult();
        assertEquals(ScanResultActivity.class.getName(), failure.intent.getComponent().getClassName());
        assertEquals("无法识别所扫描的内容", failure.intent.getStringExtra(ScanResultActivity.KEY_DESCRIBE));
        assertNull(rule.server.store().find("loginCodes", "machineId", "PM1"));

        activity.findViewById(com.selnovio.business.R.id.lay_scan).performClick();
        scan = shadow.getNextStartedActivityForResult();
        // The same UUID in lowercase is sent: a loginCodes entry for PM1 appears and the
        // request-sent toast shows.
        result = new Intent().putExtra("qrContent", "3f2b8c1e-9a4d-4e6f-8b7a-1c2d3e4f5a6b");
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, result);
        waitForFrames(() -> rule.server.store().find("loginCodes", "machineId", "PM1") != null);
        waitForFrames(() -> "验证请求已发出".equals(ShadowToast.getTextOfLatestToast()));
    }
}
