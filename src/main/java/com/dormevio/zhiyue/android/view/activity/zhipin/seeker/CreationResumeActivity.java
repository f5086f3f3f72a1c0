/*
 * Collects a job seeker's resume on one form and sends it to the server through ZhiyueModel; the
 * form starts blank or is prefilled from a ResumeBvo passed in for editing. initOnCreate binds
 * every view first, then builds the option lists and loop pickers and restores the old resume over
 * the defaults. For an anonymous user it opens login and waits for that result. Taps go through
 * onClick to option popups, the birth and salary overlay pickers, the description editor and the
 * category picker, and those editors return their results in onActivityResult. Submit and preview
 * both call validateForm first, which copies every field into member strings that saveResume and
 * previewResume then read.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin.seeker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ResumeBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ZhipinResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.job.ResumePreviewBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.zhipin.EditJobDescribeActivity;
import com.dormevio.zhiyue.android.view.activity.zhipin.JobListSelectActivity;
import com.dormevio.zhiyue.android.view.activity.zhipin.ZhipinMainActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.taianquan.R;
import com.weigan.loopview.LoopView;

import lib.app.base.core.config.UrlConfig;
import app.common.base.core.ui.ActivityStack;
import app.common.base.core.ui.dialog.DialogHelper;
import lib.app.base.core.ui.link.LinkOpener;
import app.common.base.core.ui.page.option.OptionItem;
import app.common.base.core.ui.page.option.OptionPopup;
import app.common.base.core.ui.page.zhipin.ZhipinMainFragment;
import app.shared.client.base.view.helper.AsyncQuery;
import app.common.base.core.util.DateUtils;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.http.HttpResponse;
import lib.net.callback.ResponseCallback;
import app.widget.loop.OnLoopItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 创建简历
 */

