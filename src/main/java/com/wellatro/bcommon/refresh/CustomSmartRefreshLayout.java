/*
 * SmartRefreshLayout subclass that installs a wrapper around its refresh kernel, so the spinner
 * value of each c call is also handed to an optional listener. setOnLoadMoreMovingListener stores
 * the callback. On every c call, the inner KernelDelegate reads the callback through a static
 * accessor and then forwards to the wrapped kernel, which does the real work.
 */
package com.wellatro.bcommon.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import i.d0.a.b.b.a.RefreshKernel;

import p.Unit;
import p.p.b.Function1;
import p.p.c.DefaultConstructorMarker;
import p.p.c.Intrinsics;

public final class CustomSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * Null until setOnLoadMoreMovingListener runs; while it is null, c only forwards the call.
     */
    public p.p.b.Function1<? super Integer, Unit> onLoadMoreMovingListener;

    /** Wraps the real kernel and reports every spinner move to the load-more listener. */
    public final class KernelDelegate implements RefreshKernel {
        public final RefreshKernel kernel;

        /**
         * The listener fires before the wrapped kernel acts and receives the raw spinner value.
         * Returning this instead of the wrapped kernel's result keeps chained calls on the
         * wrapper.
         */
        @Override
        public RefreshKernel c(int spinner, boolean dragging) {
            Function1 listener = CustomSmartRefreshLayout.access$getOnLoadMoreMovingListener$p(CustomSmartRefreshLayout.this);
            if (listener != null) {
                listener.invoke(spinner);
            }
            this.kernel.c(spinner, dragging);
            return this;
        }

        @Override
        public RefreshKernel a() {
            this.kernel.a();
            return this;
        }

        @Override
        public ValueAnimator b(int endSpinner) {
            ValueAnimator animator = this.kernel.b(endSpinner);
            Intrinsics.d(animator, "realKernelImpl.animSpinner(endSpinner)");
            return animator;
        }

        @Override
        public RefreshKernel e(i.d0.a.b.b.a.a refreshInternal, int value) {
            Intrinsics.e(refreshInternal, "internal");
            this.kernel.e(refreshInternal, value);
            return this;
        }

        @Override
        public RefreshKernel f(RefreshState refreshState) {
            Intrinsics.e(refreshState, "state");
            this.kernel.f(refreshState);
            return this;
        }

        /**
         * Like b, this returns the wrapped kernel's result rather than the wrapper.
         */
        @Override
        public i.d0.a.b.b.a.f_2 d() {
            return this.kernel.d();
        }

        public KernelDelegate(RefreshKernel kernel) {
            Intrinsics.e(kernel, "realKernelImpl");
            this.kernel = kernel;
        }
    }

    public static final Function1 access$getOnLoadMoreMovingListener$p(CustomSmartRefreshLayout $this) {
        return $this.onLoadMoreMovingListener;
    }

    public final void setOnLoadMoreMovingListener(Function1<? super Integer, Unit> onMoving) {
        Intrinsics.e(onMoving, "onMoving");
        this.onLoadMoreMovingListener = onMoving;
    }

    public CustomSmartRefreshLayout(Context context) {
        // Mask 2 marks attrs as defaulted: (2 & 2) != 0, so the two-argument constructor receives
        // null.
        this(context, null, 2, null);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.e(context, "context");
        // Replaces A0 after the superclass constructor has run, using a KernelDelegate that wraps
        // a new l_2 instance.
        A0 = new KernelDelegate(new SmartRefreshLayout.l_2());
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }
}
