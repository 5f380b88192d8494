/*
 * Provides an edit text with a clear icon in the right compound-drawable slot. The icon is shown
 * only while the field holds text, and focus changes hide or restore it. onTouchEvent checks
 * whether a touch falls inside the icon area. A release inside that area clears the text and
 * notifies the callback registered with setupDeleteInterface. The callback is dropped when the
 * view leaves the window.
 */
package com.selnovio.business.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selnovio.business.R;

public class OrderEditView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFoucs;
    private OrderEditClickDeleteInterface deleteInterface;

    //构造方法
    public OrderEditView(Context context) {
        this(context, null);
    }

    public OrderEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OrderEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right-hand drawable; a drawable from XML is
        // reused, and otherwise the gray delete icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_gray_search_delete);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The super constructor can call setText before init assigns mClearDrawable, so the icon
        // is updated only after init has run.
        if (mClearDrawable != null) {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }
    }


    /**
     * 当手指抬起的位置在clean的图标的区域
     * 我们将此视为进行清除操作
     * getWidth():得到控件的宽度
     * event.getX():抬起时的坐标(改坐标是相对于控件本身而言的)
     * getTotalPaddingRight():clean的图标左边缘至控件右边缘的距离
     * getPaddingRight():clean的图标右边缘至控件右边缘的距离
     * 于是:
     * clean的图标左边缘至控件右边缘的距离 <
     * 抬起时的坐标 <
     * clean的图标右边缘至控件右边缘的距离
     * 此时,进行清除操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Worked example: with width 300, total right padding 60 and right padding 10, x must lie
        // between 240 and 290; with height 100 and an icon 40 high, offset is 30, so y must lie
        // between 30 and 70.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int h = getCompoundDrawables()[2].getBounds().height();
                int offset = (getHeight() - h) / 2;
                boolean a = x > (getWidth() - getTotalPaddingRight())
                        && (x < ((getWidth() - getPaddingRight())));
                boolean b = y > offset && y < (offset + h);
                if (a && b) {
                    // Only the release clears the text; a press inside the icon is still passed to
                    // super so the release that follows is delivered here.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        this.setText("");
                        if (deleteInterface != null) {
                            deleteInterface.onClickDelete();
                        }
                    }
                    return super.onTouchEvent(event);
                }
            }
        }

        // Touches outside the icon, and any moves, return false without reaching the default
        // edit-text handling.
        return false;
    }

    //当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus shows the icon only if text is present; losing focus always hides it.
        hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    //设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 当输入结束后判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit shows the icon whenever the text is non-empty, whether or not the field has
        // focus.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OrderEditClickDeleteInterface {
        public void onClickDelete();
    }

    public void setupDeleteInterface(OrderEditClickDeleteInterface orderEditClickDeleteInterface) {
        deleteInterface = orderEditClickDeleteInterface;
    }

    @Override
    protected void onDetachedFromWindow() {
        //清空
        if (deleteInterface != null) {
            // Dropping the callback on detach means a removed view no longer holds its listener.
            deleteInterface = null;
        }
        super.onDetachedFromWindow();
    }
}
