/*
 * Stand-in for the old com.gyf.barlibrary.BarHide, which no registry serves: the same flags as the
 * served com.gyf.immersionbar.BarHide, which ImmersionBar hands them on to.
 */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR(com.gyf.immersionbar.BarHide.FLAG_HIDE_STATUS_BAR),
    FLAG_HIDE_NAVIGATION_BAR(com.gyf.immersionbar.BarHide.FLAG_HIDE_NAVIGATION_BAR),
    FLAG_HIDE_BAR(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR),
    FLAG_SHOW_BAR(com.gyf.immersionbar.BarHide.FLAG_SHOW_BAR);

    final com.gyf.immersionbar.BarHide target;

    BarHide(com.gyf.immersionbar.BarHide target) {
        this.target = target;
    }
}
