/*
 * Shows a performance dashboard whose list is built by a PerformanceHomeController and fed from a
 * PreformanceHomeViewModel. initUI wires the list to the controller, attaches LiveData observers
 * and then requests data. Each observer copies one part of the result into the controller and
 * rebuilds the list. The load state switches between a progress bar, a retry panel and the list.
 * Picking an avatar compresses and uploads the image, then asks the view model to store the new
 * head image URL, while the title bar gains a ranking button once access rights are known.
 */
package com.selnovio.SellerAssistant.activity.kpi.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.app.base.BaseActivity
import com.app.base.BaseViewModel
import com.app.base.utils.ImagePickerUtil
import com.app.http.media.MediaUtil
import com.app.imagepicker.ui.ImageGridActivity
import com.app.luban.OnCompressListener
import com.selnovio.SellerAssistant.R
import com.selnovio.SellerAssistant.activity.kpi.top.PerformanceTopActivity
import com.selnovio.SellerAssistant.manager.IMConfigure

import kotlinx.android.synthetic.main.activity_performance_home.*

import java.io.File

class PerformanceHomeActivity : BaseActivity() {
    /**
     * Assigned in initUI before any observer runs; holds the pieces of data that are rendered on
     * each rebuild.
     */
    lateinit var controller: PerformanceHomeController
    lateinit var viewModel: PreformanceHomeViewModel
    /**
     * Stays null until the ranking button is created, so it also works as the guard that keeps the
     * button from being added twice.
     */
    var titleRightView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_performance_home
    }

    override fun initUI() {
        setTitle("业绩看板")
        // The flag is true while this screen is in front; onResume and onPause keep it in step
        // later on.
        SpecialCustomerConstant.isShowSpecialCustomer = true
        controller = PerformanceHomeController(this)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setController(controller)
        recycler.requestModelBuild()
        // Observers and the retry listener are attached before the first getData call.
        viewModel = ViewModelProviders.of(this).get(PreformanceHomeViewModel::class.java)
        setUpLiveData()
        setUpUIListener()

        viewModel.getData()
    }

    private fun setUpUIListener() {
        ll_retry.setOnClickListener {
            viewModel.getData()
        }
    }

    private fun setUpLiveData() {
        // Each data observer stores only its own part and then rebuilds the list, so the parts can
        // arrive in any order and the list shows whatever has arrived so far.
        viewModel.mKpiHeadBeanLD.observe(this, Observer {
            controller.kpiHeadBean = it
            IMConfigure.updateIMAvatar(controller.kpiHeadBean?.headUrl)
            refreshData()
        })
        viewModel.mPersonRecordBeanLD.observe(this, Observer {
            controller.personRecordBean = it
            refreshData()
        })
        viewModel.mMyTeamListBeanLD.observe(this, Observer {
            controller.myTeamListBean = it
            // The administer list is copied out separately; if the team result is null, both
            // fields become null.
            controller.administer = it?.administerList
            refreshData()
        })
        viewModel.mMsgInit.observe(this, Observer {
            tv_error_msg.text = it
        })
        viewModel.mLoadInitType.observe(this, Observer {
            // Only these three states change the views; any other value leaves them as they were.
            when (it) {
                BaseViewModel.loading -> {
                    progress_bar.visibility = View.VISIBLE
                    ll_retry.visibility = View.GONE
                    recycler.visibility = View.GONE
                }
                BaseViewModel.success -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                }
                BaseViewModel.error -> {
                    progress_bar.visibility = View.GONE
                    ll_retry.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                }
            }
        })
        viewModel.mUpdateHeadImgLD.observe(this, Observer {
            // A null value is ignored.
            if (it != null) {
                // Either result closes the loading dialog; false also shows the message.
                closeLoadingDialog()
                if (!it) {
                    showMessage("上传头像失败")
                }
            }
        })
        // The ranking button is added once; its action depends on whether the user may view the ranking
        viewModel.mValidKpiRankLD.observe(this, Observer {
            // Only the first non-null value creates the button; later values do not change its
            // click action.
            if (it != null && titleRightView == null) {
                val titleRightView = LayoutInflater.from(mActivity).inflate(R.layout.title_right_view, null)
                this.titleRightView = titleRightView as TextView
                this.titleRightView?.setTextColor(ContextCompat.getColor(this, R.color.app_white))
                this.titleRightView?.text = "排行榜"
                var drawable = ContextCompat.getDrawable(this, R.drawable.icon_yjkb_phb)
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the icon would not be drawn at the intended size.
                drawable!!.setBounds(0, 0, resources.getDimensionPixelOffset(R.dimen.y31), resources.getDimensionPixelOffset(R.dimen.y28))
                this.titleRightView?.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.y4)
                this.titleRightView?.setCompoundDrawables(drawable, null, null, null)
                mTitleBar.addRightView(this.titleRightView)
                if (it) {
                    this.titleRightView?.setOnClickListener {
                        PerformanceTopActivity.open(this)
                    }
                } else {
                    this.titleRightView?.setOnClickListener {
                        showMessage("你暂无权限")
                    }
                }
            }
        })
    }

    private fun refreshData() {
        controller.requestModelBuild()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume so the flag is restored after onPause cleared it.
        SpecialCustomerConstant.isShowSpecialCustomer = true
    }

    override fun onPause() {
        super.onPause()
        SpecialCustomerConstant.isShowSpecialCustomer = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of picking a new avatar image: compress, upload, then update the head image
        if (requestCode == ImagePickerUtil.REQUEST_CODE_SELECT && resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null) {
                // Only the first selected image is used, and nothing happens if the list is empty.
                val result = data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS) as java.util.ArrayList<com.app.imagepicker.model.ImageItem>
                if (!result.isEmpty()) {
                    showLoadingDialog("正在上传头像...")
                    ImagePickerUtil.getInstance().compressImage(this, result[0], object : OnCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(file: File?) {
                            if (file != null) {
                                // On success, the view model's updateHeadImg is expected to report
                                // through mUpdateHeadImgLD, whose observer closes the dialog.
                                MediaUtil.getInstance().uploadFile(file.absolutePath, 2, object : MediaUtil.UploadCallBack {
                                    override fun onStart() {

                                    }

                                    override fun success(url: String?) {
                                        if (url != null) {
                                            // A null URL skips the update.
                                            viewModel.updateHeadImg(url)
                                        }
                                    }

                                    override fun fail() {
                                        // Failure closes the dialog here, and the posted false
                                        // value makes the observer close it again and show the
                                        // error message.
                                        closeLoadingDialog()
                                        viewModel.mUpdateHeadImgLD.postValue(false)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                        }

                        override fun onError(e: Throwable?) {
                            // A compression error ends the flow just like a failed upload, and no
                            // upload is attempted.
                            closeLoadingDialog()
                            viewModel.mUpdateHeadImgLD.postValue(false)
                        }

                    })
                }
            }
        }
    }

    companion object {
        /**
         * Starts this screen with a plain intent and no extras.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, PerformanceHomeActivity::class.java))
        }
    }
}
