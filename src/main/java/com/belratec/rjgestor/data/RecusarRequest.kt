/*
 * Wraps a single observacao field, which callers may pass as null.
 */
package com.belratec.rjgestor.data

data class RecusarRequest(
    val observacao: String?
)
