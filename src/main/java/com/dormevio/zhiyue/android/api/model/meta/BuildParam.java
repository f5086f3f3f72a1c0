package com.dormevio.zhiyue.android.api.model.meta;

/** The build settings of the current app, from its start-up data (none read here). */
public class BuildParam {
}
