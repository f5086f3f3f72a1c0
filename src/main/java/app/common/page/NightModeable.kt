package app.common.page

/** Marks a screen that follows the night-mode theme. */
interface NightModeable
