/*
 * Drives a job-posting form. The user picks full- or part-time work, fills salary, age and
 * education through a three-step wheel popup, picks benefits from a grid, and opens other screens
 * for job type, address, company and description, whose results come back through
 * onActivityResult. Two background loads fill in the per-type benefit lists and a company phone
 * number. On submit, validateInput gates the form, buildJob turns the visible text plus the stored
 * address, category and part-time salary into a JobBvo, and an AsyncQuery saves it. Popup progress
 * lives in popupStep, and confirmed values are read back from the main screen's text views rather
 * than kept in separate fields.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.JobBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.taianquan.R;
import com.weigan.loopview.LoopView;

import internal.modules.base.core.ui.ActivityTracker;
import internal.modules.base.core.ui.grid.adapter.WelfareAdapter;
import lib.app.base.core.ui.link.LinkOpener;
import app.shared.client.base.view.helper.AsyncQuery;
import app.core.base.shared.ui.task.CorporateProfileTask;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.common.base.core.view.activity.live.JsonUtils;
import app.widget.loop.OnLoopItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, focus and checked-change listener. One onClick switch on the view
 * id handles every tappable row, and one onCheckedChanged handles both job-type radios.
 */
public class PostaJobActivity extends ZhiyueSlideActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "PostaJobActivity";

    /**
     * Request codes passed to the picker and login screens. onActivityResult branches on them, so
     * each value must stay distinct.
     */
    private static final int REQUEST_CODE_LOCATION_ADDRESS_INFO = 10527;
    private static final int REQUEST_CODE_ENTERPRISE = 10086;
    private static final int REQUEST_CODE_JOB_TYPE = 10992;
    private static final int REQUEST_CODE_TO_LOGIN = 10091;
    private static final int REQUEST_CODE_CORPORATE = 10995;
    private static final int REQUEST_CODE_INTRODUCTION = 10089;

    /**
     * Read once in onCreateActivity with a default of 0, and turned into the job's entry tag in
     * buildJob.
     */
    public static final String SOURCE_PAGE = "sourcePage"; // 1、2 企业版主页、3 js API，其他 0

    /**
     * The checked radio decides whether salary is picked on a wheel or typed, which benefit list
     * the grid shows, and whether buildJob sends type 0 or 1.
     */
    public RadioButton fullTimeRadio;
    public RadioButton partTimeRadio;
    public TextView jobNameText;
    public LinearLayout salaryAgeEduLayout; //salaryAgeEdu select container
    public TextView jobTypeText;
    /**
     * 薪资范围
     */
    public RelativeLayout salaryLayout;
    /**
     * 年龄要求
     */
    public RelativeLayout ageLayout;
    /**
     * 学历要求
     */
    public RelativeLayout educationLayout;
    /**
     * 企业名称
     */
    public LinearLayout corpNameContainer;
    public View corpNameDivider;
    public TextView corpNameText;
    /**
     * 工作地址
     */
    public TextView addressText;
    /**
     * 福利待遇
     */
    public TextView welfareText;
    /**
     * telephone
     */
    public EditText telephoneInput;
    /**
     * Clear button for the phone field, shown only while the field has text.
     */
    public ImageView telephoneClose;
    /**
     * 电话开关
     */
    public SwitchView telephoneSwitch;
    // 关闭--0；开启--1
    public int telephoneSwitchState = 1;
    /**
     * 职位描述
     */
    public TextView descText;
    /**
     * 姓名
     */
    public EditText nameInput;
    /**
     * Shows the name length as n/6 after every edit; postCountText does the same against 10.
     */
    public TextView nameCountText;
    /**
     * 职位
     */
    public EditText postInput;
    public TextView postCountText;
    public LinearLayout userInfoLayout; // 姓名--职位块
    //发布按钮
    public TextView postButton;
    /**
     * model
     */
    public ZhiyueModel zhiyueModel;

    //来源页面
    public int sourcePage;
    /**
     * 地址
     */
    public String address;
    /**
     * 经纬度
     */
    public String location;
    /**
     * Set only from the job-type picker result. While it is null, buildJob sends no category id.
     */
    public CategoryItemBean selectedCategory; // 选择的类目

    /**
     * Filled by loadCorporate. While it is null, tapping the company name opens the create screen
     * instead of the edit screen.
     */
    public VoCorporate corporate; // 企业

    /**
     * Form options from the server. It stays null until loadFormJob succeeds, and it is read both
     * on arrival and each time the benefit grid is opened.
     */
    public FormJobBvo formJob;

    public TextView salaryTitle;
    public TextView ageTitle;
    public TextView educationTitle;
    public TextView salaryText;
    public TextView ageText;
    public TextView educationText;

    //============================== Popup ========================================
    //选择 薪资-年龄要求-学历要求的
    public LinearLayout popupContainer;
    public FrameLayout popupOther; // 用于点击外部区域隐藏
    public TextView popupSalaryTitle; // 标题：薪资范围/薪资水平
    public RelativeLayout popupSalaryLayout;
    public View popupSalaryLine; // 薪资选择状态下面的横线
    public TextView popupSalaryText;
    public RelativeLayout popupAgeLayout;
    public View popupAgeLine;
    public TextView popupAgeText;
    public RelativeLayout popupEducationLayout;
    public View popupEducationLine;
    public TextView popupEducationText;
    public TextView popupRemindText; // 提示语
    public TextView achieveButton; // 下一步
    public LinearLayout loopContainer;
    /**
     * loopView serves every popup step; loopView2 is only made visible in the age step, as the
     * upper-bound wheel.
     */
    public LoopView loopView;
    public LoopView loopView2;

    // 时薪输入
    public RelativeLayout hourlyContainer;
    public TextView hourlyInput; // 时薪、天薪的输入框
    public TextView hourlyButton;
    public TextView salaryInputButton;
    /**
     * The raw part-time figure without its unit, captured when the salary step is confirmed;
     * buildJob sends it with the unit 时 or 日 taken from salaryUnitIndex.
     */
    public String hourlySalary;

    //福利选择地方
    public LinearLayout welfareLayout;
    public FrameLayout welfareOtherArea; // 福利选择外部布局（用于点击消失用）
    public TextView welfareAchieveButton; // 福利选择完成按钮
    public GridView welfareGrid; // 福利列表
    public WelfareAdapter welfareAdapter;

    /**
     * salaryOptions and salaryShortOptions are parallel lists of ten. The wheel shows the long
     * label, and the selected index picks the short label, which becomes both the displayed and
     * the submitted salary.
     */
    public List<String> salaryOptions = new ArrayList<>();
    public List<String> salaryShortOptions = new ArrayList<>();
    /**
     * Holds the strings "18" to "65", 48 entries, from which both age wheels are cut.
     */
    public List<String> ageOptions = new ArrayList<>();
    public List<String> educationOptions = new ArrayList<>();

    // 0：薪资；1：年龄；2：学历
    public int popupStep = 0;

    // 时薪输入框： 时薪--0；天薪--1
    public int salaryUnitIndex = 0;

    /**
     * The model is fetched before initView because initView reads the current user to decide which
     * rows show and to prefill phone, name and post. Both loads start after initView because their
     * callbacks write into views it looks up.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_post_job);
        setupSlideLayout();

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        sourcePage = getIntent().getIntExtra(SOURCE_PAGE, 0);
        initView();
        loadFormJob();
        loadCorporate(zhiyueModel.getUserId());

        // Anonymous users are sent to login at once. The login result then decides in
        // onActivityResult whether this screen stays open.
        if (zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.startForResult(this, REQUEST_CODE_TO_LOGIN);
        }
    }

    /**
     * Launches the form for a result under the given code, storing sourceTag under SOURCE_PAGE.
     * The caller receives RESULT_OK only after a save returns result 0.
     */
    public static void start(Activity activity, int code, int sourceTag) {
        Intent intent = new Intent(activity, PostaJobActivity.class);
        intent.putExtra(SOURCE_PAGE, sourceTag);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Reads values straight from the views at submit time. Full-time sends salaryText as shown:
     * choosing 2000-3000元 on the wheel puts "2千-3千" there, and that short label is sent. Part-time
     * sends hourlySalary with its unit, for example "30" with 时, or 面议 when nothing was typed.
     */
    public final JobBvo buildJob() {
        JobBvo job = new JobBvo();
        if (fullTimeRadio.isChecked()) {
            job.setType(0);
            job.setSalary(salaryText.getText().toString());
        } else {
            job.setType(1);
            if (StringUtils.isNotBlank(hourlySalary)) {
                job.setSalary(hourlySalary);
                job.setUnit(salaryUnitIndex == 0 ? "时" : "日");
            } else {
                job.setSalary("面议");
            }
        }
        job.setTitle(jobNameText.getText().toString());
        if (null != selectedCategory) {
            job.setCategoryId(selectedCategory.getCategoryId()); // 类目
        }
        job.setDesc(descText.getText().toString());
        job.setStatus(0); // 状态
        // updateWelfareText joins the selected benefits with "/", so "A/B/C" is sent as "A;B;C".
        job.setBenefits(welfareText.getText().toString().replace("/", ";")); // 福利
        job.setAge(ageText.getText().toString()); // 年龄要求
        job.setEducation(educationText.getText().toString()); // 教育程度
        job.setContact(telephoneInput.getText().toString());
        job.setFlag(telephoneSwitchState); // 电话开关 0--关闭 1--开启
        job.setAddress(address);
        job.setLbs(location);

        JobBvo.JobUser user = new JobBvo.JobUser();
        user.setDisplayName(nameInput.getText().toString());
        user.setWorkTitle(postInput.getText().toString());
        job.setCreatorInfo(user);

        // Source pages 1 and 3 split on whether the user's profile already has a company name. For
        // example, sourcePage 3 with no company name gives "fillCorp_jsapi", and any source other
        // than 1 to 3 gives "unknown".
        if (sourcePage == 1) {
            if (null != zhiyueModel.getUser() && null != zhiyueModel.getUser().getCorp() && StringUtils.isNotBlank(zhiyueModel.getUser().getCorp().getName())) {
                job.setEntry("publishJob");
            } else {
                job.setEntry("fillCorp");
            }
        } else if (sourcePage == 2) {
            // 企业版主页
            job.setEntry("corporateHome");
        } else if (sourcePage == 3) {
            if (null != zhiyueModel.getUser() && null != zhiyueModel.getUser().getCorp() && StringUtils.isNotBlank(zhiyueModel.getUser().getCorp().getName())) {
                job.setEntry("jsapi");
            } else {
                job.setEntry("fillCorp_jsapi");
            }
        } else {
            job.setEntry("unknown");
        }

        return job;
    }

    /**
     * 验证输入是否正确
     *
     * @return true--验证正确
     */
    public final boolean validateInput() {
        if (StringUtils.isBlank(jobNameText.getText().toString())) {
            ToastUtil.show(this, "请选择职位名称");
            return false;
        }
        if (StringUtils.isBlank(jobTypeText.getText().toString())) {
            ToastUtil.show(this, "请选择职位类型");
            return false;
        }
        // Both branches test salaryText; only the prompt differs, because part-time salary is
        // typed rather than picked.
        if (fullTimeRadio.isChecked()) {
            if (StringUtils.isBlank(salaryText.getText().toString())) {
                ToastUtil.show(this, "请选择薪资范围");
                return false;
            }
        } else {
            if (StringUtils.isBlank(salaryText.getText().toString())) {
                ToastUtil.show(this, "请填写薪资水平");
                return false;
            }
        }

        if (StringUtils.isBlank(ageText.getText().toString())) {
            ToastUtil.show(this, "请选择年龄要求");
            return false;
        }
        // Passes when either the profile's company has a name or the company row was filled.
        // Otherwise the else branch asks for the company name and the method returns false.
        if ((null != zhiyueModel.getUser()
                && null != zhiyueModel.getUser().getCorp()
                && !StringUtils.isBlank(zhiyueModel.getUser().getCorp().getName()))
                || !StringUtils.isBlank(corpNameText.getText().toString())) {
            if (StringUtils.isBlank(welfareText.getText().toString())) {
                ToastUtil.show(this, "请选择福利待遇");
                return false;
            }
            if (StringUtils.isBlank(descText.getText().toString())) {
                ToastUtil.show(this, "请填写职位描述");
                return false;
            }
            String tel = telephoneInput.getText().toString();
            if (StringUtils.isBlank(tel)) {
                ToastUtil.show(this, "请填写联系电话");
                return false;
            } else if (StringUtils.isNotBlank(tel)) {
                // The phone must start with 1 and be exactly 11 characters. "12345678901" passes;
                // "2345678901" fails on both counts.
                if (!tel.startsWith("1") || tel.length() != 11) {
                    ToastUtil.show(this, "请填写正确的手机号码");
                    return false;
                }
            }

            // Name and post are required only when the company record lacks a display name or work
            // title. This matches initView, which hides those inputs only when both are present.
            if (null == zhiyueModel.getUser().getCorp()
                    || StringUtils.isBlank(zhiyueModel.getUser().getCorp().getDisplayName())
                    || StringUtils.isBlank(zhiyueModel.getUser().getCorp().getWorkTitle())) {
                if (StringUtils.isBlank(nameInput.getText().toString())) {
                    ToastUtil.show(this, "请填写姓名");
                    return false;
                }
                if (StringUtils.isBlank(postInput.getText().toString())) {
                    ToastUtil.show(this, "请填写职位");
                    return false;
                }

            }
            return true;
        } else {
            ToastUtil.show(this, "请填写公司名称");
        }
        return false;
    }

    /**
     * Any view attached to the window gives a usable token. Exceptions are logged so that a
     * failure here never stops the click that called it.
     */
    public final void closeInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(jobNameText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "closeInputMethod error ", e);
        }
    }

    /**
     * Validates, builds, then saves off the main thread. The post button is disabled while the
     * request runs so repeated taps cannot send duplicates, and the callback re-enables it first,
     * whatever the outcome.
     */
    public final void submitJob() {
        boolean isValidateInput = validateInput();
        if (!isValidateInput) {
            return;
        }

        final JobBvo job = buildJob();
        if (null == job) {
            return;
        }

        postButton.setEnabled(false);

        new AsyncQuery<CommonResponseWrapper<String>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<String>>.Result holder) throws Exception {
                try {
                    holder.data = zhiyueModel.zhipinJobSave(job);
                } catch (Exception ex) {
                    holder.error = ex;
                    Logger.error(TAG, "doPost error ", ex);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<String>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<String> result, int tag) {
                try {
                    postButton.setEnabled(true);

                    if (null == ex && null != result) {
                        CommonResponseWrapper<String> data = result;
                        if (null != data) {
                            Logger.info(TAG, "doPost result jsapi : " + data.getJsapi());
                            // When the server returns a jsapi link, the link is opened instead of
                            // showing a toast. On success it opens from the tracked current
                            // activity, because this screen finishes right after. On failure it
                            // opens from this screen, which stays open.
                            if (StringUtils.isNotBlank(data.getJsapi())) {
                                Logger.info(TAG, "doPost result jsapi : " + data.getJsapi());
                                if (data.getResult() == 0) {
                                    LinkOpener.open(ActivityTracker.getInstance().getCurrentActivity(), new LinkBvo("url", data.getJsapi()));
                                } else {
                                    LinkOpener.open(PostaJobActivity.this, new LinkBvo("url", data.getJsapi()));
                                }
                            } else {
                                if (data.getResult() == 0) {
                                    ToastUtil.show(PostaJobActivity.this, "发布成功");
                                } else {
                                    ToastUtil.show(PostaJobActivity.this, "发布失败 " + (StringUtils.isNotBlank(data.getMessage()) ? data.getMessage() : ""));
                                }
                            }

                            // Only result 0 closes the screen with RESULT_OK. Any other result
                            // leaves the form filled so the user can try again.
                            if (data.getResult() == 0) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        // Reached on a thrown request or a null response; the toast appends the
                        // exception message when there is one.
                        ToastUtil.show(PostaJobActivity.this, "发布失败 " + (null != ex ? ex.getMessage() : ""));
                    }

                } catch (Exception e) {
                    // Exceptions while updating the UI are logged instead of propagating out of
                    // the callback.
                    Logger.error(TAG, "doPost  handle  error ", e);
                }
            }
        })
                .execute();
    }

    /**
     * Hides the grid and joins the adapter's selected items with "/", so ["A","B","C"] becomes
     * "A/B/C". An empty selection clears the field, which validateInput then reports.
     */
    public final void updateWelfareText() {
        welfareLayout.setVisibility(View.GONE);
        // 构建福利待遇字段
        List<String> list = welfareAdapter.getSelectedItems();
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + "/");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        welfareText.setText(sb.toString());
    }

    public final void initView() {
        // All lookups and wiring sit in one try block, so an exception is logged and every later
        // step in this method is skipped.
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            fullTimeRadio = findViewById(R.id.pj_rb_full_time_job);
            fullTimeRadio.setOnCheckedChangeListener(this);
            partTimeRadio = findViewById(R.id.pj_rb_part_time_job);
            partTimeRadio.setOnCheckedChangeListener(this);
            jobNameText = findViewById(R.id.pj_tv_job_name);
            salaryAgeEduLayout = findViewById(R.id.pj_ll_select_salary_age_education);
            salaryAgeEduLayout.setOnClickListener(this);

            jobTypeText = findViewById(R.id.pj_tv_job_type);
            jobTypeText.setOnClickListener(this);
            salaryLayout = findViewById(R.id.pj_rl_salary);
            salaryLayout.setOnClickListener(this);

            ageLayout = findViewById(R.id.pj_rl_age_range);
            ageLayout.setOnClickListener(this);
            educationLayout = findViewById(R.id.pj_rl_education);
            educationLayout.setOnClickListener(this);

            corpNameContainer = findViewById(R.id.pj_ll_corporate_name_container);
            corpNameDivider = findViewById(R.id.pj_v_corporate_name_lin);
            corpNameText = findViewById(R.id.pj_tv_corporate_name);
            // The company-name row is shown only when the user's profile has no company with a
            // name; in that case validateInput requires the row to be filled.
            if (null == zhiyueModel.getUser()
                    || null == zhiyueModel.getUser().getCorp()
                    || !StringUtils.isNotBlank(zhiyueModel.getUser().getCorp().getName())) {

                corpNameContainer.setVisibility(View.VISIBLE);
                corpNameDivider.setVisibility(View.VISIBLE);
            } else {
                corpNameContainer.setVisibility(View.GONE);
                corpNameDivider.setVisibility(View.GONE);
            }
            corpNameText.setOnClickListener(this);
            addressText = findViewById(R.id.pj_tv_corporate_address);
            addressText.setOnClickListener(this);
            welfareText = findViewById(R.id.pj_tv_corporate_welfare);
            welfareText.setOnClickListener(this);
            telephoneInput = findViewById(R.id.pj_tv_corporate_telephone);
            // Prefills the phone from the user's profile with spaces removed. loadCorporate may
            // overwrite it later.
            if (null != zhiyueModel.getUser() && StringUtils.isNotBlank(zhiyueModel.getUser().getPhone())) {
                telephoneInput.setText(zhiyueModel.getUser().getPhone().replaceAll(" ", ""));
            }
            // The watcher reads the telephoneClose field when an edit happens, and that field is
            // assigned just below, before any user edit can arrive.
            telephoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        telephoneClose.setVisibility(View.VISIBLE);
                    } else {
                        telephoneClose.setVisibility(View.GONE);
                    }
                }
            });
            telephoneClose = findViewById(R.id.pj_iv_corporate_telephone_close);
            telephoneClose.setOnClickListener(this);

            userInfoLayout = findViewById(R.id.pj_ll_user_info);
            nameInput = findViewById(R.id.pj_tv_real_name);
            nameCountText = findViewById(R.id.pj_tv_real_name_num);
            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        nameCountText.setText(s.length() + "/6");
                    } else {
                        nameCountText.setText("0/6");
                    }
                }
            });
            postInput = findViewById(R.id.pj_tv_real_post);
            postCountText = findViewById(R.id.pj_tv_real_post_num);
            postInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        postCountText.setText(s.length() + "/10");
                    } else {
                        postCountText.setText("0/10");
                    }
                }
            });

            // The switch's initial position comes from telephoneSwitchState, so the default of 1
            // shows it on, and the listener writes the stored state that buildJob sends as the
            // flag.
            telephoneSwitch = findViewById(R.id.pj_sv_corporate_telephone_switch);
            telephoneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    telephoneSwitch.setState(true);
                    telephoneSwitchState = 1;
                }

                @Override
                public void toggleToOff() {
                    telephoneSwitch.setState(false);
                    telephoneSwitchState = 0;
                }
            });
            telephoneSwitch.setEnabled(true);
            telephoneSwitch.setState(telephoneSwitchState == 1);

            descText = findViewById(R.id.pj_tv_job_desc);
            descText.setOnClickListener(this);

            // 3个输入框--- 薪资、年龄要求、学历要求
            salaryTitle = findViewById(R.id.pj_tv_salary_title);
            ageTitle = findViewById(R.id.pj_tv_age_range_tiitle);
            educationTitle = findViewById(R.id.pj_tv_education_title);
            salaryText = findViewById(R.id.pj_tv_salary);
            // Each value view gets an EmphasisTextWatcher paired with its title. Filling a value
            // makes it the prominent text; emptying it makes the title prominent again.
            salaryText.addTextChangedListener(new EmphasisTextWatcher(salaryText, salaryTitle));
            ageText = findViewById(R.id.pj_tv_age_range);
            ageText.addTextChangedListener(new EmphasisTextWatcher(ageText, ageTitle));
            educationText = findViewById(R.id.pj_tv_education);
            educationText.addTextChangedListener(new EmphasisTextWatcher(educationText, educationTitle));

            postButton = findViewById(R.id.pj_tv_post);
            postButton.setOnClickListener(this);

            // 3个选项--- 薪资、年龄要求、学历要求
            popupContainer = findViewById(R.id.pj_rl_popup_salary_age_education);
            // The empty listener makes the popup panel clickable, so taps inside it are consumed
            // and do not reach popupOther, whose click hides the popup.
            popupContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            popupOther = findViewById(R.id.pj_fl_popup_salary_age_education_other);
            popupOther.setOnClickListener(this);
            popupSalaryTitle = findViewById(R.id.pj_tv_popup_salary_title);

            popupSalaryLayout = findViewById(R.id.pj_rl_popup_salary);
            popupSalaryLayout.setOnClickListener(this);
            popupSalaryLine = findViewById(R.id.pj_tv_popup_salary_lin);
            popupSalaryText = findViewById(R.id.pj_tv_popup_salary);

            popupAgeLayout = findViewById(R.id.pj_rl_popup_age);
            popupAgeLayout.setOnClickListener(this);
            popupAgeLine = findViewById(R.id.pj_tv_popup_age_lin);
            popupAgeText = findViewById(R.id.pj_tv_popup_age);

            popupEducationLayout = findViewById(R.id.pj_rl_popup_education);
            popupEducationLayout.setOnClickListener(this);
            popupEducationLine = findViewById(R.id.pj_tv_popup_education_lin);
            popupEducationText = findViewById(R.id.pj_tv_popup_education);

            popupRemindText = findViewById(R.id.pj_tv_popup_remind);
            achieveButton = findViewById(R.id.pj_tv_achieve);
            achieveButton.setOnClickListener(this);

            loopContainer = findViewById(R.id.pj_ll_loopview_container);
            loopView = findViewById(R.id.pj_loopView);
            loopView2 = findViewById(R.id.pj_loopView2);
            // The option lists must be filled before setupLoopViews(0) hands salaryOptions to the
            // wheel.
            initOptions();
            setupLoopViews(0);

            hourlyContainer = findViewById(R.id.pj_ll_hourly_salary_input_container);
            hourlyInput = findViewById(R.id.pj_tv_hourly_salary_input);
            // Only the typed-salary field registers this listener; onFocusChange hides the
            // keyboard when the field loses focus.
            hourlyInput.setOnFocusChangeListener(this);
            hourlyButton = findViewById(R.id.pj_tv_input_hourly);
            hourlyButton.setOnClickListener(this);
            salaryInputButton = findViewById(R.id.pj_tv_input_salary);
            salaryInputButton.setOnClickListener(this);

            // 福利待遇
            welfareLayout = findViewById(R.id.pj_ll_popup_welfare);
            welfareOtherArea = findViewById(R.id.pj_fl_popup_welfare_other);
            welfareOtherArea.setOnClickListener(this);
            welfareAchieveButton = findViewById(R.id.pj_tv_popup_welfare_achieve);
            welfareAchieveButton.setOnClickListener(this);
            welfareGrid = findViewById(R.id.pj_grid_welfare);
            // Three columns. The adapter starts empty and gets items only once formJob has loaded.
            welfareGrid.setNumColumns(3);

            welfareAdapter = new WelfareAdapter(this);
            welfareGrid.setAdapter(welfareAdapter);

            // When the company record has both a display name and a work title, the name/post
            // block is hidden. When a company exists but one of them is missing, whatever is
            // present is prefilled.
            if (null != zhiyueModel.getUser().getCorp()
                    && StringUtils.isNotBlank(zhiyueModel.getUser().getCorp().getDisplayName())
                    && StringUtils.isNotBlank(zhiyueModel.getUser().getCorp().getWorkTitle())) {
                // 姓名、职位都有，隐藏userInfoLayout
                userInfoLayout.setVisibility(View.GONE);
            } else if (null != zhiyueModel.getUser() && null != zhiyueModel.getUser().getCorp()) {
                nameInput.setText(zhiyueModel.getUser().getCorp().getDisplayName());
                postInput.setText(zhiyueModel.getUser().getCorp().getWorkTitle());
            }
        } catch (Exception e) {
            Logger.error(TAG, "initView error : ", e);
        }
    }

    /**
     * Rebuilds the wheels for a popup step: index 0 or below (including -1) is salary, 1 is age
     * with two wheels, and 2 is education. Each listener writes the choice into the popup label
     * only; nothing reaches the main form until advancePopupStep confirms the step.
     */
    public final void setupLoopViews(int index) {
        if (index <= 0) {
            loopView.setItems(salaryOptions);
            loopView2.setVisibility(View.GONE);
            loopView.setListener(new OnLoopItemListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    // The wheel index selects the matching short label; for example, index 3 gives
                    // "2千-3千".
                    popupSalaryText.setText(salaryShortOptions.get(index));
                }
            });
        } else if (index == 1) {
            loopView.setCurrentPosition(0);
            // The lower wheel gets ages 18 to 64 and the upper wheel 19 to 65, so every lower
            // bound has at least one higher bound available.
            loopView.setItems(ageOptions.subList(0, ageOptions.size() - 1));
            loopView2.setItems(ageOptions.subList(1, ageOptions.size()));
            loopView2.setVisibility(View.VISIBLE);
            loopView.setListener(new OnLoopItemListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    loopView2.setCurrentPosition(0);
                    // Picking a lower age at index i restricts the upper wheel to the ages after
                    // it. Choosing 25 (index 7) leaves 26 to 65, so the upper bound always exceeds
                    // the lower one. The label is then rebuilt in lower-upper form.
                    loopView2.setItems(ageOptions.subList(index + 1, ageOptions.size()));
                    popupAgeText.setText(item + "-" + loopView2.h());
                }
            });
            loopView2.setListener(new OnLoopItemListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    // Changing the upper wheel keeps the lower wheel's part of the label and
                    // replaces only the upper part.
                    popupAgeText.setText(loopView.h() + "-" + item);
                }
            });
        } else if (index == 2) {
            loopView.setCurrentPosition(0);
            loopView.setItems(educationOptions);
            loopView2.setVisibility(View.GONE);
            loopView.setListener(new OnLoopItemListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    popupEducationText.setText(item);
                }
            });
        }
    }

    /**
     * Appends to the lists, so a second call would duplicate every entry; in this code it is
     * called only from initView.
     */
    public final void initOptions() {
        salaryOptions.add("面议");
        salaryOptions.add("1000元以下");
        salaryOptions.add("1000-2000元");
        salaryOptions.add("2000-3000元");
        salaryOptions.add("3000-5000元");
        salaryOptions.add("5000-8000元");
        salaryOptions.add("8000-12000元");
        salaryOptions.add("12000-20000元");
        salaryOptions.add("20000元-25000元");
        salaryOptions.add("25000元以上");

        salaryShortOptions.add("面议");
        salaryShortOptions.add("1000元以下");
        salaryShortOptions.add("1千-2千");
        salaryShortOptions.add("2千-3千");
        salaryShortOptions.add("3千-5千");
        salaryShortOptions.add("5千-8千");
        salaryShortOptions.add("8千-1.2万");
        salaryShortOptions.add("1.2万-2万");
        salaryShortOptions.add("2万-2.5万");
        salaryShortOptions.add("25000元以上");

        // Inclusive on both ends, giving 48 ages.
        for (int i = 18; i <= 65; i++) {
            ageOptions.add(i + "");
        }

        educationOptions.add("不限学历");
        educationOptions.add("初中及以下");
        educationOptions.add("中专/中技");
        educationOptions.add("高中");
        educationOptions.add("大专");
        educationOptions.add("本科");
        educationOptions.add("硕士");
        educationOptions.add("博士");
    }

    /**
     * 0 means per hour (时) and any other value per day (日). The chosen button is highlighted; the
     * unit is applied when the salary step is confirmed and again in buildJob.
     */
    public final void setSalaryUnit(int index) {
        salaryUnitIndex = index;
        if (index == 0) {
            hourlyButton.setTextColor(Color.parseColor("#1283FF"));
            hourlyButton.setBackgroundResource(R.drawable.shape_hourly_salary_selected);
            salaryInputButton.setTextColor(Color.parseColor("#333333"));
            salaryInputButton.setBackgroundResource(R.drawable.shape_f_2_b_1);
        } else {
            salaryInputButton.setTextColor(Color.parseColor("#1283FF"));
            salaryInputButton.setBackgroundResource(R.drawable.shape_hourly_salary_selected);
            hourlyButton.setTextColor(Color.parseColor("#333333"));
            hourlyButton.setBackgroundResource(R.drawable.shape_f_2_b_1);
        }
    }

    /**
     * Fetches the form options in the background. On success it stores formJob and fills the
     * benefit grid for whichever type is checked when the response arrives. Failures are only
     * logged, and the grid stays as it was.
     */
    public final void loadFormJob() {
        new AsyncQuery<FormJobBvo>() {
            @Override
            public void query(AsyncQuery<FormJobBvo>.Result holder) throws Exception {
                try {
                    holder.data = zhiyueModel.zhipinFormJob();
                } catch (Exception e) {
                    holder.error = e;
                    Logger.error(TAG, "loadBenefits error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<FormJobBvo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, FormJobBvo result, int tag) {
                if (null == ex && null != result) {
                    try {
                        formJob = result;
                        if (fullTimeRadio.isChecked()) {
                            if (null != formJob.getFull()
                                    && null != formJob.getFull().getBenefits()) {
                                welfareAdapter.setItems(formJob.getFull().getBenefits().getValues());
                            }
                        } else {
                            if (null != formJob.getPart()
                                    && null != formJob.getPart().getBenefits()) {
                                welfareAdapter.setItems(formJob.getPart().getBenefits().getValues());
                            }
                        }

                    } catch (Exception e) {
                        Logger.error(TAG, "loadBenefits error 1 ", e);
                    }
                }
            }

        }).execute();
    }

    /**
     * Loads the user's company profile and keeps it in corporate. The phone field is overwritten
     * with the company telephone, or with the mobile number if there is no telephone, spaces
     * removed; if neither is present the field is left alone.
     */
    public final void loadCorporate(String userId) {
        final CorporateProfileTask task = new CorporateProfileTask(zhiyueModel, userId, "");
        task.setCallback(new CorporateProfileTask.ProfileCallback() {

            @Override
            public void onLoaded(Exception e, VoCorporateProfile result) {
                if (e == null && result != null) {
                    corporate = result.getCorporate();
                    if ( null != corporate) {
                        if ( StringUtils.isNotBlank(corporate.getTelephone()) ) {
                            telephoneInput.setText(corporate.getTelephone().replaceAll(" ", ""));
                        } else if ( StringUtils.isNotBlank(corporate.getMobile()) ) {
                            telephoneInput.setText(corporate.getMobile().replaceAll(" ", ""));
                        }
                    }
                }
            }

            @Override
            public void onBeginLoad() {
            }
        });
        task.execute();
    }


    /**
     * Commits the current step's popup value to the main form, using a default when the popup
     * label is blank, then moves to the next step. Step -1 or 0 is salary (default 面议), step 1 is
     * age (default 18-50), and step 2 is education (default 不限), after which the popup closes.
     */
    public final void advancePopupStep() {
        if (popupStep <= 0) {
            if (fullTimeRadio.isChecked()) {
                if (StringUtils.isNotBlank(popupSalaryText.getText().toString())) {
                    salaryText.setText(popupSalaryText.getText());
                } else {
                    salaryText.setText("面议");
                }
            } else {
                // For part-time work the typed figure is stored in hourlySalary and shown with its
                // unit in both labels; "30" per day becomes "30/日".
                hourlySalary = hourlyInput.getText().toString();
                if (StringUtils.isNotBlank(hourlySalary)) {
                    String salaryLabel = "";
                    if (salaryUnitIndex == 0) {
                        salaryLabel = hourlySalary + "/时";
                    } else {
                        salaryLabel = hourlySalary + "/日";
                    }
                    salaryText.setText(salaryLabel);
                    popupSalaryText.setText(salaryLabel);
                } else {
                    salaryText.setText("面议");
                    popupSalaryText.setText("面议");
                }
            }
            showPopupStep(1);
        } else if (popupStep == 1) {
            if (StringUtils.isNotBlank(popupAgeText.getText().toString())) {
                ageText.setText(popupAgeText.getText());
            } else {
                ageText.setText("18-50");
            }
            showPopupStep(2);
        } else if (popupStep == 2) {
            if (StringUtils.isNotBlank(popupEducationText.getText().toString())) {
                educationText.setText(popupEducationText.getText());
            } else {
                educationText.setText("不限");
            }
            popupContainer.setVisibility(View.GONE);
        }
        // Once all three values are filled, the popup closes after any confirmed step. Reopening
        // it to change only the age therefore closes it after that one confirmation.
        if (StringUtils.isNotBlank(salaryText.getText().toString())
                && StringUtils.isNotBlank(ageText.getText().toString())
                && StringUtils.isNotBlank(educationText.getText().toString())) {
            popupContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below handles one picker's result, and the whole body sits in a try block so
        // any exception is logged.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == REQUEST_CODE_LOCATION_ADDRESS_INFO) {
                // The address picker returns its result as JSON. location is stored as longitude
                // then latitude, joined by a comma, and the place name goes to both address and
                // the visible field.
                String json = data.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.isNotBlank(json)) {
                    LocationAddressInfoMeta addressInfo = JsonUtils.fromJson(json, LocationAddressInfoMeta.class);
                    if (null != addressInfo) {
                        address = addressInfo.getName();
                        location = addressInfo.getLng() + "," + addressInfo.getLat();
                        addressText.setText(addressInfo.getName());
                    }
                }
            } else if (requestCode == REQUEST_CODE_JOB_TYPE && resultCode == Activity.RESULT_OK) {
                CategoryItemBean category = (CategoryItemBean) data.getSerializableExtra(
                        "result_code_select_item");
                if (null != category) {
                    selectedCategory = category;
                    jobTypeText.setText(category.getName());
                }
            } else if (requestCode == REQUEST_CODE_ENTERPRISE && resultCode == Activity.RESULT_OK) {
                final String corporateName = data.getStringExtra("corporateName"); // 企业名字
                if ( StringUtils.isNotBlank(corporateName) ) {
                    corpNameText.setText(corporateName);
                }
            } else if (requestCode == REQUEST_CODE_TO_LOGIN && resultCode != 1) {
                finish();
            } else if (requestCode == REQUEST_CODE_TO_LOGIN
                    && resultCode == 1
                    && zhiyueModel.getUser().getOccupation() == 0) {
                finish();
            } else if (requestCode == REQUEST_CODE_CORPORATE && resultCode == Activity.RESULT_OK) {
                // 选择企业结果回调
                final String corpName = data.getStringExtra(
                        "result_code_select_item");
                if ( StringUtils.isNotBlank(corpName) ) {
                   corpNameText.setText(corpName);
                }
            } else if (requestCode == REQUEST_CODE_INTRODUCTION && resultCode == Activity.RESULT_OK) {
                final String introduction = data.getStringExtra("des");
                if ( StringUtils.isNotBlank(introduction) ) {
                    descText.setText(introduction);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "onActivityResult error ", e);
        }
    }

    /**
     * Runs on every radio state change. Switching type clears salary and benefits because their
     * options differ per type. Full-time also clears the popup salary label, and part-time clears
     * the typed figure. The null checks cover calls made before initView has looked those views
     * up.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != salaryText) {
            salaryText.setText("");
        }
        if (null != welfareText) {
            welfareText.setText("");
        }
        if (fullTimeRadio.isChecked()) {
            salaryTitle.setText("薪资范围");
            popupSalaryTitle.setText("薪资范围");
            popupSalaryText.setText("");
            salaryText.setHint("请选择");
        } else {
            salaryTitle.setText("薪资水平");
            popupSalaryTitle.setText("薪资水平");
            hourlyInput.setText("");
            salaryText.setHint("请填写");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on the view id inside one try block, so an exception in any branch is
            // logged instead of escaping the click.
            switch (v.getId()) {
                case R.id.pj_tv_corporate_address:
                    ServiceProductEditAddrMapActivity.startForResult(this, REQUEST_CODE_LOCATION_ADDRESS_INFO);
                    break;
                case R.id.pj_tv_job_type:
                    JobListSelectActivity.startSelectForResult(
                            this,
                            1,
                            REQUEST_CODE_JOB_TYPE
                    );
                    break;
                case R.id.pj_iv_corporate_telephone_close:
                    telephoneInput.setText("");
                    break;
                case R.id.pj_tv_corporate_name:
                    // The keyboard is closed first. The edit screen is used when a company profile
                    // has loaded; otherwise the create screen is used with the user's id. Both
                    // report back under REQUEST_CODE_ENTERPRISE with a corporateName extra.
                    closeInputMethod();
                    if (null != corporate) {
                        CorporateHomeEditActivity.startEdit(
                                this,
                                REQUEST_CODE_ENTERPRISE,
                                corporate.getId(),
                                corporate.getName(),
                                corporate.getShortName(),
                                corporate.getLogo(),
                                corporate.getOwnerId(),
                                corporate.getDesc(),
                                corporate.getAddress(),
                                corporate.getLbs(),
                                corporate.getTelephone(),
                                corporate.getCorporateAuth()
                        );
                    } else {
                        CorporateHomeEditActivity.startCreate(this, REQUEST_CODE_ENTERPRISE, zhiyueModel.getUserId());
                    }
                    break;
                case R.id.pj_tv_corporate_welfare:
                    // The benefit list is refreshed from formJob on every open because the job
                    // type may have changed since loading. While formJob is null, the grid keeps
                    // its previous items.
                    if (null != formJob) {
                        if (fullTimeRadio.isChecked()) {
                            if (null != formJob.getFull()
                                    && null != formJob.getFull().getBenefits()) {
                                welfareAdapter.setItems(formJob.getFull().getBenefits().getValues());
                            }
                        } else {
                            if (null != formJob.getPart()
                                    && null != formJob.getPart().getBenefits()) {
                                welfareAdapter.setItems(formJob.getPart().getBenefits().getValues());
                            }
                        }
                    }
                    welfareLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.pj_tv_popup_welfare_achieve:
                    updateWelfareText();
                    break;
                case R.id.pj_fl_popup_welfare_other:
                    // A tap outside the grid keeps the selection, exactly as the Done button does.
                    welfareLayout.setVisibility(View.GONE);
                    updateWelfareText();
                    break;
                case R.id.pj_tv_job_desc:
                    EditJobDescribeActivity.start(
                            this,
                            REQUEST_CODE_INTRODUCTION,
                            descText.getText().toString(),
                            "职位描述",
                            "",
                            ""
                    );
                    break;
                case R.id.pj_ll_select_salary_age_education:
                    closeInputMethod();
                    popupContainer.setVisibility(View.VISIBLE);
                    // Starting at -1 copies any existing values into the popup labels and opens on
                    // the salary tab.
                    showPopupStep(-1);
                    break;
                case R.id.pj_rl_salary:
                    closeInputMethod();
                    popupContainer.setVisibility(View.VISIBLE);
                    // Opening a specific row jumps straight to its step only when some value is
                    // already filled. On a fresh form the popup starts from salary at -1, so the
                    // steps are taken in order.
                    if (StringUtils.isNotBlank(salaryText.getText().toString())
                            || StringUtils.isNotBlank(ageText.getText().toString())
                            || StringUtils.isNotBlank(educationText.getText().toString())) {
                        showPopupStep(0);
                    } else {
                        showPopupStep(-1);
                    }
                    break;
                case R.id.pj_rl_popup_salary:
                    showPopupStep(0);
                    break;
                case R.id.pj_rl_age_range:
                    closeInputMethod();
                    popupContainer.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(salaryText.getText().toString())
                            || StringUtils.isNotBlank(ageText.getText().toString())
                            || StringUtils.isNotBlank(educationText.getText().toString())) {
                        showPopupStep(1);
                    } else {
                        showPopupStep(-1);
                    }
                    break;
                case R.id.pj_rl_popup_age:
                    showPopupStep(1);
                    break;
                case R.id.pj_rl_education:
                    closeInputMethod();
                    popupContainer.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(salaryText.getText().toString())
                            || StringUtils.isNotBlank(ageText.getText().toString())
                            || StringUtils.isNotBlank(educationText.getText().toString())) {
                        showPopupStep(2);
                    } else {
                        showPopupStep(-1);
                    }
                    break;
                case R.id.pj_rl_popup_education:
                    showPopupStep(2);
                    break;
                case R.id.pj_tv_post:
                    submitJob();
                    break;
                case R.id.pj_tv_input_hourly:
                    setSalaryUnit(0);
                    break;
                case R.id.pj_tv_input_salary:
                    setSalaryUnit(1);
                    break;
                case R.id.pj_fl_popup_salary_age_education_other:
                    popupContainer.setVisibility(View.GONE);
                    break;
                case R.id.pj_tv_achieve:
                    advancePopupStep();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "onClick error ", e);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses HIDE_NOT_ALWAYS, so the keyboard is not hidden if the user opened it explicitly.
        if (!hasFocus) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Records the step, rebuilds the wheels, then highlights the active tab with a blue
     * background, underline and text while resetting the other two. Step -1 prefills the labels
     * and is then styled as the salary tab.
     */
    public final void showPopupStep(int index) {
        popupStep = index;
        setupLoopViews(index);
        if (index == -1) {
            if (StringUtils.isNotBlank(salaryText.getText().toString())) {
                popupSalaryText.setText(salaryText.getText());
            }
            if (StringUtils.isNotBlank(ageText.getText().toString())) {
                popupAgeText.setText(ageText.getText());
            }
            if (StringUtils.isNotBlank(educationText.getText().toString())) {
                popupEducationText.setText(educationText.getText());
            }
        }
        if (index <= 0) {
            popupSalaryLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);
            popupAgeLayout.setBackground(null);
            popupEducationLayout.setBackground(null);
            popupSalaryLine.setVisibility(View.VISIBLE);
            popupAgeLine.setVisibility(View.GONE);
            popupEducationLine.setVisibility(View.GONE);
            popupSalaryText.setTextColor(Color.parseColor("#1283FF"));
            popupAgeText.setTextColor(Color.parseColor("#333333"));
            popupEducationText.setTextColor(Color.parseColor("#333333"));
            // 全职
            if (fullTimeRadio.isChecked()) {
                popupRemindText.setText("请选择月薪范围");
                loopContainer.setVisibility(View.VISIBLE);
                hourlyContainer.setVisibility(View.GONE);
            } else {
                popupRemindText.setText("请填写薪资水平");
                loopContainer.setVisibility(View.GONE);
                hourlyContainer.setVisibility(View.VISIBLE);
            }
        } else if (index == 1) {
            popupSalaryLayout.setBackground(null);
            popupAgeLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);
            popupEducationLayout.setBackground(null);
            popupSalaryLine.setVisibility(View.GONE);
            popupAgeLine.setVisibility(View.VISIBLE);
            popupEducationLine.setVisibility(View.GONE);
            popupSalaryText.setTextColor(Color.parseColor("#333333"));
            popupAgeText.setTextColor(Color.parseColor("#1283FF"));
            popupEducationText.setTextColor(Color.parseColor("#333333"));
            popupRemindText.setText("请选择年龄要求");
            loopContainer.setVisibility(View.VISIBLE);
            hourlyContainer.setVisibility(View.GONE);
        } else if (index == 2) {
            popupSalaryLayout.setBackground(null);
            popupAgeLayout.setBackground(null);
            popupEducationLayout.setBackgroundResource(R.drawable.shape_gradient_popup_selected_blue);
            popupSalaryLine.setVisibility(View.GONE);
            popupAgeLine.setVisibility(View.GONE);
            popupEducationLine.setVisibility(View.VISIBLE);
            popupSalaryText.setTextColor(Color.parseColor("#333333"));
            popupAgeText.setTextColor(Color.parseColor("#333333"));
            popupEducationText.setTextColor(Color.parseColor("#1283FF"));
            popupRemindText.setText("请选择最低学历");
            loopContainer.setVisibility(View.VISIBLE);
            hourlyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles emphasis between a value view (first) and its title (second). A non-blank value is
     * shown at 17dip, bold and dark, with the title at 12dip, grey and normal; a blank value
     * reverses the two.
     */
    public class EmphasisTextWatcher implements TextWatcher {

        public TextView firstView;
        public TextView secondView;

        public EmphasisTextWatcher(TextView firstView, TextView secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads firstView's text rather than s. In initView the watcher is attached to
            // firstView, so the content is the same.
            if (StringUtils.isNotBlank(firstView.getText().toString())) {
                firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                firstView.setTextColor(Color.parseColor("#333333"));
                firstView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                secondView.setTextColor(Color.parseColor("#999999"));
                secondView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                secondView.setTextColor(Color.parseColor("#333333"));
                secondView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                firstView.setTextColor(Color.parseColor("#999999"));
                firstView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
