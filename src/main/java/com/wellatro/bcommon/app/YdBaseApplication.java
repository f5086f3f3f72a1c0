/*
 * Holds the process-wide Application in a static field so that code without a Context can reach
 * it. Companion.setApplication stores the instance and requireApplication reads it back.
 * setApplication must run first: requireApplication never returns null, and if nothing has been
 * stored it ends in a throw.
 */
package com.wellatro.bcommon.app;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class YdBaseApplication extends Application {

    public static final Companion Companion = new Companion(null);
    public static Application context;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the stored Application, or ends in throw null if setApplication has not run yet.
         */
        public final Application requireApplication() {
            Application application = YdBaseApplication.access$getContext$cp();
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }

        public final void setApplication(Application application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");
            YdBaseApplication.access$setContext$cp(application);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Application access$getContext$cp() {
        return context;
    }

    public static final void access$setContext$cp(Application application) {
        context = application;
    }
}
