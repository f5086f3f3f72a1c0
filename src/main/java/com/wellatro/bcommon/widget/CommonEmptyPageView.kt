/*
 * Empty-state placeholder that inflates its own layout and fills an image, a main text and a tips
 * text from XML attributes. The lazy binding is first accessed in init, so the layout is inflated
 * and attached during construction.
 */
package com.wellatro.bcommon.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.wellatro.bcommon.R
import shared.common.base.databinding.CommonEmptyPageViewBinding

class CommonEmptyPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    val viewBinding: CommonEmptyPageViewBinding by lazy {
        CommonEmptyPageViewBinding.bind(inflate(this@CommonEmptyPageView.context, R.layout.view_common_empty_page, this))
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyPageView).run {
            viewBinding.ivPlaceHolderImg.setImageResource(getResourceId(R.styleable.CommonEmptyPageView_CommonEmptyPageView_place_holder_img, -1))
            viewBinding.tvEmptyContent.text = getText(R.styleable.CommonEmptyPageView_CommonEmptyPageView_empty_content_text)
            viewBinding.tvEmptyTips.text = getText(R.styleable.CommonEmptyPageView_CommonEmptyPageView_empty_tips_text)
            // Returns the TypedArray once every attribute has been read, so it must stay after all
            // the get calls.
            recycle()
        }
    }
}
