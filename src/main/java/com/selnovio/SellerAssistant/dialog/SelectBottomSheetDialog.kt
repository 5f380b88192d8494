/*
 * Shows a bottom-sheet dialog with a title, a cancel action and an Epoxy-backed list whose content
 * comes from a caller-supplied EpoxyController. The title travels in the fragment arguments set by
 * newInstance and is read when the dialog is built. The controller may be assigned before or after
 * onCreateDialog. If the recycler already exists, the setter attaches the controller at once;
 * otherwise onCreateDialog attaches whatever controller is stored.
 */
package com.selnovio.SellerAssistant.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.selnovio.SellerAssistant.R

class SelectBottomSheetDialog: BottomSheetDialogFragment() {

    /**
     * A null assignment is stored but leaves any controller already attached to the recycler in
     * place.
     */
    var controller: EpoxyController? = null
        set(value) {

            field = value

            epoxyRecyclerView?.also {

                if (value != null) {

                    it.setController(value)

                    it.requestModelBuild()

                }

            }

        }

    private var epoxyRecyclerView: EpoxyRecyclerView? = null

    private var tvTitle: AppCompatTextView? = null

    companion object {

        private val ARGUMENTS_TITLE = "ARGUMENTS_TITLE"

        /**
         * Passes the title through the arguments bundle; an omitted title arrives as an empty,
         * non-null string and so still replaces the layout's title text.
         */
        fun newInstance(title: String = "") : SelectBottomSheetDialog {

            val bundle = Bundle()

            bundle.putString(ARGUMENTS_TITLE, title)

            val fragment = SelectBottomSheetDialog()

            fragment.arguments = bundle

            return fragment

        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val view = View.inflate(context, R.layout.dialog_select, null)

        epoxyRecyclerView = view.findViewById<EpoxyRecyclerView>(com.app.base.R.id.recycler)!!.also {

            it.layoutManager = LinearLayoutManager(it.context)

        }

        tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title)

        arguments?.getString(ARGUMENTS_TITLE)?.also {

            tvTitle?.text = it

        }

        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                dismiss()

            }

        })

        // The content view has to be set first, because BottomSheetBehavior.from reads the view's
        // parent, which the dialog provides only after setContentView.
        bottomSheetDialog.setContentView(view)

        //將BottomSheetBehavior的Callback呼叫onStateChanged執行dismiss()

        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)

        // An automatic peek height lets the library choose how tall the collapsed sheet is.
        bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                // When the user swipes the sheet down until it is hidden, the fragment is
                // dismissed as well.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) dismiss()

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        })

        // This covers a controller assigned before the dialog existed, when the setter had no
        // recycler to attach it to.
        controller?.also {

            epoxyRecyclerView?.setController(it)

            epoxyRecyclerView?.requestModelBuild()

        }

        return bottomSheetDialog

    }

}
