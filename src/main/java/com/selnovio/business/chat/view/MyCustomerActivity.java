/*
 * Shows the signed-in user's customers as a paged, searchable list fetched from the server, and
 * caches each customer's name and avatar in the local chat-friend table. Pull-to-refresh, the
 * search button and the keyboard search action all go through refreshData, which resets to page 1
 * and clears the list. The adapter's load-more callback calls requestData again with the current
 * page number. The search text is copied into a separate field at refresh time, so later pages
 * keep using the keyword the list was first loaded with.
 */
package com.selnovio.business.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.api.API_JAVA;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.titlebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.chat.adapter.CustomerAdapter;
import com.selnovio.business.chat.bean.Customer;
import com.selnovio.business.common.activity.TimeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.friend.ChatFriend;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 我的客户列表界面
 */
public class MyCustomerActivity extends TimeActivity
        implements View.OnClickListener, EditText.OnEditorActionListener, TextWatcher {


    /**
     * Bundle key under which openActivity stores the originating user id and beforeInitUI reads it
     * back.
     */
    static final String FROM_USER_ID = "FROM_USER_ID";

    ImageView tvSearch;
    /**
     * Builds an Intent carrying the user id as an extra and starts this screen from the given
     * context.
     */
    public static void openActivity(Context context, String fromUserId) {
        Intent app = new Intent(context, MyCustomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FROM_USER_ID, fromUserId);
        app.putExtras(bundle);
        context.startActivity(app);
    }

    String mClassName;
    String mFromUserId;

    /**
     * Falls back to an empty string when the key is missing from a non-null bundle, and to null
     * when there is no bundle at all.
     */
    @Override
    protected void beforeInitUI(Bundle bundle) {
        if (bundle != null){
            mFromUserId = bundle.getString(FROM_USER_ID, "");
        } else {
            mFromUserId = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_customer;
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setCenterTitle("我的客户");
        mTitleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));
        initToolBar(mTitleBar, true, null);
    }

    /**
     * Only the refresh layout's pull gesture starts a reload; its own load-more is disabled
     * because paging is handled by the adapter's load-more listener on the RecyclerView.
     */
    @Override
    protected void initUI() {
        initImmersionBar();
        initTitle();
        tvSearch = findViewById(R.id.tv_search);
        editSearchContent = findViewById(R.id.edit_search_content);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_chat_msg_empty_data, null);
        this.emptyView = emptyView.findViewById(R.id.comm_no_data);
        this.emptyView.setBackgroundColor(Color.WHITE);
        this.ivNoData = emptyView.findViewById(R.id.iv_no_data);
        this.ivNoData.setImageResource(R.mipmap.common_no_data);
        this.tvNoData = emptyView.findViewById(R.id.tv_no_data);
        this.tvNoData.setText("暂无客户信息");
        mAdapter = new CustomerAdapter(new LinkedList<Customer>());
        // Opening a customer's details also finishes this list, so going back from the details
        // screen does not return here.
        mAdapter.setCallBack(new CustomerAdapter.CallBack() {
            @Override
            public void onItemClick(final Customer customer, int position) {
                CustomerDetailsActivity.openActivity(MyCustomerActivity.this, customer.id);

                finish();
            }
        });
        mAdapter.setEmptyView(emptyView);
        // Loads the next page using whatever pageNo the last successful response left behind.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData();
            }
        }, recyclerView);
        recyclerView.setAdapter(mAdapter);

        tvSearch.setOnClickListener(this);
        editSearchContent.setOnEditorActionListener(this);
        editSearchContent.addTextChangedListener(this);

        // Starts the first load by triggering the refresh listener, which runs refreshData.
        mRefreshLayout.autoRefresh();
    }



    /**
     * mKeyword follows the search box as the user types; mSearchKeyword is the value actually sent
     * and only changes in refreshData.
     */
    String mKeyword = "";
    String mSearchKeyword = "";
    int PAGE_SIZE = 10;
    /**
     * Page to request next, starting at 1; it advances only after a page arrives with rows.
     */
    int pageNo;
    /**
     * Resets paging and clears the shown rows before requesting, so a new search never mixes with
     * the old results.
     */
    private void refreshData() {
        pageNo = 1;
        mSearchKeyword = mKeyword;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    RecyclerView recyclerView;
    CustomerAdapter mAdapter;
    RefreshLayout mRefreshLayout;
    /**
     * Posts page number, page size and the frozen keyword as JSON; the callbacks below tell a
     * first page from a later one by checking whether pageNo is still 1.
     */
    private void requestData(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        params.put("searchName", mSearchKeyword);
        JSONObject json = new JSONObject(params);
        OkGo.<LzyResponse<Customer.CustomerList>>post(API_JAVA.FIND_DOCTOR_LIST)
                .tag(mClassName)
                .upJson(json)
                .execute(new JsonCallback<LzyResponse<Customer.CustomerList>>() {

                    @Override
                    public void onStart(Request<LzyResponse<Customer.CustomerList>, ? extends Request> request) {
                        super.onStart(request);
                        showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Customer.CustomerList>> response) {

                        Customer.CustomerList object = response.body().result;
                        // A response without a result body only ends the refresh animation; the
                        // list and pageNo stay as they were.
                        if (object == null){
                            mRefreshLayout.finishRefresh();
                            return;
                        }

                        List<Customer.CustomerList.Item> resultList = object.rows;
                        // An empty page stops further load-more requests. For example, with
                        // exactly 20 customers the third request returns nothing and lands here.
                        if (resultList == null || resultList.size() == 0){
                            mAdapter.setEnableLoadMore(false);
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        // Appends the server's total count to the title, e.g. a total of 23 shows
                        // "我的客户23".
                        mTitleBar.setCenterTitle("我的客户" + object.total);
                        List<Customer> list = new LinkedList<>();
                        List<ChatFriend> chatFriendList = new LinkedList<>();
                        Customer customer;
                        for (Customer.CustomerList.Item item: resultList) {
                            customer = new Customer();
                            customer.id = item.memberId;
                            customer.avatar = item.headImg;
                            customer.name = item.name;
                            customer.hospitalName = item.hospitalName;
                            customer.departmentName = item.departmentName;
                            customer.content = customer.hospitalName + "(" + customer.departmentName + ")";
                            list.add(customer);

                            // Looks up any stored chat friend with this memberId and reuses it, or
                            // makes a new one, then overwrites its name and avatar with the server
                            // values.
                            String memberId  = item.memberId;
                            ChatFriend chatFriend = null;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("memberId", memberId);
                            chatFriend = DBManager.getChatFriendDao().queryForFirst(map,"id", true);
                            if (chatFriend == null) {
                                chatFriend = new ChatFriend();
                            }
                            chatFriend.memberId = memberId;
                            chatFriend.name = item.name;
                            chatFriend.avatarUrl = item.headImg;
                            chatFriendList.add(chatFriend);
                        }

                        // Writes all of this page's friends in one call, and skips the call when
                        // none were collected.
                        if (!chatFriendList.isEmpty()){
                            DBManager.getChatFriendDao().saveOrUpdateList(chatFriendList);
                        }

                        // A first page ends the pull-to-refresh and turns load-more back on; a
                        // later page only closes the load-more footer.
                        if (pageNo == 1){
                            mAdapter.setEnableLoadMore(true);
                            mRefreshLayout.finishRefresh();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // A short page means there is nothing more to fetch. For example, with 23
                        // customers, pages 1 and 2 return 10 rows each and page 3 returns 3, so 3
                        // < 10 disables load-more.
                        if (resultList.size() < PAGE_SIZE){
                            mAdapter.setEnableLoadMore(false);
                        }
                        // Advances the page before adding the rows, so the next load-more asks for
                        // the following page.
                        pageNo++;
                        mAdapter.addData(list);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Customer.CustomerList>> response) {
                        super.onError(response);
                        showMessage(response.getException().getMessage());
                        // A failed first page ends the refresh with a failure state; a failed
                        // later page shows the adapter's retry footer and leaves pageNo unchanged,
                        // so retrying asks for the same page.
                        if (pageNo == 1){
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestMessage();
                    }
                });
    }

    TextView tvNoData;
    RelativeLayout emptyView;
    ImageView ivNoData;
    EditText editSearchContent;
    /**
     * Hides the soft keyboard when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        KeyBoardUtil.hideKeyboard(editSearchContent);
    }

    /**
     * Only records the text; typing alone never starts a search.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        mKeyword = s.toString();
    }

    /**
     * Searches with the latest typed keyword.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            refreshData();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Consumes only the keyboard's search action, hiding the keyboard before reloading; other
     * actions are passed on by returning false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyBoardUtil.hideKeyboard(editSearchContent);
            refreshData();
            return true;
        }
        return false;
    }

    private TitleBar mTitleBar;
}
