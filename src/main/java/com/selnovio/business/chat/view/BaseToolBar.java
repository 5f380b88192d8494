/*
 * Activity base that installs a Toolbar as the action bar and can add a back arrow that runs the
 * normal back behavior.
 */
package com.selnovio.business.chat.view;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selnovio.business.R;

public class BaseToolBar extends AppCompatActivity {

    /**
     * 初始化 ToolBar
     */
    protected void initToolBar(Toolbar toolbar, boolean isShowBack, String title) {
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar so that a bar is returned. Hiding its built-in title
        // leaves setTitle to store the activity title only.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.setTitle(title);//设置Activity的标题
        if (isShowBack) {
            toolbar.setNavigationIcon(R.drawable.chat_title_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回键
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed, so a subclass's back handling also applies to
                    // the arrow.
                    BaseToolBar.this.onBackPressed();
                }
            });
        }
    }
}
