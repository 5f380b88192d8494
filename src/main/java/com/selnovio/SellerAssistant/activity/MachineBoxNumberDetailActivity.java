/*
 * Lets a user set a production batch number for one or more entries from a list of box detail
 * beans passed in by the caller, shown with the goods image, title and ERP number. Before any
 * edit, validAdmin posts the machine id to a validation endpoint and only continues through
 * NetworkListener.onSuccess when the returned status allows it. On success, a delayed runnable
 * records whether this is a single edit (currentId, mPosition) or a multi edit, then shows one of
 * two input layouts. Their sure-button callbacks check the input against a regex and call confirm,
 * which posts the batch number with the ids, updates the matching beans locally, refreshes the
 * adapter and posts a list-refresh event. The fields isSingle, mPosition and currentId are shared
 * between these steps and are reset once the update request returns.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.RegexpUtil;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.batchnumber.MachineBatchNumberDetailAdapter;
import com.selnovio.SellerAssistant.event.BatchNumberListNeedRefreshEvent;
import com.selnovio.SellerAssistant.net.boxnumber.BoxNumberResponseBean;
import com.selnovio.SellerAssistant.net.machine.MachineAdminValidResponseBean;
import com.selnovio.SellerAssistant.utils.ListKotlinUtil;
import com.selnovio.SellerAssistant.utils.MaterialDialogHelper;
import com.selnovio.SellerAssistant.views.ProductBatchNumberMultiLayout;
import com.selnovio.SellerAssistant.views.ProductBatchNumberSingleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both input-layout callback interfaces, so the single and multi batch-number layouts
 * report their confirmed text back here.
 */
