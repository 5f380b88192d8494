/*
 * Robolectric tests for the collection-consultant screens: the agent list tabs, adding doctors and
 * turning collection mode on, inviting goods with a quantity, closing collection mode, the
 * held-goods detail with its lend, take-back and cancel actions, the goods search, a goods's
 * consultant page and saving a consultant's QR code. Each test signs in through ServerRule, builds
 * a screen from an intent (often one that a static open method yields through caught), waits with
 * waitForFrames for rows or requests, then acts on views and checks rows in the rule server's
 * store. Several taps are preceded by Thread.sleep(1100) because the app's double-tap guard reads
 * the wall clock, not Robolectric's clock. Gallery is a ContentProvider registered for the media
 * store authority in the QR test, and operate, findList, goodsRows, detailIntent and productPage
 * are helpers that several tests share.
 */
package com.selnovio.SellerAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selnovio.SellerAssistant.Screens.caught;
import static com.selnovio.SellerAssistant.Screens.closedWhenRebuilt;
import static com.selnovio.SellerAssistant.Screens.count;
import static com.selnovio.SellerAssistant.Screens.countOf;
import static com.selnovio.SellerAssistant.Screens.fragment;
import static com.selnovio.SellerAssistant.Screens.intent;
import static com.selnovio.SellerAssistant.Screens.row;
import static com.selnovio.SellerAssistant.ServerRule.waitForFrames;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
import android.content.ContentUris;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.view.TextNoDataItem;
import com.google.gson.JsonObject;
import com.selnovio.SellerAssistant.activity.agent.product.AgentSearchProductActivity;
import com.selnovio.SellerAssistant.adapter.item.agent.AgentAddGoodsForDoctorItem;
import com.selnovio.SellerAssistant.adapter.item.agent.AddDoctorsListItem;
import com.selnovio.SellerAssistant.activity.agent.AgentListActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddDoctorActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentAddGoodsForDoctorActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorCloseActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentDoctorProductActivity;
import com.selnovio.SellerAssistant.activity.agent.doctor.AgentGoodsDetailActivity;
import com.selnovio.SellerAssistant.activity.agent.product.AgentProductDoctorsActivity;
import com.selnovio.SellerAssistant.fragment.agent.DoctorsListFragment;
import com.selnovio.SellerAssistant.fragment.agent.ProductsListFragment;
import com.selnovio.SellerAssistant.model.ConsultDoctorPageBean;
import com.selnovio.SellerAssistant.model.ProductDetailListBean;
import com.selnovio.SellerAssistant.model.agent.PostAgentGoodsDocListResponseBean;
import com.selnovio.SellerAssistant.model.agent.SalesmanGoodsRowsBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Collection consultants and their goods. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    /**
     * JUnit makes a new instance of this class for each test method, so each test has its own
     * ServerRule.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The Robolectric application context, used to build intents for screens that take extras
     * directly.
     */
    private Context context;

    /** A signed-in session as LoginActivity.saveData leaves it, with a token the stand-in issued. */
    @Before
    public void signIn() {
        // Runs before every test, so each screen opens with the session already saved.
        context = RuntimeEnvironment.getApplication();
        rule.signIn();
    }

    @Test
    public void agentListShowsTheCollectionGoodsAndTheConsultants() throws Exception {
        // setup() runs create, start and resume, so both tab fragments attach and send their first
        // requests.
        final AgentListActivity activity = Robolectric.buildActivity(AgentListActivity.class,
                new Intent(context, AgentListActivity.class)).setup().get();
        // The goods tab is ready when its list has at least three rows.
        waitForFrames(() -> {
            ProductsListFragment p = fragment(activity, ProductsListFragment.class);
            return p != null && p.getView() != null && count(p.getView().findViewById(R.id.recycler)) >= 3;
        });
        RecyclerView goods = fragment(activity, ProductsListFragment.class).getView().findViewById(R.id.recycler);
        // The adapter's items are the beans themselves, so row 0 can be cast to ContentListBean
        // and its fields read.
        FlexibleAdapter<?> goodsAdapter = (FlexibleAdapter<?>) goods.getAdapter();
        ProductDetailListBean.ContentListBean first = (ProductDetailListBean.ContentListBean) goodsAdapter.getItem(0);
        assertEquals("维生素C片", first.goodsName);
        // proxyNumber 1 matches the one holding that the store starts with for this goods.
        assertEquals(1, first.proxyNumber);

        // The check on the item's type keeps the wait going until the first row is a doctor bean
        // rather than some other row type.
        waitForFrames(() -> {
            DoctorsListFragment d = fragment(activity, DoctorsListFragment.class);
            return d != null && d.getView() != null && count(d.getView().findViewById(R.id.recycler)) >= 1
                    && ((FlexibleAdapter<?>) ((RecyclerView) d.getView().findViewById(R.id.recycler)).getAdapter()).getItem(0)
                    instanceof ConsultDoctorPageBean.ContentListBean;
        });
        RecyclerView doctors = fragment(activity, DoctorsListFragment.class).getView().findViewById(R.id.recycler);
        ConsultDoctorPageBean.ContentListBean doctor = (ConsultDoctorPageBean.ContentListBean)
                ((FlexibleAdapter<?>) doctors.getAdapter()).getItem(0);
        assertEquals("李医生", doctor.doctorName);
        // configId PC1 is the collection config that the consultant, invite and close tests open.
        assertEquals("PC1", doctor.configId);
    }

    @Test
    public void addDoctorListsTheSalesmansDoctorsAndTurnsCollectionModeOn() throws Exception {
        Bundle extras = new Bundle();
        // IS_SHOW_ALL is set to true here, unlike the paging test below, which passes an empty
        // Bundle.
        extras.putBoolean("IS_SHOW_ALL", true);
        final AgentAddDoctorActivity activity = Robolectric.buildActivity(AgentAddDoctorActivity.class,
                intent(context, AgentAddDoctorActivity.class, extras)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // Two rows must be listed before a doctor is added.
        waitForFrames(() -> count(list) >= 2);
        // No collection config exists for doctor M50002 before the add; assertNull is this class's
        // wrapper for JUnit's.
        assertNull(rule.row("proxyConfigs", "doctorId", "M50002"));

        // Only the memberId is set on the bean, and addDoctor is called directly rather than
        // through a row tap.
        PostAgentGoodsDocListResponseBean zhang = new PostAgentGoodsDocListResponseBean();
        zhang.setMemberId("M50002");
        activity.addDoctor(zhang);
        // The add counts as done once a proxyConfigs row for the doctor appears in the store.
        waitForFrames(() -> rule.row("proxyConfigs", "doctorId", "M50002") != null);
        // The new config is stored with open set to true.
        assertTrue(rule.row("proxyConfigs", "doctorId", "M50002").get("open").getAsBoolean());
    }

    // a search that 16 of the salesman's doctors match lists 15; the end of the list asks for the 16th
    @Test
    public void addDoctorSearchPagesThroughTheMatches() throws Exception {
        // Inserts 16 doctors: i = 3 gives memberId M50013 and i = 18 gives M50028; each has
        // salesmanId 10001 and a name that contains the search keyword.
        for (int i = 3; i <= 18; i++) {
            JsonObject doctor = new JsonObject();
            doctor.addProperty("memberId", "M500" + (10 + i));
            doctor.addProperty("salesmanId", "10001");
            doctor.addProperty("name", "王医生" + i);
            rule.server.store().insert("doctors", doctor);
        }
        // The empty Bundle leaves IS_SHOW_ALL unset.
        final AgentAddDoctorActivity activity = Robolectric.buildActivity(AgentAddDoctorActivity.class,
                intent(context, AgentAddDoctorActivity.class, new Bundle())).setup().get();
        ((EditText) activity.findViewById(R.id.edt_keywords)).setText("王");
        // Runs the search for the keyword set just above.
        activity.findViewById(R.id.tv_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        final FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        // countOf counts only AddDoctorsListItem entries, so end-of-list or loading rows are left
        // out; the first page lists 15.
        waitForFrames(() -> countOf(adapter, AddDoctorsListItem.class) == 15);

        // The last row comes into view.
        row(list, count(list) - 1);
        // The 16th match arrives with page 2.
        waitForFrames(() -> countOf(adapter, AddDoctorsListItem.class) == 16);
        // The second request's body carries pageNo 2.
        assertTrue(rule.server.requests().toString().contains("\"pageNo\":2"));
    }

    @Test
    public void consultantPageShowsTheDoctorAndTheGoodsCollected() throws Exception {
        Bundle extras = new Bundle();
        // The screen reads the config id from this extra; PC1 belongs to the doctor listed in the
        // first test.
        extras.putString(AgentDoctorProductActivity.EXTRAS_CONFIG_ID, "PC1");
        final AgentDoctorProductActivity activity = Robolectric.buildActivity(AgentDoctorProductActivity.class,
                intent(context, AgentDoctorProductActivity.class, extras)).setup().get();
        final TextView name = activity.findViewById(R.id.tv_doctor_name);
        // The doctor's name appears once the config's reply has been applied.
        waitForFrames(() -> "李医生".contentEquals(name.getText()));
        // The collected count shows 1, the single holding stored for PC1.
        assertEquals("已代收:1", ((TextView) activity.findViewById(R.id.tv_agent_count)).getText().toString());
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // The goods list comes from a separate getConsultGoodsPage request, so it is waited for on
        // its own.
        waitForFrames(() -> rule.server.requests().toString().contains("getConsultGoodsPage") && count(list) >= 1);
    }


    @Test
    public void invitingAGoodsChecksTheQuantityThenAddsIt() throws Exception {
        Bundle extras = new Bundle();
        // The extra key is written as a literal string here.
        extras.putString("EXTRAS_CONFIG_ID", "PC1");
        final AgentAddGoodsForDoctorActivity activity = Robolectric.buildActivity(AgentAddGoodsForDoctorActivity.class,
                intent(context, AgentAddGoodsForDoctorActivity.class, extras)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv);
        // On a timeout waitForFrames throws an AssertionError; it is rethrown with the row count
        // and every request, so the failure shows what the server saw.
        try {
            waitForFrames(() -> count(list) >= 3);
        } catch (AssertionError e) {
            throw new AssertionError("rows " + count(list) + ", requests " + rule.server.requests());
        }
        // Rows as the list binds them: row 0 is already collected, row 1 (复方甘草片) offers the
        // invite button.
        View first = row(list, 0);
        // Row 0 is already collected, so its invite button is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.cv_add_agent).getVisibility());
        View second = row(list, 1);
        // Tapping the invite button opens the quantity dialog, which is then the latest dialog.
        second.findViewById(R.id.cv_add_agent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText quantity = dialog.findViewById(R.id.et_first);
        // 0 is refused with the range toast, and no request adds a holding.
        quantity.setText("0");
        dialog.findViewById(R.id.sb_confirm).performClick();
        assertEquals("代收数量不能小于0且不能大于1000", ShadowToast.getTextOfLatestToast());
        // PC1 still has only its starting holding.
        assertEquals(1, rule.server.store().findAll("proxyHoldings", "configId", "PC1").size());

        // The dialog closes on every confirm; a second tap after the double-tap guard (one second of
        // the wall clock, which the app reads) opens it again.
        Thread.sleep(1100);
        // The sleep passes the wall-clock guard; idling 1.5 seconds of looper time also runs any
        // work that the closed dialog left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The same row view is tapped again and opens a new dialog, so the dialog and its field
        // are looked up anew.
        second.findViewById(R.id.cv_add_agent).performClick();
        dialog = ShadowDialog.getLatestDialog();
        quantity = dialog.findViewById(R.id.et_first);
        quantity.setText("5");
        dialog.findViewById(R.id.sb_confirm).performClick();
        // A second holding for PC1 means the invite was stored.
        waitForFrames(() -> rule.server.store().findAll("proxyHoldings", "configId", "PC1").size() == 2);
        // The new holding is for the second goods and carries the entered quantity of 5 as its
        // stock.
        JsonObject added = rule.server.store().find("proxyHoldings", "goodsId", "PG30002");
        assertEquals(5, added.get("stock").getAsInt());

        // The row turns to its invited card at once, and stays so when the screen is opened again.
        waitForFrames(() -> row(list, 1).findViewById(R.id.cv_added_agent).getVisibility() == View.VISIBLE);
        // The invite button is hidden once the row shows its invited card.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.cv_add_agent).getVisibility());
        // A new screen with the same extras must show the invite from the server's data, not from
        // state kept by the first screen.
        final RecyclerView reopened = Robolectric.buildActivity(AgentAddGoodsForDoctorActivity.class,
                intent(context, AgentAddGoodsForDoctorActivity.class, extras)).setup().get().findViewById(R.id.rcv);
        waitForFrames(() -> count(reopened) >= 3);
        // Row 1 of the reopened list shows the invited card.
        assertEquals(View.VISIBLE, row(reopened, 1).findViewById(R.id.cv_added_agent).getVisibility());
    }

    @Test
    public void closingCollectionModeAsksFirstThenClosesIt() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("EXTRAS_CONFIG_ID", "PC1");
        final AgentDoctorCloseActivity activity = Robolectric.buildActivity(AgentDoctorCloseActivity.class,
                intent(context, AgentDoctorCloseActivity.class, extras)).setup().get();
        // Tapping the enter area asks the close question first instead of closing at once.
        activity.findViewById(R.id.fl_enter).performClick();
        // The question is a fragment tagged YNDialog; its view is needed too, because the yes
        // button is found inside it.
        waitForFrames(() -> activity.getSupportFragmentManager().findFragmentByTag("YNDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("YNDialog").getView() != null);
        View yes = activity.getSupportFragmentManager().findFragmentByTag("YNDialog").getView().findViewById(R.id.fl_yes);
        // The config is still open before the yes tap.
        assertTrue(rule.row("proxyConfigs", "id", "PC1").get("open").getAsBoolean());
        yes.performClick();
        // The config is closed once open turns false in the store.
        waitForFrames(() -> !rule.row("proxyConfigs", "id", "PC1").get("open").getAsBoolean());
        // Closing also cancels holding PH1 of that config.
        assertTrue(rule.row("proxyHoldings", "id", "PH1").get("cancelled").getAsBoolean());

        // asked when the screen is rebuilt, as on a turn: the restored question, without its texts
        // and callback, closes
        ActivityController<AgentDoctorCloseActivity> turning = Robolectric.buildActivity(AgentDoctorCloseActivity.class,
                intent(context, AgentDoctorCloseActivity.class, extras)).setup();
        // The ActivityController is kept so the screen can be rebuilt with the question showing.
        turning.get().findViewById(R.id.fl_enter).performClick();
        closedWhenRebuilt(turning, "YNDialog");
    }

    @Test
    public void heldGoodsShowsItsStockAndLog() throws Exception {
        // detailIntent opens holding PH1 as not sold out.
        final AgentGoodsDetailActivity activity = Robolectric.buildActivity(AgentGoodsDetailActivity.class,
                detailIntent()).setup().get();
        final TextView stock = activity.findViewById(R.id.tv_count);
        // The stock text is waited for because it is set only after the detail reply arrives.
        waitForFrames(() -> stock.getText().toString().contains("10件"));
        // The consumed total is shown as a label and a count on two lines.
        assertEquals("累计消耗\n4件", ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());
        final RecyclerView log = activity.findViewById(R.id.recycler);
        // The log list needs at least two rows.
        waitForFrames(() -> count(log) >= 2);
    }

    // the search of all goods, from the agent list's 搜索 (ProductsListFragment).
    @Test
    public void productSearchAsksForANameThenListsTheMatchingGoods() throws Exception {
        // open is called with true and a null second value, as the agent list's search does.
        final AgentSearchProductActivity activity = Robolectric.buildActivity(AgentSearchProductActivity.class,
                caught(c -> AgentSearchProductActivity.open(c, true, null))).setup().get();
        EditText keywords = activity.findViewById(R.id.edt_keywords);
        assertEquals("请输入商品名称", keywords.getHint().toString());

        // A search with no keyword is refused with a toast that repeats the hint.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // No getAllGoods request was sent for the empty search.
        assertFalse(rule.server.requests().toString().contains("getAllGoods"));

        // The surrounding spaces do not stop the two seeded goods from matching.
        keywords.setText(" 片 ");
        activity.findViewById(R.id.tv_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // goodsRows skips the end-of-list rows, so the wait counts only goods.
        waitForFrames(() -> goodsRows(list).size() >= 2);
        assertTrue(rule.server.requests().toString().contains("getAllGoods"));
        // The two goods come first, then one end-of-list row; no 暂无数据 row is left above them.
        assertEquals(java.util.Arrays.asList(0, 1), goodsRows(list));
        // Two goods and one end-of-list row make three rows in all.
        assertEquals(3, count(list));
        assertTrue(((FlexibleAdapter<?>) list.getAdapter()).getItem(2) instanceof TextNoDataItem);
        // The row's view is bound from the position of the first goods row.
        View row = row(list, goodsRows(list).get(0));
        // The name row joins the goods name and its spec.
        assertEquals("维生素C片 100片", ((TextView) row.findViewById(com.app.base.R.id.tv_name)).getText().toString());
        // A consultant holds it (flag 2): no invite is offered for it; none holds the other.
        assertEquals(View.GONE, row.findViewById(R.id.cv_add_agent).getVisibility());
        // The second goods, which no consultant holds, offers the invite button.
        assertEquals(View.VISIBLE, row(list, goodsRows(list).get(1)).findViewById(R.id.cv_add_agent).getVisibility());
    }

    // 16 more goods match 片: the search lists 15, the end of the list adds the other 3, none twice
    @Test
    public void productSearchPagesOnWithoutRepeatingGoods() throws Exception {
        // i = 1 gives id PG31011 and name 钙片1, up to PG31026 and 钙片16; together with the two
        // seeded goods, 18 match the keyword.
        for (int i = 1; i <= 16; i++) {
            JsonObject goods = new JsonObject();
            goods.addProperty("goodsId", "PG310" + (10 + i));
            goods.addProperty("goodsName", "钙片" + i);
            rule.server.store().insert("proxyGoods", goods);
        }
        final AgentSearchProductActivity activity = Robolectric.buildActivity(AgentSearchProductActivity.class,
                caught(c -> AgentSearchProductActivity.open(c, true, null))).setup().get();
        ((EditText) activity.findViewById(R.id.edt_keywords)).setText("片");
        activity.findViewById(R.id.tv_search).performClick();
        final RecyclerView list = activity.findViewById(R.id.recycler);
        // The first page lists 15 goods.
        waitForFrames(() -> goodsRows(list).size() == 15);
        // Binding the last row asks for the next page.
        row(list, count(list) - 1);
        // 15 on the first page plus 3 on the next gives 18.
        waitForFrames(() -> goodsRows(list).size() >= 18);
        // A HashSet drops duplicate names, so 18 names for 18 rows means no goods is listed twice.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i : goodsRows(list)) {
            names.add(((TextView) row(list, i).findViewById(com.app.base.R.id.tv_name)).getText().toString());
        }
        assertEquals(18, goodsRows(list).size());
        assertEquals(18, names.size());
    }

    /** Positions of the goods rows in a search result (the list may also hold end-of-list rows). */
    private static java.util.List<Integer> goodsRows(RecyclerView list) {
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        // With no adapter set yet, the result is empty rather than a failure, so waits can poll
        // from the start.
        if (list.getAdapter() == null) return rows;
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only AgentAddGoodsForDoctorItem entries are goods rows; any other item type is
            // skipped.
            if (adapter.getItem(i) instanceof AgentAddGoodsForDoctorItem) rows.add(i);
        }
        return rows;
    }

    // the consultant's QR code, saved as a picture into the phone's gallery (the media store).
    @Test
    public void consultantQrCodeIsSavedIntoTheGallery() throws Exception {
        Bundle extras = new Bundle();
        // Same config as the consultant page test, so the QR code belongs to the same doctor.
        extras.putString(AgentDoctorProductActivity.EXTRAS_CONFIG_ID, "PC1");
        final AgentDoctorProductActivity activity = Robolectric.buildActivity(AgentDoctorProductActivity.class,
                intent(context, AgentDoctorProductActivity.class, extras)).setup().get();
        final TextView name = activity.findViewById(R.id.tv_doctor_name);
        // The QR tap is made only after the config has loaded.
        waitForFrames(() -> "李医生".contentEquals(name.getText()));

        // The phone's media store: it files the new picture under id 41 and its bytes are caught.
        Gallery gallery = new Gallery();
        // Registering Gallery under the media store authority sends the app's inserts and updates
        // there.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        // Id 41 is the one Gallery.insert returns, so the app writes its bytes to this uri.
        Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 41);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the app writes through an output stream for that uri go into the written buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(picture, written);

        // Gets past the double-tap guard before the QR tap.
        Thread.sleep(1100);
        activity.findViewById(R.id.iv_qr).performClick();
        // Waits for a shown dialog that has the save button.
        waitForFrames(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sb_save) != null);
        // Saving runs the insert, write and update through the resolver.
        ShadowDialog.getLatestDialog().findViewById(R.id.sb_save).performClick();

        // The toast confirms that the picture was saved.
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.added.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("qrcode_"));
        assertEquals("image/jpeg", gallery.added.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // published is true only if the app updated the new row with IS_PENDING set to 0.
        assertTrue(gallery.published);
        // Some bytes of the picture must have been written.
        assertTrue(written.size() > 0);
    }

    /** Stands for the phone's media store in the QR test: records the picture it is given. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The values from the last insert, copied; null after a delete.
         */
        android.content.ContentValues added;
        /**
         * Set by the last update; false unless that update finished the pending id-41 row.
         */
        boolean published;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // The copy keeps later changes to the caller's values out of what the test checks.
            added = new android.content.ContentValues(values);
            // Every insert gets id 41, the id whose output stream the test registered.
            return ContentUris.withAppendedId(uri, 41);
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // True only for the id-41 uri with IS_PENDING equal to 0; any other update sets it
            // back to false.
            published = ContentUris.parseId(uri) == 41 && Integer.valueOf(0).equals(values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
            // Reports one row changed for every update.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A delete clears the recorded values, so a delete after the insert would make the
            // name and type checks fail.
            added = null;
            return 1;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries return no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the JPEG type.
            return "image/jpeg";
        }
    }

    /** Opens the lend / take-back dialog of the held goods screen and confirms it with this input. */
    private void operate(AgentGoodsDetailActivity activity, boolean takeBack, String count) throws Exception {
        // Each call first passes the double-tap guard, since the tests call operate several times
        // in a row.
        Thread.sleep(1100);
        // Opens the operation dialog, which is then the latest dialog.
        activity.findViewById(R.id.fl_operation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog starts on lending; only a take-back switches tabs before the count is
        // entered.
        if (takeBack) {
            // The tab that takes pieces back says so (the code reads sb_take_back as 收回).
            assertEquals("代理收回", ((TextView) dialog.findViewById(R.id.sb_take_back)).getText().toString());
            dialog.findViewById(R.id.sb_take_back).performClick();
        }
        ((EditText) dialog.findViewById(R.id.et_first)).setText(count);
        // Confirms with the entered count, which may be empty to trigger the checks.
        dialog.findViewById(R.id.sb_confirm).performClick();
    }

    // lend pieces out, take pieces back, then cancel the collection from the 更多 menu.
    @Test
    public void heldGoodsLendsTakesBackAndCancels() throws Exception {
        // Starts from holding PH1 with its stock of 10.
        final AgentGoodsDetailActivity activity = Robolectric.buildActivity(AgentGoodsDetailActivity.class,
                detailIntent()).setup().get();
        final TextView stock = activity.findViewById(R.id.tv_count);
        waitForFrames(() -> stock.getText().toString().contains("10件"));

        // Lending 3 raises the stock from 10 to 13.
        operate(activity, false, "3");
        waitForFrames(() -> "借出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rule.row("proxyHoldings", "id", "PH1").get("stock").getAsInt());
        waitForFrames(() -> stock.getText().toString().contains("13件"));

        // Taking back 5 lowers it from 13 to 8.
        operate(activity, true, "5");
        waitForFrames(() -> "回收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, rule.row("proxyHoldings", "id", "PH1").get("stock").getAsInt());
        waitForFrames(() -> stock.getText().toString().contains("8件"));

        // 更多 → 取消代收: with pieces still held, the user confirms they were taken back.
        Thread.sleep(1100);
        // Opens the 更多 menu.
        activity.findViewById(R.id.lay_menu_agent_detail_image).performClick();
        // Idling lets the menu popup be attached before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is not in the activity's view tree, so every root view the window manager
        // holds is searched, and the last ListView found is kept.
        ListView menu = null;
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews()) {
            ListView found = findList(root);
            if (found != null) menu = found;
        }
        assertNotNull(menu);
        // Item 1 of the menu is the cancel entry.
        assertEquals("取消代收", ((android.view.MenuItem) menu.getAdapter().getItem(1)).getTitle().toString());
        // performItemClick uses the view the adapter builds for position 1.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, menu.getAdapter().getItemId(1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text includes the current stock of 8, the pieces the user must take back.
        assertEquals("请确认已回收该商品8件，并自行记录。",
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Confirming sends the cancel request.
        confirm.findViewById(R.id.sb_confirm).performClick();
        // The holding counts as cancelled once its cancelled flag is true in the store.
        waitForFrames(() -> rule.row("proxyHoldings", "id", "PH1").get("cancelled").getAsBoolean());
        // The screen finishes after a successful cancel.
        waitForFrames(activity::isFinishing);
        assertEquals("取消代收成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView in tree order, or null if the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // the checks of the lend / take-back dialog.
    @Test
    public void heldGoodsChecksTheCountsAndTheSoldOutGoods() throws Exception {
        // Starts from holding PH1 with its stock of 10.
        final AgentGoodsDetailActivity activity = Robolectric.buildActivity(AgentGoodsDetailActivity.class,
                detailIntent()).setup().get();
        final TextView stock = activity.findViewById(R.id.tv_count);
        waitForFrames(() -> stock.getText().toString().contains("10件"));

        // An empty count is refused before any request is sent.
        operate(activity, false, "");
        assertEquals("借出数量不能为空", ShadowToast.getTextOfLatestToast());
        operate(activity, true, "");
        assertEquals("收回数量不能为空", ShadowToast.getTextOfLatestToast());
        // 11 is more than the 10 pieces held, so the take-back is refused.
        operate(activity, true, "11");
        assertEquals("收回数量不能小于0且大于当前持有数量", ShadowToast.getTextOfLatestToast());

        // A goods taken off sale: its row opens the screen as sold out, and lending is refused.
        final AgentGoodsDetailActivity soldOut = Robolectric.buildActivity(AgentGoodsDetailActivity.class,
                caught(c -> AgentGoodsDetailActivity.open(c, "PH1", true))).setup().get();
        // The sold-out flag comes from the open call's third argument.
        final TextView soldOutStock = soldOut.findViewById(R.id.tv_count);
        waitForFrames(() -> soldOutStock.getText().toString().contains("10件"));
        // Lending on a sold-out goods is refused with a toast.
        operate(soldOut, false, "2");
        assertEquals("该商品已下架不可进行该操作!", ShadowToast.getTextOfLatestToast());

        // None of the refused operations changed the stock.
        assertEquals(10, rule.row("proxyHoldings", "id", "PH1").get("stock").getAsInt());
        // No goodsStock request was sent at all.
        assertFalse(rule.server.requests().toString().contains("goodsStock"));
    }

    /**
     * Shared by the held-goods tests: holding PH1, not sold out.
     */
    private Intent detailIntent() throws Exception {
        // AgentGoodsDetailActivity.open(context, detailId, soldOut) builds the screen's intent.
        return caught(c -> AgentGoodsDetailActivity.open(c, "PH1", false));
    }

    @Test
    public void productPageListsTheConsultantsCollectingIt() throws Exception {
        // Opens the page for the goods that PC1 already holds.
        final RecyclerView list = productPage("PG30001", "维生素C片").findViewById(R.id.recycler);
        // The first row is a consultant row rather than the empty-state row.
        waitForFrames(() -> count(list) >= 1 && ((FlexibleAdapter<?>) list.getAdapter()).getItem(0)
                instanceof com.selnovio.SellerAssistant.adapter.item.AgentGetDoctorForGoodsItem);
        // The page has sent at least one request.
        assertFalse(rule.server.requests().isEmpty());
    }

    // a goods no consultant holds shows the empty state; once one collects it, 搜索 lists them
    @Test
    public void emptyProductPageSearchesAgainAndListsAFirstConsultant() throws Exception {
        // The second goods has no holder at first.
        final AgentProductDoctorsActivity activity = productPage("PG30002", "复方甘草片");
        final RecyclerView list = activity.findViewById(R.id.recycler);
        final FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        // With no holder, the only row is the refresh item that shows the empty state.
        waitForFrames(() -> count(list) >= 1 && adapter.getItem(0)
                instanceof com.selnovio.SellerAssistant.adapter.item.AgentFragmentRefreshItem);
        assertEquals("暂无医生信息！", ((TextView) row(list, 0).findViewById(R.id.tv_refresh_text)).getText().toString());
        // A holding of 7 pieces for PC1 is put straight into the store, so only a new request can
        // show it.
        JsonObject holding = new JsonObject();
        holding.addProperty("id", "PH9");
        holding.addProperty("configId", "PC1");
        holding.addProperty("goodsId", "PG30002");
        holding.addProperty("stock", 7);
        rule.server.store().insert("proxyHoldings", holding);
        // 搜索 sends the request again.
        activity.findViewById(R.id.tv_search).performClick();
        waitForFrames(() -> count(list) >= 1 && adapter.getItem(0)
                instanceof com.selnovio.SellerAssistant.adapter.item.AgentGetDoctorForGoodsItem);
        View row = row(list, 0);
        assertEquals("李医生", ((TextView) row.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("持有数量", ((TextView) row.findViewById(R.id.tv_agent_count_desc)).getText().toString());
        // The count column shows the stock of the new holding.
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_agent_count)).getText().toString());
    }

    /** AgentProductDoctorsActivity as the goods list opens it for an on-sale goods. */
    private static AgentProductDoctorsActivity productPage(String goodsId, String name) {
        // The goods bean is built directly with only its id, name and flag 2 set.
        SalesmanGoodsRowsBean goods = new SalesmanGoodsRowsBean();
        goods.setGoodsId(goodsId);
        goods.setGoodsName(name);
        goods.setFlag(2);
        // setup() runs the page through resume, so its first request has already started when the
        // caller begins waiting.
        return Robolectric.buildActivity(AgentProductDoctorsActivity.class,
                caught(c -> AgentProductDoctorsActivity.open(c, goods, true))).setup().get();
    }

    /**
     * Delegates to JUnit's assertNull.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
