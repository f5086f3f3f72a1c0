/*
 * Adds a lambda click setter to any View, replacing its previous listener.
 */
package com.app.base.ext

import android.view.View

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)
