/*
 * Base screen for entering a short text while a counter shows how many characters remain. open()
 * puts the title in the bundle under "key", beforeInitUI reads it back, and initUI sets it as the
 * screen title. initUI also binds the text field, confirm button and counter, and registers the
 * click and the text watcher. Subclasses decide what the confirm button does in onClick.
 */
package com.selnovio.SellerAssistant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;

public abstract class BaseContentActivity  extends BaseActivity {


    protected EditText edtContent;

    protected TextView tvDetermine;

    protected TextView tvNum;

    /**
     * Filled in beforeInitUI, which runs before initUI uses it.
     */
    String title;

    public static void open(BaseActivity baseActivity, Class<?> clazz, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key", title);
        baseActivity.openActivity(clazz, bundle);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        title = savedInstanceState.getString("key");
    }

    @Override
    protected void initUI() {
        setTitle(title);
        edtContent = findView(R.id.edt_content);
        tvDetermine = findView(R.id.tv_determine);
        tvNum = findView(R.id.tv_num);
        addClick(R.id.tv_determine);

        edtContent.addTextChangedListener(watcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // Shows 150 minus the current length; for example, 20 typed characters display 130.
            int length =   150 - s.length();
            tvNum.setText(String.valueOf(length));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
