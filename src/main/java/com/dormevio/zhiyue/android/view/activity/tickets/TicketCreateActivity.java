/*
 * Runs ticket creation as a two-step wizard (basic info, then contact info), or edits one of those
 * two parts of an existing ticket on a single screen. The static starters put either sourcePage
 * and profile, or editTicket and editType, into the intent. onCreateContent reads them, builds the
 * fragments, shows the first page, and sends the user to login or phone binding when needed. The
 * header next button copies each fragment's inputs into one shared PostTicket, validates them, and
 * then either moves to the next step or submits through AsyncQuery. editType and step together
 * decide the titles, the back navigation and which model call runs.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.common.base.core.view.business.ticket.TicketBasicInfoFragment;
import app.common.base.core.view.business.ticket.TicketContactInfoFragment;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;
import app.common.base.core.ui.dialog.DialogHelper;

public class TicketCreateActivity extends FrameActivity {

    public ImageView finishButton;
    public TextView titleView;
    public TextView nextButton;
    public Dialog loadingDialog;
    /**
     * Starts as a bare Fragment that is never added, so it is non-null and the first
     * switchFragment call has something to hide before it adds the real page.
     */
    public Fragment currentFragment = new Fragment();
    public TicketBasicInfoFragment basicInfoFragment;
    public TicketContactInfoFragment contactInfoFragment;
    public ZhiyueApplication application;
    public ZhiyueModel model;
    /**
     * Only consulted when editType is 0; both edit modes are single-page and ignore it.
     */
    public int step = 0; // 0 基本信息，1 联系信息
    /**
     * Shared accumulator: both fragments write into this same object, so the basic fields entered
     * at step 0 are still present when step 1 submits. A fresh instance is created in initView.
     */
    public PostTicket postTicket;
    public VoTicket editTicket;
    public VoCorporateProfile corporateProfile;
    /**
     * Only used by trackPostTicket: 1 and 2 select a report channel, and any other value reports
     * an empty channel.
     */
    public int sourcePage = 0;
    public int editType = 0; // 0默认是创建优惠券 1编辑优惠券基本信息，2编辑联系人信息

    /**
     * Creation entry point: editType stays at its default 0, and the profile, if given, prefills
     * the contact step in initFragments.
     */
    public static void startForProfile(Activity activity, int requestCode, int sourcePage, VoCorporateProfile voCorporateProfile) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("profile", voCorporateProfile);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * editType 2 opens directly on the contact page and submits from there in one step through
     * ticketEditInfo.
     */
    public static void startEditContact(Activity activity, VoTicket voTicket, int requestCode) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra("editTicket", voTicket);
        intent.putExtra("editType", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * editType 1 opens only the basic-info page, prefilled from voTicket; initFragments never
     * builds a contact fragment in this mode.
     */
    public static void startEditBasic(Activity activity, VoTicket voTicket, int requestCode) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra("editTicket", voTicket);
        intent.putExtra("editType", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_ticket_create);

        application = ZhiyueApplication.getInstance();
        model = application.getModel();

        prepareLayout();

        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        editType = getIntent().getIntExtra("editType", 0);
        if (getIntent().getSerializableExtra("editTicket") != null) {
            editTicket = (VoTicket) getIntent().getSerializableExtra("editTicket");
        }

        if (getIntent().getSerializableExtra("profile") != null) {
            corporateProfile = (VoCorporateProfile) getIntent().getSerializableExtra("profile");
        }

        // The extras must be read first: initView calls updateTitles and showGuideIfNeeded, which
        // branch on editType, and initFragments needs editTicket and corporateProfile.
        initView();
        initFragments();
        // Edit-contact mode starts on the contact page; creation and edit-basic both start on the
        // basic page.
        if (editType == 2) {
            switchFragment(contactInfoFragment).commitAllowingStateLoss();
        } else {
            switchFragment(basicInfoFragment).commitAllowingStateLoss();
        }

        // Anonymous users go to login under request 10091, and returning skips the phone check.
        // onActivityResult closes this screen unless login reports result code 1.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(this, 10091);
            return;
        }

        // A logged-in user without a phone number is sent to binding under 10092; any result other
        // than RESULT_OK closes this screen.
        if (TextUtils.isEmpty(model.getUser().getPhone())) {
            VipBindPhoneActivity.startForResult(this, 10092, "", "bind");
        }
    }

    /**
     * Any exception here is only logged, so a view missing from the layout leaves later fields
     * such as postTicket or nextButton null.
     */
    public final void initView() {
        try {
            finishButton = findViewById(R.id.header_finish);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnFinishClick();
                }
            });

            titleView = findViewById(R.id.header_title);

            nextButton = findViewById(R.id.header_btn_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnNextClick();
                }
            });

            postTicket = new PostTicket();

            updateTitles();
            showGuideIfNeeded();
        } catch (Exception e) {
            Logger.d("TicketCreateActivity", "initView error : ", e);
        }
    }

    /**
     * Header close: edit modes always close. In creation, step 1 goes back to step 0 and keeps
     * what was entered, because the fragments are only hidden; step 0 closes.
     */
    public final void btnFinishClick() {
        try {
            if (editType == 1 || editType == 2) {
                finish();
            } else {
                if (step == 1) {
                    step = 0;
                    switchFragment(basicInfoFragment).commitAllowingStateLoss();
                    updateTitles();
                } else if (step == 0) {
                    finish();
                }
            }
        } catch (Exception e) {
            Logger.d("TicketCreateActivity", "btnFinishClick error ", e);
        }
    }

    /**
     * Each branch first calls fillPostTicket so the shared postTicket holds the visible page's
     * input before validation. In creation, a valid step 0 only advances to the contact page; a
     * valid step 1 submits basic and contact fields together.
     */
    public final void btnNextClick() {
        try {
            if (editType == 1) {
                basicInfoFragment.fillPostTicket(postTicket);

                if (!validateBasicInfo()) {
                    return;
                }

                if (postTicket != null && editTicket != null) {
                    // Copying the existing ticket id is what makes the submission refer to the
                    // ticket being edited rather than a new one.
                    postTicket.setTicketId(editTicket.getTicketId());

                    submitTicket();
                }
            } else if (editType == 2) {
                contactInfoFragment.fillPostTicket(postTicket);

                if (!validateContactInfo()) {
                    return;
                } else {
                    postTicket.setTicketId(editTicket.getTicketId());
                    submitTicket();
                }
            } else {
                if (step == 0) {
                    basicInfoFragment.fillPostTicket(postTicket);

                    if (!validateBasicInfo()) {
                        return;
                    }

                    step = 1;
                    switchFragment(contactInfoFragment).commitAllowingStateLoss();
                    updateTitles();
                } else if (step == 1) {
                    contactInfoFragment.fillPostTicket(postTicket);

                    if (!validateContactInfo()) {
                        return;
                    }

                    submitTicket();
                }
            }
        } catch (Exception e) {
            Logger.d("TicketCreateActivity", "btnNextClick error ", e);
        }
    }

    /**
     * Accepts a non-blank title and a price from 0 to 10000 inclusive: 10000 passes, 10000.5 fails
     * and -1 fails. Only the first failing rule shows a toast.
     */
    public final boolean validateBasicInfo() {
        if (postTicket == null) {
            return false;
        }

        if (StringUtils.isBlank(postTicket.getTitle())) {
            ToastUtil.show(this, "请填写标题");
            return false;
        }

        if (postTicket.getPrice() < 0f) {
            ToastUtil.show(this, "售价不能为负数");
            return false;
        }

        if (postTicket.getPrice() > 10000f) {
            ToastUtil.show(this, "售价不能超过一万元");
            return false;
        }

        return true;
    }

    /**
     * Requires a non-blank shop name and address; the location and telephone are not checked here.
     */
    public final boolean validateContactInfo() {
        if (postTicket == null) {
            return false;
        }

        if (StringUtils.isBlank(postTicket.getShopName())) {
            ToastUtil.show(this, "请填写店铺名称");
            return false;
        }

        if (StringUtils.isBlank(postTicket.getAddress())) {
            ToastUtil.show(this, "请填写地址");
            return false;
        }

        return true;
    }

    /**
     * Edit modes always show a submit label; creation shows a next-step label at step 0 and a
     * finish label at step 1.
     */
    public final void updateTitles() {
        if (editType == 1) {
            titleView.setText("基本信息");
            nextButton.setText("提交");
        } else if (editType == 2) {
            titleView.setText("修改联系信息");
            nextButton.setText("提交");
        } else {
            if (step == 0) {
                titleView.setText("基本信息");
                nextButton.setText("下一步");
            } else if (step == 1) {
                titleView.setText("联系信息");
                nextButton.setText("完成");
            }
        }
    }

    /**
     * Builds only fragments that do not exist yet, so repeated calls keep existing instances.
     */
    public final void initFragments() {
        if (basicInfoFragment == null) {
            if (editType == 1) {
                basicInfoFragment = TicketBasicInfoFragment.newInstance(editTicket.getTitle(), editTicket.getSlogan(), editTicket.getPrice(),
                        editTicket.getRawPrice(), editTicket.getRawIntroduce(), editTicket.getTextType(),
                        editTicket.getImages(), editTicket.getCanBuy());
                // editing basic info never shows the contact fragment
                return;
            } else {
                basicInfoFragment = TicketBasicInfoFragment.newInstance();
            }
        }

        // Contact prefill order: edit-contact mode uses editTicket; creation with a profile uses
        // the first of the profile's tickets if there is one, otherwise the corporate data;
        // creation without a profile starts empty.
        if (contactInfoFragment == null) {
            if (editType == 2) {
                contactInfoFragment = TicketContactInfoFragment.newInstance(editTicket.getShopName(), editTicket.getAddress(),
                        editTicket.getLbs(), editTicket.getTelephone());
            } else {
                if (corporateProfile != null) {
                    if (corporateProfile.getTickets() != null && corporateProfile.getTickets().size() > 0) {
                        VoTicket ticket = corporateProfile.getTickets().get(0);
                        contactInfoFragment = TicketContactInfoFragment.newInstance(ticket.getShopName(), ticket.getAddress(),
                                ticket.getLbs(), ticket.getTelephone());
                    } else {
                        // Prefers the corporate short name and falls back to its full name when
                        // the short name is blank; with no corporate the contact page starts empty.
                        String shopName = corporateProfile.getCorporate() != null ? (StringUtils.isNotBlank(corporateProfile
                                .getCorporate().getShortName()) ? corporateProfile.getCorporate().getShortName()
                                : corporateProfile.getCorporate().getName()) : "";
                        contactInfoFragment = corporateProfile.getCorporate() == null ? TicketContactInfoFragment.newInstance()
                                : TicketContactInfoFragment.newInstance(shopName, corporateProfile.getCorporate().getAddress(),
                                corporateProfile.getCorporate().getLbs(), corporateProfile.getCorporate().getTelephone());
                    }
                } else {
                    contactInfoFragment = TicketContactInfoFragment.newInstance();
                }
            }
        }
    }

    /**
     * The first time a target is shown it is added under its class-name tag after the current page
     * is hidden. Later switches only hide and show, so the fragments and their inputs survive. The
     * returned transaction is uncommitted; callers commit it with commitAllowingStateLoss.
     */
    public final FragmentTransaction switchFragment(Fragment target) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!target.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_content, target, target.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(target);
        }
        // Updated before the caller commits, so the next switch hides this target.
        currentFragment = target;
        return transaction;
    }

    /**
     * Login (10091) must return code 1 and phone binding (10092) must return RESULT_OK, or the
     * screen closes. Every other result is forwarded to both fragments, and each one decides
     * whether the request is its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10091 && resultCode != 1) {
            finish();
        } else if (requestCode == 10092 && resultCode != RESULT_OK) {
            finish();
        } else {
            if (basicInfoFragment != null) {
                basicInfoFragment.handleActivityResult(requestCode, resultCode, data);
            }
            if (contactInfoFragment != null) {
                contactInfoFragment.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Mirrors the header close button in creation step 1: system back returns to the basic page
     * instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (step == 1 && editType == 0) {
            step = 0;
            switchFragment(basicInfoFragment).commitAllowingStateLoss();
            updateTitles();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shown once, only in creation mode. The settings flag is set right after the dialog is shown,
     * so it does not appear again even if the dialog is dismissed at once.
     */
    public final void showGuideIfNeeded() {
        if (editType != 0) {
            return;
        }

        if (!application.getAppSettings().isTicketCreateGuideShown()) {
            DialogHelper.showGuideDialog(this, getResources().getDrawable(R.drawable.ticket_create_guide));
            application.getAppSettings().markTicketCreateGuideShown();
        }
    }

    /**
     * The next button is disabled to block double submission and re-enabled only on failure; on
     * success the activity finishes.
     */
    public final void submitTicket() {
        nextButton.setEnabled(false);

        new AsyncQuery<NormalResultCode>() {

            @Override
            public void query(AsyncQuery<NormalResultCode>.Result result) throws Exception {
                // With no postTicket the result stays unset, so handle sees a null result and
                // takes the failure path.
                if (postTicket == null) {
                    return;
                }

                // Only edit-contact mode uses ticketEditInfo; creation and edit-basic both go
                // through the image upload and then createTicket.
                if (editType == 2) {
                    result.data = model.ticketEditInfo(postTicket);
                } else {
                    // Cleared first so that with no selected images an empty string is sent, not a
                    // value left from an earlier attempt. Selected images are uploaded and their
                    // results joined with commas.
                    postTicket.setImages("");

                    if (postTicket.getSelectedImageInfos() != null && postTicket.getSelectedImageInfos().size() > 0) {
                        postTicket.setImages(uploadImages(postTicket.getSelectedImageInfos(), ","));
                    }

                    result.data = model.createTicket(postTicket);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {
            @Override
            public void onBegin() {
                // Created lazily on the first submission and reused if the user retries after a
                // failure.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.createLoadingDialog(TicketCreateActivity.this, getLayoutInflater(), R.string.post_status_uploading);
                }
                loadingDialog.show();
            }

            @Override
            public void handle(Exception ex, NormalResultCode result, int byCache) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Dismissal is skipped once the activity is finishing, when its window may
                    // already be gone.
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }

                // A null result counts as failure even without an exception; the toast then adds
                // nothing after the failure text.
                if (ex != null || result == null) {
                    ToastUtil.show(TicketCreateActivity.this, getString(R.string.post_status_fail)
                            + (ex != null ? ex.getMessage() : ""));
                    nextButton.setEnabled(true);
                    return;
                }


                // Only creation is reported for tracking; the edit modes show the
                // success-while-auditing message instead.
                if (editType == 0) {
                    trackPostTicket();
                    ToastUtil.show(TicketCreateActivity.this, getString(R.string.post_status_success));
                } else {
                    ToastUtil.show(TicketCreateActivity.this, getString(R.string.post_status_success_auditing));
                }

                // RESULT_OK tells the caller that started this screen for a result that the ticket
                // was saved.
                setResult(RESULT_OK);
                finish();
            }

        }).execute();
    }

    /**
     * Maps sourcePage 1 to the shop ticket list channel and 2 to the shop view channel; any other
     * value reports an empty channel.
     */
    public final void trackPostTicket() {
        String channel_name = "";
        if (sourcePage == 1) {
            channel_name = EventReporter.Channel.SHOP_TICKET_LIST;
        } else if (sourcePage == 2) {
            channel_name = EventReporter.Channel.SHOP_VIEW;
        }
        new EventReporter().report(EventReporter.Module.TICKET, EventReporter.Event.POST_TICKET,
                "", EventReporter.Action.POST, channel_name, "", "");
    }
}