public class CreationResumeActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    /**
     * Source of the current user, the login state and the resume, flag and SMS requests. It is set
     * in initOnCreate before initView, which reads the user's phone from it.
     */
    private ZhiyueModel model;
    /**
     * Request code for the description editor, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_DES = 10090;
    /**
     * Request code for the login screen opened when the user is anonymous.
     */
    private static final int REQUEST_CODE_FIRST_RESUME = 10091;
    /**
     * Request code for the category picker, whose result replaces selectedCategories.
     */
    private static final int REQ_CODE_SELECT_CATEGORIES = 10993;
    /**
     * Static, so one instance is shared by every instance of this activity and stays after it
     * finishes. previewResume overwrites its contents each time before opening the preview page.
     */
    public static final ResumePreviewBean resumePreview = new ResumePreviewBean();

    private TextView jobStatusView, categoryView, nameCountView;

    private ImageView telephoneCloseIcon;
    private TextView  nameView, experienceView;
    private EditText  telephoneInput;
    private TextView  birthView, postView, previewView;
    private TextView  experienceRemind, telephoneSwitchDesc;
    private ImageView experienceArrows;
    private TextView  jobType, expectedSalary, workYears, sendAuthCodeButton, education, educationRemind;
    private ImageView educationArrows;
    private TextView  schoolRemind;
    private EditText  authCodeInput, schoolInput;
    /**
     * Category ids joined by semicolons and sent with the resume. They are restored from the
     * edited resume and rebuilt by validateForm whenever selectedCategories is non-empty; for
     * example, ids 3 and 15 give "3;15;".
     */
    private String categoryIds;
    /**
     * 1 means the resume is public and 0 means it is not. It is kept in step with telephoneSwitch,
     * shown by updatePublicStatusText and saved through setFlag.
     */
    private int  resumeFlag = 1;
    private SwitchView telephoneSwitch;
    private RadioButton              manRadio, womanRadio;
    /**
     * Categories chosen in the picker or restored from the edited resume. It is null until one of
     * those sets it, and more than 8 entries fail validation.
     */
    private List<CategoryItemBean>   selectedCategories;
    /**
     * Year labels for the birth year loop, filled by initYearOptions before initLoopViews hands
     * them over.
     */
    private List<String>             yearOptions = new ArrayList<>();
    /**
     * Status options; saveResume matches their names against the chosen text to find the numeric
     * status.
     */
    private List<OptionItem>         jobStatusOptions = new ArrayList<>();
    private List<OptionItem>         jobTypeOptions = new ArrayList<>();
    private List<OptionItem>         workYearsOptions = new ArrayList<>();
    private List<OptionItem>         educationOptions = new ArrayList<>();
    /**
     * Overlay pickers shown and hidden by visibility; tapping the surrounding "Other" frames
     * closes them without applying a value.
     */
    private LinearLayout             birthPopup, salaryPopup;
    private FrameLayout              birthPopupOther, salaryPopupOther;
    private TextView                 salaryPopupRemind;
    private TextView                 birthAchieve;
    private TextView                 salaryAchieve;
    private LoopView birthYearLoop;
    private LoopView birthMonthLoop;
    private LoopView salaryLoop;

    /**
     * Snapshot of the form taken by validateForm. saveResume, previewResume and the save callback
     * read these fields, not the views.
     */
    private String userName, gender, birth, phone;
    private String                jobStatus, experience, salaryText, workYearsText, educationText, schoolText, authCodeText;
    private List<String>          monthOptions = new ArrayList<>(), dailySalaryOptions = new ArrayList<>(), monthlySalaryOptions = new ArrayList<>();
    /**
     * -1 means no job type has been chosen, and validateForm fails while it holds that value. It
     * is set with initView's default "全职" label, from the edited resume's info or from the job
     * type popup.
     */
    private int                   jobTypeCode = -1;
    private String                savedPhone;//已保存的手机号码（便于和输入过的比较，判断是否需要输入验证码）
    /**
     * Resume being edited, or null when the page was started through start. It is checked again
     * after saving to decide whether the page closes itself.
     */
    private ResumeBvo             resume;
    /**
     * Row for the SMS code; validateForm requires a code only while this row is visible.
     */
    private LinearLayout          authCodeLayout;
    private View                  authCodeLine;
    /**
     * Set once the server has accepted the resume; submitResumeFlag closes the page only then.
     */
    private boolean               resumeSaved;
    /**
     * The SMS countdown last made by sendSmsCode; onDestroy cancels it.
     */
    private CountdownButtonTimer  countdownTimer;


    /**
     * Opens a blank form. The caller receives RESULT_OK when a save or flag request succeeds.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreationResumeActivity.class), requestCode);
    }

    /**
     * Opens the form prefilled from resume, which travels as a serializable extra under "resume"
     * and is read back in initOnCreate.
     */
    public static void startForEdit(Activity activity, int requestCode, ResumeBvo resume) {
        Intent intent = new Intent(activity, CreationResumeActivity.class);
        intent.putExtra("resume", resume);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        super.initOnCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_resume);

        setSlideBack();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        resume = (ResumeBvo) getIntent().getSerializableExtra("resume");
        // initView must run before everything below, because the option, loop and restore steps
        // all write into the views it binds.
        initView();
        initYearOptions();
        initMonthOptions();
        initJobStatusOptions();
        initJobTypeOptions();
        initWorkYearsOptions();
        initEducationOptions();
        initSalaryOptions();
        // The loop pickers need yearOptions and monthOptions filled, so this follows the two init
        // calls above.
        initLoopViews();
        // Runs after initView so restored values replace the defaults initView writes. It may also
        // replace the savedPhone taken from the user.
        initOldResume();
        // Called after the restore so the label matches a flag of 0 taken from the edited resume.
        updatePublicStatusText();
        // Placed after the restore so the salary list matches the job type label the restore may
        // have changed.
        initSalary();
        // Anonymous users go to login first; onActivityResult closes this page unless login
        // returns 1.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(getActivity(), REQUEST_CODE_FIRST_RESUME);
        } else {
            // Sets the code row directly, overriding whatever the phone watcher did while text was
            // written during setup. A known phone hides the row and no phone shows it.
            if (StringUtils.isNotEmpty(savedPhone)) {
                authCodeLayout.setVisibility(View.GONE);
                authCodeLine.setVisibility(View.GONE);
            } else {
                authCodeLayout.setVisibility(View.VISIBLE);
                authCodeLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Monthly ranges serve the "全职" job type and daily ranges serve any other; initSalary chooses
     * which list the salary loop shows. Both lists start with "面议", the default text initView puts
     * in expectedSalary.
     */
    private void initSalaryOptions() {
        //月
        monthlySalaryOptions.add("面议");
        monthlySalaryOptions.add("1000元以下");
        monthlySalaryOptions.add("1000-2000元");
        monthlySalaryOptions.add("2000-3000元");
        monthlySalaryOptions.add("3000-5000元");
        monthlySalaryOptions.add("5000-8000元");
        monthlySalaryOptions.add("8000-12000元");
        monthlySalaryOptions.add("12000-20000元");
        monthlySalaryOptions.add("20000元-25000元");
        monthlySalaryOptions.add("25000元以上");

        //日
        dailySalaryOptions.add("面议");
        dailySalaryOptions.add("10-50元/日");
        dailySalaryOptions.add("50-100元/日");
        dailySalaryOptions.add("100-200元/日");
        dailySalaryOptions.add("200-300元/日");
        dailySalaryOptions.add("300-500元/日");
        dailySalaryOptions.add("500元及以上/日");
    }

    private void initLoopViews() {
        // 出生年月选择器
        birthYearLoop.setItems(yearOptions);
        // yearOptions holds 65 years in ascending order, so size - 16 is index 49. That index is
        // the year 33 years before the current one, which becomes the default.
        birthYearLoop.setCurrentPosition(yearOptions.size() - 16);
        birthMonthLoop.setItems(monthOptions);
    }

    /**
     * Copies the edited resume into the views and returns at once when creating. Any exception is
     * logged and swallowed, so fields written before the failure keep their values.
     */
    private void initOldResume() {
        try {
            if (null == resume) {
                return;
            }

            jobStatusView.setText(resume.getStatusText());
            categoryIds = resume.getCategoryIds();
            if (null != resume.getCategories() && resume.getCategories().size() > 0) {
                // Joins the names with "/" and leaves no trailing slash, so A, B, C gives "A/B/C".
                // Each entry is also mirrored into selectedCategories as a CategoryItemBean with a
                // string id, for the picker and for validateForm.
                StringBuilder jobCateNames = new StringBuilder();
                if (null == selectedCategories) {
                    selectedCategories = new ArrayList<>();
                }
                for (int i = 0; i < resume.getCategories().size(); i++) {
                    CategorieBvo categorieBvo = resume.getCategories().get(i);
                    if (i < resume.getCategories().size() - 1) {
                        jobCateNames.append(categorieBvo.getName() + "/");
                    } else {
                        jobCateNames.append(categorieBvo.getName());
                    }

                    CategoryItemBean item = new CategoryItemBean();
                    item.setCategoryId("" + categorieBvo.getCategoryId());
                    item.setName(categorieBvo.getName());
                    selectedCategories.add(item);
                }
                categoryView.setText(jobCateNames.toString());
            }

            nameView.setText(resume.getName());
            // Any gender other than exactly "男", including null, checks the woman button.
            if ("男".equals(resume.getGender())) {
                manRadio.setChecked(true);
            } else {
                womanRadio.setChecked(true);
            }
            if (StringUtils.isNotEmpty(resume.getPhone())) {
                // The text is set before savedPhone changes, so the phone watcher still compares
                // against the earlier value; initOnCreate resets the code row afterwards.
                telephoneInput.setText(resume.getPhone());
                savedPhone = resume.getPhone();
            }

            // Only a flag of 0 changes the switch; any other value leaves the default public
            // state.
            if (resume.getFlag() == 0) {
                telephoneSwitch.setState(false);
                resumeFlag = 0;
            }

            birthView.setText(resume.getBirth());

            if (StringUtils.isNotEmpty(resume.getExperience())) {
                experienceView.setText(resume.getExperience());
            }

            if (null != resume.getInfo()) {
                // Type 0 shows "全职" and every other value shows "兼职", while jobTypeCode keeps the
                // raw value.
                if (resume.getInfo().getType() == 0) {
                    jobType.setText("全职");
                } else {
                    jobType.setText("兼职");
                }
                jobTypeCode = resume.getInfo().getType();
                if (StringUtils.isNotEmpty(resume.getInfo().getExpectedSalary())) {
                    expectedSalary.setText(resume.getInfo().getExpectedSalary());
                }
                if (StringUtils.isNotEmpty(resume.getInfo().getWorkYears())) {
                    workYears.setText(resume.getInfo().getWorkYears());
                }
                if (StringUtils.isNotEmpty(resume.getInfo().getWorkYears())) {
                    workYears.setText(resume.getInfo().getWorkYears());
                }
                if (StringUtils.isNotEmpty(resume.getInfo().getEducation())) {
                    education.setText(resume.getInfo().getEducation());
                }
                if (StringUtils.isNotEmpty(resume.getInfo().getSchool())) {
                    schoolInput.setText(resume.getInfo().getSchool());
                }
            }

        } catch (Exception e) {
            Logger.error("CreationResumeActivity", "setOldResume error : ", e);
        }
    }

    /**
     * 获取验证码按钮状态切换
     *
     * @param enabled 是否可以点击
     */
    private void applySendButtonState(boolean enabled) {
        sendAuthCodeButton.setClickable(enabled);
        if (enabled) {
            sendAuthCodeButton.setTextColor(Color.parseColor("#1283FF"));
            sendAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_1283ff_w1_r4);

        } else {
            sendAuthCodeButton.setBackgroundResource(R.drawable.shape_btn_cccccc_w1_r4);
            sendAuthCodeButton.setTextColor(Color.parseColor("#666666"));
        }
    }

    private void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page closes only through the "确认返回" button; the listener of the stay
                    // button is empty.
                    DialogHelper.show(
                            getActivity(), getActivity().getLayoutInflater(), "提示",
                            "返回上一页，当前录入信息无法保留 确认返回？", "留在当前页",
                            "确认返回", false,
                            new DialogHelper.ButtonClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            },
                            new DialogHelper.ButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CreationResumeActivity.this.finish();
                                }
                            }
                    );
                }
            });


            jobStatusView = findViewById(R.id.cr_tv_job_wanted_type);
            categoryView = findViewById(R.id.cr_tv_job_wanted_resume);
            nameView = findViewById(R.id.cr_tv_name);
            nameCountView = findViewById(R.id.cr_tv_name_num);
            // Shows the current name length out of 6; this watcher does not enforce the limit.
            nameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        nameCountView.setText(s.length() + "/6");
                    } else {
                        nameCountView.setText("0/6");
                    }
                }
            });
            manRadio = findViewById(R.id.cr_rb_man);
            womanRadio = findViewById(R.id.cr_rb_woman);
            telephoneInput = findViewById(R.id.cr_tv_telephone);
            experienceView = findViewById(R.id.cr_tv_experience);
            // The user's phone, with spaces removed, becomes both the shown text and savedPhone.
            // It is written before the watcher below is attached, so the code row is not touched
            // yet.
            if (null != model.getUser() && StringUtils.isNotEmpty(model.getUser().getPhone())) {
                savedPhone = model.getUser().getPhone().replaceAll(" ", "");
                telephoneInput.setText(savedPhone);
            }
            telephoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The code row appears when the text differs from the saved phone, or when there
                    // is no saved phone. Clearing the field or matching the saved phone hides the
                    // row.
                    if (s.length() > 0) {
                        telephoneCloseIcon.setVisibility(View.VISIBLE);
                        if (StringUtils.isEmpty(savedPhone) || !savedPhone.equals(s.toString())) {
                            authCodeLayout.setVisibility(View.VISIBLE);
                            authCodeLine.setVisibility(View.VISIBLE);
                        } else {
                            authCodeLayout.setVisibility(View.GONE);
                            authCodeLine.setVisibility(View.GONE);
                        }
                    } else {
                        telephoneCloseIcon.setVisibility(View.GONE);
                        authCodeLayout.setVisibility(View.GONE);
                        authCodeLine.setVisibility(View.GONE);
                    }
                }
            });
            birthView = findViewById(R.id.cr_tv_date_birth);
            postView = findViewById(R.id.cr_tv_post);
            previewView = findViewById(R.id.cr_tv_preview);
            telephoneCloseIcon = findViewById(R.id.cr_iv_telephone_close);
            telephoneSwitch = findViewById(R.id.cr_sv_telephone_switch);
            // Keeps resumeFlag and its label in step with the switch; each callback also sets the
            // switch state explicitly.
            telephoneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateOff() {
                    telephoneSwitch.setState(false);
                    resumeFlag = 0;
                    updatePublicStatusText();
                }

                @Override
                public void onStateOn() {
                    telephoneSwitch.setState(true);
                    resumeFlag = 1;
                    updatePublicStatusText();
                }
            });
            telephoneSwitch.setEnabled(true);
            // resumeFlag is still its default of 1 here; initOldResume turns the switch off later
            // when the flag is 0.
            telephoneSwitch.setState(resumeFlag == 1);

            jobStatusView.setOnClickListener(this);
            categoryView.setOnClickListener(this);
            birthView.setOnClickListener(this);
            postView.setOnClickListener(this);
            previewView.setOnClickListener(this);
            telephoneCloseIcon.setOnClickListener(this);
            experienceView.setOnClickListener(this);
            // These watchers use remind views that are bound a few lines later. They fire only on
            // later text changes, by which time those fields are set.
            experienceView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The reminder stays visible until the text reaches 30 characters. It does not
                    // block submission, which only requires non-empty text.
                    if (StringUtils.isEmpty(s.toString()) || s.toString().length() < 30) {
                        experienceRemind.setVisibility(View.VISIBLE);
                    } else {
                        experienceRemind.setVisibility(View.GONE);
                    }

                }
            });
            experienceRemind = findViewById(R.id.cr_tv_experience_remind);
            experienceArrows = findViewById(R.id.cr_iv_experience_arrows);
            telephoneSwitchDesc = findViewById(R.id.cr_sv_telephone_switch_des);
            jobType = findViewById(R.id.cr_tv_job_type);
            expectedSalary = findViewById(R.id.cr_tv_expected_salary);
            expectedSalary.setOnClickListener(this);
            workYears = findViewById(R.id.cr_tv_work_years);
            authCodeInput = findViewById(R.id.cr_tv_phone_auth_code);
            sendAuthCodeButton = findViewById(R.id.cr_tv_phone_auth_code_send);
            education = findViewById(R.id.cr_tv_education);
            education.setOnClickListener(this);
            education.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (StringUtils.isEmpty(s.toString())) {
                        educationRemind.setVisibility(View.VISIBLE);
                    } else {
                        educationRemind.setVisibility(View.GONE);
                    }

                }
            });
            educationRemind = findViewById(R.id.cr_tv_education_remind);
            educationArrows = findViewById(R.id.cr_iv_education_arrows);
            schoolInput = findViewById(R.id.cr_tv_school);
            schoolRemind = findViewById(R.id.cr_tv_school_remind);
            schoolInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (StringUtils.isEmpty(s.toString())) {
                        schoolRemind.setVisibility(View.VISIBLE);
                    } else {
                        schoolRemind.setVisibility(View.GONE);
                    }

                }
            });
            authCodeLayout = findViewById(R.id.cr_ll_phone_auth_code);
            authCodeLine = findViewById(R.id.cr_v_phone_auth_code_lin);
            jobType.setOnClickListener(this);
            workYears.setOnClickListener(this);
            sendAuthCodeButton.setOnClickListener(this);
            birthPopup = findViewById(R.id.cr_rl_popup_date_birth);
            birthPopupOther = findViewById(R.id.cr_fl_popup_date_birth_other);
            birthAchieve = findViewById(R.id.cr_tv_popup_achieve);
            birthYearLoop = findViewById(R.id.cr_loopView);
            birthMonthLoop = findViewById(R.id.cr_loopView2);
            birthPopupOther.setOnClickListener(this);
            birthAchieve.setOnClickListener(this);
            salaryPopup = findViewById(R.id.cr_ll_popup_salary);
            salaryPopupOther = findViewById(R.id.cr_fl_popup_salary_date_birth_other);
            salaryPopupOther.setOnClickListener(this);
            salaryPopupRemind = findViewById(R.id.cr_tv_popup_remind);
            salaryAchieve = findViewById(R.id.cr_tv_salary_achieve);
            salaryAchieve.setOnClickListener(this);
            salaryLoop = findViewById(R.id.cr_salary_loopView);

            // Defaults for a new resume, which initOldResume overwrites when editing. The job type
            // label's code, 0 for full time, is set with it.
            jobStatusView.setText("考虑机会");
            jobType.setText("全职");
            jobTypeCode = 0;
            expectedSalary.setText("面议");
        } catch (Exception e) {
            Logger.error("CreationResumeActivity", "initView error : ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Replaces the list reference with the picker's result after clearing the old list. If
            // the result is null or empty, categoryView keeps the names it showed before.
            if (requestCode == REQ_CODE_SELECT_CATEGORIES && resultCode == Activity.RESULT_OK) {
                if (selectedCategories != null) {
                    selectedCategories.clear();
                }
                selectedCategories = (List<CategoryItemBean>) data.getSerializableExtra("result_code_select_items");
                // 简历选中的分类
                if (null != selectedCategories && selectedCategories.size() > 0) {
                    StringBuilder jobCateNames = new StringBuilder();
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        if (i < selectedCategories.size() - 1) {
                            jobCateNames.append(selectedCategories.get(i).getName() + "/");
                        } else {
                            jobCateNames.append(selectedCategories.get(i).getName());
                        }
                    }
                    categoryView.setText(jobCateNames.toString());
                }
            } else if (requestCode == REQUEST_CODE_FIRST_RESUME && resultCode != 1) {
                // 未登录则关闭
                finish();
            } else if (requestCode == REQUEST_CODE_FIRST_RESUME && resultCode == 1) {
                if (model.getUser().getOccupation() == 0) {
                    finish();
                }
            } else if (requestCode == REQUEST_CODE_EDIT_DES && resultCode == Activity.RESULT_OK) {
                // An empty description from the editor leaves the current text unchanged.
                String des = data.getStringExtra("des");
                if (StringUtils.isNotEmpty(des)) {
                    experienceView.setText(des);
                }
            }

        } catch (Exception e) {
            Logger.error("CreationResumeActivity", "onActivityResult error ", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cr_tv_job_wanted_type:
                // 求职状态
                showPop4JobPropertyPicker();
                break;

            case R.id.cr_tv_job_wanted_resume:
                // 选择职位分类
                JobListSelectActivity.startSelectWithSelection(getActivity(), 2, selectedCategories, REQ_CODE_SELECT_CATEGORIES);
                break;

            case R.id.cr_tv_date_birth:
                // 出生年月
                hideKeyboard(telephoneInput);
                // Shows the birth overlay. A value is applied only through the achieve button, and
                // tapping the surrounding frame closes the overlay unchanged.
                birthPopup.setVisibility(View.VISIBLE);
                break;

            case R.id.cr_tv_post:
                // 提交
                submitResume();
                break;

            case R.id.cr_tv_preview:
                // 预览
                previewResume();
                break;

            case R.id.cr_fl_popup_date_birth_other:
                birthPopup.setVisibility(View.GONE);
                break;

            case R.id.cr_iv_telephone_close:
                telephoneInput.setText("");
                break;

            case R.id.cr_tv_popup_achieve:
                // The birth text is birthYearLoop.h() and birthMonthLoop.h() joined by "-". Apart
                // from the restore, this is the only place birthView gets a value.
                birthView.setText(birthYearLoop.h() + "-" + birthMonthLoop.h());
                birthPopup.setVisibility(View.GONE);
                break;

            case R.id.cr_tv_experience:
                // 描述编辑
                EditJobDescribeActivity.startWithMaxNumber(getActivity(), REQUEST_CODE_EDIT_DES, experienceView.getText().toString(), "个人简介", "例如：拥有五年工作经验，做过销售相关工作，并取得优异的成绩，在工作中踏实能干，擅长沟通……", "填写你的个人优势，帮你更快找到高薪工作~", 255);
                break;

            case R.id.cr_tv_job_type:
                // 求职类型
                showPop4JobType();
                break;

            case R.id.cr_tv_expected_salary:
                // 期望薪资
                hideKeyboard(telephoneInput);
                // Requires a job type label because the salary list depends on it. initView sets
                // "全职", so this stops only an empty label.
                if (StringUtils.isEmpty(jobType.getText().toString())) {
                    ToastUtil.show(getActivity(), "请选择你的求职类型");
                    return;
                }
                salaryPopup.setVisibility(View.VISIBLE);
                break;

            case R.id.cr_tv_work_years:
                // 工作年限
                showPop4JobYears();
                break;

            case R.id.cr_tv_education:
                // 学历
                showPop4Education();
                break;

            case R.id.cr_tv_phone_auth_code_send:
                // 发送验证码
                sendSmsCode();
                break;

            case R.id.cr_fl_popup_salary_date_birth_other:
                // 隐藏薪资选择
                salaryPopup.setVisibility(View.GONE);
                break;

            case R.id.cr_tv_salary_achieve:
                // 确认薪资选择
                expectedSalary.setText(salaryLoop.h());
                salaryPopup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the given field's window token. HIDE_NOT_ALWAYS keeps the keyboard open if it was shown
     * with SHOW_FORCED.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * saveResume only starts the request, and the recommend dialog appears without waiting for its
     * response. When a listed resume is being edited, the dialog is skipped and the save callback
     * closes the page instead. Otherwise either choice goes to submitResumeFlag, which closes the
     * page once this save and the flag request have succeeded.
     */
    private void submitResume() {
        if (validateForm()) {
            resumeSaved = false;
            saveResume();

            if (resume != null) {
                int listed = resume.getListed();
                if (listed == 1) {
                    return;
                }
            }

            DialogHelper.show(
                    getActivity(),
                    LayoutInflater.from(getActivity()),
                    "提示",
                    "是否同意将你的简历推荐给其他用人单位，帮你快速找工作",
                    "是", "否", false, new DialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitResumeFlag(1);
                        }
                    }, new DialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitResumeFlag(0);
                        }
                    });

        }
    }

    /**
     * Sends the recommend choice, 1 for yes and 0 for no. No result bean is parsed; the HTTP
     * success status, with the resume saved, decides between finishing with RESULT_OK and showing
     * a toast, so a failed save keeps the page and what was entered.
     */
    private void submitResumeFlag(int flag) {
        model.resumeSetFlag(getActivity(), flag, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr.isSuccessful() && resumeSaved) {
                    setResult(RESULT_OK);
                    CreationResumeActivity.this.finish();
                } else {
                    ToastUtil.show(getActivity(), "保存简历推荐状态出错");
                }
            }

            @Override
            public Class<String> parserResultBean() {
                return null;
            }
        });
    }

    /**
     * Fills the shared static resumePreview from the values validateForm just captured, then opens
     * the preview URL built from the base URL and the configured path.
     */
    private void previewResume() {
        if (validateForm()) {

            resumePreview.setCode(0);
            resumePreview.setResult(0);

            ResumePreviewBean.DataDTO dataDTO = new ResumePreviewBean.DataDTO();
            dataDTO.setCode(0);
            dataDTO.setMessage("请求成功！");

            ResumePreviewBean.DataDTO.DataDTO1 data1 = new ResumePreviewBean.DataDTO.DataDTO1();
            data1.setUserName(userName);
            data1.setSex(gender);
            data1.setResumeStatus(jobStatus);
            // validateForm has already rejected -1, so 0 shows "全职" and every other code shows
            // "兼职".
            data1.setJobWay(jobTypeCode == 0 ? "全职" : "兼职");
            data1.setSalaryDesc(salaryText);
            data1.setWorkYears(workYearsText);
            data1.setSelfDesc(experience);
            data1.setSchool(schoolText);
            data1.setEducation(educationText);
            data1.setViewType(1);
            data1.setClient(Boolean.TRUE);
            List<ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO> jobTypesDTOList = new ArrayList<>();
            // An edited resume may hold category ids without category entries, leaving
            // selectedCategories null; the preview then lists no job types.
            if (null != selectedCategories) {
                for (CategoryItemBean bean : selectedCategories) {
                    ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO jobTypesDTO = new ResumePreviewBean.DataDTO.DataDTO1.JobTypesDTO();
                    jobTypesDTO.setCategoryId(Integer.parseInt(bean.getCategoryId()));
                    jobTypesDTO.setName(bean.getName());
                    jobTypesDTOList.add(jobTypesDTO);
                }
            }
            data1.setJobTypes(jobTypesDTOList);

            dataDTO.setData(data1);

            resumePreview.setData(dataDTO);
            LinkOpener.open(getActivity(), new LinkBvo("url", UrlConfig.getBaseUrl() + ZhiyueApplication.getInstance().getAppConfig().getResumePreviewPath()));
        }
    }

    /**
     * Copies every field into members before checking anything, so those members are updated even
     * when a check fails. The checks run in a fixed order, and the first failure shows a toast and
     * returns false.
     */
    private boolean validateForm() {
        userName = nameView.getText().toString();
        phone = telephoneInput.getText().toString();
        gender = manRadio.isChecked() ? "男" : "女";
        birth = birthView.getText().toString();
        jobStatus = jobStatusView.getText().toString();
        experience = experienceView.getText().toString();
        salaryText = expectedSalary.getText().toString();
        workYearsText = workYears.getText().toString();
        educationText = education.getText().toString();
        schoolText = schoolInput.getText().toString();
        authCodeText = authCodeInput.getText().toString();

        // More than 8 categories fails. One to eight categories rebuild categoryIds with a
        // semicolon after each id. With none, categoryIds stays as it was, so an edited resume
        // keeps its stored ids.
        if (null != selectedCategories && selectedCategories.size() > 8) {
            ToastUtil.show(getActivity(), "求职期望最多只可选择8个哦，请删除超出职位");
            return false;
        } else if (null != selectedCategories && selectedCategories.size() > 0) {
            categoryIds = "";
            for (CategoryItemBean item : selectedCategories) {
                categoryIds = categoryIds + item.getCategoryId() + ";";
            }
        }

        if (StringUtils.isEmpty(jobStatus)) {
            ToastUtil.show(getActivity(), "请选择你的求职状态");
            return false;
        }

        if (jobTypeCode == -1) {
            ToastUtil.show(getActivity(), "请选择你的求职类型");
            return false;
        }

        if (StringUtils.isEmpty(categoryIds)) {
            ToastUtil.show(getActivity(), "请选择你的求职期望");
            return false;
        }

        if (StringUtils.isEmpty(userName)) {
            ToastUtil.show(getActivity(), "请填写本人姓名");
            return false;
        }

        if (StringUtils.isEmpty(birth)) {
            ToastUtil.show(getActivity(), "请选择你的出生年月");
            return false;
        }

        if (StringUtils.isEmpty(experience)) {
            ToastUtil.show(getActivity(), "请填写个人简介");
            return false;
        }

        // The phone is optional, but a non-empty one must start with "1" and be exactly 11
        // characters. A 10-character number starting with "1" therefore fails.
        if (StringUtils.isNotEmpty(phone) && !(phone.startsWith("1") && phone.length() == 11)) {
            ToastUtil.show(getActivity(), "请填写正确的手机号码");
            return false;
        }

        // A code is required only while its row is visible, which follows the rules in the phone
        // watcher and initOnCreate.
        if (StringUtils.isEmpty(authCodeText) && authCodeLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.show(getActivity(), "请填写验证码");
            return false;
        }

        return true;

    }

    /**
     * This local resume shadows the field. Inside the callback, resume means this new object and
     * CreationResumeActivity.this.resume means the resume being edited.
     */
    private void saveResume() {
        ResumeBvo resume = new ResumeBvo();
        resume.setName(userName);
        resume.setGender(gender);
        resume.setBirth(birth);
        resume.setPhone(phone);
        resume.setStatusText(jobStatus);
        resume.setCategoryIds(categoryIds);
        resume.setFlag(resumeFlag);
        resume.setExperience(experience);
        resume.setCode(authCodeText);
        ResumeBvo.ResumeInfoBvo infoBvo = new ResumeBvo.ResumeInfoBvo();
        infoBvo.setType(jobTypeCode);
        infoBvo.setExpectedSalary(salaryText);
        infoBvo.setWorkYears(workYearsText);
        infoBvo.setEducation(educationText);
        infoBvo.setSchool(schoolText);
        resume.setInfo(infoBvo);
        // Maps the status label back to its option value; for example, "考虑机会" gives 2. If no label
        // matches, no status is set.
        for (int i = 0; i < jobStatusOptions.size(); i++) {
            if (jobStatusOptions.get(i).getName().equals(jobStatus)) {
                resume.setStatus(jobStatusOptions.get(i).getValue());
                break;
            }
        }

        model.zhipinResumeSave(getActivity(), resume, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);

                ZhipinResult result = (ZhipinResult) hr.getResult();
                // A null result ends quietly, with no toast and no result set.
                if (null == result) {
                    return;
                }

                if (result.getCode() != 0) {
                    if (StringUtils.isNotEmpty(result.getMessage())) {
                        ToastUtil.show(getActivity(), result.getMessage());
                    } else {
                        ToastUtil.show(getActivity(), "保存失败");
                    }
                    return;
                }
                // On success, marks the user as having a resume and sets RESULT_OK before any
                // closing.
                model.getUser().setResume(1);
                resumeSaved = true;
                setResult(RESULT_OK);
                // For an edited listed resume, this callback closes the page, because submitResume
                // skipped the recommend dialog. It also copies the new values into the resume held
                // by ZhipinMainActivity's main fragment, but only when that activity is on top and
                // neither finishing nor destroyed.
                if (null != CreationResumeActivity.this.resume && CreationResumeActivity.this.resume.getListed() == 1) {
                    // 更新应聘简历
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    if (topActivity != null && !topActivity.isFinishing()&& !topActivity.isDestroyed() && topActivity instanceof ZhipinMainActivity) {
                        ZhipinMainActivity mainActivity = (ZhipinMainActivity) topActivity;
                        ZhipinMainFragment fragment = mainActivity.getMainFragment();
                        if (fragment != null && fragment.getSeekerInfo() != null) {
                            ResumeBvo seekerResume = fragment.getSeekerInfo().getResume();
                            if (seekerResume != null) {
                                seekerResume.setName(userName);
                                seekerResume.setGender(gender);
                                seekerResume.setBirth(birth);
                                seekerResume.setPhone(phone);
                                seekerResume.setStatusText(jobStatus);
                                seekerResume.setCategoryIds(categoryIds);
                                seekerResume.setFlag(resumeFlag);
                                seekerResume.setExperience(experience);
                                seekerResume.setStatus(resume.getStatus());
                                seekerResume.setInfo(resume.getInfo());
                            }
                        }
                    }

                    Intent intent = new Intent("Zhipin_Refresh_Status_Url");
                    getActivity().sendBroadcast(intent);
                    finish();
                } else {
                    Intent intent = new Intent("Zhipin_Refresh_Status_Url");
                    getActivity().sendBroadcast(intent);
                }
            }


            @Override
            public Class<ZhipinResult> parserResultBean() {
                return ZhipinResult.class;
            }
        });


    }

    /**
     * Picking a different job type clears the salary and swaps the salary loop's list, because
     * monthly and daily ranges differ. Picking the same label does nothing. The tapped view's tag
     * is cast to Integer to get the code.
     */
    private void showPop4JobType() {
        OptionPopup.show(this, jobTypeOptions, new OptionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                String typeLabel = jobType.getText().toString();
                String pickedLabel = ((TextView) view).getText().toString();
                if (!StringUtils.equal(typeLabel, pickedLabel)) {
                    // 相同就不进行操作
                    typeLabel = pickedLabel;
                    jobTypeCode = (Integer) view.getTag();
                    jobType.setText(typeLabel);
                    expectedSalary.setText("");
                    initSalary();
                }
            }
        });
    }

    private void showPop4Education() {
        OptionPopup.show(this, educationOptions, new OptionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                String educationOption = ((TextView) view).getText().toString();
                education.setText(educationOption);
            }
        });
    }

    private void showPop4JobYears() {
        OptionPopup.show(this, workYearsOptions, new OptionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                String workOption = ((TextView) view).getText().toString();
                workYears.setText(workOption);
            }
        });
    }

    private void showPop4JobPropertyPicker() {
        OptionPopup.show(this, jobStatusOptions, new OptionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                String status = ((TextView) view).getText().toString();
                jobStatusView.setText(status);
            }
        });
    }

    private void initYearOptions() {
        // 至少18岁
        int defaultAge = 18;
        int year = DateUtils.currentYear() - defaultAge;

        // 可选64年的范围
        int maxAge = 64;
        // Both ends are inclusive, giving 65 years from the current year minus 82 up to the
        // current year minus 18, oldest first.
        for (int i = year - maxAge; i <= year; i++) {
            yearOptions.add("" + i);
        }
    }

    private void initMonthOptions() {
        for (int i = 1; i <= 12; i++) {
            // Zero-padded "01" to "12", which form the month part of the birth text.
            monthOptions.add(String.format("%02d", i));
        }
    }

    private void initJobStatusOptions() {
        // The values are the status codes that saveResume sends; "考虑机会" is the default label set
        // in initView.
        jobStatusOptions.add(new OptionItem("随时到岗", 0));
        jobStatusOptions.add(new OptionItem("月内到岗", 1));
        jobStatusOptions.add(new OptionItem("考虑机会", 2));
        jobStatusOptions.add(new OptionItem("暂不考虑", 3));
    }

    private void initJobTypeOptions() {
        // The values become jobTypeCode through the popup's tag; 0 is full time.
        jobTypeOptions.add(new OptionItem("全职", 0));
        jobTypeOptions.add(new OptionItem("兼职", 1));
    }

    private void initWorkYearsOptions() {
        workYearsOptions.add(new OptionItem("应届毕业", 0));
        workYearsOptions.add(new OptionItem("1-3年", 1));
        workYearsOptions.add(new OptionItem("3-5年", 2));
        workYearsOptions.add(new OptionItem("6-9年", 3));
        workYearsOptions.add(new OptionItem("10年及以上", 4));
    }

    private void initEducationOptions() {
        educationOptions.add(new OptionItem("不限", 0));
        educationOptions.add(new OptionItem("初中及以下", 1));
        educationOptions.add(new OptionItem("中专/中技", 2));
        educationOptions.add(new OptionItem("高中", 3));
        educationOptions.add(new OptionItem("大专", 4));
        educationOptions.add(new OptionItem("本科", 5));
        educationOptions.add(new OptionItem("硕士", 6));
        educationOptions.add(new OptionItem("博士", 7));
    }

    /**
     * A flag of 1 shows "已公开" in blue, and any other value shows "未公开" in grey.
     */
    private void updatePublicStatusText() {
        if (resumeFlag == 1) {
            telephoneSwitchDesc.setText("已公开");
            telephoneSwitchDesc.setTextColor(Color.parseColor("#1283FF"));
        } else {
            telephoneSwitchDesc.setText("未公开");
            telephoneSwitchDesc.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * Countdown for the SMS button. It is an inner, non-static class so that onFinish can call
     * applySendButtonState on this activity.
     */
    public class CountdownButtonTimer extends CountDownTimer {
        private TextView button;

        public CountdownButtonTimer(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (button != null) {
                // Shows whole seconds by integer division; for example, 59500 ms shows
                // "重新获取(59S)".
                button.setText(String.format("重新获取(%dS)", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once the countdown ends.
            if (button != null) {
                button.setText("获取验证码");
                applySendButtonState(true);
            }
        }
    }

    /**
     * Disables the button before the request so repeated taps can't send again. The 60-second
     * timer, ticking every second, starts only on a response with code 0; an exception, a null
     * response or a non-zero code re-enables the button at once.
     */
    private void sendSmsCode() {
        if (StringUtils.isEmpty(telephoneInput.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入手机号");
            return;
        }
        applySendButtonState(false);
        CountdownButtonTimer timer = new CountdownButtonTimer(sendAuthCodeButton, 60000, 1000);
        countdownTimer = timer;
        new AsyncQuery<CommonResponseWrapper<String>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<String>>.Result result) throws HttpException, DataParserException {
                // Reads the phone text again when the query runs, rather than reusing the value
                // checked above.
                result.data = model.telSendSms(telephoneInput.getText().toString());
            }

        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<String>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<String> data, int totalCount) {
                if (ex != null || data == null || data.getCode() != 0) {
                    applySendButtonState(true);
                } else {
                    timer.start();
                }
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Does nothing while the job type label is empty. "全职" selects the monthly ranges and any
     * other label selects the daily ones.
     */
    private void initSalary() {
        if (StringUtils.isEmpty(jobType.getText().toString())) {
            return;
        }
        if ("全职".equals(jobType.getText().toString())) {
            salaryLoop.setItems(monthlySalaryOptions);
        } else {
            salaryLoop.setItems(dailySalaryOptions);
        }

        // Every scroll selection writes straight into expectedSalary, so the field can change
        // before the confirm button is pressed. Both branches do the same.
        salaryLoop.setListener(new OnLoopItemListener() {
            @Override
            public void onItemSelected(int index, String item) {
                if ("全职".equals(jobType.getText().toString())) {
                    expectedSalary.setText(item);
                } else {
                    expectedSalary.setText(item);
                }
            }
        });
    }
}
