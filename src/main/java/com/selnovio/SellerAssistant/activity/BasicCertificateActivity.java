/*
 * Runs the basic certification form for a doctor. It loads the cached Audit record from the local
 * database, fills the fields and avatar from it, then fetches the server copy once and writes that
 * back into the cache through refreshData. Sex, avatar and work permit edits change mAudit in
 * place, and onPause writes mAudit back to the database so the picker screens and a restart all
 * see the same record. On submit the fields are validated, any local image paths are uploaded, and
 * setDoctorInfo posts the record once no upload is still pending; on success the record is marked
 * as under check and the result screen opens.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.utils.ImagePickerUtil;
import com.app.http.callback.JsonCallback;
import com.app.http.media.MediaUtil;
import com.app.http.model.LzyResponse;
import com.app.http.utils.IOUtil;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.eventbus.EventBusContent;
import com.app.library.glide.GlideUtil;
import com.app.library.glide.path.CachePath;
import com.app.library.thread.ThreadPoolProxyFactory;
import com.app.library.utils.ActUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.luban.Luban;
import com.app.luban.OnCompressListener;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.enums.CertificateEnum;
import com.selnovio.SellerAssistant.manager.AccountManager;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.netease.library.utils.JsonUtil;
import com.galrator.library.DBManager;
import com.galrator.library.model.account.Audit;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基础认证
 */