public class MachineBoxNumberDetailActivity extends BaseActivity
    implements ProductBatchNumberSingleLayout.ProductBatchNumberSingleInterface,
    ProductBatchNumberMultiLayout.ProductBatchNumberMultiInterface {
  /**
   * Bundle keys shared by open() when writing the extras and beforeInitUI() when reading them
   * back; the two must stay in step.
   */
  private static final String MACHINE_ID = "MACHINE_ID";
  private static final String GOODS_IMAGE = "GOODS_IMAGE";
  private static final String GOODS_TITLE = "GOODS_TITLE";
  private static final String ERP_NUMBER = "ERP_NUMBER";
  private static final String BOX_NUMBER_DETAIL_LIST = "BOX_NUMBER_DETAIL_LIST";

  private String machineId;
  private String goodsImage;
  private String goodsTitle;
  private String erpNumber;
  /**
   * Backs the adapter directly, so setting selection or batch numbers on these beans changes what
   * the list shows after a notify call.
   */
  private ArrayList<BoxNumberResponseBean.BoxNumberDetailBean> boxNumberDetailBeanArrayList;
  ProductBatchNumberMultiLayout pbnm_batch_number;
  ProductBatchNumberSingleLayout pbns_batch_number;
  private AppCompatImageView iv_product_pic;
  private TextView tv_erp;
  private AppCompatTextView tv_goods_name;
  private RecyclerView rcv;
  private ImageView iv_all_selected;
  /**
   * Only tracks the state of the select-all toggle; toggling individual rows does not update it.
   */
  private boolean isAllSelected;
  private MachineBatchNumberDetailAdapter adapter;
  private RelativeLayout rl_bottom;

  /**
   * 单个点击编辑的id
   */
  String currentId = "";

  /**
   * 是否是单个id点击编辑
   */
  boolean isSingle;
  /**
   * 当前点击的位置
   */
  int mPosition = -1;

  /**
   * Runs the short delays after keyboard hiding and after admin validation, all on the main
   * thread.
   */
  Handler mHandler = new Handler();

  /**
   * Packs every argument into the launch intent's extras; the list is stored as a parcelable list,
   * so its elements must be parcelable beans.
   */
  public static void open(Context mActivity, String machineId, String goodsImage, String goodsTitle,
      String erpNumber,
      ArrayList<BoxNumberResponseBean.BoxNumberDetailBean> boxNumberDetailBeanArrayList) {
    Intent mIntent = new Intent(mActivity, MachineBoxNumberDetailActivity.class);
    Bundle mBundle = new Bundle();
    mBundle.putString(MACHINE_ID, machineId);
    mBundle.putString(GOODS_IMAGE, goodsImage);
    mBundle.putString(GOODS_TITLE, goodsTitle);
    mBundle.putString(ERP_NUMBER, erpNumber);
    mBundle.putParcelableArrayList(BOX_NUMBER_DETAIL_LIST, boxNumberDetailBeanArrayList);
    mIntent.putExtras(mBundle);
    mActivity.startActivity(mIntent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_machine_box_number_detail;
  }

  /**
   * Reads each value with the same keys that open() uses; a key that is not present yields null.
   */
  @Override protected void beforeInitUI(Bundle savedInstanceState) {
    machineId = savedInstanceState.getString(MACHINE_ID);
    goodsImage = savedInstanceState.getString(GOODS_IMAGE);
    goodsTitle = savedInstanceState.getString(GOODS_TITLE);
    erpNumber = savedInstanceState.getString(ERP_NUMBER);
    boxNumberDetailBeanArrayList =
        savedInstanceState.getParcelableArrayList(BOX_NUMBER_DETAIL_LIST);
  }

  @Override protected void initUI() {
    setTitle("批号设置");
    changeToolBarStyle(R.drawable.vector_action_back_black,
        ContextCompat.getColor(mActivity, R.color.app_333333),
        ContextCompat.getColor(mActivity, R.color.app_F7F7F7));

    iv_product_pic = findView(R.id.iv_product_pic);
    tv_goods_name = findView(R.id.tv_goods_name);
    tv_erp = findView(R.id.tv_erp);
    iv_all_selected = findView(R.id.iv_all_selected);
    rcv = findView(com.app.base.R.id.rcv);
    rl_bottom = findView(R.id.rl_bottom);
    pbnm_batch_number = findView(R.id.pbnm_batch_number);
    pbnm_batch_number.setListener(this);
    pbns_batch_number = findView(R.id.pbns_batch_number);
    pbns_batch_number.setListener(this);

    addClick(R.id.ll_all_selected);
    addClick(R.id.tv_positive);

    // Ties the visibility of the input layouts to the soft keyboard, so dismissing the keyboard
    // also dismisses whichever batch-number box is showing.
    KeyboardVisibilityEvent.setEventListener(mActivity, isOpen -> {
      if (!isOpen) {
        // 软键盘收起后隐藏批号输入框
        mHandler.postDelayed(new Runnable() {
          @Override public void run() {
            // The 200 ms delay lets the keyboard finish closing before the layouts are hidden;
            // each layout is hidden only if it is currently visible.
            if (pbns_batch_number.getVisibility() == View.VISIBLE){
              pbns_batch_number.setVisibility(View.GONE);
            }
            if (pbnm_batch_number.getVisibility() == View.VISIBLE){
              pbnm_batch_number.setVisibility(View.GONE);
            }
          }
        },200);

      }
    });
  }

  @Override protected void initData() {
    super.initData();
    GlideUtilPlus.display(iv_product_pic, goodsImage);
    tv_goods_name.setText(StringUtil.isEmpty(goodsTitle) ? "" : goodsTitle);
    tv_erp.setText(StringUtil.isEmpty(erpNumber) ? "--" : erpNumber);
    // Every screen starts with the select-all toggle off, and the row selection flags are not
    // changed here.
    isAllSelected = false;
    if (isAllSelected) {
      iv_all_selected.setImageResource(R.mipmap.icon_machine_goods_selected);
    } else {
      iv_all_selected.setImageResource(R.mipmap.icon_machine_goods_unselected);
    }

    setupRecyclerView();
  }

  @Override protected void onClick(int viewId, View v) {
    switch (viewId) {
      case R.id.ll_all_selected:
        // Flips the toggle and then pushes the new value onto every row, overwriting any per-row
        // selections.
        isAllSelected = !isAllSelected;
        setAllSelectedImageView();
        break;
      case R.id.tv_positive:
        // The batch edit opens only after admin validation; the error and failure callbacks do
        // nothing, so a rejection simply leaves the screen as it is.
        validAdmin(new NetworkListener() {
          @Override
          public void onSuccess() {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // Marks this as a multi edit, so confirm's success path updates the beans by id
                // instead of by a single position.
                isSingle = false;
                mPosition = -1;
                // Stops early when no selected row yields an id, so the multi input is never
                // opened with an empty selection.
                if (StringUtil.isEmpty(
                    ListKotlinUtil.INSTANCE.filterIdWithBatchNumberBeanList(adapter.getData()))) {
                  ToastUtil.showLongToast(mActivity, "未选择任何选项");
                } else {
                  //显示软键盘
                  pbnm_batch_number.showKeyboard(true);
                  // Gathers the box numbers of the selected rows so the user can see which slots
                  // the new batch number will apply to.
                  List<String> boxNumber = ListKotlinUtil.INSTANCE.filterIdWithBoxNumberBeanList(adapter.getData());
                  StringBuilder sb = new StringBuilder();
                  sb.append("所在货道：");
                  // Joins the numbers with a separator after every item except the last; for
                  // example, the list 3, 7, 9 gives 3、7、9.
                  for (int i = 0; i < boxNumber.size(); i++) {
                    String number = boxNumber.get(i);
                    if (i < boxNumber.size() - 1) {
                      sb.append(number + "、");
                    } else {
                      sb.append(number);
                    }
                  }
                  //设置所在货道提示
                  pbnm_batch_number.setTipsText(StringUtil.isEmpty(sb.toString()) ? "" : sb.toString());
                }
              }
            },100);
          }

          @Override
          public void onError() {
          }

          @Override
          public void onFailure() {
          }
        },"提示");
        break;
    }
  }

  /**
   * Convenience overload; a null title falls back to the default title inside the two-argument
   * version.
   */
  private void validAdmin(NetworkListener mListener){
    validAdmin(mListener,null);
  }

  /**
   * Shows a loading dialog and reports the outcome through the listener: onError, onSuccess or
   * onFailure depending on the returned status and the user's choice in the dialog.
   */
  private void validAdmin(NetworkListener mListener, String title) {
    showLoadingDialog("");
    if (StringUtil.isEmpty(title)){
      title = "添加商品";
    }
    // Copied into an effectively final variable so the anonymous callback and dialog listener can
    // capture the possibly reassigned title.
    String finalTitle = title;
    OkGo.<BaseNetRespone<MachineAdminValidResponseBean>>post(
        "https://gateway.example/ms/api/machine/assistant/machine/validMachineAdmin/" + machineId).tag(mActivity)
        .execute(new JsonCallback<BaseNetRespone<MachineAdminValidResponseBean>>() {
          @Override public void onSuccess(
              Response<BaseNetRespone<MachineAdminValidResponseBean>> response) {
            closeLoadingDialog();
            // When the activity is finishing or the response carries no data, the method returns
            // without calling the listener, so the caller's flow simply stops.
            if (isFinishing() || response == null || response.body() == null || response.body()
                .getData() == null) {
              return;
            }
            MachineAdminValidResponseBean result = response.body().getData();
            // Status -6 shows a toast and calls onError. Status -26 shows a dialog whose OK button
            // continues with onSuccess and whose cancel button calls onFailure. Any other status
            // continues at once.
            switch (result.getStatus()) {
              case -6:
                ToastUtil.showShortToast(mActivity, "您不是该点位管理员，无权限进行此操作！");
                if (mListener != null) {
                  mListener.onError();
                }
                break;
              case -26:   //允许操作数据，弹框提醒
                MaterialDialogHelper.showMessageContentDialog(mActivity, finalTitle, "您当前只有数据权限，无法进行添加商品等操作，如需添加商品等操作提现金可使用异常上报", "确定",
                    new MaterialDialogHelper.OnDialogOkCancelListener() {
                      @Override public void onOkClick() {
                        if (mListener != null) {
                          mListener.onSuccess();
                        }
                      }

                      @Override public void onCancelClick() {
                        if (mListener != null) {
                          mListener.onFailure();
                        }
                      }
                    }, 30.0f);
                break;
              default:
                if (mListener != null) {
                  mListener.onSuccess();
                }
                break;
            }
          }

          // A network error only closes the dialog and never reaches the listener, so no input box
          // is opened.
          @Override public void onError(
              Response<BaseNetRespone<MachineAdminValidResponseBean>> response) {
            super.onError(response);
            closeLoadingDialog();
          }
        });
  }

  /**
   * Shared by the single and multi paths; an empty id list stops the request with a toast before
   * anything is sent.
   */
  private void confirm(String batchNumber, List<String> ids) {
    if (StringUtil.isEmpty(ids)) {
      ToastUtil.showLongToast(mActivity, "未选择任何选项");
      return;
    }
    String finalBatchNumber;
    // Null or empty input becomes an empty string, which is still sent, so a blank entry clears
    // the batch number for the given ids.
    if (StringUtil.isEmpty(batchNumber)) {
      finalBatchNumber = "";
    } else {
      finalBatchNumber = batchNumber;
    }
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("batchNumber", finalBatchNumber);
    // The ids are wrapped in a JSONArray so the JSONObject body serialises them as a JSON array
    // rather than as a string.
    hashMap.put("ids", new JSONArray(ids));
    showLoadingDialog("");
    showRequestMessage();
    OkGo.<BaseNetRespone<Boolean>>post("https://gateway.example/ms/api/machine/assistant/machine/batchNumberUpdate")
        .tag(mClassName)
        .upJson(new JSONObject(hashMap))
        .execute(new JsonCallback<BaseNetRespone<Boolean>>() {
          @Override public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
            closeRequestMessage();
            closeLoadingDialog();
            // A missing body skips the local update but still falls through to the state reset
            // below.
            if (isParamInvalid(response)) return;
            if (response.body().isSuccess()) {
              // The single path writes by the position captured when the edit icon was tapped, so
              // the list must not be reordered between the tap and the response.
              if (isSingle) {
                boxNumberDetailBeanArrayList.get(mPosition).setBatchNumber(finalBatchNumber);
              } else {
                // The multi path compares every bean with every id, which costs rows times ids;
                // null ids are skipped.
                for (BoxNumberResponseBean.BoxNumberDetailBean boxNumberDetailBean : boxNumberDetailBeanArrayList) {
                  for (String mID : ids) {
                    if (mID != null && mID.equals(boxNumberDetailBean.getId())) {
                      boxNumberDetailBean.setBatchNumber(finalBatchNumber);
                    }
                  }
                }
              }
              adapter.notifyDataSetChanged();
              //刷新页面
              EventBusHelper.postEvent(new BatchNumberListNeedRefreshEvent());
            }
            // Resets the edit context after every response, successful or not, so a later edit
            // cannot reuse a stale id or position.
            currentId = "";
            isSingle = false;
            mPosition = -1;
          }

          @Override public void onError(Response<BaseNetRespone<Boolean>> response) {
            super.onError(response);
            closeRequestMessage();
            closeLoadingDialog();
            currentId = "";
            isSingle = false;
            mPosition = -1;
            // Shows the exception's message from the failed response after the state has been
            // reset.
            showMessage(response.getException().getMessage());
          }
        });
  }

  private boolean isParamInvalid(Response<BaseNetRespone<Boolean>> response) {
    if (response == null || response.body() == null) {
      return true;
    }
    return false;
  }

  /**
   * The adapter wraps boxNumberDetailBeanArrayList itself, so notifyDataSetChanged elsewhere
   * reflects changes made to those beans.
   */
  private void setupRecyclerView() {
    adapter = new MachineBatchNumberDetailAdapter(boxNumberDetailBeanArrayList);
    rcv.setLayoutManager(new LinearLayoutManager(mActivity));
    rcv.setAdapter(adapter);
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      BoxNumberResponseBean.BoxNumberDetailBean item =
          (BoxNumberResponseBean.BoxNumberDetailBean) adapter.getItem(position);
      // Tapping the selection icon flips only that row's flag and refreshes only that row.
      if (view.getId() == R.id.iv_selected) {
        item.setSelected(!item.isSelected());
        adapter.notifyItemChanged(position);
      } else if (view.getId() == R.id.iv_edit) {
        //单个点击编辑按钮
        if (isFastDoubleClick()) return;

        // Like the batch button, a single edit waits for admin validation, and the double-click
        // check above keeps it from being started twice.
        validAdmin(new NetworkListener() {
          @Override
          public void onSuccess() {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // Sets the edit context before opening the input, because singleSureBtnOnClicked
                // and confirm read these fields later.
                isSingle = true;
                mPosition = position;
                // A row without an id leaves currentId empty, and singleSureBtnOnClicked then
                // sends an empty list, which confirm rejects.
                currentId = StringUtil.isEmpty(item.getId()) ? "" : item.getId();
                pbns_batch_number.showKeyboard(true);
              }
            },100);
          }

          @Override
          public void onError() {
          }

          @Override
          public void onFailure() {
          }
        },"提示");
      }
    });
  }

  /**
   * Updates the toggle icon, then sets every row to the same selection state and redraws the whole
   * list.
   */
  private void setAllSelectedImageView() {
    if (isAllSelected) {
      iv_all_selected.setImageResource(R.mipmap.icon_machine_goods_selected);
    } else {
      iv_all_selected.setImageResource(R.mipmap.icon_machine_goods_unselected);
    }
    for (BoxNumberResponseBean.BoxNumberDetailBean boxNumberDetailBean : boxNumberDetailBeanArrayList) {
      boxNumberDetailBean.setSelected(isAllSelected);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Uses only currentId from the last edit-icon tap, not the checked rows.
   */
  @Override public void singleSureBtnOnClicked(String inputStr) {
    List<String> ids = new ArrayList<>();
    if (!StringUtil.isEmpty(currentId)) {
      ids.add(currentId);
    }
    // Accepts 0 to 30 ASCII letters, digits or CJK ideographs; an empty string matches, while
    // spaces or punctuation cause a toast and no request.
    if (RegexpUtil.validate(inputStr, "^[a-zA-Z0-9\\u4e00-\\u9fa5]{0,30}$")){
      confirm(inputStr, ids);
    }else {
      ToastUtil.showLongToast(mActivity, "生产批号需为30位以内的数字、英文或中文字符");
    }
  }

  @Override public void multiSureBtnOnClicked(String inputStr) {
    // Takes the ids of the selected rows when the button is pressed, so selection changes made
    // while the input is open are included.
    List<String> ids = ListKotlinUtil.INSTANCE.filterIdWithBatchNumberBeanList(adapter.getData());
    if (RegexpUtil.validate(inputStr, "^[a-zA-Z0-9\\u4e00-\\u9fa5]{0,30}$")){
      confirm(inputStr, ids);
    }else {
      ToastUtil.showLongToast(mActivity, "生产批号需为30位以内的数字、英文或中文字符");
    }
  }

  /**
   * Callbacks for admin validation: onSuccess continues the edit, onError follows a rejected
   * status, and onFailure follows a cancelled dialog.
   */
  interface NetworkListener{
    void onSuccess();
    void onError();
    void onFailure();
  }

  /**
   * 沉浸式状态栏
   */
  @Override protected boolean isBlackStatusMode() {
    return true;
  }

  /**
   * 沉浸式状态栏的颜色
   */
  @Override protected int statusBarColor() {
    return R.color.app_F7F7F7;
  }

}
