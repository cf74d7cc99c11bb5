/*
 * Holds formaPagamento; omitting it gives "PIX", while an explicit null stays null.
 */
package com.belratec.rjgestor.data

data class PagarSolicitacaoRequest(
    val formaPagamento: String? = "PIX"
)
