/*
 * Drawer menu rows for the main screen, each showing an icon, a title and an unread badge, built
 * fluently through the with… setters before the adapter binds them. Binding fills the row and
 * installs a click handler. The handler assumes the row lives inside MainActivity: it calls back
 * into that activity, zeroes this row's own count and badge, and dispatches on the title resource
 * to open a screen. For the three task screens it first clears that task type's stored unread
 * notices on a pooled background thread, so the home counts drop without blocking the click.
 */
package com.selnovio.SellerAssistant.adapter.item;

import android.animation.Animator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.app.base.activity.WebViewActivity;
import com.app.library.thread.ThreadPoolProxyFactory;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.AfterSaleActivity;
import com.selnovio.SellerAssistant.activity.ClearTaskListActivity;
import com.selnovio.SellerAssistant.activity.MainActivity;
import com.selnovio.SellerAssistant.activity.PushTaskListActivity;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.view.LoginVerifyActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * 侧边栏的菜单条目，包括图标和名称
 */
public class NavigationItem extends AbstractFlexibleItem<NavigationItem.LayoutViewHolder> {
    //未读消息数
    private int mMsgCount;
//    名称
    private @StringRes
    int mTitle;
//    图片
    private @DrawableRes
    int mDrawableRes;

    public NavigationItem() {

    }

    public int getMsgCount() {
        return mMsgCount;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * NavigationItem().withTitle(..).withDrawableRes(..).withMsgCount(3).
     */
    public NavigationItem withMsgCount(int msgCount) {
        mMsgCount = msgCount;
        return this;
    }

    public NavigationItem withTitle(@StringRes int title) {
        mTitle = title;
        return this;
    }

    /**
     * 添加图片资源
     */
    public NavigationItem withDrawableRes(@DrawableRes int drawableRes) {
        mDrawableRes = drawableRes;
        return this;
    }

    /**
     *
     * 核心方法:设置控件录入数据的地方
     *
     * @param adapter  适配器
     * @param holder   与bindViewHolder方法结合使用的ViewHolder
     * @param position 此项的位置
     * @param payloads 此参数来源于扩展方法
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, LayoutViewHolder holder, int position, List payloads) {
        holder.mIvIco.setImageResource(mDrawableRes);
        holder.mTvName.setText(mTitle);
        // The text is set even when the count is zero; only the visibility below decides whether
        // it shows, e.g. 3 shows "3" and 0 hides the badge.
        holder.mTvCount.setText(String.valueOf(mMsgCount));
        if (mMsgCount > 0)//未读消息数 >0
            holder.mTvCount.setVisibility(View.VISIBLE);
        else//为0
            holder.mTvCount.setVisibility(View.GONE);

        // A new listener is attached on every bind, replacing the previous one, so it always reads
        // this item's current fields.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //先处理侧边栏，清除未读数，再跳转对应的Activity
                MainActivity context = (MainActivity) view.getContext();
                context.showDrawerLayout();
                // Clearing the field as well as the view keeps the badge hidden if the row is
                // rebound after the click.
                mMsgCount = 0;
                holder.mTvCount.setVisibility(View.GONE);
                context.hideIvRedNewsMsg();

                // Matching is by resource id, so a title id that none of the cases match falls to
                // default and the click only updates the drawer and badge.
                switch (mTitle) {
                    case R.string.service_navigationitem_name://售后管理

                        //更新首页消息数量
                        updateTaskCount(context, TaskTypeEnum.MANAGER);

                        AfterSaleActivity.open(view.getContext());
                        break;
                    case R.string.clear_navigationitem_name://库存清理管理
                        //更新首页消息数量
                        updateTaskCount(context, TaskTypeEnum.CLEAN);

                        ClearTaskListActivity.open(view.getContext());
                        break;
                    case R.string.plan_navigationitem_name://计划推送管理
                        //更新首页消息数量
                        updateTaskCount(context, TaskTypeEnum.PUSH);

                        PushTaskListActivity.open(view.getContext());
                        break;
                    // This entry and the next open screens without touching any stored unread
                    // count.
                    case R.string.verification_navigationitem_name://机动人员验证
                        LoginVerifyActivity.open(view.getContext());
                        break;
                    case R.string.privacy_navigationitem_name://隐私保护
                        WebViewActivity.runActivity(view.getContext(), "", "http://wx.app-docs.example/h8/?id=A06&type=protocol");
                        break;
                    default:
                        break;

                }

            }
        });

    }

    /**
     * 更新首页上消息的数量
     */
    private void updateTaskCount(MainActivity context, TaskTypeEnum typeEnum) {

        // The work is queued on the shared normal pool, so the caller returns at once and the
        // clear happens off the UI thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {

            //按任务类型清除对应的未读数
            if (typeEnum == TaskTypeEnum.PUSH) {//计划推送
                SysNotifyManager.getInstance(context).cleanTaskWithType(TaskTypeEnum.PUSH);

            } else if (typeEnum == TaskTypeEnum.CLEAN) {//库存清理
                SysNotifyManager.getInstance(context).cleanTaskWithType(TaskTypeEnum.CLEAN);

            } else if (typeEnum == TaskTypeEnum.MANAGER) {//售后管理
                SysNotifyManager.getInstance(context).cleanTaskWithType(TaskTypeEnum.MANAGER);
            }
        });

    }


    /**
     * Returns false for every argument, so no two rows compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.navigation_main_rv_view;
    }

    /**
     * 创建此项的ViewHolder。
     */
    @Override
    public LayoutViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new LayoutViewHolder(view, adapter);
    }


    public static class LayoutViewHolder extends FlexibleViewHolder {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private AppCompatImageView mIvIco;
        private AppCompatTextView mTvName, mTvCount;

        public LayoutViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, false/*True for sticky head*/);
            mIvIco = view.findViewById(R.id.iv_ico);
            mTvName = view.findViewById(com.app.base.R.id.tv_name);
            mTvCount = view.findViewById(R.id.tv_count);
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            // The slide-in-from-top animation is added for every scroll, whatever the position or
            // direction.
            AnimatorHelper.slideInFromTopAnimator(animators, itemView, mAdapter.getRecyclerView());

        }
    }
}
