/*
 * Emoji picker panel. It loads the string entries of an array resource into a GridView, one cell
 * per entry, and reports taps through a CallBack. Each cell stores its string as a tag, and the
 * click handler reads that tag back, so the callback receives the entry that was tapped. The close
 * text calls onClickClose, and all taps are ignored while no CallBack is set.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.selnovio.business.R;

import java.util.Arrays;
import java.util.List;

public class ExpressionLayout extends LinearLayout {
    /**
     * Null until setCallBack is called; both click handlers check it before use.
     */
    private CallBack mCallBack;
    public View view;

    @SuppressWarnings("unused")
    public ExpressionLayout(Context context) {
        super(context);
        initView(context);
    }

    @SuppressWarnings("unused")
    public ExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressWarnings("unused")
    public ExpressionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_expression, this);

        TextView tvClose = view.findViewById(R.id.tv_close_expression);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack == null)
                    return;
                mCallBack.onClickClose();
            }
        });

        GridView gvExpression = view.findViewById(R.id.gv_expression);
        // The grid's data comes from getExpRes once, at construction; changing the array resource
        // later does not update the grid.
        QuickAdapter<String> quickAdapter = new QuickAdapter<String>(context, R.layout.item_rcv_expression, getExpRes(context)) {
            @Override
            protected void convert(final BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv, item);
                // The entry is stored as a tag on a separate view, so the click handler reads the
                // entry of the cell being bound even when grid cells are reused.
                helper.setTag(R.id.v_tag, item);
                helper.setOnClickListener(R.id.tv, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack == null)
                            return;
                        // Reads the tag through the helper at click time, so it returns whichever
                        // entry the cell was last bound to.
                        mCallBack.onClickIcon((String) helper.getView(R.id.v_tag).getTag());
                    }
                });
            }
        };

        gvExpression.setAdapter(quickAdapter);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }


    public interface CallBack {
        void onClickIcon(String icon);

        void onClickClose();
    }

    private List<String> getExpRes(Context context) {
        // Each string in the array resource becomes one grid cell, in resource order.
        String[] expArray = context.getResources().getStringArray(R.array.expression);
        // Arrays.asList returns a fixed-size list backed by the array, which is enough because the
        // adapter only reads it.
        return Arrays.asList(expArray);
    }
}
