/*
 * Shows a bottom-sheet dialog where the user picks how many units of one product to load, enters a
 * batch number and sends both to the server. The static factory packs the ids, name, image and
 * capacity into fragment arguments, and onCreateDialog reads them back, wires the views and sets
 * up every listener. A field counter, changed only by the plus and minus buttons, is pushed
 * through a PublishSubject whose subscriber redraws the buttons and the quantity box. Confirm
 * reads the quantity box, not the counter, validates it, posts the request and reports success
 * through an EventBus event.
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

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.RegexpUtil;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.SearchAndAddGoodsActivity;
import com.selnovio.SellerAssistant.event.GoodsInfoNumberChangeEvent;
import com.selnovio.SellerAssistant.utils.NumberInputFilter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddGoodsBottomSheet extends BottomSheetDialogFragment {

    public static final String DETAIL_ID = "DETAIL_ID";
    public static final String MAX_COUNT = "MAX_COUNT";
    public static final String GOODS_NAME = "GOODS_NAME";
    public static final String GOODS_ID = "GOODS_ID";
    public static final String GOODS_IMG = "GOODS_IMG";

    private BottomSheetBehavior mBehavior;
    /**
     * Stepper count that starts at 0 and is never taken below 0 by the minus button. Typing into
     * the quantity box does not update it, so the next button press overwrites typed text.
     * Example: with a count of 2, the user types 7 and presses plus, and the box shows 3.
     */
    private int changNumber = 0;

    /**
     * The values go into a Bundle rather than fields so they survive the system recreating the
     * fragment. onCreateDialog reads each one back under the same key.
     */
    public static AddGoodsBottomSheet newInstance(String detailId, String goodsId, String goodsName, String goodsImg, int capacityMax) {
        AddGoodsBottomSheet addGoodsBottomSheet = new AddGoodsBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString(DETAIL_ID, detailId);
        bundle.putString(GOODS_ID, goodsId);
        bundle.putString(GOODS_NAME, goodsName);
        bundle.putInt(MAX_COUNT, capacityMax);
        bundle.putString(GOODS_IMG, goodsImg);
        addGoodsBottomSheet.setArguments(bundle);
        return addGoodsBottomSheet;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_add_goods, null);

        dialog.setContentView(contentView);

        // The sheet behavior lives on the container that the dialog wraps around contentView, so
        // this lookup only works after setContentView has given contentView a parent.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        mBehavior.setPeekHeight(-1);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet away only hides the view, so dismissing here also removes the
                // fragment.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    AddGoodsBottomSheet.this.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        String detailId = getArguments().getString(DETAIL_ID);
        String goodsId = getArguments().getString(GOODS_ID);
        String goodsName = getArguments().getString(GOODS_NAME);
        String goodsImg = getArguments().getString(GOODS_IMG);
        int capacityMax = getArguments().getInt(MAX_COUNT);

        contentView.findViewById(R.id.aciv_cancel).setOnClickListener(v -> dismiss());

        AppCompatImageView iv_head = contentView.findViewById(R.id.iv_head);

        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(getContext(), iv_head, goodsImg, 8);
        
        ((AppCompatTextView) contentView.findViewById(R.id.actv_goods_name)).setText(goodsName);
        ((AppCompatTextView) contentView.findViewById(R.id.actv_max_capacity)).setText(capacityMax + "");

        final AppCompatImageView minus = contentView.findViewById(R.id.aciv_minus);
        final AppCompatImageView add = contentView.findViewById(R.id.aciv_add);
        final AppCompatEditText mNumberEt = contentView.findViewById(R.id.actv_goods_number);
        final AppCompatEditText mBatchNumberEt = contentView.findViewById(R.id.acet_batch_number);
        // The filter takes capacityMax as its limit for typed quantities. The plus button is
        // capped separately by the subscriber below.
        NumberInputFilter numberInputFilter = new NumberInputFilter();
        numberInputFilter.setMaxNum(capacityMax);
        mNumberEt.setFilters(new InputFilter[]{numberInputFilter});

        AppCompatTextView confirm = contentView.findViewById(R.id.actv_confirm);

        // Snapshot of the counter taken when the dialog is built and read by the confirm listener.
        // Later button presses change the field, not this copy.
        int changNumber = this.changNumber;

        PublishSubject<Integer> mPublishSubject = PublishSubject.create();
        // Runs synchronously on each onNext. Minus is enabled only above 0, plus only below
        // capacityMax, and 0 is shown as an empty box. Example: with capacityMax 5 and a count of
        // 5, minus is on, plus is off and the text is "5".
        mPublishSubject.subscribe(integer -> {
            minus.setEnabled(integer > 0);
            add.setEnabled(integer < capacityMax);
            mNumberEt.setText(integer == 0 ? "" : integer + "");
        });

        mPublishSubject.onNext(this.changNumber);

        add.setOnClickListener(v -> {
            this.changNumber++;
            mPublishSubject.onNext(this.changNumber);
        });

        minus.setOnClickListener(v -> {
            if (this.changNumber > 0) {
                this.changNumber--;
                mPublishSubject.onNext(this.changNumber);
            }
        });

        confirm.setOnClickListener(v -> {
            int i = StringUtil.isEmpty(mNumberEt.getText().toString()) ? 0 : Integer.parseInt(mNumberEt.getText().toString());
            // Checks run in order. A zero or empty count is rejected first. Then the batch number
            // must be 0 to 30 characters, each an ASCII letter, a digit or a CJK ideograph from
            // U+4E00 to U+9FA5. Then a count equal to the snapshot closes the sheet without a
            // request.
            if (i == 0) {
                ToastUtil.showLongToast(getContext(), "请输入上货数量");
            } else if (!RegexpUtil.validate(mBatchNumberEt.getText().toString(), "^[a-zA-Z0-9\\u4e00-\\u9fa5]{0,30}$")) {
                ToastUtil.showLongToast(getContext(), "生产批号需为30位以内的数字、英文或中文字符");
            } else if (changNumber == i) {
                dismiss();
            } else {

                Map<String, Object> params = new HashMap<>();
                params.put("count", i);
                params.put("detailId", detailId);
                params.put("id", goodsId);
                params.put("batchNumber", mBatchNumberEt.getText().toString()); // 生产批号

                ((SearchAndAddGoodsActivity) getActivity()).showLoadingDialog("");
                // The casts require this sheet to be shown from SearchAndAddGoodsActivity, for its
                // loading and message helpers. The request is tagged with that activity so OkGo
                // can cancel it by tag.
                PostRequest mResponsePostRequest = OkGo.post("https://gateway.vendor.example/ms/api/machine/assistant/machine/putGoods");
                ((PostRequest) mResponsePostRequest.tag(getActivity())).upJson(new JSONObject(params)).execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        ((SearchAndAddGoodsActivity) getActivity()).closeLoadingDialog();
                        // result is the server's Boolean verdict. True posts
                        // GoodsInfoNumberChangeEvent for listeners to refresh; false shows a
                        // failure message. The sheet stays open in both cases.
                        if (response.body().result) {
                            EventBusHelper.postEvent(new GoodsInfoNumberChangeEvent());
                        } else {
                            ((SearchAndAddGoodsActivity) getActivity()).showMessage("添加失败");
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        ((SearchAndAddGoodsActivity) getActivity()).closeLoadingDialog();
                        ((SearchAndAddGoodsActivity) getActivity()).showMessage(response.getException().getMessage());
                        AddGoodsBottomSheet.this.dismiss();
                    }
                });
            }
        });

        dialog.setCancelable(true);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.color_dialog_trans_bg);
        return dialog;
    }
}
