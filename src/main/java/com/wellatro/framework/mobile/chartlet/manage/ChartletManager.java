package com.wellatro.framework.mobile.chartlet.manage;

import java.io.File;

/**
 * Draws an effect's stickers over camera frames. A renderer (GPU work): here frames pass through
 * unchanged, and it only keeps whether an effect is on.
 */
public final class ChartletManager {
    private static boolean chartletRun;

    private ChartletManager() {
    }

    public static void setIsChartletRun(boolean run) {
        chartletRun = run;
    }

    public static int TextureIdToChartlet(int textureId, int width, int height, long timestampNs, float[] transformMatrix, File effect) {
        return textureId;
    }
}
