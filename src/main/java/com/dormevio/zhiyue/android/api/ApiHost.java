package com.dormevio.zhiyue.android.api;

/**
 * The server environments. The address each one stands for is a setting: the system property
 * "api.host.test", "api.host.pre" or "api.host.release", else "api.host", else this machine.
 */
public enum ApiHost {
    Test, Pre, Release;

    public String getValue() {
        return System.getProperty("api.host." + name().toLowerCase(),
                System.getProperty("api.host", "http://localhost:8080"));
    }
}
