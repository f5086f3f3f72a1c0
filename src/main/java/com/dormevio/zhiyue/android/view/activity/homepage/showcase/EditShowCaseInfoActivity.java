/*
 * Edits a shop's featured showcase, which has one shop card (positionType 1) and four goods cards
 * (positionType 2, positions 0 to 3). The showCases list is the shared state. initActivity seeds
 * it from the "myShopList" intent extra through applyShowCase, which also draws the matching card.
 * Add, update and delete clicks change the list and toggle each card against its "add"
 * placeholder. Add and update open a ShowCaseSelector whose callback stamps the slot onto the
 * picked item and applies it. Save serializes the whole list with Gson, sends it through
 * zhiyueModel.saveShowCase, and finishes the screen only when the server returns code 0.
 */
package com.dormevio.zhiyue.android.view.activity.homepage.showcase;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ZhipinResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import internal.common.base.app.image.ImageLoaderProxy;
import com.wellatro.utils.DensityUtil;
import internal.common.base.app.util.TitleTextUtil;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import internal.common.base.app.ui.popup.showcase.selector.ShowCaseSelector;
import app.shared.client.base.view.helper.AsyncQuery;

import java.util.ArrayList;
import java.util.List;

public class EditShowCaseInfoActivity extends FrameActivityBase {

    /**
     * Views for goods slot position 0. The fields suffixed 2, 3 and 4 are the same views for
     * positions 1, 2 and 3, matching the branches in applyShowCase.
     */
    @BindView(R.id.imgGoods)
    public RoundImageView imgGoods;
    @BindView(R.id.goodsTitleFlagLeft)
    public TextView goodsTitleFlagLeft;
    @BindView(R.id.goodsIvTitleFlag)
    public ImageView goodsIvTitleFlag;
    @BindView(R.id.textGoodsTitle)
    public TextView textGoodsTitle;
    @BindView(R.id.relaGoods1)
    public RelativeLayout relaGoods1;
    @BindView(R.id.imgGoods2)
    public RoundImageView imgGoods2;
    @BindView(R.id.goodsTitleFlagLeft2)
    public TextView goodsTitleFlagLeft2;
    @BindView(R.id.goodsIvTitleFlag2)
    public ImageView goodsIvTitleFlag2;
    @BindView(R.id.textGoodsTitle2)
    public TextView textGoodsTitle2;
    @BindView(R.id.relaGoods2)
    public RelativeLayout relaGoods2;
    /**
     * Shop card views, filled only by the positionType 1 branch of applyShowCase.
     */
    @BindView(R.id.imgHomeShop)
    public RoundImageView imgHomeShop;
    @BindView(R.id.imgHomeShopV)
    public VImageView imgHomeShopV;
    @BindView(R.id.textShopName)
    public TextView textShopName;
    @BindView(R.id.textShopAddress)
    public TextView textShopAddress;
    @BindView(R.id.relaShopShow)
    public RelativeLayout relaShopShow;
    /**
     * Placeholder shown instead of relaShopShow while no shop entry is selected; delete restores
     * it and applyShowCase hides it.
     */
    @BindView(R.id.relaToAddShop)
    public RelativeLayout relaToAddShop;
    @BindView(R.id.imgGoods3)
    public RoundImageView imgGoods3;
    @BindView(R.id.goodsTitleFlagLeft3)
    public TextView goodsTitleFlagLeft3;
    @BindView(R.id.goodsIvTitleFlag3)
    public ImageView goodsIvTitleFlag3;
    @BindView(R.id.textGoodsTitle3)
    public TextView textGoodsTitle3;
    @BindView(R.id.relaGoods3)
    public RelativeLayout relaGoods3;
    @BindView(R.id.imgGoods4)
    public RoundImageView imgGoods4;
    @BindView(R.id.goodsTitleFlagLeft4)
    public TextView goodsTitleFlagLeft4;
    @BindView(R.id.goodsIvTitleFlag4)
    public ImageView goodsIvTitleFlag4;
    @BindView(R.id.textGoodsTitle4)
    public TextView textGoodsTitle4;
    @BindView(R.id.relaGoods4)
    public RelativeLayout relaGoods4;
    /**
     * Per-slot "add goods" placeholders; each is the GONE/VISIBLE opposite of the matching
     * relaGoods card.
     */
    @BindView(R.id.relaAddGoods1)
    public RelativeLayout relaAddGoods1;
    @BindView(R.id.relaAddGoods2)
    public RelativeLayout relaAddGoods2;
    @BindView(R.id.relaAddGoods3)
    public RelativeLayout relaAddGoods3;
    @BindView(R.id.relaAddGoods4)
    public RelativeLayout relaAddGoods4;
    /**
     * Price rows; bindGoodsItem hides a row when the item has no price.
     */
    @BindView(R.id.linGoodsPrice)
    public LinearLayout linGoodsPrice;
    @BindView(R.id.textGoodsPresentPrice)
    public TextView textGoodsPresentPrice;
    @BindView(R.id.textGoodsOriginalPrice)
    public TextView textGoodsOriginalPrice;
    @BindView(R.id.linGoodsPrice2)
    public LinearLayout linGoodsPrice2;
    @BindView(R.id.textGoodsPresentPrice2)
    public TextView textGoodsPresentPrice2;
    @BindView(R.id.textGoodsOriginalPrice2)
    public TextView textGoodsOriginalPrice2;
    @BindView(R.id.linGoodsPrice3)
    public LinearLayout linGoodsPrice3;
    @BindView(R.id.textGoodsPresentPrice3)
    public TextView textGoodsPresentPrice3;
    @BindView(R.id.textGoodsOriginalPrice3)
    public TextView textGoodsOriginalPrice3;
    @BindView(R.id.linGoodsPrice4)
    public LinearLayout linGoodsPrice4;
    @BindView(R.id.textGoodsPresentPrice4)
    public TextView textGoodsPresentPrice4;
    @BindView(R.id.textGoodsOriginalPrice4)
    public TextView textGoodsOriginalPrice4;
    @BindView(R.id.llShowcaseList)
    public LinearLayout llShowcaseList;

