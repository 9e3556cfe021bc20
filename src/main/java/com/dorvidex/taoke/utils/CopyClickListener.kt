/*
 * Click handler that runs the supplied copy action first, then dismisses the given dialog.
 */
package com.dorvidex.taoke.utils

import android.app.AlertDialog
import android.view.View

class CopyClickListener(private val copy: () -> Unit, private val dialog: AlertDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        copy()
        dialog.dismiss()
    }
}
