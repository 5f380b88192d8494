package com.selnovio.SellerAssistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialog fragments: builds an instance with its arguments, inflates
 * {@link #getLayoutID()} and runs initView → setSubView → initEvent on it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The host activity, set when the fragment is attached. */
    protected Activity activity;
    /** The arguments given to {@link #newInstance}; never null. */
    protected Bundle bundle;

    /**
     * Creates a dialog fragment of the given class with these arguments.
     */
    public static BaseDialogFragment newInstance(Class<? extends BaseDialogFragment> clazz, Bundle bundle) {
        try {
            BaseDialogFragment fragment = clazz.newInstance();
            fragment.setArguments(bundle == null ? new Bundle() : bundle);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments() != null ? getArguments() : new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        setSubView();
        initEvent();
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }

    /** The layout of the dialog. */
    protected abstract int getLayoutID();

    /** Looks up the views. */
    protected abstract void initView(View parentView);

    /** Fills the views. */
    protected abstract void setSubView();

    /** Sets the listeners. */
    protected abstract void initEvent();

    /** Called when the dialog is cancelled (back key or outside touch). */
    protected abstract void onCancel();
}
