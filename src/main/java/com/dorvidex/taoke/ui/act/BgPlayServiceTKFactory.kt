/*
 * Works as a no-argument function that builds a new BGPlayServiceTKUtils on every call.
 */
package com.dorvidex.taoke.ui.act

import com.dorvidex.taoke.utils.ali.background.BGPlayServiceTKUtils

internal object BgPlayServiceTKFactory : Function0<BGPlayServiceTKUtils> {
    override fun invoke(): BGPlayServiceTKUtils {
        return BGPlayServiceTKUtils()
    }
}
