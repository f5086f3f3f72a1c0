/*
 * SmartRefreshLayout subclass that installs a wrapper around its refresh kernel, so the spinner
 * value of each moveSpinner call is also handed to an optional listener. setOnLoadMoreMovingListener stores
 * the callback. On every moveSpinner call, the inner KernelDelegate reads the callback through a static
 * accessor and then forwards to the wrapped kernel, which does the real work.
 */
package com.wellatro.bcommon.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshContent;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * Null until setOnLoadMoreMovingListener runs; while it is null, moveSpinner only forwards the call.
     */
    public Function1<? super Integer, Unit> onLoadMoreMovingListener;

    /** Wraps the real kernel and reports every spinner move to the load-more listener. */
    public final class KernelDelegate implements RefreshKernel {
        public final RefreshKernel kernel;

        /**
         * The listener fires before the wrapped kernel acts and receives the raw spinner value.
         * Returning this instead of the wrapped kernel's result keeps chained calls on the
         * wrapper.
         */
        @Override
        public RefreshKernel moveSpinner(int spinner, boolean dragging) {
            Function1 listener = CustomSmartRefreshLayout.access$getOnLoadMoreMovingListener$p(CustomSmartRefreshLayout.this);
            if (listener != null) {
                listener.invoke(spinner);
            }
            this.kernel.moveSpinner(spinner, dragging);
            return this;
        }

        @Override
        public RefreshKernel finishTwoLevel() {
            this.kernel.finishTwoLevel();
            return this;
        }

        @Override
        public ValueAnimator animSpinner(int endSpinner) {
            ValueAnimator animator = this.kernel.animSpinner(endSpinner);
            Intrinsics.checkNotNullExpressionValue(animator, "realKernelImpl.animSpinner(endSpinner)");
            return animator;
        }

        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshComponent refreshInternal, int value) {
            Intrinsics.checkNotNullParameter(refreshInternal, "internal");
            this.kernel.requestDrawBackgroundFor(refreshInternal, value);
            return this;
        }

        @Override
        public RefreshKernel setState(RefreshState refreshState) {
            Intrinsics.checkNotNullParameter(refreshState, "state");
            this.kernel.setState(refreshState);
            return this;
        }

        /**
         * Like animSpinner, this returns the wrapped kernel's result rather than the wrapper.
         */
        @Override
        public RefreshLayout getRefreshLayout() {
            return this.kernel.getRefreshLayout();
        }

        // The kernel's other calls go to the wrapped kernel unchanged.
        @Override
        public RefreshContent getRefreshContent() {
            return this.kernel.getRefreshContent();
        }

        @Override
        public RefreshKernel startTwoLevel(boolean open) {
            this.kernel.startTwoLevel(open);
            return this;
        }

        @Override
        public RefreshKernel requestNeedTouchEventFor(RefreshComponent internal, boolean request) {
            this.kernel.requestNeedTouchEventFor(internal, request);
            return this;
        }

        @Override
        public RefreshKernel requestDefaultTranslationContentFor(RefreshComponent internal, boolean translation) {
            this.kernel.requestDefaultTranslationContentFor(internal, translation);
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightFor(RefreshComponent internal) {
            this.kernel.requestRemeasureHeightFor(internal);
            return this;
        }

        @Override
        public RefreshKernel requestFloorDuration(int duration) {
            this.kernel.requestFloorDuration(duration);
            return this;
        }

        @Override
        public RefreshKernel requestFloorBottomPullUpToCloseRate(float rate) {
            this.kernel.requestFloorBottomPullUpToCloseRate(rate);
            return this;
        }

        public KernelDelegate(RefreshKernel kernel) {
            Intrinsics.checkNotNullParameter(kernel, "realKernelImpl");
            this.kernel = kernel;
        }
    }

    public static final Function1 access$getOnLoadMoreMovingListener$p(CustomSmartRefreshLayout $this) {
        return $this.onLoadMoreMovingListener;
    }

    public final void setOnLoadMoreMovingListener(Function1<? super Integer, Unit> onMoving) {
        Intrinsics.checkNotNullParameter(onMoving, "onMoving");
        this.onLoadMoreMovingListener = onMoving;
    }

    public CustomSmartRefreshLayout(Context context) {
        // Mask 2 marks attrs as defaulted: (2 & 2) != 0, so the two-argument constructor receives
        // null.
        this(context, null, 2, null);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Replaces mKernel after the superclass constructor has run, using a KernelDelegate that wraps
        // a new RefreshKernelImpl instance.
        mKernel = new KernelDelegate(new RefreshKernelImpl());
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }
}
