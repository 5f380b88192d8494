/*
 * Shows a bottom-sheet dialog for changing the stocked count of one box, either adding or removing
 * units, and posts the change to the server. Fragment arguments carry the box number, detail id,
 * and the maximum, current and awaiting-pickup counts, from which onCreateDialog derives how many
 * units can be added or removed. A radio group picks the direction and resets a shared counter and
 * the input limit. Plus and minus step that counter through a PublishSubject whose subscriber
 * redraws the buttons, the change label and the quantity box. Confirm reads the box, sends the
 * count with a direction code and, on success, broadcasts GoodsInfoNumberChangeEvent.
 */
package com.selnovio.SellerAssistant.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.view.View;
import android.widget.RadioGroup;

import com.app.http.callback.JsonCallback;
import com.app.http.model.BaseNetRespone;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;
import com.selnovio.SellerAssistant.event.GoodsInfoNumberChangeEvent;
import com.selnovio.SellerAssistant.utils.NumberInputFilter;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更改商品数量弹窗
 */
public class ChangeGoodsNumberBottomSheet extends BottomSheetDialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateDialog. Each value must be written and read
     * under the same key.
     */
    public static final String CHANGE_GOODS_NUMBER_BOX_NUMBER = "CHANGE_GOODS_NUMBER_BOX_NUMBER";
    public static final String CHANGE_GOODS_NUMBER_DETAIL_ID = "CHANGE_GOODS_NUMBER_DETAIL_ID";
    public static final String CHANGE_GOODS_NUMBER_MAX_CAPACITY = "CHANGE_GOODS_NUMBER_MAX_CAPACITY";
    public static final String CHANGE_GOODS_NUMBER_REAL_CAPACITY = "CHANGE_GOODS_NUMBER_REAL_CAPACITY";

    // 待取货数量
    public static final String CHANGE_GOODS_NUMBER_WAIT_TAKE_CAPACITY = "CHANGE_GOODS_NUMBER_WAIT_TAKE_CAPACITY";

    // 商品是否为增加,false:为减少
    private boolean isGoodsAdd = false;
    private BottomSheetBehavior mBehavior;
    /**
     * Stepper count shared by the button, radio and subscriber callbacks. It is reset to 0
     * whenever the direction changes.
     */
    int changNumber = 0;

    public static ChangeGoodsNumberBottomSheet newInstance(String detailId, String boxNumber, int capacityMax, int capacityReal,
                                    int waitTakeCapacity) {

        ChangeGoodsNumberBottomSheet changeGoodsNumberBottomSheet = new ChangeGoodsNumberBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString(CHANGE_GOODS_NUMBER_BOX_NUMBER, boxNumber);
        bundle.putString(CHANGE_GOODS_NUMBER_DETAIL_ID, detailId);
        bundle.putInt(CHANGE_GOODS_NUMBER_MAX_CAPACITY, capacityMax);
        bundle.putInt(CHANGE_GOODS_NUMBER_REAL_CAPACITY, capacityReal);
        bundle.putInt(CHANGE_GOODS_NUMBER_WAIT_TAKE_CAPACITY, waitTakeCapacity);
        changeGoodsNumberBottomSheet.setArguments(bundle);
        return changeGoodsNumberBottomSheet;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.dialog_change_goods_number, null);

        dialog.setContentView(contentView);

        // Needs contentView to already have a parent, so this must follow setContentView.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        mBehavior.setPeekHeight(-1);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hiding the sheet by swipe also dismisses the fragment.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    ChangeGoodsNumberBottomSheet.this.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        AppCompatTextView boxNumber = contentView.findViewById(R.id.actv_box_number);
        AppCompatTextView maxCapacity = contentView.findViewById(R.id.actv_max_capacity);
        AppCompatTextView realCapacity = contentView.findViewById(R.id.actv_real_capacity);
        AppCompatTextView waitGoodsCapacity = contentView.findViewById(R.id.actv_wait_take_capacity);
        AppCompatTextView calculateCapacity = contentView.findViewById(R.id.actv_change_capacity);
        AppCompatEditText mNumberEt = contentView.findViewById(R.id.actv_goods_number);
        // No limit is set here. The radio listener below sets it to the addable or removable
        // amount once a direction is known.
        NumberInputFilter numberInputFilter = new NumberInputFilter();
        mNumberEt.setFilters(new InputFilter[]{numberInputFilter});
        RadioGroup changeGoodsRadioGroup = contentView.findViewById(R.id.rg_goods_radio_group);
        final AppCompatImageView minus = contentView.findViewById(R.id.aciv_minus);
        final AppCompatImageView add = contentView.findViewById(R.id.aciv_add);
        AppCompatTextView confirm = contentView.findViewById(R.id.actv_confirm);

        String detailId = getArguments().getString(CHANGE_GOODS_NUMBER_DETAIL_ID);
        contentView.findViewById(R.id.aciv_cancel).setOnClickListener(v -> dismiss());

        boxNumber.setText(getArguments().getString(CHANGE_GOODS_NUMBER_BOX_NUMBER));
        int maxCapacityInt = getArguments().getInt(CHANGE_GOODS_NUMBER_MAX_CAPACITY);
        maxCapacity.setText(maxCapacityInt + "");
        int capacityRealInt = getArguments().getInt(CHANGE_GOODS_NUMBER_REAL_CAPACITY);
        realCapacity.setText(capacityRealInt + "");
        int waitTakeCapacity = getArguments().getInt(CHANGE_GOODS_NUMBER_WAIT_TAKE_CAPACITY);
        // The two limits below follow from these values. Example: max 20, real 12 and waiting 5
        // give 8 addable and 7 removable, because waiting units are subtracted from what can be
        // removed.
        waitGoodsCapacity.setText(waitTakeCapacity + "");

        // 货柜最大可添加量
        final int addableCapacity = maxCapacityInt - capacityRealInt;
        // 货柜最大可取量
        final int reducibleCapacity = capacityRealInt - waitTakeCapacity;

        // Snapshot of the counter at build time, which confirm uses to detect an unchanged count.
        // The listeners use the field instead.
        int changNumber = this.changNumber;

        PublishSubject<Integer> mPublishSubject = PublishSubject.create();
        mPublishSubject.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

                // Minus is enabled for any nonzero count, and plus is capped by the current
                // direction's limit. Example: removing with a limit of 7, a count of 7 disables
                // plus; switching to adding resets the count to 0 and re-enables plus if 8 units
                // are addable.
                minus.setEnabled(integer != 0);
                if (isGoodsAdd) {
                    add.setEnabled(integer < addableCapacity);
                } else {
                    add.setEnabled(integer < reducibleCapacity);
                }
                calculateCapacity.setText(integer + "");
                // The label always shows the number, including 0, while the box shows 0 as empty.
                mNumberEt.setText(integer == 0 ? "" : integer + "");
            }
        });

        // Draws the initial state. isGoodsAdd is still false here, so plus is capped by the
        // removable amount.
        mPublishSubject.onNext(this.changNumber);

        // RxBinding emits the currently checked id as soon as this subscribes, so the limit and
        // counter are set at once. Any id other than rb_add, including -1 for no selection,
        // selects removal.
        RxRadioGroup.checkedChanges(changeGoodsRadioGroup)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (integer == R.id.rb_add) {
                            isGoodsAdd = true;
                            ChangeGoodsNumberBottomSheet.this.changNumber = 0;
                            // The flag and the filter limit are updated before onNext, so the
                            // subscriber caps plus using the new direction.
                            numberInputFilter.setMaxNum(addableCapacity);
                            mPublishSubject.onNext(ChangeGoodsNumberBottomSheet.this.changNumber);
                        } else {
                            isGoodsAdd = false;
                            ChangeGoodsNumberBottomSheet.this.changNumber = 0;
                            numberInputFilter.setMaxNum(reducibleCapacity);
                            mPublishSubject.onNext(ChangeGoodsNumberBottomSheet.this.changNumber);
                        }
                    }
                });

        // There is no bound check here; the subscriber disables plus at the current direction's
        // limit.
        add.setOnClickListener(v -> {
            ChangeGoodsNumberBottomSheet.this.changNumber++;
            mPublishSubject.onNext(ChangeGoodsNumberBottomSheet.this.changNumber);
        });

        minus.setOnClickListener(v -> {
            if (ChangeGoodsNumberBottomSheet.this.changNumber > 0) {
                ChangeGoodsNumberBottomSheet.this.changNumber--;
                mPublishSubject.onNext(ChangeGoodsNumberBottomSheet.this.changNumber);
            }
        });

        confirm.setOnClickListener(v -> {

            int i = StringUtil.isEmpty(mNumberEt.getText().toString()) ? 0 : Integer.parseInt(mNumberEt.getText().toString());
            // A typed count equal to the build-time snapshot means nothing to send, so the sheet
            // just closes. With a snapshot of 0, an empty box takes this path.
            if (changNumber == i) {
                dismiss();
            } else {

                Map<String, Object> params = new HashMap<>();
                params.put("count", i);
                params.put("detailId", detailId);
                // type is 1 for adding and 2 for removing, read from isGoodsAdd at confirm time.
                // count is the number in the box, stepped or typed.
                params.put("type", isGoodsAdd ? 1 : 2);

                ((GoodsInfoActivity) getActivity()).showLoadingDialog("");
                // The casts require the host to be GoodsInfoActivity. The request is tagged with
                // that activity so OkGo can cancel it by tag.
                PostRequest mResponsePostRequest = OkGo.post("https://gateway.vendor.example/ms/api/machine/assistant/machine/updateGoodsCount");
                ((PostRequest) mResponsePostRequest.tag(getActivity())).upJson(new JSONObject(params)).execute(new JsonCallback<BaseNetRespone<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseNetRespone<Boolean>> response) {
                        ((GoodsInfoActivity) getActivity()).closeLoadingDialog();
                        // Success broadcasts the event for listeners to reload counts, then closes
                        // the sheet. The body's Boolean is not inspected.
                        EventBusHelper.postEvent(new GoodsInfoNumberChangeEvent());
                        ChangeGoodsNumberBottomSheet.this.dismiss();
                    }

                    @Override
                    public void onError(Response<BaseNetRespone<Boolean>> response) {
                        super.onError(response);
                        ((GoodsInfoActivity) getActivity()).closeLoadingDialog();
                        // Shows the response message in a short toast and closes the sheet, so a
                        // retry means opening it again.
                        ToastUtil.showShortToast(getContext(), response.message());
                        ChangeGoodsNumberBottomSheet.this.dismiss();
                    }
                });

            }

        });

        dialog.setCancelable(true);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.color_dialog_trans_bg);

        return dialog;
    }


    /**
     * Passes straight through to the base dismiss. The cancel button, swipe-to-hide and both
     * request callbacks all end here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
