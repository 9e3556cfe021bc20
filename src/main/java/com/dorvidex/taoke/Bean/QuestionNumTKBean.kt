package com.dorvidex.taoke.Bean

/**
 * One cell of an answer card. Kotlin because the cards call the constructor with named arguments
 * (xh = …, isSelect = …).
 *
 * The second argument is the cell's own number and is what [xh] returns; the fifth (named xh) is
 * the number of the question currently shown. dct is "对", "错" or empty/null when not answered.
 */
class QuestionNumTKBean(
    val id: String?,
    number: String,
    val tx: String?,
    val dct: String?,
    xh: String? = null,
    isSelect: Boolean = false
) {
    val xh: String = number
    val currentXh: String? = xh
    var isSelected: Boolean = isSelect

    /** Same flag as [isSelected]; its setter has another JVM name so the two do not clash. */
    var selected: Boolean
        get() = isSelected
        @JvmName("setSelectedFlag") set(value) {
            isSelected = value
        }
}
