/*
 * Builds an input panel for a single batch number, which is reported to a listener before the
 * panel hides itself along with the soft keyboard. Each constructor inflates the same layout into
 * this view and connects the text field's editor action and the confirm button to this object.
 * Pressing Done on the keyboard and pressing the confirm button both pass the trimmed text to the
 * listener. showKeyboard switches the panel and the keyboard on or off together.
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

public class ProductBatchNumberMultiLayout extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    public TextView tv_batch_modify_all_box;
    public EditText et_batch_number_all;
    public LinearLayout ll_batch_number_all_sure;
    public Button sb_batch_number_all_sure;
    public ProductBatchNumberMultiInterface mListener;
    public View view;


    public ProductBatchNumberMultiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductBatchNumberMultiLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProductBatchNumberMultiLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout is attached and inflate returns this view, so view
        // refers to the layout itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_product_batch_number_multy, this);
        tv_batch_modify_all_box = view.findViewById(R.id.tv_batch_modify_all_box);
        et_batch_number_all = view.findViewById(R.id.et_batch_number_all);
        et_batch_number_all.setOnEditorActionListener(this);
        sb_batch_number_all_sure = view.findViewById(R.id.sb_batch_number_all_sure);
        ll_batch_number_all_sure = view.findViewById(R.id.ll_batch_number_all_sure);
        sb_batch_number_all_sure.setOnClickListener(this);
        // Registering on the panel itself makes it consume taps on its background. onClick ignores
        // every id except the confirm button's.
        setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Done is consumed even with no listener, but the panel only closes when a listener has
        // received the text.
        if (i == EditorInfo.IME_ACTION_DONE) {
            if (mListener != null) {
                mListener.multiSureBtnOnClicked(et_batch_number_all.getText().toString().trim());
                showKeyboard(false);
            }
            return true;
        }
        return false;
    }

    public void setListener(ProductBatchNumberMultiInterface listener) {
        this.mListener = listener;
    }


    public void showKeyboard(boolean isVisible) {
        // Showing makes the panel visible before asking for the keyboard, since a view with GONE
        // visibility cannot take focus. Hiding drops the keyboard first and then the panel.
        if (isVisible) {
            setVisibility(VISIBLE);
            KeyboardUtil.showKeyboard(et_batch_number_all);
        } else {
            KeyboardUtil.hideKeyboard(et_batch_number_all);
            setVisibility(GONE);
        }
    }


    public void setTipsText(String text) {
        tv_batch_modify_all_box.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }

        if (view.getId() == R.id.sb_batch_number_all_sure) {
            mListener.multiSureBtnOnClicked(et_batch_number_all.getText().toString().trim());
            showKeyboard(false);
        }
    }


    public interface ProductBatchNumberMultiInterface {
        void multiSureBtnOnClicked(String batchNumber);
    }

}
