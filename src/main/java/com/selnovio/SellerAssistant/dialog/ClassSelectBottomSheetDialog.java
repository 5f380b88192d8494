/*
 * Shows a bottom sheet with a list, a progress bar, a retry label and cancel and select-all
 * actions. The list adapter can be supplied before or after the dialog is built: setAdapter stores
 * it in mAdapter, and onCreateDialog attaches it once the views exist. showLoading and showError
 * switch between the progress bar and the retry label, each hiding the other. Select-all dismisses
 * the sheet and then calls setLoading on the host, which the click handler casts to
 * MachineProductListActivity.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.app.base.utils.RvHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.MachineProductListActivity;

public class ClassSelectBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior mBehavior;
    private RecyclerView mRecycler;
    private AppCompatTextView mTvCancel;
    private AppCompatTextView mTvSelectAll;
    private ProgressBar mProgressBar;
    private AppCompatTextView mTvRetry;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view =View.inflate(getContext() , R.layout.dialog_class_select , null);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mRecycler = view.findViewById(R.id.recycler);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvRetry = view.findViewById(R.id.tv_retry);
        mTvSelectAll = view.findViewById(R.id.tv_select_all);
        mTvCancel.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        dialog.setContentView(view);
        // The inflated view's parent is the sheet container only after setContentView, so this
        // lookup must follow it; before that getParent() would be null.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An adapter handed to setAdapter before the dialog existed was only stored, so it is
        // attached here now that mRecycler is set.
        if(null != mAdapter){
            setAdapter(mAdapter);
        }
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down only hides the sheet view, so the fragment is
                // dismissed here to close the dialog as well.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {


            }
        });
        return dialog;
    }
    public void hideLoading(){
        if(null!=mProgressBar){
            mProgressBar.setVisibility(View.GONE);
        }
    }
    /**
     * The retry label is hidden first so that the loading and error states are never shown
     * together.
     */
    public void showLoading(){
        hideError();
        if(null!=mProgressBar){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switching to the error state hides the progress bar and reveals the retry label.
     */
    public void showError(){
        hideLoading();
        if(null!=mTvRetry){
            mTvRetry.setVisibility(View.VISIBLE);
        }
    }
    public void hideError(){
        if(null!=mTvRetry){
            mTvRetry.setVisibility(View.GONE);
        }
    }
    private RecyclerView.Adapter mAdapter;
    /**
     * Returns this so it can be chained. If the views are not built yet, only the field is set,
     * and the adapter is attached later in onCreateDialog.
     */
    public ClassSelectBottomSheetDialog setAdapter(RecyclerView.Adapter adapter){
        mAdapter = adapter;
        if(null!=mRecycler){
            RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, R.dimen.y1
                    ,getResources().getColor(R.color.color_gray_line));
            // An adapter with zero items leaves the progress bar as it is; only a non-empty list
            // hides it.
            if(mAdapter.getItemCount() > 0){
                hideLoading();
            }
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_retry:{
                // The view was inflated with the fragment's context, so this cast assumes the
                // dialog is hosted by MachineProductListActivity.
                MachineProductListActivity activity = (MachineProductListActivity) view.getContext();
                showLoading();
                break;
            }
            case R.id.tv_select_all:{
                // The sheet is dismissed before the host is told to start loading.
                dismiss();
                ((MachineProductListActivity) view.getContext()).setLoading();
                break;
            }
            case R.id.tv_cancel:{
                dismiss();
                break;
            }
        }
    }
}
