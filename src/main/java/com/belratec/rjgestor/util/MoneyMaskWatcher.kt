/*
 * Reformats an EditText after each edit by reading all its digits as cents and showing them with
 * pt-BR grouping and two decimals. The editing flag stops the watcher's own setText from
 * reformatting again. The companion converts such text to a Double and back.
 */
package com.belratec.rjgestor.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.NumberFormat
import java.util.Locale

/**
 * Máscara de moeda no padrão brasileiro: 15.267,38
 * Digite só números; vírgula e pontos entram sozinhos.
 */
class MoneyMaskWatcher(private val editText: EditText) : TextWatcher {

    private val format = NumberFormat.getNumberInstance(Locale.forLanguageTag("pt-BR")).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // setText below calls afterTextChanged again; this guard makes that nested call return at
        // once.
        if (editing) return
        editing = true

        val digits = s?.toString()?.filter { it.isDigit() } ?: ""
        // Only zeros left (e.g. backspace on "0,01") empties the field instead of showing 0,00.
        val formatted = if (digits.all { it == '0' }) {
            ""
        } else {
            // Only the last 12 digits are kept; e.g. "1526738" is 1526738 cents, 15267.38, shown
            // as "15.267,38".
            val cents = digits.takeLast(12).toLongOrNull() ?: 0L
            format.format(cents / 100.0)
        }

        // The cursor moves to the end only when the text actually changed.
        if (formatted != s?.toString()) {
            editText.setText(formatted)
            editText.setSelection(formatted.length)
        }
        editing = false
    }

    companion object {
        /**
         * Every digit is read as cents, so "15.267,38" gives 15267.38 and plain "15" gives 0.15;
         * too many digits for a Long give null.
         */
        fun parse(text: String?): Double? {
            val digits = text?.filter { it.isDigit() } ?: ""
            if (digits.isEmpty()) return null
            val cents = digits.toLongOrNull() ?: return null
            return cents / 100.0
        }

        fun format(value: Double): String {
            val nf = NumberFormat.getNumberInstance(Locale.forLanguageTag("pt-BR"))
            nf.minimumFractionDigits = 2
            nf.maximumFractionDigits = 2
            return nf.format(value)
        }
    }
}
