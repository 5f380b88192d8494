/*
 * Inflates a search header from an edit field, a search icon and a delete icon, and forwards user
 * actions to one OnSearchListener. The search icon and the keyboard search action both call
 * onClickSearch and hide the keyboard. Each text edit passes the full current text to
 * onTextChanged. Registering a listener immediately hands it the edit field through onEditSearch.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.utils.KeyBoardUtil;
import com.selnovio.business.R;

/**
 * 自定义头部 搜索
 */
public class SearchMedicineView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    View mView;
    EditText mEditSearch;
    ImageView mIvSearch;
    ImageView mIvDelete;

    /**
     * The only receiver of search events; every callback checks it for null first, except in
     * setSearchViewListener.
     */
    volatile OnSearchListener mOnSearchListener;

    public SearchMedicineView(Context context) {
        super(context);
        initView(context);
    }

    public SearchMedicineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchMedicineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_head_search_medicine, this);
        mIvSearch = mView.findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);

        mIvDelete = mView.findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);

        mEditSearch = mView.findViewById(R.id.edit_search);
        mEditSearch.setOnEditorActionListener(this);
        mEditSearch.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                if (mOnSearchListener != null) {
                    mOnSearchListener.onClickSearch();
                    // The keyboard is hidden only when a listener exists to take the search.
                    KeyBoardUtil.hideKeyboard(mEditSearch);
                }
                break;
            case R.id.iv_delete:
                // Clearing through setText runs afterTextChanged, so the listener receives an
                // empty string.
                mEditSearch.setText("");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed, so true is returned, even when no listener is set; other
        // actions return false for default handling.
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
        // The whole text is forwarded after every change, not just the changed part.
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
        // The listener is used at once to receive the edit field, so the argument must not be
        // null.
        mOnSearchListener = searchListener;
        mOnSearchListener.onEditSearch(mEditSearch);
    }

    /**
     * 回调
     */
    public interface OnSearchListener {
        public void onClickSearch();

        public void onTextChanged(String text);

        public void onEditSearch(EditText editText);
    }
}
