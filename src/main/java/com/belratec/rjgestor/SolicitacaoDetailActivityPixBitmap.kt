package com.belratec.rjgestor

import android.graphics.Bitmap
import com.belratec.rjgestor.util.QrBitmap

/**
 * Returns null when the text cannot be encoded, so callers must handle a missing image.
 */
internal fun SolicitacaoDetailActivity.pixBitmap(nova: String): Bitmap? = QrBitmap.encode(nova)
