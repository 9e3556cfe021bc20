/*
 * Adapter that passes each clicked view straight to the supplied lambda.
 */
package com.dorvidex.taoke.utils

import android.view.View

internal class TitleClick(private val click: (View) -> Unit) : (View) -> Unit {
    override fun invoke(v: View) {
        click(v)
    }
}
