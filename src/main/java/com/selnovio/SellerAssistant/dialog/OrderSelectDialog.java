/*
 * Offers three options. Tapping one marks it selected, clears the other two, and reports the
 * tapped view's id to a Callback. Each tap then clicks the root view, whose listener pops the
 * fragment manager's back stack. The root view is inflated once and reused on later onCreateView
 * calls.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selnovio.SellerAssistant.R;

public class OrderSelectDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The state constants are the option views' resource ids, so the value passed to
     * onCheckedChanged equals the clicked view's id. For example, tapping tv_wx reports STATE_WX.
     */
    public static final int STATE_SALE = R.id.tv_sale;
    public static final int STATE_COLLECTION = R.id.tv_collection;
    public static final int STATE_WX = R.id.tv_wx;

    private View root_view;
    private AppCompatTextView mTvCollection;
    private AppCompatTextView mTvWx;
    private AppCompatTextView mTvSale;

    public static OrderSelectDialog newInstance() {
        return new OrderSelectDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse, the cached root is removed from its previous parent, because a view can belong
        // to only one parent when it is returned again.
        if(null == root_view){
            root_view = inflater.inflate(R.layout.dialog_order_select, container, false);
            mTvSale = root_view.findViewById(R.id.tv_sale);
            mTvCollection = root_view.findViewById(R.id.tv_collection);
            mTvWx = root_view.findViewById(R.id.tv_wx);
            root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops the back stack of the fragment manager that holds this dialog.
                    getFragmentManager().popBackStack();
                }
            });
            mTvSale.setOnClickListener(this);
            mTvCollection.setOnClickListener(this);
            mTvWx.setOnClickListener(this);
        } else if (root_view.getParent() instanceof ViewGroup) {
            ((ViewGroup) root_view.getParent()).removeView(root_view);
        }

        return root_view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    private Callback mCallback;
    public void setCallback(Callback callback){
        mCallback = callback;
    }
    public interface Callback{
        void onCheckedChanged(int state);
    }

    @Override
    public void onClick(View v) {
        // Selection highlighting and the callback happen only when a callback has been set.
        // Without one, the tap just closes the dialog.
        if(null != mCallback){
            mTvSale.setSelected(false);
            mTvCollection.setSelected(false);
            mTvWx.setSelected(false);
            v.setSelected(true);
            mCallback.onCheckedChanged(v.getId());
        }
        // Clicking the root runs its listener, so every option tap ends by popping the back stack.
        root_view.performClick();
    }
}