public class BasicCertificateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 头像类别   男医生头像  女医生头像
     */
    public static final String DOCTOR_DEFAULT_MALE_HEAD_IMG = "DOCTOR_DEFAULT_MALE_HEAD_IMG";
    public static final String DOCTOR_DEFAULT_FEMALE_HEAD_IMG = "DOCTOR_DEFAULT_FEMALE_HEAD_IMG";

    /**
     * 医生信息  id headImg name
     */
    public static final String DOCTOR_HEAD_IMG = "doctorHeadImg";
    public static final String DOCTOR_ID = "doctorId";
    public static final String DOCTOR_NAME = "doctorName";

    /**
     * 默认头像
     */
    public String doctorDefaultMaleImg;
    public String doctorDefaultFemaleImg;
    /**
     * 医生头像
     */
    public String doctorHeadImg;
    /**
     * 医生id
     */
    public String doctorId;
    /**
     * 医生姓名
     */
    public String doctorName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_certificate;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent eventBusContent) {
        int code = eventBusContent.getEventCode();
        // INTERNET_CONNECTED hides the tip and fetches the server copy if that has not happened
        // yet. INTERNET_DISCONNECTED shows the tip again.
        if (code == EventBusConst.INTERNET_CONNECTED) {
            if (tvTip.getVisibility() == View.VISIBLE) {
                tvTip.setVisibility(View.GONE);
            }
            if (!mIsLoaded) {
                mIsLoaded = true;
                getDoctorInfo();
            }
        } else if (code == EventBusConst.INTERNET_DISCONNECTED) {
            if (tvTip.getVisibility() == View.GONE) {
                tvTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the doctor id, name, server head image and the two sex-based default head images from
     * the launch bundle. A missing key leaves its field null, and later code tests these fields
     * with StringUtil.isEmpty before using them.
     */
    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        doctorId = bundle.getString(DOCTOR_ID);
        doctorName = bundle.getString(DOCTOR_NAME);
        doctorHeadImg = bundle.getString(DOCTOR_HEAD_IMG);
        doctorDefaultMaleImg = bundle.getString(DOCTOR_DEFAULT_MALE_HEAD_IMG);
        doctorDefaultFemaleImg = bundle.getString(DOCTOR_DEFAULT_FEMALE_HEAD_IMG);
    }

    /**
     * Returning from the hospital, department, title or specialty screens re-reads the Audit from
     * the database through initData, so whatever is stored at that point replaces the in-memory
     * copy. onPause saved mAudit before leaving, so edits made on this screen are kept.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }


    /**
     * Copies the typed name into mAudit before saving so it survives the reload in onRestart; an
     * empty field leaves the stored name as it was.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(edtDoctorName.getText())) {
            mAudit.name = edtDoctorName.getText().toString().trim();
        }
        saveToDB();
    }

    /**
     * Removes the temporary sample image file that showWorkTemplate writes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSamplePlateFile != null && mSamplePlateFile.exists()) {
            mSamplePlateFile.delete();
        }
    }

    RelativeLayout layHead;
    /**
     * Offline hint, shown by initData when there is no connection and toggled by the network
     * events in onEventComing.
     */
    TextView tvTip;
    ImageView ivHead;
    EditText edtDoctorName;
    RadioGroup radioGroupSex;
    RadioButton rbMan;
    RadioButton rbWoman;
    LinearLayout layHospital;
    LinearLayout layDepartment;
    LinearLayout layJob;
    LinearLayout laySpecialty;
    TextView tvHospitalName;
    TextView tvDepartmentName;
    TextView tvJobName;
    TextView tvSpecialty;
    ImageView ivWorkPermit;
    LinearLayout laySubmitCertification;
    LinearLayout layAlreadyCertification;

    Login mLogin;
    /**
     * The record being edited. initData replaces it with the database copy and refreshData with
     * the server copy, so a reference taken earlier can point to an instance that is no longer
     * used.
     */
    Audit mAudit;
    /**
     * Set once the server fetch has started, either by initData or by a connect event, so
     * getDoctorInfo runs at most once for each activity instance.
     */
    boolean mIsLoaded;

    @Override
    protected void initUI() {
        setTitle("基础认证");
        tvTip = findView(R.id.tv_tip);
        layHead = findView(R.id.lay_head);
        ivHead = findView(R.id.iv_head);
        edtDoctorName = findView(R.id.edt_doctor_name);
        radioGroupSex = findView(R.id.radio_group_sex);
        rbMan = findView(R.id.rb_man);
        rbWoman = findView(R.id.rb_woman);
        tvHospitalName = findView(R.id.tv_hospital_name);
        tvDepartmentName = findView(R.id.tv_department_name);
        tvJobName = findView(R.id.tv_job_name);
        tvSpecialty = findView(R.id.tv_specialty);
        ivWorkPermit = findView(R.id.iv_work_permit);
        layHospital = findView(R.id.lay_hospital);
        layDepartment = findView(R.id.lay_department);
        layJob = findView(R.id.lay_job);
        laySpecialty = findView(R.id.lay_specialty);
        laySubmitCertification = findView(R.id.lay_submit_certification);
        layAlreadyCertification = findView(R.id.lay_already_certification);

        // Each addClick row sends its taps to onClick, while sex changes go to onCheckedChanged.
        addClick(R.id.lay_head);
        radioGroupSex.setOnCheckedChangeListener(this);
        addClick(R.id.lay_hospital);
        addClick(R.id.lay_department);
        addClick(R.id.lay_job);
        addClick(R.id.lay_specialty);
        addClick(R.id.iv_work_template);
        addClick(R.id.iv_work_permit);
        addClick(R.id.tv_submit);
    }

    /**
     * Rebuilds the whole screen from the first Audit row in the database. It runs on first start,
     * on every restart and after each server refresh, so it must tolerate being called repeatedly.
     */
    @Override
    protected void initData() {
        if (!NetworkUtil.isConnected(mActivity) && tvTip.getVisibility() == View.GONE) {
            tvTip.setVisibility(View.VISIBLE);
        }

        mLogin = LoginManager.getInstance().getLoginInfo();
        mAudit = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        // With no stored record, a new Audit starts with sex 1 and an empty specialty, and
        // changeAvatar picks the matching default head image. When no default URL was passed in,
        // changeAvatar uses a compressed copy of the bundled icon instead.
        if (StringUtil.isEmpty(mAudit)) {
            mAudit = new Audit();
            mAudit.sex = 1;
            mAudit.beGoodAt = "";
            changeAvatar();
        }

        String name;
        if (StringUtil.isEmpty(mAudit.name)) {
            name = "";
        } else {
            name = mAudit.name;
        }
        edtDoctorName.setText(name);
        // Moves the cursor to the end of a restored name so typing continues after it.
        if (!TextUtils.isEmpty(edtDoctorName.getText())) {
            Editable ea = edtDoctorName.getText();
            Selection.setSelection(ea, ea.length());
        }

        String hospital = StringUtil.isEmpty(mAudit.hospitalName) ? "" : mAudit.hospitalName;
        tvHospitalName.setText(hospital);

        String department = StringUtil.isEmpty(mAudit.departmentName) ? "" : mAudit.departmentName;
        tvDepartmentName.setText(department);

        String jobName = StringUtil.isEmpty(mAudit.titlesName) ? "" : mAudit.titlesName;
        tvJobName.setText(jobName);

        String specialty = StringUtil.isEmpty(mAudit.beGoodAt) ? "" : mAudit.beGoodAt;
        tvSpecialty.setText(specialty);

        // An empty head image falls back to the default URL for the current sex. A non-empty http
        // value that matches neither default counts as a custom avatar, so isCustomAvatar is set
        // and later sex changes do not replace it. Example: sex 2, headImg empty and
        // doctorDefaultFemaleImg set gives headImg equal to that default.
        if (StringUtil.isEmpty(mAudit.headImg)) {
            if (mAudit.sex == 1 && !StringUtil.isEmpty(doctorDefaultMaleImg)) {
                mAudit.headImg = doctorDefaultMaleImg;
            } else if (mAudit.sex != 1 && !StringUtil.isEmpty(doctorDefaultFemaleImg)) {
                mAudit.headImg = doctorDefaultFemaleImg;
            }
        } else {
            if (mAudit.headImg.startsWith("http")
                    && !mAudit.headImg.equals(doctorDefaultMaleImg)
                    && !mAudit.headImg.equals(doctorDefaultFemaleImg)) {
                //true：自定义头像/false：性别默认头像
                mAudit.isCustomAvatar = true;
            }
        }
        String avater = StringUtil.isEmpty(mAudit.headImg) ? "" : mAudit.headImg;
        // The image is shown only when it is an existing local file or an http address. Otherwise
        // the bundled icon for the current sex is drawn, but headImg itself is left unchanged.
        if ((!StringUtil.isEmpty(avater) && new File(avater).exists())
                || (!StringUtil.isEmpty(avater) && avater.startsWith("http"))) {
            GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, avater);
        } else {
            if (mAudit.sex == 1) {
                GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, R.mipmap.me_male_doctor_icon);
            } else {
                GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, R.mipmap.me_female_doctor_icon);
            }
        }

        String workPermitPath;
        if (StringUtil.isEmpty(mAudit.workPermitPath)) {
            workPermitPath = "";
        } else {
            workPermitPath = mAudit.workPermitPath;
        }
        // Only an existing local file or an http address is displayed; otherwise the permit view
        // keeps whatever it already shows.
        if ((!StringUtil.isEmpty(workPermitPath) && new File(workPermitPath).exists())
                || (!StringUtil.isEmpty(workPermitPath) && workPermitPath.startsWith("http"))) {
            GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mActivity, ivWorkPermit, workPermitPath);
        }

        // With checkState 2 the form is locked. The submit area is swapped for the
        // already-certified area, the head, name, hospital, department, title and permit controls
        // are disabled, and only the radio button for the stored sex stays visible.
        if (mAudit.checkState == 2) {
            laySubmitCertification.setVisibility(View.GONE);
            layAlreadyCertification.setVisibility(View.VISIBLE);

            layHead.setEnabled(false);
            edtDoctorName.setEnabled(false);
            if (mAudit.sex == 1) {
                rbMan.setEnabled(false);
                rbWoman.setVisibility(View.GONE);
            } else {
                rbWoman.setEnabled(false);
                rbMan.setVisibility(View.GONE);
            }
            layHospital.setEnabled(false);
            layDepartment.setEnabled(false);
            layJob.setEnabled(false);
            ivWorkPermit.setEnabled(false);
        } else {
            // Checking a different button fires onCheckedChanged, which writes the same sex back
            // and calls changeAvatar; that call returns at once for a custom avatar.
            if (mAudit.sex == 1) {
                rbMan.setChecked(true);
                rbWoman.setChecked(false);
            } else {
                rbMan.setChecked(false);
                rbWoman.setChecked(true);
            }
            laySubmitCertification.setVisibility(View.VISIBLE);
            layAlreadyCertification.setVisibility(View.GONE);
        }

        if (!mIsLoaded) {
            mIsLoaded = true;
            getDoctorInfo();
        }
    }

    /**
     * Takes the server Audit as the new record and keeps the local row's _id so the following
     * saveOrUpdate targets that row. It defaults authorityState to 0 when the server sends none,
     * then pulls the image paths out of workLicenseImg before saving and redrawing.
     */
    private void refreshData(Audit audit) {
        mAudit = audit;
        Audit aud = DBManager.getAuditDao().queryForFirst(null, "_id", true);
        if (!StringUtil.isEmpty(aud)) {
            mAudit._id = aud._id;
        }
        if (StringUtil.isEmpty(audit.authorityState)) {
            mAudit.authorityState = 0;
        } else {
            mAudit.authorityState = audit.authorityState;
        }

        // Each licence entry is sorted by type. Type 0 is the work permit. Type 1 sets
        // isOldCertification to the inverse of newVersion; a new-version entry, or an old-version
        // entry with sort 0, fills the new certification path, and an old-version entry with any
        // other sort fills the old one. An empty image leaves the path fields unchanged, and a
        // later entry of the same kind overwrites an earlier one. Example: type 1, newVersion
        // false, sort 1 with an image fills oldCertificationPath and its id and sets
        // isOldCertification to true.
        if (!StringUtil.isEmpty(mAudit.workLicenseImg)) {
            int size = mAudit.workLicenseImg.size();
            for (int i = 0; i < size; i++) {
                Audit.Resource resource = mAudit.workLicenseImg.get(i);
                if (0 == resource.licenseType) {
                    if (!StringUtil.isEmpty(resource.licenseImg)) {
                        mAudit.workPermitPathId = resource.id;
                        mAudit.workPermitPath = resource.licenseImg;
                    }
                } else if (1 == resource.licenseType) {
                    mAudit.isOldCertification = !resource.newVersion;
                    if (resource.newVersion) {
                        if (!StringUtil.isEmpty(resource.licenseImg)) {
                            mAudit.newCertificationPathId = resource.id;
                            mAudit.newCertificationPath = resource.licenseImg;
                        }
                    } else {
                        if (resource.sort == 0) {
                            if (!StringUtil.isEmpty(resource.licenseImg)) {
                                mAudit.newCertificationPathId = resource.id;
                                mAudit.newCertificationPath = resource.licenseImg;
                            }
                        } else {
                            if (!StringUtil.isEmpty(resource.licenseImg)) {
                                mAudit.oldCertificationPathId = resource.id;
                                mAudit.oldCertificationPath = resource.licenseImg;
                            }
                        }
                    }
                }
            }
        }

        // The save must come before initData, because initData reloads mAudit from the database;
        // without it the screen would show the old cached copy.
        saveToDB();
        initData();
    }

    @Override
    protected void onClick(int id, View view) {
        switch (id) {
            //头像
            case R.id.lay_head:
                // imgType tells onActivityResult which field the picked image belongs to: false
                // for the head image, true for the work permit.
                imgType = false;
                ImagePickerUtil.getInstance().cropImage(mActivity, true);
                break;
            //医院
            case R.id.lay_hospital:
                showLoadingDialog("");
                showRequestMessage();
                // Exactly one hospital in the result opens HospitalActivity directly with that
                // hospital's name and id. Zero, several or a null list open SelectHospitalActivity
                // with the list, possibly null, as the extra.
                OkGo.<LzyResponse<HospitalResponse>>get("https://gateway.example/ms/api/users/hospital/getEsCode")
                        .tag(mClassName)
                        .execute(new JsonCallback<LzyResponse<HospitalResponse>>() {
                            @Override
                            public void onSuccess(Response<LzyResponse<HospitalResponse>> response) {
                                List<HospitalResponse.DataBean> list = response.body().data.getData();
                                if (list != null && list.size() > 0) {
                                    if (list.size() == 1) {
                                        HospitalResponse.DataBean dataBean = list.get(0);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(HospitalActivity.HOSPITAL_NAME, dataBean.getChineseName());
                                        bundle.putString(HospitalActivity.HOSPITAL_ID, dataBean.getHospitalId());
                                        openActivity(HospitalActivity.class, bundle);
                                        return;
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(SelectHospitalActivity.HOSPITAL_LIST, (Serializable) list);
                                openActivity(SelectHospitalActivity.class, bundle);
                            }

                            @Override
                            public void onError(Response<LzyResponse<HospitalResponse>> response) {
                                super.onError(response);
                                showMessage(response.getException().getMessage());
                            }

                            @Override
                            public void onFinish() {
                                // onFinish runs after either success or error, so both indicators
                                // are always closed.
                                closeRequestMessage();
                                closeLoadingDialog();
                            }
                        });
                break;
            //科室
            case R.id.lay_department:
                openActivity(DepartmentActivity.class);
                break;
            //职称
            case R.id.lay_job:
                openActivity(JobActivity.class);
                break;
            //擅长
            case R.id.lay_specialty:
                openActivity(SpecialtyEditActivity.class);
                break;
            //工作执照模板
            case R.id.iv_work_template:
                showWorkTemplate();
                break;
            //工作执照
            case R.id.iv_work_permit:
                imgType = true;
                ImagePickerUtil.getInstance().selectSingleImage(mActivity, true);
                break;
            //提交认证
            case R.id.tv_submit:
                // A tap that isFastDoubleClick reports as too close to the previous one is
                // dropped, so a double tap does not start two submissions.
                if (isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            default:
                break;
        }
    }


    private void saveToDB() {
        DBManager.getAuditDao().saveOrUpdate(mAudit);
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one with a message: head
     * image, name (opening the keyboard), hospital, department, title, then work permit. A missing
     * specialty does not block the submit but asks first through showRemindDialog. The trimmed
     * name is copied into mAudit only after the name check passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(mAudit.headImg)) {
            showMessage("请选择头像");
            return;
        }

        if (TextUtils.isEmpty(edtDoctorName.getText())) {
            showMessage("请填真实姓名");
            KeyBoardUtil.showSoftInput(mActivity, edtDoctorName);
            return;
        }
        mAudit.name = edtDoctorName.getText().toString().trim();

        if (TextUtils.isEmpty(mAudit.hospitalId)) {
            showMessage("请选择医院");
            return;
        }

        if (TextUtils.isEmpty(mAudit.departmentId)) {
            showMessage("请选择科室");
            return;
        }

        if (TextUtils.isEmpty(mAudit.titlesId)) {
            showMessage("请选择职称");
            return;
        }

        // The permit passes if it is an http address or an existing local file. For example, a
        // local path whose file has been deleted fails both tests and is rejected.
        if ((TextUtils.isEmpty(mAudit.workPermitPath) || !mAudit.workPermitPath.startsWith("http"))
                && (TextUtils.isEmpty(mAudit.workPermitPath) || !new File(mAudit.workPermitPath).exists())) {
            showMessage("请选择工作证照片");
            return;
        }

        if (TextUtils.isEmpty(mAudit.beGoodAt)) {
            showRemindDialog();
            return;
        }

        createUploadFileTasks();
    }


    /**
     * Sample permit image decoded from the bundled icon. It is written once, on first use, reused
     * on later taps and deleted in onDestroy.
     */
    File mSamplePlateFile;

    /**
     * On the first call the icon is decoded and written on a pool thread, then shown on the UI
     * thread as a one-item preview. Setting the picker's shared curSelImages replaces any earlier
     * selection before watchImage opens index 0. Later calls reuse the file, or report that it is
     * missing if it has been removed.
     */
    private void showWorkTemplate() {
        if (mSamplePlateFile == null) {
            showLoadingDialog("请稍后...");

            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
                Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.me_work_permit_icon);
                mSamplePlateFile = ImagePickerUtil.getInstance().bitmapToFile(bm);
                runOnUiThread(() -> {
                    closeLoadingDialog();

                    ArrayList<ImageItem> list = new ArrayList<>();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = mSamplePlateFile.getAbsolutePath();
                    list.add(imageItem);
                    ImagePickerUtil.getInstance().curSelImages = list;
                    ImagePickerUtil.getInstance().watchImage(mActivity, 0);
                });
            });
        } else {
            if (mSamplePlateFile.exists()) {
                runOnUiThread(() -> {
                    closeLoadingDialog();

                    ArrayList<ImageItem> list = new ArrayList<>();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = mSamplePlateFile.getAbsolutePath();
                    list.add(imageItem);
                    ImagePickerUtil.getInstance().curSelImages = list;
                    ImagePickerUtil.getInstance().watchImage(mActivity, 0);
                });
            } else {
                showMessage("图片资源不存在");
            }
        }
    }


    /**
     * 提示
     */
    private void showRemindDialog() {
        // The positive button opens the specialty editor so the user can fill it in; the negative
        // button submits without a specialty.
        MDialog.getInstance().showNoTitleDialog(mActivity, "填写个人擅长可让患者更信赖喔！",
                "继续填写",
                "直接提交", new MDialog.ResultBack() {
                    @Override
                    public void onPositive() {
                        openActivity(SpecialtyEditActivity.class);
                    }

                    @Override
                    public void onNegative() {
                        createUploadFileTasks();
                    }
                }, false);
    }

    /**
     * rb_man sets sex 1 and rb_woman sets sex 2, while any other id leaves sex unchanged;
     * changeAvatar is then called in every case.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_man:
                mAudit.sex = 1;
                break;
            case R.id.rb_woman:
                mAudit.sex = 2;
                break;
            default:
                break;
        }
        changeAvatar();
    }

    /**
     * Leaves a custom avatar alone. Otherwise sex 2 picks the female default URL and any other
     * value picks the male one, when that URL was passed in; without it the bundled icon is turned
     * into a compressed local file. Example: sex 2 with no female default URL calls
     * getDefaultHeadPath with me_female_doctor_icon.
     */
    private void changeAvatar() {
        if (mAudit.isCustomAvatar) {
            return;
        }
        int id;
        if (mAudit.sex == 2) {
            if (!StringUtil.isEmpty(doctorDefaultFemaleImg)) {
                mAudit.headImg = doctorDefaultFemaleImg;
                GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, mAudit.headImg);
                return;
            }
            id = R.mipmap.me_female_doctor_icon;
        } else {
            if (!StringUtil.isEmpty(doctorDefaultMaleImg)) {
                mAudit.headImg = doctorDefaultMaleImg;
                GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, mAudit.headImg);
                return;
            }
            id = R.mipmap.me_male_doctor_icon;
        }
        getDefaultHeadPath(id);
    }

    /**
     * On a pool thread, decodes the icon, writes it to a file and compresses it into the image
     * cache directory. On success headImg becomes the compressed file's path, so submit later
     * uploads it as a local file. On error headImg keeps its previous value.
     */
    private void getDefaultHeadPath(int resIcon) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), resIcon);
                File file = ImagePickerUtil.getInstance().bitmapToFile(bm);
                String path = CachePath.getInstance().getImageCachePath();
                Luban.with(mActivity)
                        .load(file)
                        .ignoreBy(100)
                        .setTargetDir(path)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                mAudit.headImg = file.getAbsolutePath();
                                GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, mAudit.headImg);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            }
        });
    }

    /**
     * 是否是工作证（false 为头像）
     */
    boolean imgType;

    /**
     * Keys for mTaskMap and the fileType passed to uploadFile; the success callback uses them to
     * decide which Audit field receives the returned URL.
     */
    final String HEAD = "head";
    final String WORK = "work";

    /**
     * 待上传的文件（文件类型，文件路径）
     */
    Map<String, String> mTaskMap = new HashMap<>();

    /**
     * Posts the record at once when both images are already remote. Otherwise it starts one upload
     * per map entry and leaves setDoctorInfo to the complete callback that finds the map empty.
     * Example: a local head image with a remote permit puts only HEAD in the map; its upload
     * succeeds and removes HEAD, and complete then sees size 0 and posts.
     */
    private void createUploadFileTasks() {
        showLoadingDialog("请稍后...");

        IOUtil.writeToLogFile("基础认证，确定之前audit：" + JsonUtil.toJson(mAudit));

        // Values starting with http are already on the server and are sent as they are; anything
        // else is treated as a local file to upload. Both fields must be non-null here, and submit
        // has already checked both. Putting the same key again replaces an entry left by
        // an earlier failed upload.
        if (!mAudit.headImg.startsWith("http")) {
            mTaskMap.put(HEAD, mAudit.headImg);
        }
        if (!mAudit.workPermitPath.startsWith("http")) {
            mTaskMap.put(WORK, mAudit.workPermitPath);
        }

        if (mTaskMap.size() > 0) {
            IOUtil.writeToLogFile("基础认证，taskMap：" + JsonUtil.toJson(mTaskMap));
            //批量上传文件
            for (Map.Entry<String, String> entry : mTaskMap.entrySet()) {
                uploadFile(entry.getKey(), entry.getValue());
            }
            return;
        }
        setDoctorInfo();
    }

    /**
     * Uploads one local file. On success the returned URL goes into the matching Audit field and
     * the key is removed; on failure the key stays, so the next submit puts it in again and
     * retries it.
     */
    private synchronized void uploadFile(String fileType, String path) {
        MediaUtil.getInstance().uploadFile(path, 2, new MediaUtil.UploadCallBack() {
            @Override
            public void onStart() {
                showRequestMessage();
            }

            @Override
            public void success(String url) {
                if (HEAD.equals(fileType)) {
                    mAudit.headImg = url;
                    mTaskMap.remove(HEAD);
                    IOUtil.writeToLogFile("基础认证，上传头像成功：" + mAudit.headImg + "      " + mTaskMap.size());
                } else if (WORK.equals(fileType)) {
                    mAudit.workPermitPath = url;
                    mTaskMap.remove(WORK);
                    IOUtil.writeToLogFile("基础认证，上传工作证成功：" + mAudit.workPermitPath + "      " + mTaskMap.size());
                }
            }

            @Override
            public void fail() {
                // The failure message and dialog close are sent to the UI thread, because this
                // callback is not assumed to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HEAD.equals(fileType)) {
                            IOUtil.writeToLogFile("基础认证，上传头像失败");
                            showMessage("上传头像失败！");
                        } else if (WORK.equals(fileType)) {
                            IOUtil.writeToLogFile("基础认证，上传工作证失败");
                            showMessage("上传工作证失败！");
                        }
                        closeLoadingDialog();
                    }
                });
            }

            @Override
            public void complete() {
                closeRequestMessage();
                // The map is shared by all uploads, so setDoctorInfo runs only when no key is left
                // at this point. A failed upload keeps its key in the map and therefore blocks the
                // post.
                if (mTaskMap.size() == 0) {
                    //文件都上传完成后提交认证
                    IOUtil.writeToLogFile("基础认证，上传完毕，开始认证");
                    setDoctorInfo();
                }
            }
        });
    }

    /**
     * Builds the JSON body and is reached only once neither image needs uploading. workLicenseImg
     * holds a single type-0 entry with the permit's id and URL, next to the profile fields,
     * memberId from the launch bundle and type 2.
     */
    private void setDoctorInfo() {
        Map<String, Object> map = new HashMap<>(); //创建map用于存放信息
        map.put("licenseType", 0);
        map.put("id", mAudit.workPermitPathId);
        map.put("licenseImg", mAudit.workPermitPath);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);

        Map<String, Object> map2 = new HashMap<>(); //继续放其它信息
        map2.put("beGoodAt", mAudit.beGoodAt);
        map2.put("departmentId", mAudit.departmentId);
        map2.put("departmentName", mAudit.departmentName);
        map2.put("headImg", mAudit.headImg);
        map2.put("hospitalId", mAudit.hospitalId);
        map2.put("hospitalName", mAudit.hospitalName);
        map2.put("name", mAudit.name);
        map2.put("memberId", doctorId);
        map2.put("sex", mAudit.sex);
        map2.put("titlesId", mAudit.titlesId);
        map2.put("titlesName", mAudit.titlesName);
        map2.put("type", 2);
        map2.put("workLicenseImg", list);

        JSONObject jsonObject = new JSONObject(map2);
        IOUtil.writeToLogFile("创建医生信息：" + jsonObject);
        OkGo.<LzyResponse<Object>>post("https://gateway.example/ms/api/users/doctor/setDoctorInfo")
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Marks the saved record with CHECK_IN and CHECK_SUCCESS and refreshes
                        // statistics. It then opens the success screen with the doctor name,
                        // closes any open CertificateResultsActivity and finishes this screen.
                        mAudit.checkState = CertificateEnum.CHECK_IN.getCode();
                        mAudit.tempState = CertificateEnum.CHECK_SUCCESS.getCode();

                        saveToDB();
                        EventBusEmitter.refreshBusinessStatistics();

                        Bundle bundle = new Bundle();
                        bundle.putInt(CertificateResultsSuccessActivity.Companion.getCERTIFICATE_TYPE(), CertificateResultsSuccessActivity.Companion.getCERTIFICATE_TYPE_1());
                        bundle.putString(CertificateResultsSuccessActivity.Companion.getDOCTOR_NAME(), doctorName);
                        mActivity.openActivity(CertificateResultsSuccessActivity.class, bundle);
                        ActUtil.getInstance().finishActivity(CertificateResultsActivity.class);

                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * An empty result is ignored. When avaliable is 1 the server record is used as it is; any
     * other value replaces it with a blank Audit that keeps only the bundle's head image and the
     * server's specialty, and that blank record is then saved over the cached row. Errors only
     * show a message and leave the cached data on screen.
     */
    private void getDoctorInfo() {
        AccountManager.getInstance().getDoctorInfo(mActivity, doctorId, new AccountManager.DoctorInfoCallBack() {
            @Override
            public void onSuccess(Audit audit) {
                if (StringUtil.isEmpty(audit)) {
                    return;
                }
                if (audit.avaliable == 1) {
                    refreshData(audit);
                } else {
                    Audit aud = new Audit();
                    aud.headImg = doctorHeadImg;
                    aud.beGoodAt = audit.beGoodAt;
                    refreshData(aud);
                }
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULT_CODE_ITEMS with data is handled, and only for request
        // REQUEST_CODE_SELECT. Anything else, including a cancelled pick, is ignored.
        if (resultCode != ImageGridActivity.RESULT_CODE_ITEMS || data == null) {
            return;
        }

        if (requestCode == ImagePickerUtil.REQUEST_CODE_SELECT) {
            //获取图片数据集
            ArrayList<ImageItem> arrayList = (ArrayList<ImageItem>) (data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS));
            ImagePickerUtil.getInstance().curSelImages = arrayList;
            if (ImagePickerUtil.getInstance().curSelImages == null) {
                return;
            }

            // Only the first picked item is used. It is compressed and the new path goes to the
            // field chosen by imgType. A picked head image is marked custom so later sex changes
            // keep it. A compression error leaves the previous value in place.
            ImageItem imageItem = ImagePickerUtil.getInstance().curSelImages.get(0);
            ImagePickerUtil.getInstance().compressImage(mActivity, imageItem, new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    if (imgType) {
                        mAudit.workPermitPath = file.getAbsolutePath();
                        GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mActivity, ivWorkPermit, mAudit.workPermitPath);
                    } else {
                        mAudit.isCustomAvatar = true;
                        mAudit.headImg = file.getAbsolutePath();
                        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mActivity, ivHead, mAudit.headImg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }


}
