/*
 * Wraps a search field for pickup points. Pressing the keyboard's search action hides the keyboard
 * and passes the typed text to the listener. Clear and end events from the view model empty the
 * field. Nothing is wired up at construction: setListener binds the view model, installs the
 * editor action handler and registers the observers, so the view does nothing until it is called.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.wellatro.shenghuoquan.buserorder.R
import app.platform.business.order.databinding.PickupPointSearchBinding
import app.platform.business.order.viewmodel.PickupPointSearchViewModel

class PickupPointSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface PickupPointSearchListener {
        /**
         * 当用户开始搜索时触发
         */
        fun onSearch(keyword: String)

        /**
         * 搜索框文本被清空后触发
         */
        fun onSearchCleared()
    }

    private val binding: PickupPointSearchBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.border_view_pickup_point_search,
        this,
        true
    )

    private val viewModel: PickupPointSearchViewModel by lazy { PickupPointSearchViewModel() }

    private var listener: PickupPointSearchListener? = null

    /**
     * Each call also adds another pair of observers, each tied to the context as LifecycleOwner.
     */
    fun setListener(listener: PickupPointSearchListener?) {
        binding.viewModel = viewModel
        this.listener = listener

        setupSearchAction()
        observeViewModel()
    }

    /**
     * Hides the soft keyboard of the window that this view belongs to, using the view's own window
     * token.
     */
    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

    private fun setupSearchAction() {
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboard()
                    // The keyword is the raw field text, so an empty field is passed on as an
                    // empty string.
                    listener?.onSearch(v.text.toString())
                }
                else -> {
                }
            }
            // Returning true marks every editor action as handled, including the ones that do
            // nothing here.
            true
        }
    }

    private fun observeViewModel() {
        viewModel.inputCleared.observe(context as LifecycleOwner, Observer {
            binding.etSearch.setText("")
            listener?.onSearchCleared()
        })

        // Ending a search also hides the keyboard, while a plain clear leaves it open. Both report
        // onSearchCleared.
        viewModel.searchEnded.observe(context as LifecycleOwner, Observer {
            binding.etSearch.setText("")
            hideKeyboard()
            listener?.onSearchCleared()
        })
    }
}
