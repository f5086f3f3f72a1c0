/*
 * Supplies reusable RxJava ObservableTransformers, applied with compose, that fix which schedulers
 * an Observable chain subscribes on and emits on. allIo keeps the whole chain on the io scheduler.
 * defaultSchedulers does the upstream work on io and delivers results on the Android main thread.
 */
package com.wellatro.bcommon.http;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransformUtil {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final <T> ObservableTransformer<T, T> allIo() {
            return new ObservableTransformer<T, T>() {
                @Override // io.reactivex.rxjava3.core.ObservableTransformer
                public final ObservableSource<T> apply(Observable<T> upstream) {
                    Intrinsics.checkNotNullParameter(upstream, "upstream");
                    // subscribeOn acts on the source wherever it sits in the chain, so
                    // subscription happens on io. observeOn hands emissions to io for the
                    // operators downstream.
                    Observable<T> observeOn = upstream.observeOn(Schedulers.io());
                    return observeOn.subscribeOn(Schedulers.io());
                }
            };
        }

        public final <T> ObservableTransformer<T, T> defaultSchedulers() {
            return new ObservableTransformer<T, T>() {
                @Override // io.reactivex.rxjava3.core.ObservableTransformer
                public final ObservableSource<T> apply(Observable<T> upstream) {
                    Intrinsics.checkNotNullParameter(upstream, "upstream");
                    // Emissions are delivered on the main thread, while subscription and upstream
                    // work run on io.
                    Observable<T> observeOn = upstream.observeOn(AndroidSchedulers.mainThread());
                    return observeOn.subscribeOn(Schedulers.io());
                }
            };
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
