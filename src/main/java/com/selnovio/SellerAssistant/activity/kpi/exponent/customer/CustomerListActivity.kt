/*
 * Shows a searchable list of customers for the KpiHeadBean passed in the launch intent. initUI
 * builds the view model from that header, attaches a CustomerListController to the recycler, wires
 * observers and listeners, and then calls getData() for the first load. The initial-load state
 * switches between the progress bar, the retry panel, and the search bar with the list. The
 * document list feeds the controller and rebuilds its rows. A search action and any posted
 * DocListBean event both re-run the search with the trimmed keyword text.
 */
package com.selnovio.SellerAssistant.activity.kpi.exponent.customer

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.app.library.utils.KeyBoardUtil
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  KPI -> 指数
 *      -> 客户
 */
class CustomerListActivity : BaseActivity() {

    companion object {
        /**
         * Key that open() writes and initUI reads, so both sides must use the same constant.
         */
        private const val EXTRA_MEMBER = "extra_member"

        /**
         * Passes the header as an extra, which initUI reads back with getParcelableExtra, so
         * KpiHeadBean must travel as a Parcelable.
         */
        fun open(context: Context, kpiHeadBean: KpiHeadBean) {
            val intent = Intent(context, CustomerListActivity::class.java)
            intent.putExtra(EXTRA_MEMBER, kpiHeadBean)
            context.startActivity(intent)
        }
    }

    /**
     * Both fields are assigned in initUI, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CustomerListViewModel
    lateinit var controller: CustomerListController

    override fun initUI() {
        setTitle("客户")
        // The factory hands the header to the view model, and ViewModelProviders returns the same
        // instance for this activity across configuration changes. An intent without the extra
        // throws at it!!.
        intent.getParcelableExtra<KpiHeadBean>(EXTRA_MEMBER).let {
            viewModel =
                ViewModelProviders.of(this, CustomerListViewModelFactory(kpiHeadBean = it!!)).get(
                    CustomerListViewModel::class.java)
        }
        controller = CustomerListController()
        // LinearLayoutManager defaults to a vertical list.
        findViewById<EpoxyRecyclerView>(R.id.recycler)!!.apply {
            layoutManager = LinearLayoutManager(this@CustomerListActivity)
        }
        findViewById<EpoxyRecyclerView>(R.id.recycler)!!.setController(controller)
        // This first build runs while mDocListBeans is still null, so it adds no rows.
        findViewById<EpoxyRecyclerView>(R.id.recycler)!!.requestModelBuild()
        setUpLiveData()
        setUpUIListener()
        viewModel.getData()
    }

    override fun isBindEventBus(): Boolean = true

    private fun setUpUIListener() {
        findViewById<AppCompatEditText>(R.id.edt_keywords)!!.addTextChangedListener(object :
            TextWatcher {
            // The clear icon is visible only while the field has text. Programmatic setText calls
            // also pass through here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<AppCompatImageView>(R.id.iv_clear_keywords)!!.visibility = View.GONE
                } else {
                    findViewById<AppCompatImageView>(R.id.iv_clear_keywords)!!.visibility =
                        View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<AppCompatImageView>(R.id.iv_clear_keywords)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Clearing empties the field and reopens the keyboard, but it does not call
                // searchText, so the list stays as it was until the next search.
                findViewById<AppCompatEditText>(R.id.edt_keywords)!!.setText("")
                KeyBoardUtil.showSoftInput(this@CustomerListActivity,
                    findViewById<AppCompatEditText>(R.id.edt_keywords)!!)
            }

        })

        findViewById<AppCompatEditText>(R.id.edt_keywords)!!.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity)
                }
                // 不做后续处理
                return false
            }

        })

        // On the keyboard's search action, this hides the keyboard and passes the trimmed text to
        // searchText. Returning false leaves the action to the default handling.
        findViewById<AppCompatEditText>(R.id.edt_keywords)!!.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideSoftInput(mActivity)
                    viewModel.searchText(
                        text = findViewById<AppCompatEditText>(R.id.edt_keywords)!!.text.toString()
                            .trim())
                }
                // 不做后续处理
                return false
            }

        })

        // The autofill property exists only from API 26 on, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<AppCompatEditText>(R.id.edt_keywords)!!.importantForAutofill =
                View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // Retry repeats the full initial load, so mLoadInitType goes back through the loading
        // state.
        findViewById<LinearLayout>(R.id.ll_retry)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                viewModel.getData()
            }

        })
    }


    private fun setUpLiveData() {
        // Each emitted list replaces the controller's data and triggers a rebuild of every row.
        viewModel.mDocListBeanLD.observe(this, Observer {
            controller.mDocListBeans = it
            refreshData()
        })

        // This prefills the header's name with the cursor at its end, which also makes the clear
        // icon visible. A null header or name leaves the field untouched.
        viewModel.mKpiHeadBeanLD.observe(this, Observer {
            it?.name?.let { name ->
                findViewById<AppCompatEditText>(R.id.edt_keywords)!!.apply {
                    setText(name)
                    setSelection(name.length)
                }
            }
        })

        // While more data loads, a blocking dialog is shown. Any other non-null state closes it,
        // and null is ignored.
        viewModel.mLoadMoreType.observe(this, Observer {
            when (it) {
                null -> {
                }
                BaseViewModel.loading -> showLoadingDialog("正在查询...")
                else -> closeLoadingDialog()
            }
        })

        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })

        // loading shows only the progress bar, error shows only the retry panel, and success shows
        // the search bar and list. INVISIBLE rather than GONE keeps their layout space.
        viewModel.mLoadInitType.observe(this, Observer {
            when (it) {
                null -> {
                }
                BaseViewModel.loading -> {
                    findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.INVISIBLE
                    findViewById<EpoxyRecyclerView>(R.id.recycler)!!.visibility = View.INVISIBLE
                }
                BaseViewModel.error -> {
                    findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.INVISIBLE
                    findViewById<EpoxyRecyclerView>(R.id.recycler)!!.visibility = View.INVISIBLE
                }
                BaseViewModel.success -> {
                    findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_retry)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.VISIBLE
                    findViewById<EpoxyRecyclerView>(R.id.recycler)!!.visibility = View.VISIBLE
                }
            }
        })

        // This text appears in the retry panel shown on the error state.
        viewModel.mMsgInit.observe(this, Observer {
            findViewById<AppCompatTextView>(R.id.tv_error_msg)!!.text = it
        })

    }

    private fun refreshData() {
        controller.requestModelBuild()
    }

    /**
     * Runs on the main thread for every posted DocListBean. The event's content is ignored, and
     * the current keywords are searched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(docListBean: DocListBean) {
        viewModel.searchText(
            text = findViewById<AppCompatEditText>(R.id.edt_keywords)!!.text.toString().trim())
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_list

}
