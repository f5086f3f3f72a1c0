/*
 * Lets a user create a new local service listing or edit an existing one, then preview it in a web
 * page or submit it. The activity gathers photos through a GridImageController, a title, a
 * description, a dynamic list of priced service items, one or more shops and a phone-question
 * switch. On start it either loads the existing service by id and fills the form, or loads the
 * user's shops to preselect one. Preview and post both run checkData and then buildReleaseMeta.
 * Preview saves the built meta locally as JSON and opens a browser. Post uploads the images, sends
 * the meta to the edit or release call and finishes on success.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ReleaseServiceMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceProjectsMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ShopInfoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderAreaBvo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.google.gson.Gson;
import com.taianquan.R;

import app.core.base.common.api.web.url.UrlHelper;
import app.core.base.common.db.local.LocalDataStore;
import com.wellatro.utils.DensityUtil;
import base.app.core.common.util.BuildConfig;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.client.common.core.util.json.JsonParser;
import app.core.base.common.view.image.GridImageController;
import app.core.base.common.view.image.BaseImageController;
import app.shared.client.base.view.helper.AsyncQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state is spread across views and fields. shopIds, shopInfoList and serviceArea always
 * change together when a shop is picked. projectViews mirrors the rows inside projectContainer.
 * qaStatus mirrors telephoneSwitch.
 */
