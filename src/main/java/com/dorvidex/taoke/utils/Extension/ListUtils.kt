/*
 * Joins the strings with commas, returning "" for an empty list.
 */
package com.dorvidex.taoke.utils.Extension

/**
 * 将List<String>转逗号间隔的String
 */
fun List<String>.toYxsString(): String {
    val stringBuilder = StringBuilder()
    var soucrce = ""
    if (size > 0) {
        forEach { stringBuilder.append("$it,") }
        if (stringBuilder.isNotEmpty())
            // Drops the trailing comma, so ["a","b"] builds "a,b," and returns "a,b".
            soucrce = stringBuilder.toString().substring(0, stringBuilder.length - 1)
    }
    return soucrce
}
