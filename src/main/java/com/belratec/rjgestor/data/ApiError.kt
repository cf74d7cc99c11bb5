/*
 * Gson model of an error response body, read from the `erro` field.
 */
package com.belratec.rjgestor.data

data class ApiError(
    val erro: String?
)
