/*
 * Lets callers pass a plain function as the navigation click listener; the clicked view is
 * ignored.
 */
package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar

fun Toolbar.setNavigationClickListener(onClick: () -> Unit) {
    setNavigationOnClickListener { onClick() }
}
