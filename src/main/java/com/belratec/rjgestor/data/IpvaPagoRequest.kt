/*
 * Immutable payload holding one required date string that can never be null.
 */
package com.belratec.rjgestor.data

data class IpvaPagoRequest(
    val novaDataVencimento: String
)
