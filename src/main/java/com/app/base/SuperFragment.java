/*
 * Decides when a fragment is really in front of the user and turns each change into
 * onFragmentFirstVisible, onFragmentResume or onFragmentPause calls. Each lifecycle or visibility
 * hook re-checks isSupposedToBeVisible and sends changes through dispatchVisibleState. That method
 * drops repeats by comparing with mCurrentVisibleState, then pushes the new state down to child
 * SuperFragments. Children read the parent's mCurrentVisibleState, so a parent must record its own
 * state before its children are checked.
 */
package com.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.List;

/**
 * 懒加载 Fragment 的基类：跟踪 Fragment 对用户是否可见，并在可见性变化时回调。
 * <p>
 * 可见 = 视图已创建、Fragment 处于 resumed、未被 hide、userVisibleHint 为 true（ViewPager 当前页），
 * 且父 Fragment（若是 SuperFragment）本身可见。三种切换方式都会被处理：
 * 宿主的 onResume/onPause、FragmentTransaction 的 show/hide（onHiddenChanged）、
 * ViewPager 翻页（setUserVisibleHint）。
 * <ul>
 * <li>{@link #onFragmentFirstVisible()}：第一次可见时调用一次（在 onFragmentResume 之前）</li>
 * <li>{@link #onFragmentResume()}：每次变为可见</li>
 * <li>{@link #onFragmentPause()}：每次变为不可见</li>
 * </ul>
 * 视图销毁后重建不会再次调用 onFragmentFirstVisible。
 */
public abstract class SuperFragment extends Fragment {

    /** 还没有可见过 */
    private boolean mIsFirstVisible = true;
    /** onViewCreated 到 onDestroyView 之间为 true */
    private boolean mIsViewCreated;
    /** 最近一次分发的可见状态 */
    private boolean mCurrentVisibleState;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        // 通常此时还未 resumed，首次可见在 onResume 中分发。
        if (isSupposedToBeVisible()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mCurrentVisibleState && isSupposedToBeVisible()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that was visible reports a pause, so a fragment paused while hidden or
        // off its page gets no onFragmentPause.
        if (mCurrentVisibleState) {
            dispatchVisibleState(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding always ends visibility. Showing again counts only if the other conditions still
        // hold; for example, showing a fragment whose SuperFragment parent is hidden dispatches
        // nothing.
        if (hidden) {
            if (mCurrentVisibleState) {
                dispatchVisibleState(false);
            }
        } else if (isSupposedToBeVisible()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager 可能在视图创建之前调用，那时只记录 hint，等 onResume 再分发。
        if (!mIsViewCreated) {
            return;
        }
        // Example: swiping from page A to page B gives A the hint false, so A pauses. B gets true
        // and resumes if it is resumed and its view exists.
        if (isVisibleToUser) {
            if (!mCurrentVisibleState && isSupposedToBeVisible()) {
                dispatchVisibleState(true);
            }
        } else if (mCurrentVisibleState) {
            dispatchVisibleState(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        // Cleared without calling onFragmentPause, because a visible fragment has normally been
        // paused in onPause by now. Clearing lets the next onResume dispatch visibility again
        // after the view is rebuilt.
        mCurrentVisibleState = false;
    }

    /**
     * 第一次对用户可见时调用，只调用一次。
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 变为对用户可见时调用。
     */
    protected void onFragmentResume() {
    }

    /**
     * 变为对用户不可见时调用。
     */
    protected void onFragmentPause() {
    }

    private boolean isSupposedToBeVisible() {
        // All five conditions must hold. The parent check uses the parent's last dispatched state
        // rather than working it out again.
        return mIsViewCreated && isResumed() && !isHidden() && getUserVisibleHint() && isParentVisible();
    }

    /**
     * 嵌套在另一个 SuperFragment 里时，父 Fragment 不可见则子 Fragment 也不可见。
     */
    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A parent that is not a SuperFragment, or no parent at all, counts as visible.
        return !(parent instanceof SuperFragment) || ((SuperFragment) parent).mCurrentVisibleState;
    }

    private void dispatchVisibleState(boolean visible) {
        if (mCurrentVisibleState == visible) {
            return;
        }
        // Stored before the callbacks run, for two reasons: children checked in
        // dispatchChildVisibleState see the new state through isParentVisible, and a nested
        // dispatch started from a callback is dropped as a repeat.
        mCurrentVisibleState = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
        // This fragment's own callbacks always run before its children's.
        dispatchChildVisibleState(visible);
    }

    /**
     * 把可见性变化传给子 SuperFragment（它们自己的 onResume/onHiddenChanged 不会因父级变化而调用）。
     */
    private void dispatchChildVisibleState(boolean visible) {
        if (!isAdded()) {
            return;
        }
        FragmentManager childManager = getChildFragmentManager();
        List<Fragment> children = childManager.getFragments();
        for (Fragment child : children) {
            if (!(child instanceof SuperFragment)) {
                continue;
            }
            SuperFragment superChild = (SuperFragment) child;
            if (visible) {
                // Becoming visible reaches only children that are themselves resumed, shown and on
                // their current page; the others wait for their own hooks. Becoming invisible
                // reaches every visible child.
                if (superChild.isSupposedToBeVisible()) {
                    superChild.dispatchVisibleState(true);
                }
            } else if (superChild.mCurrentVisibleState) {
                superChild.dispatchVisibleState(false);
            }
        }
    }
}
