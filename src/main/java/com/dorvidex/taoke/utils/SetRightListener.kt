/*
 * Adapter that forwards each clicked view unchanged to the supplied lambda.
 */
package com.dorvidex.taoke.utils

import android.view.View

internal class SetRightListener(private val click: (View) -> Unit) : (View) -> Unit {
    override fun invoke(v: View) {
        click(v)
    }
}
