/*
 * Loads the department tree through OkGo with a one-hour cache and shows it in two lists, each
 * backed by its own DepartmentMenuAdapter. The left list holds the top-level departments and the
 * right list holds the children of the open department. The cached reply and the network reply
 * both go through showDepartments. It paints every item, opens the first department that has
 * children and fills the right list via showChildren. A tap ends in choose, which stores the
 * department's id and name in the first Audit row, puts them in the result intent and finishes.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.api.API_NET;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.DepartmentMenuAdapter;
import com.selnovio.SellerAssistant.model.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室
 * <p>
 * Department picker. The left menu lists the top-level departments; picking one that has
 * sub-departments lists them on the right, picking one without (or a sub-department) chooses it.
 * Like JobActivity, the choice is written into the first Audit row (what BasicCertificateActivity
 * shows) and returned in the result extras (what SpecialCustomerActivity reads).
 */
public class DepartmentActivity extends BaseActivity {

    ListView lvDepartment;
    ListView lvSubDepartment;
    RelativeLayout emptyView;
    DepartmentMenuAdapter mMenuAdapter;
    DepartmentMenuAdapter mSubAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department;
    }

    @Override
    protected void initUI() {
        lvDepartment = findView(R.id.lv_department);
        lvSubDepartment = findView(R.id.lv_sub_department);
        emptyView = findView(R.id.comm_no_data);
        TextView tvNoData = findView(R.id.tv_no_data);
        tvNoData.setText("暂无科室数据");

        mMenuAdapter = new DepartmentMenuAdapter(mActivity);
        // A top-level department whose children list is null or empty is chosen at once. A
        // department with children only refills the right list, and the activity stays open.
        mMenuAdapter.setMenuItemClickListener(item -> {
            if (item.children == null || item.children.isEmpty()) {
                choose(item);
                return;
            }
            showChildren(item);
        });
        lvDepartment.setAdapter(mMenuAdapter);

        mSubAdapter = new DepartmentMenuAdapter(mActivity);
        // Items in the right list are treated as leaves: any tap there chooses the item, whatever
        // children it has.
        mSubAdapter.setMenuItemClickListener(this::choose);
        lvSubDepartment.setAdapter(mSubAdapter);
    }

    @Override
    protected void initData() {
        setTitle("科室");
        getData();
    }

    private void getData() {
        showLoadingDialog("请稍后...");
        // FIRST_CACHE_THEN_REQUEST sends a cached list to onCacheSuccess, if one younger than 60 *
        // 60 * 1000 ms (one hour) exists under this class's key, and then asks the network. So
        // showDepartments can run twice, and the second reply replaces the first.
        OkGo.<LzyResponse<List<Department>>>get(API_NET.GetDepartment)
                .tag(mClassName)
                .cacheKey(mClassName)
                .cacheTime(60 * 60 * 1000)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new JsonCallback<LzyResponse<List<Department>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<Department>>> response) {
                        showDepartments(response.body().result);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<List<Department>>> response) {
                        showDepartments(response.body().result);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Department>>> response) {
                        super.onError(response);
                        if (response.getException() != null) {
                            showMessage(response.getException().getMessage());
                        }
                        // The empty view appears on failure only when nothing is listed yet, so a
                        // list already drawn from the cache stays on screen.
                        if (mMenuAdapter.getCount() == 0)
                            showDepartments(null);
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * A null or empty list clears both adapters and shows the empty view. Otherwise every item is
     * repainted and unmarked, then the first department with children is marked and opened.
     */
    private void showDepartments(List<Department> list) {
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mMenuAdapter.clear();
            mSubAdapter.clear();
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The items are copied into a new list for the adapter, but the Department objects are the
        // reply's own and are changed in place.
        List<Department> departments = new ArrayList<>(list);
        for (Department item : departments) {
            paint(item);
            item.isClick = false;
        }
        // mOldItem is reset before replaceAll so no item from an earlier reply stays marked; the
        // loop below sets it again when it opens a department.
        mMenuAdapter.mOldItem = null;
        mMenuAdapter.replaceAll(departments);
        // the first department with sub-departments starts open
        for (Department item : departments) {
            if (item.children != null && !item.children.isEmpty()) {
                item.isClick = true;
                mMenuAdapter.mOldItem = item;
                mMenuAdapter.notifyDataSetChanged();
                showChildren(item);
                return;
            }
        }
        // Reached when no department has children: the right list is emptied so sub-departments
        // from an earlier reply are not left showing.
        mSubAdapter.clear();
    }

    private void showChildren(Department parent) {
        // parent.children is non-null here, because both callers reach this only for a department
        // whose children list is non-empty.
        List<Department> children = new ArrayList<>(parent.children);
        for (Department child : children) {
            paint(child);
            child.isClick = false;
        }
        mSubAdapter.mOldItem = null;
        mSubAdapter.replaceAll(children);
    }

    /**
     * Sets the text colour and background drawable each item carries for its normal and pressed
     * states, for top-level and sub-departments alike.
     */
    private static void paint(Department item) {
        item.norTxtColor = Color.parseColor("#FF101010");
        item.norBgColor = R.drawable.layer_menu_normal_bg;
        item.preTxtColor = Color.parseColor("#FF59A1F1");
        item.preBgColor = R.drawable.layer_menu_pressed_bg;
    }

    /**
     * Writes the choice into the first Audit row ordered by _id, creating a new Audit when the
     * query returns none. It then returns the same id and name under SpecialCustomerActivity's
     * result keys.
     */
    private void choose(Department item) {
        Intent intent = new Intent();
        // When StringUtil.isEmpty reports the item as empty, nothing is stored and the intent goes
        // back without extras.
        if (!StringUtil.isEmpty(item)) {
            Audit audit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
            if (StringUtil.isEmpty(audit))
                audit = new Audit();
            audit.departmentId = item.id;
            audit.departmentName = item.name;
            DBManager.getAuditDao().saveOrUpdate(audit);
            intent.putExtra(SpecialCustomerActivity.RESULT_KEY_DEPARTMENT_ID, item.id);
            intent.putExtra(SpecialCustomerActivity.RESULT_KEY_DEPARTMENT_NAME, item.name);
        }
        // finishResult is reached on both paths, so every tap ends this screen.
        finishResult(intent);
    }
}
