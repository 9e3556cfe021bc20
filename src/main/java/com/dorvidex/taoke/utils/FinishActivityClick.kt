/*
 * Click handler that finishes the held activity, whichever view was clicked.
 */
package com.dorvidex.taoke.utils

import android.view.View

import androidx.appcompat.app.AppCompatActivity

internal class FinishActivityClick(private val activity: AppCompatActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.finish()
    }
}
