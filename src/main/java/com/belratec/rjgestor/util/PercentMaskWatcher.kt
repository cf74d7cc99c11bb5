/*
 * Filters an EditText to a percentage with digits and at most one comma, cut to two decimals,
 * rewriting the field only when the filtered text differs. parsePercent reads such text, with a
 * comma or a dot, as a Double.
 */
package com.belratec.rjgestor.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Máscara para percentuais: digite só números; vírgula separa decimais.
 * Ex.: 15 → "15"; 15,5 → "15,5"; 0,50 → "0,50"
 */
class PercentMaskWatcher(private val editText: EditText) : TextWatcher {

    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Guards against the nested call caused by setText below.
        if (editing) return
        editing = true

        // Dots become commas, so "15.5" is treated as "15,5".
        val raw = s?.toString()?.replace(" ", "")?.replace(".", ",") ?: ""
        val out = StringBuilder()
        var hasComma = false

        for (ch in raw) {
            when {
                ch.isDigit() -> out.append(ch)
                // Later commas are dropped and their digits kept: "1,2,3" becomes "1,23".
                ch == ',' && !hasComma -> {
                    out.append(ch)
                    hasComma = true
                }
            }
        }

        var result = out.toString()
        // Decimals are cut to two: "15,567" becomes "15,56"; a leading comma as in ",5" is kept.
        if (result.contains(',')) {
            val parts = result.split(',')
            val intPart = parts[0]
            var decPart = if (parts.size > 1) parts[1] else ""
            decPart = decPart.take(2)
            result = "$intPart,$decPart"
        }

        if (result != s?.toString()) {
            editText.setText(result)
            editText.setSelection(result.length)
        }
        editing = false
    }
}

/**
 * Commas become dots before parsing, so "15,5" gives 15.5; blank or non-numeric text gives null.
 */
fun parsePercent(text: String?): Double? {
    val t = text?.trim()?.replace(" ", "")?.replace(",", ".") ?: return null
    if (t.isEmpty()) return null
    return t.toDoubleOrNull()
}
