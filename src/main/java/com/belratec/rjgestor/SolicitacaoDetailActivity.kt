/*
 * Shows one request, loaded by the "id" intent extra. An approver can set the approved amount and
 * a note, then approve or refuse. The screen also handles the PIX key: copying it, drawing a QR
 * code, and asking the driver for a new one. carregar fetches the request for mostrar, which
 * stores it in atual and redraws every section, and for mostrarLocal, which fills the location
 * card. While the server flags that a new PIX is awaited, mostrar keeps a polling job in tick that
 * calls sincronizarPix every TICK_MS. Approve and refuse both go through decidir.
 */
package com.belratec.rjgestor

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.AprovarRequest
import com.belratec.rjgestor.data.RecusarRequest
import com.belratec.rjgestor.data.SolicitacaoDto
import com.belratec.rjgestor.databinding.ActivitySolicitacaoDetailBinding
import com.belratec.rjgestor.notify.StatusNotifier
import com.belratec.rjgestor.util.KeyboardUi
import com.belratec.rjgestor.util.MoneyMaskWatcher
import com.belratec.rjgestor.util.QrBitmap
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Detalhe de uma solicitação: aprovar ou recusar, PIX (chave, QR da maquininha, pedir novo) e
 * local onde foi feita.
 */
class SolicitacaoDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySolicitacaoDetailBinding
    /**
     * Stays 0 when the intent has no "id" extra; every API call on this screen uses it as is.
     */
    private var solicitacaoId = 0
    /**
     * Holds the last request received. sincronizarPix reads the old value before mostrar
     * overwrites it, and that comparison is how an arriving PIX is detected.
     */
    private var atual: SolicitacaoDto? = null
    /**
     * This is the silent polling job for the awaited PIX. It is null until the first wait starts
     * and is cancelled once the server stops flagging the wait.
     */
    private var tick: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySolicitacaoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        solicitacaoId = intent.getIntExtra("id", 0)

        // The same helper's parse reads the masked text back in aprovar.
        binding.inputValor.addTextChangedListener(MoneyMaskWatcher(binding.inputValor))
        binding.btnAprovar.setOnClickListener { aprovar() }
        binding.btnRecusar.setOnClickListener { recusar() }
        binding.btnCopiarPix.setOnClickListener { copiarPix() }
        binding.btnPedirNovoPix.setOnClickListener { pedirNovoPix() }

        KeyboardUi.scrollOnFocus(binding.scroll, binding.inputValor, binding.inputObs)
        KeyboardUi.lift(binding.root)
        carregar()
    }

    override fun onResume() {
        super.onResume()
        // Ao voltar para a tela enquanto se espera o novo PIX, confere na hora e avisa.
        if (atual?.pixQrAtualizacaoSolicitada == true) {
            // With silencioso = false, an arrival posts a notification and a failure shows a
            // toast, unlike the background tick.
            lifecycleScope.launch { sincronizarPix(silencioso = false) }
        }
    }

    private fun carregar() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val s = ApiClient.api().solicitacao(solicitacaoId)
                mostrar(s)
                mostrarLocal(s.latitude, s.longitude)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@SolicitacaoDetailActivity, ApiErrors.message(e, "Erro ao carregar solicitação"), Toast.LENGTH_LONG).show()
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun mostrar(s: SolicitacaoDto) {
        atual = s
        // Prefers the readable name, then the raw code, then a fixed label.
        binding.txtTipo.text = s.tipoNome ?: s.tipo ?: "Solicitação"
        binding.txtStatus.text = s.statusNome ?: s.status ?: "—"
        binding.txtResumo.text = buildString {
            append("Motorista: ${s.motorista ?: "—"}\n")
            append("Caminhão: ${s.caminhao ?: "—"}\n")
            // A missing requested amount is shown as a formatted 0.0.
            append("Valor solicitado: R$ ${MoneyMaskWatcher.format(s.valorSolicitado ?: 0.0)}")
            // Liters appear only when positive, using Brazilian grouping: 1234.5 is shown as
            // "1.234,50".
            s.litros?.takeIf { it > 0 }?.let { append("\nLitros: ${String.format(Locale("pt", "BR"), "%,.2f", it)}") }
            if (!s.origem.isNullOrBlank() || !s.destino.isNullOrBlank()) {
                append("\nTrajeto: ${s.origem ?: "—"} → ${s.destino ?: "—"}")
            }
            // Keeps the first 16 characters and swaps the T, so yyyy-MM-ddTHH:mm:ss becomes
            // yyyy-MM-dd HH:mm; shorter text is kept whole.
            s.dataHora?.let { append("\nData: ${it.take(16).replace('T', ' ')}") }
            if (!s.descricao.isNullOrBlank()) append("\nDescrição: ${s.descricao}")
            if (!s.observacao.isNullOrBlank()) append("\nObservação: ${s.observacao}")
        }

        // Aprovar e recusar só enquanto pendente e para quem pode aprovar.
        val session = (application as RjGestorApp).session
        // The status match ignores case, so "pendente" also counts; a null status never matches.
        val podeDecidir = s.status.equals("Pendente", ignoreCase = true) && session.podeAprovar
        val decisao = if (podeDecidir) View.VISIBLE else View.GONE
        binding.acoes.visibility = decisao
        binding.layoutValor.visibility = decisao
        binding.layoutObs.visibility = decisao
        // Preenche uma vez; recargas não apagam o que foi digitado.
        if (podeDecidir && binding.inputValor.text.isNullOrEmpty()) {
            binding.inputValor.setText(MoneyMaskWatcher.format(s.valorSolicitado ?: 0.0))
        }

        // A blank key counts as no key, which hides the whole PIX card.
        val chave = s.chavePix?.takeIf { it.isNotBlank() }
        binding.cardPix.visibility = if (chave != null) View.VISIBLE else View.GONE
        if (chave != null) {
            binding.txtPixTitulo.text = if (s.pixDaSolicitacao == true) "PIX da maquininha" else "PIX do motorista"
            binding.txtPixTipo.text = "Tipo: ${s.tipoChavePix ?: "—"}"
            binding.txtPix.text = chave
            // Only a key flagged pixDaSolicitacao gets a QR image; a null from QrBitmap.encode
            // hides the image view.
            val qr = if (s.pixDaSolicitacao == true) pixBitmap(chave) else null
            binding.imgPixQr.visibility = if (qr != null) View.VISIBLE else View.GONE
            qr?.let { binding.imgPixQr.setImageBitmap(it) }
        }

        val aguardando = s.pixQrAtualizacaoSolicitada == true
        binding.txtPixAguardando.visibility = if (aguardando) View.VISIBLE else View.GONE
        // tick?.isActive != true holds when there is no job or the last one has ended. Repeated
        // mostrar calls during the wait, including calls from the tick itself, therefore never
        // start a second poller.
        if (aguardando && tick?.isActive != true) {
            // Confere em silêncio a cada TICK_MS até o motorista mandar o novo PIX.
            tick = lifecycleScope.launch {
                // This flow never ends on its own and emits after each delay. The first check
                // comes TICK_MS after the wait starts, and the loop stops only when tick or the
                // lifecycle scope is cancelled.
                flow {
                    while (true) {
                        delay(TICK_MS)
                        emit(Unit)
                    }
                }.collect(SincronizarPixCollector(this@SolicitacaoDetailActivity))
            }
        } else if (!aguardando) {
            // When the PIX arrives, this is reached from the poller's own mostrar call, so it
            // cancels the running job. That sincronizarPix call still finishes, and the loop stops
            // at its next delay.
            tick?.cancel()
        }
    }

    private fun mostrarLocal(lat: Double?, lng: Double?) {
        // Without both coordinates the card is hidden, and neither geocoding nor the map is
        // started.
        if (lat == null || lng == null) {
            binding.cardLocalidade.visibility = View.GONE
            return
        }
        binding.cardLocalidade.visibility = View.VISIBLE
        // Six decimals with Locale.US keep a dot separator whatever the device locale; -22.9,
        // -43.2 is shown as "-22.900000, -43.200000".
        val coordenadas = String.format(Locale.US, "%.6f, %.6f", lat, lng)
        binding.txtLocalidade.text = coordenadas
        // The coordinates show at once. The Geocoder lookup can block, so it runs on the IO
        // dispatcher, and a found address replaces the coordinates.
        lifecycleScope.launch {
            val texto = withContext(Dispatchers.IO) { endereco(lat, lng) }
            binding.txtLocalidade.text = texto ?: coordenadas
        }
        // Adding 0.01 degrees on each side gives a 0.02 by 0.02 degree box centred on the point;
        // lat -22.9 spans -22.91 to -22.89.
        val d = 0.01
        // The OpenStreetMap embed takes the box as west, south, east, north, with longitudes
        // first, and the marker as lat, lng. Locale.US keeps dots in the numbers.
        binding.mapaWeb.loadUrl(
            String.format(
                Locale.US,
                "https://www.openstreetmap.org/export/embed.html?bbox=%f,%f,%f,%f&layer=mapnik&marker=%f,%f",
                lng - d, lat - d, lng + d, lat + d, lat, lng
            )
        )
    }

    private fun endereco(lat: Double?, lng: Double?): String? = geocodificar(lat, lng)

    /** Endereço do ponto pelo Geocoder do aparelho; null sem Geocoder, sem resultado ou em erro. */
    @Suppress("DEPRECATION")
    private fun geocodificar(lat: Double?, lng: Double?): String? {
        // Geocoder.isPresent() is false on devices without a geocoding backend.
        if (lat == null || lng == null || !Geocoder.isPresent()) return null
        return runCatching {
            // Asks for at most one result and uses its first address line; runCatching turns any
            // thrown error into null.
            Geocoder(this, Locale("pt", "BR")).getFromLocation(lat, lng, 1)?.firstOrNull()?.getAddressLine(0)
        }.getOrNull()
    }

    private fun pixBitmap(chave: String): Bitmap? = QrBitmap.encode(chave)

    /**
     * Recarrega a solicitação; quando chega o PIX esperado, mostra o novo QR e para a espera. Só a
     * sincronização não silenciosa notifica e mostra erros.
     */
    private suspend fun sincronizarPix(silencioso: Boolean) {
        try {
            val s = ApiClient.api().solicitacao(solicitacaoId)
            // An arrival means the previous copy was waiting and the fresh one is not. This has to
            // be computed before mostrar replaces atual.
            val chegou = atual?.pixQrAtualizacaoSolicitada == true && s.pixQrAtualizacaoSolicitada != true
            mostrar(s)
            if (chegou) {
                // This notice stays visible until pedirNovoPix hides it for the next round.
                binding.txtPixNovo.visibility = View.VISIBLE
                if (!silencioso) StatusNotifier.showPixAtualizado(this, solicitacaoId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Silent polls swallow errors so a brief network failure does not raise a toast every
            // TICK_MS; the next tick simply tries again.
            if (!silencioso) {
                Toast.makeText(this, ApiErrors.message(e, "Erro ao atualizar o PIX"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun aprovar() {
        // parse gives null for empty or unreadable text. Both null and non-positive amounts are
        // flagged on the field and nothing is sent.
        val valor = MoneyMaskWatcher.parse(binding.inputValor.text?.toString())
        if (valor == null || valor <= 0.0) {
            binding.layoutValor.error = "Informe o valor aprovado"
            return
        }
        binding.layoutValor.error = null
        // The approved value can differ from the requested one, and the optional note goes with
        // it.
        decidir("Solicitação aprovada") { ApiClient.api().aprovar(solicitacaoId, AprovarRequest(valor, observacao())) }
    }

    private fun recusar() {
        decidir("Solicitação recusada") { ApiClient.api().recusar(solicitacaoId, RecusarRequest(observacao())) }
    }

    /**
     * A blank note is sent as null.
     */
    private fun observacao(): String? = binding.inputObs.text?.toString()?.trim()?.takeIf { it.isNotBlank() }

    private fun decidir(sucesso: String, chamada: suspend () -> Unit) {
        binding.progress.visibility = View.VISIBLE
        // Both decision buttons are disabled so an approve and a refuse cannot be sent at the same
        // time.
        binding.btnAprovar.isEnabled = false
        binding.btnRecusar.isEnabled = false
        lifecycleScope.launch {
            try {
                chamada()
                Toast.makeText(this@SolicitacaoDetailActivity, sucesso, Toast.LENGTH_SHORT).show()
                // On success the screen closes, so the buttons are never re-enabled.
                finish()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A tela fica aberta com o que foi digitado.
                Toast.makeText(this@SolicitacaoDetailActivity, ApiErrors.message(e, "Falha ao salvar"), Toast.LENGTH_LONG).show()
                binding.btnAprovar.isEnabled = true
                binding.btnRecusar.isEnabled = true
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun copiarPix() {
        // Nothing is copied before the first load or when the key is null.
        val chave = atual?.chavePix ?: return
        getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("PIX", chave))
        Toast.makeText(this, "Chave PIX copiada", Toast.LENGTH_SHORT).show()
    }

    private fun pedirNovoPix() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The reply is the updated request; mostrar uses it to show the waiting notice and
                // start polling.
                val s = ApiClient.api().pedirNovoPix(solicitacaoId)
                // Hides the arrival notice left from an earlier round before the new wait begins.
                binding.txtPixNovo.visibility = View.GONE
                mostrar(s)
                Toast.makeText(this@SolicitacaoDetailActivity, "Pedido de novo PIX enviado ao motorista", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@SolicitacaoDetailActivity, ApiErrors.message(e, "Falha ao pedir novo PIX"), Toast.LENGTH_LONG).show()
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Holds the activity so that each tick runs its private sincronizarPix in silent mode; it is
     * used only inside the tick job.
     */
    private class SincronizarPixCollector(
        private val activity: SolicitacaoDetailActivity
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            activity.sincronizarPix(silencioso = true)
        }
    }

    companion object {
        /**
         * Five seconds between silent polls.
         */
        private const val TICK_MS = 5_000L
    }
}
