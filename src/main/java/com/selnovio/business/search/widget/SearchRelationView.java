/*
 * Inflates a search header made of an edit field, a search label and a delete area, and forwards
 * actions to one OnSearchListener. The label and the keyboard search action both call
 * onClickSearch and hide the keyboard. Every edit sends the full text to onTextChanged, which is
 * how SearchRelationNewActivity tracks its keyword. setHintText replaces the hint only for
 * non-empty input.
 */
package com.selnovio.business.search.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.selnovio.business.R;

/**
 * 自定义头部 搜索
 */
public class SearchRelationView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    View mView;
    TextView tv_search;
    LinearLayout ll_delete;
    EditText mEditSearch;


    /**
     * Receives all search events; stays null until setSearchViewListener is called, and each
     * callback checks for that.
     */
    volatile OnSearchListener mOnSearchListener;

    public SearchRelationView(Context context) {
        super(context);
        initView(context);
    }

    public SearchRelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchRelationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_head_search_relation, this);
        tv_search = mView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        ll_delete = mView.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);
        mEditSearch = mView.findViewById(R.id.edit_search);
        mEditSearch.setOnEditorActionListener(this);
        mEditSearch.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden only when a listener is present to run the search.
            case R.id.tv_search://搜索
                if (mOnSearchListener != null) {
                    mOnSearchListener.onClickSearch();
                    KeyBoardUtil.hideKeyboard(mEditSearch);
                }
                break;
            case R.id.ll_delete://删除
                // setText("") runs afterTextChanged, so the listener sees an empty keyword and
                // SearchRelationNewActivity turns its refresh gestures off.
                mEditSearch.setText("");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action returns true, marking it handled, even without a listener; all other
        // actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mOnSearchListener != null) {
                mOnSearchListener.onClickSearch();
                KeyBoardUtil.hideKeyboard(mEditSearch);
            }
            return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full current text is forwarded after each change; an empty field sends an empty
        // string, not null.
        if (mOnSearchListener != null) {
            mOnSearchListener.onTextChanged(s.toString());
        }
    }


    /**
     * 设置监听
     *
     * @param searchListener
     */
    public void setSearchViewListener(OnSearchListener searchListener) {
        // Unlike SearchMedicineView, registering does not call back into the listener, so null is
        // accepted here.
        mOnSearchListener = searchListener;
    }

    /**
     * 设置默认关键词
     */
    public void setHintText(String hintText) {
        // A null or empty hint is ignored and the existing hint from the layout stays.
        if (StringUtil.isEmpty(hintText)) {
            return;
        }
        mEditSearch.setHint(hintText);
    }


    /**
     * 回调
     */
    public interface OnSearchListener {
        public void onClickSearch();

        public void onTextChanged(String text);
    }
}