    // model
    public ZhiyueModel zhiyueModel;
    /**
     * Current selections in insertion order, sent as-is on save. applyShowCase and bindGoodsItem
     * remove the first entry with the same slot before adding, so each slot normally has at most
     * one entry. Items with a positionType other than 1 or 2, or a goods position outside 0 to 3,
     * are never added.
     */
    public List<ShowCase> showCases;
    /**
     * Log tag used when the save callback throws.
     */
    public String tag = EditShowCaseInfoActivity.class.getSimpleName();
    /**
     * Kept in a field so the selection callback can reach selector.selectedList after the dialog
     * has been built.
     */
    public ShowCaseSelector selector;


    /**
     * Returns early on devices that can't draw dark status bar icons. Otherwise it paints the bar
     * opaque white with dark icons, using the inherited immersionBar field.
     */
    @Override
    public void setStatusBarDarkFont() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor("#FFFFFFFF")
                .statusBarDarkFont(true).init();
    }

    @Override
    public void finish() {

        super.finish();
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_edit_shop_info);
        ButterKnife.bind(this);
        initFrame();

        // Resets the list so a repeated init never carries over entries from an earlier run.
        if (showCases == null) {
            showCases = new ArrayList<>();
        } else {
            showCases.clear();
        }

        this.getActivity();
        zhiyueModel = ((ZhiyueApplication) getApplication()).getZhiyueModel();

        // Unchecked cast of the serialized extra. A missing or empty list leaves every slot
        // showing its placeholder. Each item goes through applyShowCase, so a later item for the
        // same slot replaces an earlier one.
        List<ShowCase> initialShowCases = (List<ShowCase>) getIntent().getSerializableExtra("myShopList");
        if (initialShowCases != null && initialShowCases.size() > 0) {
            for (ShowCase info : initialShowCases) {
                applyShowCase(info);
            }
        }

        loadData();
    }

    public final void loadData() {
    }

    /**
     * Draws a title with an optional leading marker taken only from the first TitleTag. An image
     * tag shows iv_showcase, a named tag shows judgeAuth as a colored badge, and anything else
     * shows the plain title with both markers hidden.
     */
    public final void bindTitleTag(ShowCase showCase, TextView textTitle, TextView judgeAuth, ImageView iv_showcase) {

        if (showCase.getTitleTags() == null || showCase.getTitleTags().isEmpty() || showCase.getTitleTags().get(0) == null) {
            iv_showcase.setVisibility(View.GONE);
            judgeAuth.setVisibility(View.GONE);
            textTitle.setText(showCase.getTitle());
            return;
        }

        // Tag entries after index 0 are ignored.
        TitleTag userTag = showCase.getTitleTags().get(0);

        if (!TextUtils.isEmpty(userTag.getImageId())) {
            judgeAuth.setVisibility(View.GONE);
            iv_showcase.setVisibility(View.VISIBLE);
            // Loads the tag image at its declared size converted from dp to pixels.
            ImageLoaderProxy.getInstance().loadImage(iv_showcase, userTag.getImageId(), DensityUtil.dp2px(this, userTag.getImageWidth()), DensityUtil.dp2px(this, userTag.getImageHeight()));

            // Scales the marker width to keep the tag's aspect ratio at the view's existing layout
            // height. Example: a 40x20 tag with a 30px height gives W = (40/20)*30 = 60. The title
            // then reserves 60px plus 2dp for the image.
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) iv_showcase.getLayoutParams();
            float w = Float.valueOf(userTag.getImageWidth());
            float h = Float.valueOf(userTag.getImageHeight());
            int    W = (int) ((w / h) * mLayoutParams.height);
            mLayoutParams.width = W;

            TitleTextUtil.setTitleAfterImage(textTitle, showCase.getTitle(), W + DensityUtil.dp2px(this, 2));

        } else if (StringUtils.isNotEmpty(userTag.getName())) {

            // Colors arrive as hex text that may start with "0x". The prefix is stripped before
            // Integer.parseInt(…, 16), so color must be non-null hex, or replace or parseInt
            // throws.
            String color = userTag.getColor();
            String bgcolor = userTag.getBgcolor();
            String name = userTag.getName();
            String c = color.replace("0x", "");
            if (StringUtils.isNotEmpty(bgcolor)) {
                bgcolor = bgcolor.replace("0x", "");
            }

            judgeAuth.setVisibility(View.INVISIBLE);
            judgeAuth.setText(name);
            // Tells TitleTextUtil how many characters the badge text has, so the title can make
            // room for it.
            TitleTextUtil.setTitleAfterTag(textTitle, showCase.getTitle(), name.length());

            // ORing with 0xFF000000 forces the badge text fully opaque. Example: "0xFF3300"
            // becomes "FF3300", which parses to 0xFF3300 and then to 0xFFFF3300.
            int cl = Integer.parseInt(c, 16) | 0xFF000000;
            judgeAuth.setTextColor(cl);
            GradientDrawable bgDrawable = new GradientDrawable();
            if (StringUtils.isNotEmpty(bgcolor)) {
                // The background value is made opaque the same way as the text color. A missing
                // background falls back to opaque white.
                bgDrawable.setColor(Integer.parseInt(bgcolor, 16) | 0xFF000000);
            } else {
                bgDrawable.setColor(0xFFFFFFFF);
            }
            bgDrawable.setCornerRadius(DensityUtil.dp2px(this, 1));
            // A 1dp outline in the text color frames the badge.
            bgDrawable.setStroke(DensityUtil.dp2px(this, 1), cl);
            // 153 of 255 is 60% opacity, applied to the whole background drawable.
            bgDrawable.setAlpha(153);
            judgeAuth.setBackground(bgDrawable);

            judgeAuth.setVisibility(View.VISIBLE);
            iv_showcase.setVisibility(View.GONE);

        } else {
            iv_showcase.setVisibility(View.GONE);
            judgeAuth.setVisibility(View.GONE);
            textTitle.setText(showCase.getTitle());
        }
    }

    /**
     * 应用新的推荐
     *
     * @param showCase
     */
    public final void applyShowCase(ShowCase showCase) {
        if (showCase == null) {
            return;
        }

        // 商家推荐
        if (showCase != null && showCase.getPositionType() == 1) {
            // Drops any existing shop entry for the same position so re-selecting replaces rather
            // than duplicates. Only the first match is removed.
            if (showCases != null && showCases.size() > 0) {
                for (int i = 0; i < showCases.size(); i++) {
                    if ((showCases.get(i).getPositionType() == showCase.getPositionType())
                            && showCases.get(i).getPosition() == showCase.getPosition()) {
                        showCases.remove(i);
                        break;
                    }
                }
            }
            relaShopShow.setVisibility(View.VISIBLE);
            relaToAddShop.setVisibility(View.GONE);

            // Each field is written only when non-empty, so an empty title, image or address
            // leaves whatever the card showed before.
            if (showCase.getTitle() != null && !TextUtils.isEmpty(showCase.getTitle())) {
                textShopName.setText(showCase.getTitle());
            }

            if (showCase.getImage() != null && !TextUtils.isEmpty(showCase.getImage())) {
                ImageLoaderProxy.getInstance().displayImage(showCase.getImage(), imgHomeShop);
            }
            if (showCase.getAddress() != null && !TextUtils.isEmpty(showCase.getAddress())) {
                textShopAddress.setText("地址：" + showCase.getAddress());
            }

            // The verification mark shows only when corporateAuth is exactly 1.
            if (showCase.getCorporateAuth() == 1) {
                imgHomeShopV.setVisibility(View.VISIBLE);
            } else {
                imgHomeShopV.setVisibility(View.GONE);
            }

            showCases.add(showCase);
        } else if (showCase != null && showCase.getPositionType() == 2) {

            //商品推荐
            if (showCase.getPosition() == 0) {
                bindGoodsItem(showCase, relaAddGoods1, relaGoods1, imgGoods, goodsTitleFlagLeft, goodsIvTitleFlag, textGoodsTitle, linGoodsPrice, textGoodsPresentPrice, textGoodsOriginalPrice);
            } else if (showCase.getPosition() == 1) {
                bindGoodsItem(showCase, relaAddGoods2, relaGoods2, imgGoods2, goodsTitleFlagLeft2, goodsIvTitleFlag2, textGoodsTitle2, linGoodsPrice2, textGoodsPresentPrice2, textGoodsOriginalPrice2);
            } else if (showCase.getPosition() == 2) {
                bindGoodsItem(showCase, relaAddGoods3, relaGoods3, imgGoods3, goodsTitleFlagLeft3, goodsIvTitleFlag3, textGoodsTitle3, linGoodsPrice3, textGoodsPresentPrice3, textGoodsOriginalPrice3);
            } else if (showCase.getPosition() == 3) {
                bindGoodsItem(showCase, relaAddGoods4, relaGoods4, imgGoods4, goodsTitleFlagLeft4, goodsIvTitleFlag4, textGoodsTitle4, linGoodsPrice4, textGoodsPresentPrice4, textGoodsOriginalPrice4);
            }
        }
    }


    /**
     * Binds one goods slot. Despite the "4" suffix, the parameters are whichever slot's views
     * applyShowCase passes in. Like the shop branch, it first removes the first existing goods
     * entry at the same position and adds the new item at the end.
     */
    public final void bindGoodsItem(ShowCase showCase, RelativeLayout addGoodsLayout, RelativeLayout goodsLayout, RoundImageView goodsImage,
                               TextView titleFlagLeft, ImageView titleFlagIcon, TextView titleText,
                               LinearLayout priceLayout, TextView presentPriceText, TextView originalPriceText) {
        if (showCases != null && showCases.size() > 0) {
            for (int i = 0; i < showCases.size(); i++) {
                // Unlike the other lookups, this loop skips null entries before reading
                // positionType.
                if (showCases.get(i) != null && showCases.get(i).getPositionType() == 2
                        && showCases.get(i).getPosition() == showCase.getPosition()) {
                    showCases.remove(i);
                    break;
                }
            }
        }
        addGoodsLayout.setVisibility(View.GONE);
        goodsLayout.setVisibility(View.VISIBLE);
        if (showCase.getImage() != null && !TextUtils.isEmpty(showCase.getImage())) {
            ImageLoaderProxy.getInstance().displayImage(showCase.getImage(), goodsImage);
        }

        bindTitleTag(showCase, titleText, titleFlagLeft, titleFlagIcon);
        if (showCase.getPrice() != null && !TextUtils.isEmpty(showCase.getPrice())) {
            priceLayout.setVisibility(View.VISIBLE);
            // Prefixes the price with "￥" and shrinks only that first character to 11dp; the true
            // flag makes the size density-independent. Example: price "25.5" shows "￥25.5" with
            // the symbol at 11dp.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("￥" + showCase.getPrice());
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
            spannableStringBuilder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            presentPriceText.setText(spannableStringBuilder);
            // With a price row visible the title gets two lines. Without one it may use three,
            // filling the freed space.
            titleText.setMaxLines(2);
        } else {
            priceLayout.setVisibility(View.GONE);
            titleText.setMaxLines(3);
        }

        // The original price is struck through only when present. When it is empty, the view keeps
        // its previous text.
        if (showCase.getRawPrice() != null && !TextUtils.isEmpty(showCase.getRawPrice())) {
            originalPriceText.setText("￥" + showCase.getRawPrice());
            // Paint.setFlags replaces every paint flag rather than adding one, so the
            // strike-through becomes the only flag set.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        showCases.add(showCase);
    }

    /**
     * 提交精选推荐数据
     */
    public final void submitShowCases() {
        // query fills result.data with the server's response to the JSON array of the
        // current showCases. The callback below receives that value as result, or the exception if
        // the call threw.
        new AsyncQuery<ZhipinResult>() {
            @Override
            public void query(AsyncQuery<ZhipinResult>.Result result) throws Exception {
                Gson gson = new Gson();
                result.data = zhiyueModel.saveShowCase(gson.toJson(showCases));

            }
        }.setCallback(new AsyncQuery.QueryCallback<ZhipinResult>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ZhipinResult result, int count) {
                try {
                    // Any exception, missing result or non-zero code counts as failure. The toast
                    // shows the server message when a result exists and a fixed fallback text
                    // otherwise; appending "" turns a null message into the text "null".
                    if (e != null || result == null || result.getCode() != 0) {
                        ToastUtil.show(EditShowCaseInfoActivity.this, result != null ? result.getMessage() + "" : "请求失败了");
                    } else {
                        Toast.makeText(EditShowCaseInfoActivity.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
                        // Clears the list only after a confirmed save, then closes the screen. On
                        // failure the list and cards stay, so the user can retry.
                        showCases.clear();
                        finish();
                    }
                } catch (Exception e1) {
                    // Exceptions thrown while reporting the result are logged under tag instead of
                    // reaching the caller.
                    Logger.d(tag, "loadList handle error : ", e1);
                }
            }
        }).execute();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.header_finish, R.id.rela_to_add_shop, R.id.rela_add_goods_1, R.id.rela_add_goods_2, R.id.rela_add_goods_3, R.id.rela_add_goods_4, R.id.lin_update_shop,
            R.id.lin_update_goods_1, R.id.lin_update_goods_2, R.id.lin_update_goods_3, R.id.lin_update_goods_4, R.id.text_save_showcase,
            R.id.rela_delete_goods_1, R.id.rela_delete_goods_2, R.id.rela_delete_goods_3, R.id.rela_delete_goods_4, R.id.rela_delete_shop})
    public void onViewClicked(View view) {
        // Add and update buttons for the same slot open the selector with the same position. The
        // shop always uses position 0 and type "shop"; goods use positions 0 to 3 and type
        // "goods".
        switch (view.getId()) {
            case R.id.header_finish:
                finish();
                break;
            case R.id.rela_to_add_shop:
            case R.id.lin_update_shop:
                openShowCaseSelector(0, "shop");
                break;
            case R.id.rela_add_goods_1:
            case R.id.lin_update_goods_1:
                openShowCaseSelector(0, "goods");
                break;
            case R.id.rela_add_goods_2:
            case R.id.lin_update_goods_2:
                openShowCaseSelector(1, "goods");
                break;
            case R.id.rela_add_goods_3:
            case R.id.lin_update_goods_3:
                openShowCaseSelector(2, "goods");
                break;
            case R.id.rela_add_goods_4:
            case R.id.lin_update_goods_4:
                openShowCaseSelector(3, "goods");
                break;
            case R.id.text_save_showcase:
                submitShowCases();
                break;
            // Each delete removes only the first entry whose position and positionType match the
            // slot, then swaps the card back to its "add" placeholder. The placeholder is shown
            // even when no entry matched.
            case R.id.rela_delete_goods_1:
                for (int i = 0; i < showCases.size(); i++) {
                    if (0 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
                        showCases.remove(i);
                        break;
                    }
                }
                relaAddGoods1.setVisibility(View.VISIBLE);
                relaGoods1.setVisibility(View.GONE);
                break;
            case R.id.rela_delete_goods_2:
                for (int i = 0; i < showCases.size(); i++) {
                    if (1 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
                        showCases.remove(i);
                        break;
                    }
                }
                relaAddGoods2.setVisibility(View.VISIBLE);
                relaGoods2.setVisibility(View.GONE);
                break;
            case R.id.rela_delete_goods_3:
                for (int i = 0; i < showCases.size(); i++) {
                    if (2 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
                        showCases.remove(i);
                        break;
                    }
                }
                relaAddGoods3.setVisibility(View.VISIBLE);
                relaGoods3.setVisibility(View.GONE);
                break;
            case R.id.rela_delete_goods_4:
                for (int i = 0; i < showCases.size(); i++) {
                    if (3 == showCases.get(i).getPosition() && 2 == showCases.get(i).getPositionType()) {
                        showCases.remove(i);
                        break;
                    }
                }
                relaAddGoods4.setVisibility(View.VISIBLE);
                relaGoods4.setVisibility(View.GONE);
                break;
            // Shop deletion matches position 0 only, which is the position openShowCaseSelector
            // always assigns to the shop.
            case R.id.rela_delete_shop:
                for (int i = 0; i < showCases.size(); i++) {
                    if (0 == showCases.get(i).getPosition() && 1 == showCases.get(i).getPositionType()) {
                        showCases.remove(i);
                        break;
                    }
                }
                relaToAddShop.setVisibility(View.VISIBLE);
                relaShopShow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens a ShowCaseSelector for one slot, giving it the current showCases and anchoring it to
     * llShowcaseList. The listener handles the user's pick.
     */
    public final void openShowCaseSelector(final int position, final String type) {

        selector = new ShowCaseSelector(this, llShowcaseList, type, showCases,
                new ShowCaseSelector.OnShowCaseSelectedListener() {
                    @Override
                    public void onSelected(List<ShowCase> myShowCases) {
                        if (myShowCases != null && myShowCases.size() > 0) {
                            // Only the last element of the returned list is used. Its positionType
                            // is overwritten from type (1 for "shop", 2 for "goods") and its
                            // position from the clicked slot, whatever values it carried. Example:
                            // picking for rela_add_goods_3 gives type 2 and position 2, so
                            // applyShowCase binds the third goods card.
                            ShowCase selectedShowCase = myShowCases.get(myShowCases.size() - 1);
                            if ("shop".equals(type)) {
                                selectedShowCase.setPositionType(1);
                            } else if ("goods".equals(type)) {
                                selectedShowCase.setPositionType(2);
                            }
                            selectedShowCase.setPosition(position);
                            applyShowCase(selectedShowCase);
                            // After applying, removes the element at that same last index from
                            // selector.selectedList. This relies on the field set just before
                            // show, so the selector must be built before any selection arrives.
                            selector.selectedList.remove(myShowCases.size() - 1);
                        }
                    }
                });
        selector.show(true);
    }
}
