/*
 * A dismissible input panel for one batch number. showKeyboard(true) makes the panel visible and
 * opens the soft keyboard on the text field. Either the confirm button or the keyboard's Done
 * action hands the trimmed text to the registered ProductBatchNumberSingleInterface, then hides
 * the keyboard and the panel. Nothing is delivered until setListener has been called.
 */
package com.selnovio.SellerAssistant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.widget.panelswitch.util.KeyboardUtil;
import com.selnovio.SellerAssistant.R;

/**
 * 产品批号单个版
 */

public class ProductBatchNumberSingleLayout extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Root returned by inflate. Because the layout is inflated into this LinearLayout with a
     * non-null root, this is the layout itself, so a listener set on it covers the whole panel.
     */
    public View              view;
    public EditText          et_batch_number;
    public Button            sb_batch_number_sure;
    public ProductBatchNumberSingleInterface mListener;

    public ProductBatchNumberSingleLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProductBatchNumberSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductBatchNumberSingleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_product_batch_number_single, this);

        et_batch_number = view.findViewById(R.id.et_batch_number);
        sb_batch_number_sure = view.findViewById(R.id.sb_batch_number_sure);

        et_batch_number.setOnEditorActionListener(this);

        // Registering the root as clickable lets taps on the panel background be consumed here.
        // onClick ignores every id except the confirm button's.
        view.setOnClickListener(this);
        sb_batch_number_sure.setOnClickListener(this);
    }

    public void setListener(ProductBatchNumberSingleInterface listener) {
        mListener = listener;
    }

    /**
     * Order matters. The panel is made visible before the keyboard is requested, because a GONE
     * field cannot take focus. The keyboard is hidden before the panel goes GONE.
     */
    public void showKeyboard(boolean isShow) {
        if (isShow){
            setVisibility(VISIBLE);
            KeyboardUtil.showKeyboard(et_batch_number);
        }else {
            KeyboardUtil.hideKeyboard(et_batch_number);
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a button tap does nothing and the panel stays open.
        if(mListener == null) {
            return;
        }

        switch (v.getId()){
            case R.id.sb_batch_number_sure:
                mListener.singleSureBtnOnClicked(et_batch_number.getText().toString().trim());
                showKeyboard(false);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
        // editor's default handling. Done is reported as handled even with no listener, in which
        // case the panel stays open.
        boolean handleReturn = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mListener != null) {
                mListener.singleSureBtnOnClicked(et_batch_number.getText().toString().trim());
                showKeyboard(false);
            }
            handleReturn = true;
        }
        return handleReturn;
    }

    /**
     * Receiver of the confirmed batch number. The value is trimmed and may be an empty string.
     */
    public interface ProductBatchNumberSingleInterface {
        void singleSureBtnOnClicked(String value);
    }
}
