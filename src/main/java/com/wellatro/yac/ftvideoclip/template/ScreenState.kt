package com.wellatro.yac.ftvideoclip.template

/** Orientation a take was recorded in. */
enum class ScreenState(val value: Int) {
    PORTRAIT(0),
    HORIZONTAL(1)
}
