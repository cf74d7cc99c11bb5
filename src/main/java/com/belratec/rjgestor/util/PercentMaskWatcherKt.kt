@file:JvmName("PercentMaskWatcherKt")

package com.belratec.rjgestor.util

fun parsePercent(text: String?): Double? {
    // Accepts the comma form written by PercentMaskWatcher. Example: "15,5" gives 15.5; text that
    // is not a number gives null.
    val t = text?.trim()?.replace(" ", "")?.replace(",", ".") ?: return null
    if (t.isEmpty()) return null
    return t.toDoubleOrNull()
}
