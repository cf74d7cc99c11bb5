/*
 * Single-field payload whose vencimentoIpva may be null, unlike IpvaPagoRequest's date.
 */
package com.belratec.rjgestor.data

data class IpvaRequest(
    val vencimentoIpva: String?
)
