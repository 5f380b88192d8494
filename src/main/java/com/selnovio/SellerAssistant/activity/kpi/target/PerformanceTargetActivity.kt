/*
 * Runs a screen where the user sets two target amounts, a transaction quota and a settlement
 * quota, and pages through their past targets. initUI attaches the Epoxy controller to the
 * recycler, wires the click and load-more listeners, subscribes to the view model's LiveData, and
 * only then calls getData. Load states from the view model switch which views are visible. The
 * returned target amount fills the edit fields and unlocks them according to the head bean's role
 * type. Past-target pages are appended to the controller's set, and each append triggers a
 * rebuild. Submitting validates both fields, then hands off to setTargetAmountCase.
 */
package com.selnovio.SellerAssistant.activity.kpi.target

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.home.HeadEpoxyHolder
import kotlinx.android.synthetic.main.activity_performance_target.*

class PerformanceTargetActivity : BaseActivity() {

    companion object {
        /**
         * The intent carries no extras, so all screen data comes from the view model's getData
         * call.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, PerformanceTargetActivity::class.java))
        }
    }

    lateinit var viewModel: PreformanceTargetViewModel

    lateinit var controller: PerformanceTargetController

    override fun getLayoutId(): Int {
        return R.layout.activity_performance_target
    }

    override fun initUI() {

        setTitle("个人目标")

        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        viewModel = ViewModelProviders.of(this)[PreformanceTargetViewModel::class.java]

        controller = PerformanceTargetController(this)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)

        // The first build runs while the set is still empty, so no rows appear until a page of
        // past targets arrives.
        recycler.requestModelBuild()

        setUpUIListener()

        setUpLiveData()

        viewModel.getData()

    }

    private fun setUpLiveData() {

        // A loading state opens a blocking dialog. Success and error both close it, and any other
        // value leaves the dialog as it is.
        viewModel.mSetTargetAmountLoad.observe(this, Observer {

            when (it) {
                BaseViewModel.loading -> {
                    showLoadingDialog("设置中...")
                }
                BaseViewModel.success, BaseViewModel.error -> {
                    closeLoadingDialog()
                }
            }

        })

        // Both success and error finish the load-more footer, so a failed page request does not
        // leave the footer spinning.
        viewModel.mLoadMoreType.observe(this, Observer {

            when (it) {
                BaseViewModel.loading -> {

                }
                BaseViewModel.success, BaseViewModel.error -> {
                    refresh.finishLoadMore()
                }
            }

        })

        viewModel.mPastTargetPageListBeansLD.observe(this, Observer {

            if (it != null) {
                // Pages are appended, not replaced. Because the controller holds a set, a bean
                // equal to one already held is not added twice.
                controller.pastTargetPageListBeans.addAll(it)
                controller.requestModelBuild()
            }

        })

        viewModel.mMsgInit.observe(this, Observer {

            if (it != null) {

                tv_error_msg.text = it

            }

        })

        // Each of the three states shows exactly one of the progress bar, the retry row and the
        // content.
        viewModel.mLoadInitType.observe(this, Observer {

            when (it) {
                BaseViewModel.loading -> {
                    progress_bar.visibility = View.VISIBLE
                    ll_retry.visibility = View.GONE
                    cl_content.visibility = View.GONE

                }
                BaseViewModel.success -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.GONE
                    cl_content.visibility = View.VISIBLE
                }
                BaseViewModel.error -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.VISIBLE
                    cl_content.visibility = View.GONE
                }
            }

        })

        viewModel.mMsgMore.observe(this, Observer {
            showMessage(it)
        })

        viewModel.mMemberTargetAmountLD.observe(this, Observer {

            // The fields are only filled when the view model already holds a head bean, since the
            // role type decides whether they are editable.
            if (it != null) {
                progress_bar.visibility = View.GONE

                val kpiHeadBean = viewModel.mKpiHeadBean

                if (kpiHeadBean != null) {

                    val transactionQuota = it.transactionQuota
                    if (transactionQuota != null) {
                        // The amount is passed through toLong before display, so the field always
                        // shows integer text.
                        val etTransactionQuotaText = transactionQuota.toLong()
                        et_transaction_quota.setText("$etTransactionQuotaText")
                    }

                    val settlementQuota = it.settlementQuota
                    if (settlementQuota != null) {
                        val etSettlementQuotaText = settlementQuota.toLong()
                        et_settlement_quota.setText("$etSettlementQuotaText")
                    }

                    // Proxies and leaders are handled the same way. The fields stay editable, and
                    // the button label depends on whether a transaction quota already exists. A
                    // role type that matches no branch leaves the views unchanged.
                    when (kpiHeadBean.roleType) {
                        HeadEpoxyHolder.ROLETYPE_PROXIES -> {
                            ll_enter.visibility = View.VISIBLE
                            et_transaction_quota.isEnabled = true
                            et_settlement_quota.isEnabled = true

                            if (it.transactionQuota == null) {
                                tv_query.text = "确定"
                            } else {
                                tv_query.text = "修改"
                            }

                        }
                        HeadEpoxyHolder.ROLETYPE_LEADER -> {
                            ll_enter.visibility = View.VISIBLE
                            et_transaction_quota.isEnabled = true
                            et_settlement_quota.isEnabled = true

                            if (it.transactionQuota == null) {
                                tv_query.text = "确定"
                            } else {
                                tv_query.text = "修改"
                            }

                        }
                        HeadEpoxyHolder.ROLETYPE_OFFICE -> {

                            // Office staff may only set the target once
                            if (it.transactionQuota == null) {
                                ll_enter.visibility = View.VISIBLE
                                et_transaction_quota.isEnabled = true
                                et_settlement_quota.isEnabled = true
                                tv_query.text = "确定"
                            } else {
                                // Once a quota exists, office staff see read-only fields and the
                                // entry row is hidden.
                                et_transaction_quota.isEnabled = false
                                et_settlement_quota.isEnabled = false
                                ll_enter.visibility = View.GONE
                            }

                        }
                    }
                }

            }

        })

        viewModel.mBNoMoreLD.observe(this, Observer {

            if (it != null) {
                // A true no-more flag disables further load-more requests.
                refresh.setEnableLoadMore(!it)
            }

        })

    }

    private fun setUpUIListener() {

        tv_query.setOnClickListener {

            val etTransactionQuotaText = et_transaction_quota.text.toString()

            // The transaction field is checked first and the settlement field second. Both checks
            // show the same message, so a single prompt covers either empty field.
            if (etTransactionQuotaText.isBlank()) {

                showMessage("请填写交易额和结算额")

                return@setOnClickListener

            }

            val etSettlementQuotaText = et_settlement_quota.text.toString()

            if (etSettlementQuotaText.isBlank()) {

                showMessage("请填写交易额和结算额")

                return@setOnClickListener

            }

            val transactionQuota = et_transaction_quota.text.toString().toLong()
            val settlementQuota = et_settlement_quota.text.toString().toLong()

            // Both amounts must be at least 100
            if (transactionQuota < 100 || settlementQuota < 100) {

                showMessage("输入有误，请重新填写")

                return@setOnClickListener

            }

            // Progress of this request comes back through mSetTargetAmountLoad, which drives the
            // loading dialog.
            viewModel.setTargetAmountCase(transactionQuota, settlementQuota)

        }

        ll_retry.setOnClickListener {

            // Retry reruns the full initial load, so the load-state observer swaps the retry row
            // back to the progress bar.
            viewModel.getData()

        }

        refresh.setOnLoadMoreListener {

            // The next page arrives through mPastTargetPageListBeansLD and is appended by its
            // observer.
            viewModel.getPastTargetPageList()

        }

    }


}