public class PublishServiceActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    FrameLayout backButton;

    TextView previewText;
    TextView postText;

    LinearLayout imgsAddLayout;
    HorizontalScrollView imgsScrollView;
    GridViewForEmbed imgGrid;

    EditText titleEdit;
    EditText descEdit;
    LinearLayout projectContainer;
    LinearLayout projectAddLayout;

    LinearLayout shopLayout;
    TextView shopSelectedText;

    SwitchView telephoneSwitch;

    ZhiyueModel model;

    String partnerId;
    String clipId;
    long topTagId;
    long secTagId;
    long serviceId;

    GridImageController imageGridController;

    /**
     * Key under which toPreview stores the encoded JSON in LocalDataStore; each preview overwrites
     * the last saved value for the same key.
     */
    private final String previewKey = "localServicePreviewKey";

    /**
     * Starts at 1, so initView turns the phone switch on for a new service. The switch listener
     * and fillOriginalServiceData keep it in step with the switch.
     */
    private int qaStatus = 1;

    /**
     * Maps each row's projectIndex to its inflated row view, so the clear button can drop its own
     * entry. checkData and buildReleaseMeta read the row values from here rather than from the
     * container.
     */
    private HashMap<Integer, View> projectViews = new HashMap<>();
    /**
     * Only ever increments, so keys in projectViews stay unique even after rows are removed; a
     * removed key is never reused.
     */
    int projectIndex = 0;

    private List<ShopInfoBvo> shopInfoList;
    /**
     * Comma-separated shop item ids. It is split on commas in buildReleaseMeta and is also passed
     * to the shop picker as the current selection.
     */
    String shopIds = "";
    /**
     * Set by loadShopList when the user has no shops, and cleared once a shop is chosen. For a new
     * service it makes the shop row open the create-shop screen instead of the picker.
     */
    boolean noShops = false;

    /**
     * Comma-joined area names of the selected shops; it is sent only with preview data.
     */
    String serviceArea = "";

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // initView must run before initImageController and ensureProjectItem, because both use
        // views that initView looks up (imgGrid and projectContainer).
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_service);
        initSlideBack();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        partnerId = ZhiyueApplication.getInstance().getPartnerId();
        clipId = getIntent().getStringExtra("param_clipid");
        topTagId = getIntent().getLongExtra("param_topTagId", 0);
        secTagId = getIntent().getLongExtra("param_secTagId", 0);
        initView();
        initImageController();
        ensureProjectItem();

        // A positive id puts the screen in edit mode, and the form is refilled from the server.
        // Otherwise the user's shops are loaded so a single shop can be picked automatically.
        serviceId = getIntent().getLongExtra("param_service_id", 0);
        if (serviceId > 0) {
            loadServiceInfo(serviceId);
        } else {
            loadShopList();
        }
    }

    private void loadServiceInfo(long serviceId) {
        Logger.info("PublishServiceActivity", "loadServiceInfo");
        // Guards direct calls only; onActivityCreate reaches here only with a positive id.
        if (serviceId == 0) {
            Logger.warn("PublishServiceActivity", "loadServiceInfo serviceId is 0");
            return;
        }
        new AsyncQuery<CommonResponseWrapper<ServiceInfoResultMeta>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<ServiceInfoResultMeta>>.Result result) {
                try {
                    // The second argument is passed as 0 unchanged. The result or exception
                    // travels to handle through the Result object.
                    result.data = model.getServiceInfo(serviceId, 0);
                } catch (Exception e) {
                    result.error = e;
                    Logger.exception("PublishServiceActivity", "loadServiceInfo query error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<ServiceInfoResultMeta>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<ServiceInfoResultMeta> result, int totalcount) {
                // A failed call, a nonzero code or a missing service body all leave the form as
                // initialized, with one empty project row and the switch on; nothing is shown to
                // the user.
                if (e != null || result == null || result.getCode() != 0
                        || result.getData().getServiceInfoBvo() == null) {
                    Logger.exception("PublishServiceActivity", "loadServiceInfo handle error ", e);
                    return;
                }

                Logger.info("PublishServiceActivity", "loadServiceInfo handle callback.onSuccess");
                fillOriginalServiceData(result.getData().getServiceInfoBvo());
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    private void loadShopList() {
        Logger.info("PublishServiceActivity", "loadShopList");
        new AsyncQuery<OrderItemMetas>() {
            @Override
            public void query(AsyncQuery<OrderItemMetas>.Result result) {
                try {
                    // Requests the first page of the user's shop items, with "0" and "10" passed
                    // as strings.
                    result.data = model.getOrderItems("0", "10");
                } catch (Exception e) {
                    result.error = e;
                    Logger.exception("PublishServiceActivity", "loadShopList query error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<OrderItemMetas>() {
            @Override
            public void handle(Exception e, OrderItemMetas result, int totalcount) {
                if (e != null || result == null || result.getItems() == null) {
                    Logger.warnException("PublishServiceActivity", "loadShopList handle error ", e);
                    return;
                }

                Logger.info("PublishServiceActivity", "loadData handle callback.onSuccess");
                // Exactly one shop is selected automatically. With two or more, nothing is
                // preselected and the user must pick, but noShops still becomes false so the shop
                // row opens the picker.
                if (result.getItems() != null && result.getItems().size() > 0) {
                    if (result.getItems().size() == 1) {
                        OrderItemMeta itemMeta = result.getItems().get(0);
                        // Unlike the picker path, a single id is stored here with no trailing
                        // comma, so shopIds.split gives one element.
                        shopIds = itemMeta.getItemId();
                        shopSelectedText.setText(itemMeta.getTitle());
                        if (shopInfoList == null) {
                            shopInfoList = new ArrayList<>();
                        } else {
                            shopInfoList.clear();
                        }

                        // Area names are rebuilt from scratch for the auto-selected shop. For
                        // example, areas "A" and "B" become "A,B," and then "A,B" after trimEnd.
                        serviceArea = "";
                        shopInfoList.add(new ShopInfoBvo(itemMeta));
                        if (itemMeta.getSellAreaBvoList() != null) {
                            for (OrderAreaBvo orderAreaBvo : itemMeta.getSellAreaBvoList()) {
                                serviceArea += orderAreaBvo.getAreaName() + ",";
                            }
                            serviceArea = StringUtils.trimEnd(serviceArea, ",");
                        }

                    }
                    noShops = false;
                } else {
                    noShops = true;
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();

    }

    /**
     * Called only from the loadServiceInfo callback. It overwrites serviceId and partnerId with
     * the server's values, so a later post edits the right record under the stored partner.
     */
    private void fillOriginalServiceData(ServiceInfoBvo originalService) {
        if (originalService == null) {
            return;
        }
        try {
            titleEdit.setText(originalService.getTitle());
            serviceId = originalService.getServiceId();
            partnerId = "" + originalService.getPartnerId();
            descEdit.setText(originalService.getMemo());
            String url = originalService.getImages();
            if (StringUtils.isNotBlank(url)) {
                // The server sends images as one comma-separated string; each piece becomes an
                // entry in the grid, and the empty-state add layout is hidden.
                String[] urs = url.split(",");
                List<String> urlList = Arrays.asList(urs);
                if (imageGridController != null && urlList != null) {
                    imageGridController.setImageUrls(urlList);
                    imageGridController.notifyChanged();
                    imgsAddLayout.setVisibility(View.GONE);
                    imgsScrollView.setVisibility(View.VISIBLE);
                }
            }

            // Existing project rows, including the default empty one from ensureProjectItem, are
            // dropped only when the service has projects. Otherwise the blank row stays so the
            // form still has one row.
            if (originalService.getServiceProjects() != null && originalService.getServiceProjects().size() > 0) {
                projectViews.clear();
                projectContainer.removeAllViews();
                for (ServiceProjectsMeta serviceProjectsMeta : originalService.getServiceProjects()) {
                    // Price is a number on the meta and is turned into text for the price field;
                    // it is parsed back with Long.valueOf on build.
                    addProjectItem(serviceProjectsMeta.getName(), serviceProjectsMeta.getPrice() + "");
                }
            }

            qaStatus = originalService.getQaStatus();
            int qaOn;
            // Only a status of exactly 1 counts as on; any other value turns the switch off.
            if (qaStatus == 1) {
                qaOn = 1;
            } else {
                qaOn = 0;
            }

            // switch states: 4 is on, 1 is off
            if (telephoneSwitch.getState() != SwitchView.STATE_SWITCH_ON && qaOn == 1) {
                telephoneSwitch.setState(true);
            } else if (telephoneSwitch.getState() != SwitchView.STATE_SWITCH_OFF && qaOn == 0) {
                telephoneSwitch.setState(false);
            }

            if (originalService.getShopInfoList() != null) {
                for (ShopInfoBvo shopInfoBvo : originalService.getShopInfoList()) {
                    // Each id gets a trailing comma. String.split drops trailing empty strings, so
                    // "5,7," still splits into two ids when building the meta.
                    shopIds += shopInfoBvo.getItemId() + ",";
                }

                // One shop shows its name; several show a count label such as the text for "2
                // selected".
                if (originalService.getShopInfoList().size() == 1) {
                    shopSelectedText.setText(originalService.getShopInfoList().get(0).getName());
                } else {
                    shopSelectedText.setText("已选" + originalService.getShopInfoList().size() + "个");
                }

                // The server list itself is kept and is sent back unchanged with preview data.
                shopInfoList = originalService.getShopInfoList();
            }

            // A blank server area leaves serviceArea as it was, which is empty on this path
            // because loadShopList is not called in edit mode.
            if (StringUtils.isNotBlank(originalService.getServiceArea())) {
                serviceArea = originalService.getServiceArea();
            }

        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "initOriginalService error ", e);
        }
    }

    private void ensureProjectItem() {
        // Guarantees at least one row exists so a new service always shows an editable project
        // line.
        if (projectViews.size() == 0) {
            projectContainer.removeAllViews();
            addEmptyProject();
        }
    }

    private void initImageController() {
        // The grid allows up to nine 80dp tiles with 4dp spacing. 10 and 11 are the request codes
        // it uses, and onActivityResult routes them back to this controller.
        imageGridController = new GridImageController(this, imgGrid, 9, DensityUtil.dp2px(this, 80), DensityUtil.dp2px(this, 80), false, 10,
                11, DensityUtil.dp2px(this, 4));
        imageGridController
                .setOnImageChangedListener(new GridImageController.OnImageChangedListener() {

                    @Override
                    public void onImageChanged() {
                        // Keeps exactly one of the two image areas visible: the add button when
                        // there are no images, otherwise the scrolling grid.
                        if (imageGridController.getImages() != null && imageGridController.getImages().size() > 0) {
                            imgsAddLayout.setVisibility(View.GONE);
                            imgsScrollView.setVisibility(View.VISIBLE);
                        } else {
                            imgsAddLayout.setVisibility(View.VISIBLE);
                            imgsScrollView.setVisibility(View.GONE);
                        }
                    }
                });

        imageGridController.setOnSelectCompleteListener(new BaseImageController.OnSelectCompleteListener() {
            @Override
            public void onSelectComplete(int first, int second) {
                try {
                    // Each draft's original path is set from its image path, or from its video
                    // path when the image path is blank; drafts with neither are left as they are.
                    for (ImageDraftImpl imageDraftImpl : imageGridController.getImages()) {
                        if (StringUtils.isNotBlank(imageDraftImpl.getPath())) {
                            imageDraftImpl.setOriginalPath(imageDraftImpl.getPath());
                        } else {
                            if (StringUtils.isNotBlank(imageDraftImpl.getVideoPath())) {
                                imageDraftImpl.setOriginalPath(imageDraftImpl.getVideoPath());
                            }
                        }
                    }
                    // The scroll is delayed by 500ms so the grid has been measured with the new
                    // images before it scrolls to the end and shows the latest one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (imgsScrollView != null && imgGrid != null) {
                                imgsScrollView.scrollTo(imgGrid.getMeasuredWidth(), 0);
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    Logger.exception("PublishServiceActivity", "gridImageController onSelectComplete error ", e);
                }
            }
        });
    }

    private void initView() {
        try {
            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);

            previewText = findViewById(R.id.aps_tv_preview);
            previewText.setOnClickListener(this);

            postText = findViewById(R.id.aps_tv_post);
            postText.setOnClickListener(this);

            imgsAddLayout = findViewById(R.id.aps_ll_imgs_add);
            imgsAddLayout.setOnClickListener(this);

            imgsScrollView = findViewById(R.id.aps_hsv_imgs);
            imgGrid = findViewById(R.id.aps_grid_post_img);

            titleEdit = findViewById(R.id.aps_et_title);
            descEdit = findViewById(R.id.aps_et_des);
            projectContainer = findViewById(R.id.aps_ll_service_project_container);
            projectAddLayout = findViewById(R.id.aps_ll_service_project_add);
            projectAddLayout.setOnClickListener(this);

            shopLayout = findViewById(R.id.aps_ll_shop);
            shopLayout.setOnClickListener(this);
            shopSelectedText = findViewById(R.id.aps_tv_shop_selected);

            telephoneSwitch = findViewById(R.id.aps_sv_telephone_switch);
            // Each toggle callback sets the visible state and qaStatus together, and
            // buildReleaseMeta reads qaStatus directly.
            telephoneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOff() {
                    telephoneSwitch.setState(false);
                    qaStatus = 0;
                }

                @Override
                public void toggleToOn() {
                    telephoneSwitch.setState(true);
                    qaStatus = 1;
                }
            });
            telephoneSwitch.setEnabled(true);
            // Applies the default qaStatus, so a new service starts with the switch on.
            telephoneSwitch.setState(qaStatus == 1);
        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "initView error : ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // image picker results of the grid controller
                case 10:
                case 11:
                    if (imageGridController == null) {
                        return;
                    }

                    // For request 11 with a successful result, release(false) is called on the
                    // controller before the result is forwarded.
                    if (requestCode == 11 && resultCode == RESULT_OK) {
                        imageGridController.release(false);
                    }

                    imageGridController.onActivityResult(requestCode, resultCode, data);

                    // Recomputes which image area is shown after the controller has taken in the
                    // picker result.
                    if (imageGridController.getImages().size() == 0) {
                        imgsAddLayout.setVisibility(View.VISIBLE);
                        imgsScrollView.setVisibility(View.GONE);
                    } else {
                        imgsAddLayout.setVisibility(View.GONE);
                        imgsScrollView.setVisibility(View.VISIBLE);
                    }

                    imageGridController.notifyChanged();
                    break;
                // shop selected or created
                case 10973:
                case 10974:
                    // Both the shop picker and the create-shop screen return a JSON list of
                    // OrderItemMeta under the "shopIds" extra; a cancel or an empty list leaves
                    // the current selection untouched.
                    if (resultCode == RESULT_OK) {
                        String json = data.getStringExtra("shopIds");
                        if (StringUtils.isNotBlank(json)) {
                            List<OrderItemMeta> orderItemMetaList = JsonParser.parseList(json,
                                    OrderItemMeta.class);
                            if (orderItemMetaList != null && orderItemMetaList.size() > 0) {
                                // All three shop fields are rebuilt together. For example, shops 5
                                // (area A) and 7 (areas B, C) give shopIds "5,7" and serviceArea
                                // "A,B,C" after the trailing commas are trimmed.
                                shopIds = "";
                                serviceArea = "";
                                if (shopInfoList == null) {
                                    shopInfoList = new ArrayList<>();
                                } else {
                                    shopInfoList.clear();
                                }

                                for (OrderItemMeta itemMeta : orderItemMetaList) {
                                    shopIds += itemMeta.getItemId() + ",";
                                    shopInfoList.add(new ShopInfoBvo(itemMeta));

                                    if (itemMeta.getSellAreaBvoList() != null) {
                                        for (OrderAreaBvo orderAreaBvo : itemMeta.getSellAreaBvoList()) {
                                            serviceArea += orderAreaBvo.getAreaName() + ",";
                                        }
                                    }
                                }

                                shopIds = StringUtils.trimEnd(shopIds, ",");
                                serviceArea = StringUtils.trimEnd(serviceArea, ",");

                                if (orderItemMetaList.size() == 1) {
                                    shopSelectedText.setText(orderItemMetaList.get(0).getTitle());
                                } else {
                                    shopSelectedText.setText("已选" + orderItemMetaList.size() + "个");
                                }
                                // Once any shop has been chosen, later taps on the shop row open
                                // the picker instead of the create screen.
                                noShops = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "onActivityResult error : ", e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.aps_tv_preview:

                    // Preview uses the lighter validation; only a filled project row is required,
                    // so an unfinished form can still be previewed.
                    if (checkData(true)) {
                        toPreview(buildReleaseMeta(true));
                    }

                    break;
                case R.id.aps_tv_post:
                    // buildReleaseMeta returns null, after a toast, when a price is not a whole
                    // number. doPost then logs the failure and returns without posting.
                    if (checkData(false)) {
                        doPost(buildReleaseMeta(false));
                    }

                    break;
                case R.id.aps_ll_imgs_add:
                    imageGridController.selectImages();
                    break;
                case R.id.aps_ll_service_project_add:
                    addEmptyProject();
                    break;
                case R.id.aps_ll_shop:

                    // For a new service with no shops, the user is sent to create one. In edit
                    // mode the picker always opens, even if the shop load never ran.
                    if (serviceId <= 0 && noShops) {
                        CreateShopActivity.start(PublishServiceActivity.this, 10974);
                        return;
                    }

                    // Passes the current comma-separated ids so the picker receives the existing
                    // selection.
                    SelectShopListActivity.start(PublishServiceActivity.this, 10973, shopIds);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "onClick error : ", e);
        }
    }

    /**
     * Returns true only when every check passes. Each failure shows a toast naming the first
     * missing field and stops there, and any exception counts as a failure.
     */
    private boolean checkData(boolean isPreview) {
        try {
            // Photos, title, description and shop are required only for posting, not for preview.
            if (!isPreview) {
                if (imageGridController != null &&
                        (imageGridController.getImages() == null || imageGridController.getImages().size() == 0)) {
                    ToastUtil.show(PublishServiceActivity.this, "请选择照片");
                    return false;
                }

                if (StringUtils.isBlank(titleEdit.getText().toString())) {
                    ToastUtil.show(PublishServiceActivity.this, "请输入标题");
                    return false;
                }

                // Length is counted in Java chars. A 5-character title is rejected and a
                // 6-character one is accepted; the description needs at least 10.
                if (titleEdit.getText().toString().length() < 6) {
                    ToastUtil.show(PublishServiceActivity.this, "请输入标题，最少6个字");
                    return false;
                }

                if (StringUtils.isBlank(descEdit.getText().toString())) {
                    ToastUtil.show(PublishServiceActivity.this, "请输入服务介绍");
                    return false;
                }

                if (descEdit.getText().toString().length() < 10) {
                    ToastUtil.show(PublishServiceActivity.this, "请输入服务介绍，最少10个字");
                    return false;
                }

                // The shop check reads the label text, which is set whenever a shop is chosen or
                // loaded.
                if (StringUtils.isBlank(shopSelectedText.getText().toString())) {
                    ToastUtil.show(PublishServiceActivity.this, "请选择店铺");
                    return false;
                }
            }

            if (projectViews == null || projectViews.size() == 0) {
                ToastUtil.show(PublishServiceActivity.this, "请至少添加一个服务显目");
                return false;
            }

            // At least one row must have both a name and a price; rows with only one of them are
            // skipped here and also left out of the built meta.
            boolean hasProjects = false;
            if (projectViews != null && projectViews.size() > 0) {
                for (Map.Entry<Integer, View> entry : projectViews.entrySet()) {
                    EditText projectName = entry.getValue().findViewById(R.id.aps_et_sp_name);
                    EditText projectPrice = entry.getValue().findViewById(R.id.aps_et_sp_price);
                    if (!StringUtils.isNotBlank(projectName.getText().toString()) || !StringUtils.isNotBlank(projectPrice.getText().toString())) {
                        continue;
                    }
                    hasProjects = true;
                    break;
                }
            }
            if (!hasProjects) {
                ToastUtil.show(PublishServiceActivity.this, "请至少添加一个服务显目");
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "checkData error ", e);
        }
        return false;
    }

    private void addEmptyProject() {
        addProjectItem("", "");
    }

    /**
     * Inflates one project row, prefills it from the given name and price when they are not blank,
     * and registers it in both the container and projectViews under the current projectIndex.
     */
    private void addProjectItem(String name, String price) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_publish_service_project_item, null);
        final EditText nameEditText = itemView.findViewById(R.id.aps_et_sp_name);
        final EditText priceEditText = itemView.findViewById(R.id.aps_et_sp_price);
        ImageView clearImageView = itemView.findViewById(R.id.aps_iv_sp_clear);
        if (StringUtils.isNotBlank(name)) {
            nameEditText.setText(name);
        }

        if (StringUtils.isNotBlank(price)) {
            priceEditText.setText(price);
        }
        clearImageView.setTag(projectIndex);

        // The index is copied into a final local so the listener removes this row's key, not
        // whatever projectIndex holds when the button is clicked.
        final int position = projectIndex;
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining row is never removed; clearing it only blanks its fields, so
                // the form always keeps one row.
                if (projectContainer.getChildCount() > 1) {
                    projectContainer.removeView(itemView);
                    projectViews.remove(position);
                } else {
                    nameEditText.setText("");
                    priceEditText.setText("");
                }
            }
        });
        projectViews.put(projectIndex, itemView);
        projectContainer.addView(itemView);

        projectIndex++;
    }

    /**
     * Builds the request body from the current form. Preview-only data (image URLs, shop info
     * list, service area) is added only when isPreview is true. For a post, images are filled in
     * later by doPost after upload.
     */
    private ReleaseServiceMeta buildReleaseMeta(boolean isPreview) {
        try {
            ReleaseServiceMeta releaseServiceMeta = new ReleaseServiceMeta();
            String images = "";
            if (imageGridController != null && isPreview) {
                List<ImageDraftImpl> imageDrafts = imageGridController.getImages();
                if (imageDrafts != null && imageDrafts.size() > 0) {
                    for (ImageDraftImpl draft : imageDrafts) {
                        // A local draft gets a fixed marker prefix in front of its file path. Full
                        // http paths are kept as they are, and other paths are turned into image
                        // URLs by UrlHelper.
                        if (draft.isLocal()) {
                            images += "http://android_local_img_key" + draft.getPath() + ",";
                        } else {
                            if (draft.getPath().startsWith("http")) {
                                images += draft.getPath() + ",";
                            } else {
                                images += UrlHelper.toImageUrl( draft.getPath()) + ",";
                            }
                        }
                    }
                    images = StringUtils.trimEnd(images, ",");
                }
            }
            String desc = descEdit.getText().toString();
            String title = titleEdit.getText().toString();

            List<ServiceProjectsMeta> serviceProjectsMetaList = new ArrayList<>();

            if (projectViews != null && projectViews.size() > 0) {
                for (Map.Entry<Integer, View> entry : projectViews.entrySet()) {
                    EditText projectName = entry.getValue().findViewById(R.id.aps_et_sp_name);
                    EditText projectPrice = entry.getValue().findViewById(R.id.aps_et_sp_price);

                    ServiceProjectsMeta serviceProjectsMeta = new ServiceProjectsMeta();
                    if (!StringUtils.isNotBlank(projectName.getText().toString()) || !StringUtils.isNotBlank(projectPrice.getText().toString())) {
                        continue;
                    }

                    serviceProjectsMeta.setName(projectName.getText().toString());
                    // Prices are whole numbers; text such as "12.5" is refused with a toast and
                    // nothing is built.
                    if (!projectPrice.getText().toString().matches("\\d+")) {
                        ToastUtil.show(PublishServiceActivity.this, "服务价格请填写整数");
                        return null;
                    }
                    serviceProjectsMeta.setPrice(Long.valueOf(projectPrice.getText().toString()));
                    serviceProjectsMetaList.add(serviceProjectsMeta);
                }
            }

            releaseServiceMeta.setQaStatus(qaStatus);

            // String.split ignores a trailing comma, so both "5,7" and "5,7," give two ids. With
            // no shop, setShopIds is never called.
            if (StringUtils.isNotBlank(shopIds)) {
                releaseServiceMeta.setShopIds(shopIds.split(","));
            }

            if (shopInfoList != null && isPreview) {
                releaseServiceMeta.setShopInfoList(shopInfoList);
            }

            if (StringUtils.isNotBlank(serviceArea) && isPreview) {
                releaseServiceMeta.setServiceArea(serviceArea);
            }

            ReleaseServiceMeta.ServiceInfoMeta serviceInfoMeta = new ReleaseServiceMeta.ServiceInfoMeta();
            // Long.valueOf throws if the user id is not numeric, which also makes the method
            // return null.
            serviceInfoMeta.setUserId(Long.valueOf(model.getUserId()));
            serviceInfoMeta.setTitle(title);

            if (StringUtils.isNotBlank(images)) {
                serviceInfoMeta.setImages(images);
            }

            if (StringUtils.isNotBlank(partnerId)) {
                serviceInfoMeta.setPartnerId(Long.valueOf(partnerId));
            }

            if (StringUtils.isNotBlank(clipId)) {
                serviceInfoMeta.setClipId(Long.valueOf(clipId));
            }

            serviceInfoMeta.setTopTagId(topTagId);
            serviceInfoMeta.setSecTagId(secTagId);

            // The type defaults to 2, becomes 3 when getCorporateAuth is true, and becomes 1 only
            // when getCorporateAuth is false and getIsCorporate is true.
            int authType = 2;
            if (model.getUser().getCorporateAuth()) {
                authType = 3;
            } else if (model.getUser().getIsCorporate()) {
                authType = 1;
            }

            serviceInfoMeta.setType(authType);
            releaseServiceMeta.setServiceInfo(serviceInfoMeta);

            ReleaseServiceMeta.ServiceInfoExtMeta serviceInfoExtMeta = new ReleaseServiceMeta.ServiceInfoExtMeta();
            serviceInfoExtMeta.setMemo(desc);
            releaseServiceMeta.setServiceInfoExt(serviceInfoExtMeta);
            releaseServiceMeta.setServiceProjects(serviceProjectsMetaList);

            // Setting the id is what makes doPost choose EditService instead of ReleaseService.
            if (serviceId > 0) {
                releaseServiceMeta.getServiceInfo().setId(serviceId);
            }

            return releaseServiceMeta;
        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "buildData error ", e);
        }
        return null;
    }

    private void toPreview(final ReleaseServiceMeta releaseServiceMeta) {
        try {
            if (releaseServiceMeta == null) {
                Logger.error("PublishServiceActivity", "toPreview releaseServiceMetanew is null");
                return;
            }
            // The JSON is encoded with StringUtils.encode before it is logged and stored.
            String json = StringUtils.encode(new Gson().toJson(releaseServiceMeta));
            Logger.info("PublishServiceActivity", "toPreview  json: " + json);

            // The preview data is saved before the browser is started, so it is already stored
            // when the page opens.
            new LocalDataStore(PublishServiceActivity.this).save(new DBLocalData(previewKey, json));
            String url;
            // The host depends on the BuildConfig.testServer flag; both choices open the same
            // detail page with the same query string.
            if (!BuildConfig.testServer) {
                url = UrlHelper.getWebHost() + "localService/detail.html?flag=2&view=1P";
            } else {
                url = "http://test.service.example/localService/detail.html?flag=2&view=1P";
            }
            Logger.info("PublishServiceActivity", "toPreview  url: " + url);
            SimpleBorwser.start(PublishServiceActivity.this, "", url, true);

        } catch (Exception e) {
            Logger.exception("PublishServiceActivity", "toPreview error ", e);
        }
    }

    private void doPost(final ReleaseServiceMeta releaseServiceMeta) {
        Logger.info("PublishServiceActivity", "doPost");
        if (releaseServiceMeta == null) {
            Logger.error("PublishServiceActivity", "doPost releaseServiceMetanew is null");
            return;
        }

        // The post button is disabled to stop repeat submissions while the request runs. It is
        // enabled again only on failure, and success closes the screen.
        postText.setEnabled(false);

        new AsyncQuery<CommonResponseWrapper<String>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<String>>.Result result) {
                try {
                    // Images are uploaded first, and the returned comma-joined string replaces the
                    // images field before the meta is serialized, so a post never carries the
                    // local-path marker used for preview.
                    releaseServiceMeta.getServiceInfo().setImages(uploadImages(imageGridController.getImages(), ","));
                    String requestBody = new Gson().toJson(releaseServiceMeta);
                    // The id is greater than zero only when buildReleaseMeta copied a positive
                    // serviceId, meaning edit mode.
                    if (releaseServiceMeta.getServiceInfo().getId() > 0) {
                        result.data = model.EditService(requestBody);
                    } else {
                        result.data = model.ReleaseService(requestBody);
                    }
                } catch (Exception e) {
                    result.error = e;
                    Logger.exception("PublishServiceActivity", "doPost query error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<String>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<String> result, int totalcount) {
                // On failure the server message is shown only when one is present; a network
                // exception just re-enables the button and logs.
                if (e != null || result == null || result.getCode() != 0) {
                    Logger.exception("PublishServiceActivity", "doPost handle error ", e);
                    postText.setEnabled(true);
                    if (result != null && StringUtils.isNotBlank(result.getMessage())) {
                        ToastUtil.show(PublishServiceActivity.this, result.getMessage());
                    }
                    return;
                }

                Logger.info("PublishServiceActivity", "doPost handle callback.onSuccess");
                ToastUtil.show(PublishServiceActivity.this, "发布成功！");
                finish();
            }

            @Override
            public void onBegin() {
                ToastUtil.show(PublishServiceActivity.this, "发布中");
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls release(false) on the controller when the screen is destroyed.
        if (imageGridController != null) {
            imageGridController.release(false);
        }
    }

    /**
     * Starts a new-service publish for a clip and tag pair; the extra keys must match those read
     * in onActivityCreate. No service id is sent, so the screen loads shops instead of an existing
     * service.
     */
    public static void startWithClip(Activity activity, int requestCode, String clipId, long topTagId, long secTagId) {
        Intent intent = new Intent(activity, PublishServiceActivity.class);
        intent.putExtra("param_clipid", clipId);
        intent.putExtra("param_topTagId", topTagId);
        intent.putExtra("param_secTagId", secTagId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen in edit mode; a positive id makes onActivityCreate load and fill that
     * service. The clip and tag extras are not set, so they default to null and 0.
     */
    public static void startWithServiceId(Activity activity, int requestCode, long serviceId) {
        Intent intent = new Intent(activity, PublishServiceActivity.class);
        intent.putExtra("param_service_id", serviceId);
        activity.startActivityForResult(intent, requestCode);
    }
}
