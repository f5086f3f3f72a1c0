/*
 * Lifecycle observer that acts when the observed ON_CREATE event fires. It binds the data binding
 * to the activity's lifecycle and then installs the content from the BindingDelegate.
 */
package com.wellatro.bcommon.mvvm.delegate;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.base.common.mvvm.delegate.BindingDelegate;

public final class ActivityDataBindingObserver implements LifecycleObserver {
    public BindingDelegate viewProvider;
    public ViewDataBinding binding;
    public AppCompatActivity activity;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        // All three fields must be set before ON_CREATE. The lifecycle owner is set first, so
        // bound observable data follows the activity.
        binding.setLifecycleOwner(activity);
        activity.setContentView(BindingDelegate.getContent(viewProvider));
    }
}
