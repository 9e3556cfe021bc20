/*
 * Forwards clicks as ImageView; a view of any other type throws ClassCastException.
 */
package com.dorvidex.taoke.utils

import android.view.View
import android.widget.ImageView

internal class SetRightImgListener(private val click: (ImageView) -> Unit) : (View) -> Unit {
    override fun invoke(v: View) {
        click(v as ImageView)
    }
}
