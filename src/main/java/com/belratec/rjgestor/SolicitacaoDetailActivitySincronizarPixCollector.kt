package com.belratec.rjgestor

import kotlinx.coroutines.flow.FlowCollector

internal class SolicitacaoDetailActivitySincronizarPixCollector(
    private val activity: SolicitacaoDetailActivity
) : FlowCollector<Unit> {
    /**
     * Each emitted tick triggers a silent Pix sync, so periodic refreshes do not notify the user.
     */
    override suspend fun emit(value: Unit) {
        activity.sincronizarPix(silencioso = true)
    }
}
