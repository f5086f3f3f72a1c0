package com.dormevio.zhiyue.android.api.provider;

/** How a data look-up may use what the device already holds. */
public final class ContentProviderTemplateMethod {
    public enum ExcuteType { LOCAL_FIRST, REMOTE_FIRST }

    private ContentProviderTemplateMethod() {
    }
}
