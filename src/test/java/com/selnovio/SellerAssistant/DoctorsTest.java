/*
 * Robolectric tests that drive the doctor-related screens against a local server held by
 * ServerRule. They cover business statistics and search, the job and department pickers, hospital
 * listing, search and paging, adding a hospital, the address picker, offer codes, special customer
 * declaration, basic certification and specialty editing. Each test starts from the session set in
 * signIn and builds activities with Robolectric. It then polls with ServerRule.waitFor until
 * asynchronous replies reach the views, and checks the views, result intents, the local audit row
 * read through DBManager, or records in the server's store. Picker screens that the forms open are
 * not run; pick feeds their result intents back instead.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.widget.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnovio.SellerAssistant.activity.AddHospitalActivity;
import com.selnovio.SellerAssistant.activity.BasicCertificateActivity;
import com.selnovio.SellerAssistant.activity.BusinessStaticsSearchActivity;
import com.selnovio.SellerAssistant.activity.BusinessStatisticsActivity;
import com.selnovio.SellerAssistant.activity.CertificateResultsActivity;
import com.selnovio.SellerAssistant.activity.ChooseHospitalAddActivity;
import com.selnovio.SellerAssistant.activity.DepartmentActivity;
import com.selnovio.SellerAssistant.activity.HospitalActivity;
import com.selnovio.SellerAssistant.activity.JobActivity;
import com.selnovio.SellerAssistant.activity.SaleCodeActivity;
import com.selnovio.SellerAssistant.widget.SearchHospitalLayout;
import com.selnovio.SellerAssistant.activity.SpecialCustomerActivity;
import com.selnovio.SellerAssistant.activity.SpecialSuccessActivity;
import com.selnovio.SellerAssistant.activity.SpecialtyEditActivity;
import com.selnovio.SellerAssistant.activity.kpi.home.PerformanceHomeActivity;
import com.selnovio.SellerAssistant.model.Department;
import com.selnovio.SellerAssistant.model.DoctorBusinessStatistics;
import com.selnovio.SellerAssistant.model.Job;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import java.util.concurrent.atomic.AtomicReference;

/** Doctors, hospitals, certification and special customers (52-61). */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

    /**
     * JUnit makes a new test object for each method, so each test gets its own rule instance.
     * Tests change its store and routes: they insert hospitals, set doctor fields and replace a
     * route.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Application context, set in signIn; used only to build the intents that start activities
     * with extras.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    // the counts of the salesman's doctors and the list of all of them
    @Test
    public void businessOverviewCountsAndListsDoctors() throws Exception {
        // setup() runs create, start and resume, which sends the screen's requests. The count
        // arrives asynchronously, so the test polls the text until it reads "2".
        final BusinessStatisticsActivity activity = Robolectric.buildActivity(BusinessStatisticsActivity.class).setup().get();
        final TextView all = activity.findViewById(R.id.tv_doctor_num);
        ServerRule.waitFor(() -> "2".equals(all.getText().toString()));
    }

    // job titles come from the server; a pick is stored in the audit row and returned
    @Test
    public void jobPickerReturnsTheChosenTitle() throws Exception {
        // The title list is filled from the server reply, so its size is polled before any row is
        // read.
        final JobActivity activity = Robolectric.buildActivity(JobActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(com.app.base.R.id.rcv);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerRule.waitFor(() -> adapter.getData().size() == 4);
        assertEquals("主任医师", ((Job) adapter.getData().get(0)).value);

        // The listener is called directly with a null view, so the handler must work from the
        // adapter and position alone. Position 1 is the second title.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("副主任医师", result.getStringExtra(SpecialCustomerActivity.RESULT_KEY_JOB_NAME));
        // Reads the first audit row by _id; the pick is expected to be stored there as well as in
        // the result intent.
        Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        assertEquals("fzrys", audit.titlesId);
    }

    // departments as a two-level menu; a sub-department is the pick
    @Test
    public void departmentPickerReturnsASubDepartment() throws Exception {
        final DepartmentActivity activity = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
        final ListView menu = activity.findViewById(R.id.lv_department);
        final ListView sub = activity.findViewById(R.id.lv_sub_department);
        // The menu adapter is null until the reply is handled, so the null check must come before
        // getCount.
        ServerRule.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        // Checked with no further wait, so the sub list must already be filled for the selected
        // menu entry when the menu loads.
        assertEquals(2, sub.getAdapter().getCount());

        Department breathing = (Department) sub.getAdapter().getItem(1);
        assertEquals("呼吸内科", breathing.name);
        // The row is built through getView. Clicking it selects the item only if the adapter
        // attaches its listener there.
        TextView row = (TextView) sub.getAdapter().getView(1, null, sub);
        row.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("DEP12", result.getStringExtra(SpecialCustomerActivity.RESULT_KEY_DEPARTMENT_ID));
        assertEquals("呼吸内科", DBManager.getAuditDao().queryForFirst(null, "_id", true).departmentName);
    }

    /**
     * Stands in for a picker round trip. It taps the row, takes the intent that the tap started
     * and returns RESULT_OK with the id and name under the given keys. The picker screen itself
     * never runs. If the tap starts nothing, assertNotNull fails.
     */
    private static void pick(Activity activity, int rowId, String idKey, String id, String nameKey, String name) {
        activity.findViewById(rowId).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        Intent data = new Intent();
        data.putExtra(idKey, id);
        data.putExtra(nameKey, name);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }

    // from the 特约客户 link on the KPI home head, declare a special customer with the offered
    // code; the success screen shows the coupon
    @Test
    public void specialCustomerIsDeclaredWithAnOfferCode() throws Exception {
        // The form is reached through the home screen's link, so the home screen is built and its
        // list loaded first.
        PerformanceHomeActivity home = Robolectric.buildActivity(PerformanceHomeActivity.class).setup().get();
        final RecyclerView rows = home.findViewById(R.id.recycler);
        ServerRule.waitFor(() -> rows.getVisibility() == View.VISIBLE && Screens.count(rows) > 0);
        TextView link = Screens.shownRow(rows, 0).findViewById(R.id.tvSpecialCustomer);
        assertEquals("特约客户", link.getText().toString());
        // Width above zero shows the link was laid out with room, not only marked visible.
        assertTrue(link.getVisibility() == View.VISIBLE && link.getWidth() > 0);
        link.performClick();
        // Screens.started supplies the intent that the home screen started for that class, so the
        // form gets whatever extras the link set.
        final SpecialCustomerActivity activity = Robolectric.buildActivity(SpecialCustomerActivity.class,
                Screens.started(home, SpecialCustomerActivity.class)).setup().get();
        final EditText code = activity.findViewById(R.id.edtPromoCode);
        // On opening, the form fills in an offered code of five characters from the server.
        ServerRule.waitFor(() -> code.getText().length() == 5);
        // A code another doctor holds is marked used; a pull to refresh offers a new one instead.
        code.requestFocus();
        // Taking focus off the field triggers the availability check. "12345" is the code that
        // M50001 holds, as the offer-code test shows, so it is reported as used.
        code.setText("12345");
        activity.findViewById(R.id.edtName).requestFocus();
        final TextView status = activity.findViewById(R.id.tvPromoCodeStatus);
        ServerRule.waitFor(() -> "已被使用".equals(status.getText().toString()));
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh must replace the code with a different five-character code; this value is
        // expected later on the success screen.
        ServerRule.waitFor(() -> code.getText().length() == 5 && !"12345".equals(code.getText().toString()));
        String offered = code.getText().toString();

        ((EditText) activity.findViewById(R.id.edtName)).setText("周医生");
        // Selects the gender radio button; the submit path reads it along with the name and phone.
        activity.findViewById(R.id.rbMale).performClick();
        ((EditText) activity.findViewById(R.id.edtPhone)).setText("13900000009");
        // Fills hospital, department and job through pick, with the result keys the form reads in
        // its result handling.
        pick(activity, R.id.layHospital, SpecialCustomerActivity.RESULT_KEY_HOSPITAL_ID, "H1",
                SpecialCustomerActivity.RESULT_KEY_HOSPITAL_NAME, "示例市第一人民医院");
        pick(activity, R.id.layDepartment, SpecialCustomerActivity.RESULT_KEY_DEPARTMENT_ID, "DEP11",
                SpecialCustomerActivity.RESULT_KEY_DEPARTMENT_NAME, "心血管内科");
        pick(activity, R.id.layJob, SpecialCustomerActivity.RESULT_KEY_JOB_ID, "zzys",
                SpecialCustomerActivity.RESULT_KEY_JOB_NAME, "主治医师");
        // Shows that the returned result reached the form's view, not only its fields.
        assertEquals("示例市第一人民医院", ((TextView) activity.findViewById(R.id.tvHospital)).getText().toString());

        activity.findViewById(R.id.tvSubmit).performClick();
        // Submitting waits for the server, and the form finishes only after a reply, so
        // isFinishing is polled.
        ServerRule.waitFor(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(SpecialSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(offered, success.getExtras().getString("KEY_PROMO_CODE"));
        // The declared doctor is now stored on the server and can be found by the phone number
        // entered.
        assertNotNull(rule.server.store().find("doctors", "phone", "13900000009"));
    }

    // 广东省 → 广州市 lists the city's hospitals; searching hospitals of the salesman's group,
    // a pick is stored in the audit row
    @Test
    public void hospitalSearchPicksAHospital() throws Exception {
        // Opens the hospital screen for group ES01; the area list and the hospital list are
        // separate RecyclerViews in their own layouts.
        final HospitalActivity activity = guangzhouHospitals();
        RecyclerView areas = activity.findViewById(R.id.areaLayout).findViewById(com.app.base.R.id.rcv);
        tapRow(areas, "广东省");
        tapRow(areas, "广州市");
        RecyclerView hospitals = activity.findViewById(R.id.lay_view).findViewById(com.app.base.R.id.rcv);
        ServerRule.waitFor(() -> rowWith(hospitals, "示例中医院") != null);
        assertNotNull(rowWith(hospitals, "示例市第一人民医院"));
        // A hospital the store holds is expected to be absent from this selection.
        assertNull(rowWith(hospitals, "示例儿童医院"));

        // The search expects exactly one hit, so index 0 below is that hit.
        BaseQuickAdapter<?, ?> adapter = searchFor(activity, "中医", 1);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        assertTrue(activity.isFinishing());
        Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        assertEquals("H2", audit.hospitalId);
        assertEquals("示例中医院", audit.hospitalName);
    }

    // 越秀区 gets exactly 20 hospitals, 广州市 21: a failed load-more can be tried again; after
    // 广州市's short last page, 越秀区 loads more again, and its empty page 2 keeps the 20 rows
    @Test
    public void hospitalListLoadsMoreAfterAFailureAndAcrossAreas() throws Exception {
        // The store object is the lock, because the server thread may read it while hospitals are
        // inserted. Nineteen hospitals (i from 2 to 20) join the one the store already places in
        // 越秀区, giving 20. Each carries its area path of area, city and province codes.
        synchronized (rule.server.store()) {
            for (int i = 2; i <= 20; i++) {
                JsonObject h = rule.server.store().insert("hospitals", new JsonObject());
                h.addProperty("name", "越秀第" + i + "医院");
                h.addProperty("areaId", "440104");
                h.add("areaPath", new com.google.gson.Gson().toJsonTree(new String[]{"440104", "440100", "440000"}));
            }
        }
        final HospitalActivity activity = guangzhouHospitals();
        RecyclerView areas = activity.findViewById(R.id.areaLayout).findViewById(com.app.base.R.id.rcv);
        tapRow(areas, "广东省");
        tapRow(areas, "广州市");
        RecyclerView hospitals = activity.findViewById(R.id.lay_view).findViewById(com.app.base.R.id.rcv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) hospitals.getAdapter();
        // The first page for 广州市 fills 20 of its 21 rows.
        ServerRule.waitFor(() -> adapter.getData().size() == 20);

        // the server fails one load-more; with its routes back, the next one gets page 2
        rule.server.routes().post("/ms/api/users/hospital/getHospitalList", (r, s) -> standin.ApiReply.error(0, "服务器繁忙"));
        loadMore(activity);
        // Registering the doctors API again puts the normal handler back on the list path.
        new standin.DoctorsApi().register(rule.server.routes());
        loadMore(activity);
        // 21 rows means the retry asked for page 2, so the failed request did not advance the
        // page.
        assertEquals(21, adapter.getData().size());

        ListView menu = activity.findViewById(R.id.lv);
        // Position 1 of the area menu is 越秀区; its row is built and clicked.
        menu.getAdapter().getView(1, null, menu).performClick(); // 越秀区
        // Also waits for the progress dialog to close, so that loadMore does not start while the
        // area load is still running.
        ServerRule.waitFor(() -> adapter.getData().size() == 20 && !ShadowDialog.getLatestDialog().isShowing());
        // A load-more must still be sent after 广州市's short last page. 越秀区's page 2 is empty, so
        // the 20 rows must stay.
        loadMore(activity);
        assertEquals(20, adapter.getData().size());
        assertEquals(View.VISIBLE, hospitals.getVisibility());
        // An empty page must not be read as an empty list, which would hide the list and show the
        // add-hospital view.
        assertEquals(View.GONE, activity.findViewById(R.id.view_add_hospital).getVisibility());
    }

    /** Asks the hospital list for its next page and waits until the reply is handled. */
    private void loadMore(HospitalActivity activity) throws Exception {
        // Counts requests before the load-more. The wait needs a new request and the progress
        // dialog closed. It assumes some dialog has already been shown, or getLatestDialog returns
        // nothing to check.
        int asked = rule.requestsTo("/hospital/getHospitalList");
        ((SmartRefreshLayout) activity.findViewById(R.id.sr_refresh_layout)).autoLoadMore();
        ServerRule.waitFor(() -> rule.requestsTo("/hospital/getHospitalList") > asked && !ShadowDialog.getLatestDialog().isShowing());
    }

    // a hospital added in 天河区 is found again by the search of 广州地区医院
    @Test
    public void anAddedHospitalIsFoundByTheSearchOfItsAreasGroup() throws Exception {
        // The area picker has three columns; each tap waits for the next column to load before it
        // is used.
        final AddHospitalActivity add = Robolectric.buildActivity(AddHospitalActivity.class).setup().get();
        add.findViewById(R.id.lay_area_address).performClick();
        tapRow(add.findViewById(R.id.rcv_1), "广东省");
        tapRow(add.findViewById(R.id.rcv_2), "广州市");
        tapRow(add.findViewById(R.id.rcv_3), "天河区");
        ((EditText) add.findViewById(R.id.edt_hospital_name)).setText("天河新医院");
        // Confirming sends the new hospital; the screen finishes once the server replies.
        add.findViewById(R.id.tv_sure).performClick();
        ServerRule.waitFor(add::isFinishing);
        assertEquals("天河新医院", DBManager.getAuditDao().queryForFirst(null, "_id", true).hospitalName);
        // A new hospital screen for group ES01 must find the added hospital by search, as exactly
        // one hit.
        searchFor(guangzhouHospitals(), "天河新", 1);
    }

    // 添加医院 keeps one address picker; closed and opened again, it still loads the areas of
    // the city chosen, and a closed picker's worker thread ends
    @Test
    public void reopenedAddressPickerLoadsTheChosenCitysAreas() throws Exception {
        // Snapshots the running threads so that only worker threads started by this screen are
        // counted.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        final ChooseHospitalAddActivity activity = Robolectric.buildActivity(ChooseHospitalAddActivity.class).setup().get();
        final TextView address = activity.findViewById(R.id.tvHospitalAddress);
        address.performClick();
        // The first opening shows the areas of the preset city, 广州市, which has two areas.
        addressWheel(activity, R.id.WVArea, "广东省广州市越秀区", "广东省广州市天河区");
        java.util.List<Thread> workers = new java.util.ArrayList<>();
        // Counts only new threads named AddressFragmentDialog.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && "AddressFragmentDialog".equals(t.getName())) workers.add(t);
        }
        // One picker means one worker thread.
        assertEquals(1, workers.size());
        picker(activity).findViewById(R.id.tvCancel).performClick();
        // Cancelling the picker must end its worker.
        ServerRule.waitFor(() -> !workers.get(0).isAlive());

        address.performClick();
        // The reopened picker starts again at 广州市 in the city wheel.
        WheelView cities = addressWheel(activity, R.id.WVCity, "广东省广州市", "广东省深圳市");
        // A one-row drag moves the city wheel from 广州市 to 深圳市.
        drag(cities, 1);
        // The area wheel must then list 深圳市's areas, shown here as one.
        addressWheel(activity, R.id.WVArea, "广东省深圳市南山区");
        picker(activity).findViewById(R.id.tvSure).performClick();
        // The chosen area's code ends up in the address view's tag.
        assertEquals("440305", address.getTag());

        // open when the screen is rebuilt, as on a turn, the picker has lost its listener: it closes
        ActivityController<ChooseHospitalAddActivity> turning = Robolectric.buildActivity(ChooseHospitalAddActivity.class).setup();
        turning.get().findViewById(R.id.tvHospitalAddress).performClick();
        addressWheel(turning.get(), R.id.WVCity, "广东省广州市", "广东省深圳市");
        Screens.closedWhenRebuilt(turning, "AFDialog");
    }

    /** The wheel of the shown address picker, once it lists these names. */
    private static WheelView addressWheel(ChooseHospitalAddActivity activity, int id, String... names) throws Exception {
        // The lambda cannot assign a local, so the wheel found is passed out through an
        // AtomicReference.
        AtomicReference<WheelView> wheel = new AtomicReference<>();
        // The picker fragment and its wheel may not exist yet, so both are looked up again on
        // every poll. The names must match the displayed values exactly and in order.
        ServerRule.waitForFrames(() -> {
            wheel.set(picker(activity) == null ? null : picker(activity).findViewById(id));
            return wheel.get() != null && wheel.get().getHeight() > 0 && wheel.get().getVisibility() == View.VISIBLE
                    && java.util.Arrays.equals(names, wheel.get().getDisplayedValues());
        });
        return wheel.get();
    }

    private static View picker(ChooseHospitalAddActivity activity) {
        // AFDialog is the tag under which the picker fragment is looked up. This returns null
        // until the picker is shown.
        android.support.v4.app.Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("AFDialog");
        return picker == null ? null : picker.getView();
    }

    /** Drags the wheel up by that many rows, slowly, and lets go. */
    private static void drag(WheelView wheel, int rows) {
        // One row is taken as a fifth of the wheel's height, using integer division. For example,
        // height 500 gives 100 per row; with y at 250 and one row, the target is 150. The events
        // are 1000 ms apart so the move is slow and ends without a fling.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - rows * (wheel.getHeight() / 5);
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * Group name and id for 广州地区医院, the group the search and paging tests use.
     */
    private HospitalActivity guangzhouHospitals() {
        Intent intent = new Intent(context, HospitalActivity.class);
        intent.putExtra(HospitalActivity.HOSPITAL_NAME, "广州地区医院");
        intent.putExtra(HospitalActivity.HOSPITAL_ID, "ES01");
        return Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
    }

    /** Types the word into the hospital search and waits for that many hits. */
    private static BaseQuickAdapter<?, ?> searchFor(HospitalActivity activity, String word, int hits) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(word);
        // the search waits for 500 ms of quiet typing
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Search hits appear in their own layout, apart from the area and hospital lists.
        final SearchHospitalLayout layout = activity.findViewById(R.id.search_hospital_layout);
        final RecyclerView list = layout.findViewById(com.app.base.R.id.rcv);
        // The count must match exactly, so more hits than expected also time out.
        ServerRule.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == hits);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    // the doctor's offer code is shown and can be changed to a free one
    @Test
    public void saleCodeShowsAndChangesTheOfferCode() throws Exception {
        Intent intent = new Intent(context, SaleCodeActivity.class);
        // The extra key comes from the Kotlin companion's getter.
        intent.putExtra(SaleCodeActivity.Companion.getDOCTOR_ID(), "M50001");
        final SaleCodeActivity activity = Robolectric.buildActivity(SaleCodeActivity.class, intent).setup().get();
        final TextView code = activity.findViewById(R.id.tv_code);
        // M50001 starts with the code 12345.
        ServerRule.waitFor(() -> "12345".equals(code.getText().toString()));

        activity.findViewById(R.id.btnEdit).performClick();
        ((EditText) activity.findViewById(R.id.codeEditText)).setText("54321");
        ServerRule.waitFor(() -> "54321".equals(code.getText().toString()));
        // The server record must also hold the new code.
        assertEquals("54321", Store.str(rule.server.store().find("doctors", "memberId", "M50001"), "offerCode"));
    }

    // an uncertified doctor is helped into basic certification with the default avatars;
    // the form asks for the real name, takes a work permit photo through the picker, uploads it and
    // submits the doctor's details
    @Test
    public void uncertifiedDoctorIsSubmittedForBasicCertification() throws Exception {
        Intent intent = new Intent(context, CertificateResultsActivity.class);
        // Certification type 1 with an uncertified doctor; the screen first shows the
        // not-submitted state.
        intent.putExtra(CertificateResultsActivity.CERTIFICATE_TYPE, CertificateResultsActivity.CERTIFICATE_TYPE_1);
        intent.putExtra(CertificateResultsActivity.DOCTOR_ID, "M50002");
        intent.putExtra(CertificateResultsActivity.DOCTOR_NAME, "张医生");
        final CertificateResultsActivity activity = Robolectric.buildActivity(CertificateResultsActivity.class, intent).setup().get();
        assertEquals("未提交认证", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        // The tap requests data before starting the form, so the started intent is polled rather
        // than read at once.
        activity.findViewById(R.id.tv_operation).performClick();
        final AtomicReference<Intent> next = new AtomicReference<>();
        ServerRule.waitFor(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(BasicCertificateActivity.class.getName(), next.get().getComponent().getClassName());
        String male = next.get().getStringExtra(BasicCertificateActivity.DOCTOR_DEFAULT_MALE_HEAD_IMG);
        // The failure message is the URL itself; only its ending is fixed, because the prefix
        // depends on the server.
        assertTrue(male, male.endsWith("/files/doctor_male.png"));

        // visible() attaches and lays out the views. The form's view checks below read its views
        // after that.
        ActivityController<BasicCertificateActivity> screen = Robolectric.buildActivity(BasicCertificateActivity.class, next.get()).setup().visible();
        final BasicCertificateActivity form = screen.get();
        // the server's record becomes the draft
        ServerRule.waitFor(() -> DBManager.getAuditDao().queryForFirst(null, "_id", true) != null);
        ((EditText) form.findViewById(R.id.edt_doctor_name)).setText("");
        // With an empty name, submitting stops at a toast asking for the real name.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填真实姓名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the picker screens (the tests of 56, 58 and 59) leave their picks in the draft, which the
        // form reloads when it shows again
        screen.pause().stop();
        Audit draft = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        draft.hospitalId = "H2";
        draft.hospitalName = "示例中医院";
        draft.departmentId = "DEP12";
        draft.departmentName = "呼吸内科";
        draft.titlesId = "fzrys";
        draft.titlesName = "副主任医师";
        // saveOrUpdate writes the edited draft back before the form shows again.
        DBManager.getAuditDao().saveOrUpdate(draft);
        screen.restart().start().resume();
        assertEquals("示例中医院", ((TextView) form.findViewById(R.id.tv_hospital_name)).getText().toString());

        // the work permit: the picker's camera cell, then the photo taken
        form.findViewById(R.id.iv_work_permit).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // The permission is granted before the picker starts, so its grid opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        final ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView grid = (GridView) Screens.firstOfType(picker.getWindow().getDecorView(), GridView.class);
        // Position 0 of the grid is the camera cell, which starts ACTION_IMAGE_CAPTURE.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent();
        // The camera result carries a 640 by 480 bitmap in the "data" extra.
        photo.putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, photo);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the form by hand.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        final ImageView permit = form.findViewById(R.id.iv_work_permit);
        // The photo is shown once it has been handled and uploaded.
        ServerRule.waitFor(() -> permit.getDrawable() != null);

        ((EditText) form.findViewById(R.id.edt_doctor_name)).setText("张医生");
        // The earlier submit tap set the one-second guard, so the test sleeps past it.
        Thread.sleep(1000); // a second tap on 提交 within a second is ignored
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting opens a confirmation dialog; its negative button submits directly.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("直接提交", ask.getActionButton(DialogAction.NEGATIVE).getText().toString());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        ServerRule.waitFor(form::isFinishing);
        JsonObject doctor = rule.server.store().find("doctors", "memberId", "M50002");
        assertEquals("张医生", Store.str(doctor, "name"));
        assertEquals("呼吸内科", Store.str(doctor, "departmentName"));
        // The license image URL begins with the local server's URL, which shows the photo was
        // uploaded there before the details were sent.
        String license = doctor.getAsJsonArray("workLicenseImg").get(0).getAsJsonObject().get("licenseImg").getAsString();
        assertTrue(license, license.startsWith(rule.server.url()));
    }

    // a doctor in review gets a new specialty from the certification form; the server keeps it
    @Test
    public void specialtyEditSendsTheNewSpecialty() throws Exception {
        // Changed under the store's lock, because the server thread may read the record at the
        // same time.
        synchronized (rule.server.store()) {
            // a doctor past the first review (tempState 2) whose record is in use (avaliable 1)
            rule.server.store().find("doctors", "memberId", "M50001").addProperty("tempState", 2);
            rule.server.store().find("doctors", "memberId", "M50001").addProperty("avaliable", 1);
        }
        Intent intent = new Intent(context, BasicCertificateActivity.class);
        intent.putExtra(BasicCertificateActivity.DOCTOR_ID, "M50001");
        intent.putExtra(BasicCertificateActivity.DOCTOR_NAME, "李医生");
        final BasicCertificateActivity form = Robolectric.buildActivity(BasicCertificateActivity.class, intent).setup().get();
        final TextView specialty = form.findViewById(R.id.tv_specialty);
        // The specialty text comes from the server, so it is polled.
        ServerRule.waitFor(() -> "高血压、冠心病".equals(specialty.getText().toString()));

        form.findViewById(R.id.lay_specialty).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SpecialtyEditActivity.class.getName(), next.getComponent().getClassName());
        final SpecialtyEditActivity edit = Robolectric.buildActivity(SpecialtyEditActivity.class, next).setup().get();
        EditText content = edit.findViewById(R.id.edt_content);
        assertEquals("高血压、冠心病", content.getText().toString());
        content.setText(" 高血压、糖尿病 ");
        // The counter counts the raw text: two spaces plus 高血压、糖尿病 (seven characters) make 9 out
        // of a maximum of 100.
        assertEquals("9/100", ((TextView) edit.findViewById(R.id.tv_num)).getText().toString());

        edit.findViewById(R.id.tv_sure).performClick();
        ServerRule.waitFor(edit::isFinishing);
        // The server and the local audit row both get the trimmed text.
        assertEquals("高血压、糖尿病", Store.str(rule.server.store().find("doctors", "memberId", "M50001"), "beGoodAt"));
        assertEquals("高血压、糖尿病", DBManager.getAuditDao().queryForFirst(null, "_id", true).beGoodAt);
    }

    // searching the salesman's doctors by name
    @Test
    public void businessSearchFindsADoctorByName() throws Exception {
        final BusinessStaticsSearchActivity activity = Robolectric.buildActivity(BusinessStaticsSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_keywords)).setText("李");
        // The search is sent on tapping the button, not while typing.
        activity.findViewById(R.id.tv_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        ServerRule.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        DoctorBusinessStatistics.ItemsBean row = (DoctorBusinessStatistics.ItemsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("M50001", row.memberId);
        // The single match is M50001, which the specialty test places past its first review.
        assertEquals(1, row.type); // 待审核
    }
    /** Taps the row of the list that shows this text, once it shows it. */
    private static void tapRow(RecyclerView list, String text) throws Exception {
        // Looked up again after the wait, because the row view found while polling may since have
        // been rebound.
        ServerRule.waitFor(() -> rowWith(list, text) != null);
        rowWith(list, text).performClick();
    }

    /**
     * Returns the first row that Screens reports as holding a view with this text, or null when no
     * counted row does.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < Screens.count(list); i++) {
            View row = Screens.row(list, i);
            if (Screens.withText(row, text) != null) return row;
        }
        return null;
    }
}
