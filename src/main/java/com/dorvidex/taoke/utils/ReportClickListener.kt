/*
 * Click handler that runs the supplied report action first, then dismisses the given dialog.
 */
package com.dorvidex.taoke.utils

import android.app.AlertDialog
import android.view.View

class ReportClickListener(private val report: () -> Unit, private val dialog: AlertDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        report()
        dialog.dismiss()
    }
}
