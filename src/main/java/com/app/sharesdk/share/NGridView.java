/*
 * A GridView whose measured height covers all of its rows, so it never needs to scroll on its own.
 */
package com.app.sharesdk.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NGridView extends GridView {
	public NGridView(Context context) {
		super(context);
	}

	public NGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限，使GridView展开全部内容
		int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
