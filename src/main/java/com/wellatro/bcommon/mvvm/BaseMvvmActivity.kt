package com.wellatro.bcommon.mvvm

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.base.common.mvvm.delegate.BindingDelegate
import com.wellatro.bcommon.mvvm.delegate.ActivityDataBindingObserver
import java.lang.reflect.ParameterizedType

/**
 * Base of the data-bound screens: inflates layoutId, binds it with the binding class's static
 * bind(View), lets ActivityDataBindingObserver show it on create, then calls initView.
 */
abstract class BaseMvvmActivity<B : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {
    abstract val layoutId: Int
    abstract val viewModel: VM
    lateinit var binding: B

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(layoutId, null)
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("bind", View::class.java).invoke(null, root) as B
        lifecycle.addObserver(ActivityDataBindingObserver().also {
            it.viewProvider = BindingDelegate(root)
            it.binding = binding
            it.activity = this
        })
        initView()
    }

    /** The binding gets the view model as its variable 0, for the views it fills and the clicks it hands on. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.setVariable(0, viewModel)
    }

    override fun onResume() {
        super.onResume()
        com.app.router.RouterManager.getInstance().top = java.lang.ref.WeakReference(this)
    }

    /** The screen's route (the screens name it in one of these three ways). */
    open fun getPagePath(): String = ""
    open fun getPageUrl(): String = ""
    open fun getPath(): String = ""

    /** Asked by a screen's load-failed state to load again. */
    open fun onReload() {}

    open fun showLoading() {}
}
