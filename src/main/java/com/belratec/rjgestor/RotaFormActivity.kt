/*
 * Builds the screen that registers a trip. onCreate wires up the form, then carregarLookups
 * fetches the available drivers and trucks plus optional route and percentage catalogs, fills the
 * dropdowns, and enables saving only when at least one driver and one truck exist. Picking a truck
 * or a catalog route prefills the KM, origin and destination fields through preencherKm and
 * aplicarRota. salvar maps the dropdown positions back into the same lists, with the route and
 * percentage lists shifted by one for their placeholder entry. It then normalizes the typed
 * numbers and date, posts a ViagemRequest, and closes the screen on success.
 */
package com.belratec.rjgestor

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.CaminhaoDto
import com.belratec.rjgestor.data.MotoristaDto
import com.belratec.rjgestor.data.PercentualMotoristaDto
import com.belratec.rjgestor.data.RotaCatalogoDto
import com.belratec.rjgestor.data.ViagemRequest
import com.belratec.rjgestor.databinding.ActivityRotaFormBinding
import com.belratec.rjgestor.util.KeyboardUi
import com.belratec.rjgestor.util.MoneyMaskWatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Cadastro de uma viagem.
 * Obrigatórios: motorista, caminhão, origem e destino.
 * Extras: carga, peso, frete, KM, data/hora de saída, rota pré-cadastrada, porcentagem do motorista e flag inicial.
 */
class RotaFormActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or coroutine can touch the views.
     */
    private lateinit var binding: ActivityRotaFormBinding

    /**
     * These four lists are filled once by carregarLookups, and dropdown positions index directly
     * into them. Positions in the route and percentage dropdowns are offset by one because each
     * has a placeholder first entry.
     */
    private var motoristas = listOf<MotoristaDto>()
    private var caminhoes = listOf<CaminhaoDto>()
    private var rotas = listOf<RotaCatalogoDto>()
    private var percentuais = listOf<PercentualMotoristaDto>()
    /**
     * Raised only while aplicarRota writes origin and destination, so a nested call during that
     * window returns at once.
     */
    private var preenchendoRota = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRotaFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Campo já vem com a data/hora atuais.
        binding.inputDataSaida.setText(agoraLocal())

        // Frete no padrão monetário enquanto digita.
        binding.inputFrete.addTextChangedListener(MoneyMaskWatcher(binding.inputFrete))

        // O texto do botão acompanha o toggle: iniciar agora ou só planejar.
        binding.checkIniciarAgora.setOnCheckedChangeListener { _, checked ->
            binding.btnSalvar.text = if (checked) "Iniciar rota" else "Salvar planejada"
        }

        // Saving stays blocked until carregarLookups succeeds, because that path is the only one
        // that enables the button.
        binding.btnSalvar.setOnClickListener { salvar() }

        // Ao focar um campo a tela rola até ele; o rodapé acompanha o teclado.
        KeyboardUi.scrollOnFocus(
            binding.scroll,
            binding.inputOrigem, binding.inputDestino, binding.inputCarga, binding.inputPeso,
            binding.inputFrete, binding.inputKmInicial, binding.inputDataSaida
        )
        KeyboardUi.lift(binding.root, binding.footer)

        // Runs last so that every view and listener above is ready before the network results
        // start filling the dropdowns.
        carregarLookups()
    }

    private fun carregarLookups() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // A failure in either of these two required calls jumps to the catch and leaves
                // saving disabled. The two catalog calls below fall back to empty lists instead.
                motoristas = ApiClient.api().motoristas(disponiveis = true)
                caminhoes = ApiClient.api().caminhoes(disponiveis = true)
                rotas = runCatching { ApiClient.api().rotasCatalogo() }.getOrDefault(emptyList())
                // Entries whose ativo is true or null are kept; only an explicit false is dropped.
                percentuais = runCatching { ApiClient.api().percentuaisMotorista() }
                    .getOrDefault(emptyList())
                    .filter { it.ativo != false }

                // Without at least one driver and one truck there is nothing to select, so the
                // dropdowns are never filled and the button stays disabled.
                if (motoristas.isEmpty() || caminhoes.isEmpty()) {
                    val msg = when {
                        motoristas.isEmpty() && caminhoes.isEmpty() -> "Não há motorista nem caminhão disponível. Os demais já estão em viagem."
                        motoristas.isEmpty() -> "Não há motorista disponível. Os demais já estão em viagem."
                        else -> "Não há caminhão disponível. Os demais já estão em viagem."
                    }
                    Toast.makeText(this@RotaFormActivity, msg, Toast.LENGTH_LONG).show()
                    binding.btnSalvar.isEnabled = false
                    return@launch
                }

                // A driver without a name shows its id instead, for example "Motorista 7".
                binding.spinnerMotorista.setAdapter(
                    ArrayAdapter(
                        this@RotaFormActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        motoristas.map { it.nome ?: "Motorista ${it.id}" }
                    )
                )
                binding.spinnerCaminhao.setAdapter(
                    ArrayAdapter(
                        this@RotaFormActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        caminhoes.map {
                            // Brand and model are joined, skipping nulls. A truck with only a
                            // brand gets the label "placa — brand". With neither, the label is
                            // just the plate, or "Caminhão <id>" when the plate is null.
                            val desc = listOfNotNull(it.marca, it.modelo).joinToString(" ").trim()
                            val placa = it.placa ?: "Caminhão ${it.id}"
                            if (desc.isBlank()) placa else "$placa — $desc"
                        }
                    )
                )
                // Spinner de rotas pré-cadastradas: a primeira opção não preenche nada.
                val rotaOpcoes = mutableListOf("— sem rota cadastrada —")
                rotaOpcoes += rotas.map { r ->
                    val km = r.distanciaKm
                    // The distance is truncated, not rounded: 350.7 shows as " (350 km)". Zero or
                    // null distances get no suffix.
                    val sufixo = if (km != null && km > 0) " (${km.toInt()} km)" else ""
                    "${r.origem} → ${r.destino}$sufixo"
                }
                binding.spinnerRota.setAdapter(
                    ArrayAdapter(
                        this@RotaFormActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        rotaOpcoes
                    )
                )
                // Spinner de porcentagem do motorista: sem seleção = sem porcentagem.
                val percOpcoes = mutableListOf("— sem porcentagem —")
                // Percentages use pt-BR grouping and decimals, so 12.5 is shown as "12,50%". A
                // null percentual is shown as 0,00.
                percOpcoes += percentuais.map {
                    "${it.nome ?: "Porcentagem"} — ${"%,.2f".format(Locale("pt", "BR"), it.percentual ?: 0.0)}%"
                }
                binding.spinnerPercentual.setAdapter(
                    ArrayAdapter(
                        this@RotaFormActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        percOpcoes
                    )
                )
                // Unidade da carga: quilogramas ou toneladas.
                binding.spinnerUnidadePeso.setAdapter(
                    ArrayAdapter(
                        this@RotaFormActivity,
                        android.R.layout.simple_spinner_dropdown_item,
                        listOf("Quilogramas (kg)", "Toneladas (t)")
                    )
                )
                // Position 1 is tons, matching the order of the list above and the unit chosen in
                // salvar. The suffix is set only when the weight field's grandparent really is a
                // TextInputLayout.
                binding.spinnerUnidadePeso.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                        (binding.inputPeso.parent?.parent as? TextInputLayout)
                            ?.suffixText = if (pos == 1) "t" else "kg"
                    }
                    override fun onNothingSelected(p: AdapterView<*>?) {}
                }
                // Ao trocar de caminhão, preenche o KM inicial com o KM atual dele.
                binding.spinnerCaminhao.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = preencherKm(pos)
                    override fun onNothingSelected(p: AdapterView<*>?) {}
                }
                binding.spinnerRota.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = aplicarRota(pos)
                    override fun onNothingSelected(p: AdapterView<*>?) {}
                }
                // Prefills from the first truck right away instead of relying on a selection event
                // to arrive.
                preencherKm(0)
                binding.btnSalvar.isEnabled = true
            } catch (e: CancellationException) {
                // Rethrown so that leaving the screen cancels the load quietly, without a toast or
                // touching the button.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@RotaFormActivity, ApiErrors.message(e, "Erro ao carregar cadastros"), Toast.LENGTH_LONG).show()
                binding.btnSalvar.isEnabled = false
            } finally {
                // Runs on success, on error and on the early return alike, so the spinner never
                // stays visible.
                binding.progress.visibility = View.GONE
            }
        }
    }

    /** Coloca o KM atual do caminhão como KM inicial padrão (ainda editável). */
    private fun preencherKm(pos: Int) {
        // A missing truck or a null or zero kmAtual leaves the field as the user typed it. Whole
        // values drop the decimal: 120000.0 becomes "120000", while 1234.5 stays "1234.5".
        val km = caminhoes.getOrNull(pos)?.kmAtual ?: 0.0
        if (km > 0) {
            binding.inputKmInicial.setText(if (km % 1.0 == 0.0) km.toInt().toString() else km.toString())
        }
    }

    /** Preenche origem e destino com a rota pré-cadastrada escolhida. */
    private fun aplicarRota(pos: Int) {
        // Position 0 is the placeholder, so choosing it leaves the fields untouched rather than
        // clearing them.
        if (preenchendoRota || pos <= 0) return
        val rota = rotas.getOrNull(pos - 1) ?: return
        preenchendoRota = true
        // Blank catalog values do not overwrite text the user already typed.
        if (!rota.origem.isNullOrBlank()) binding.inputOrigem.setText(rota.origem)
        if (!rota.destino.isNullOrBlank()) binding.inputDestino.setText(rota.destino)
        preenchendoRota = false
    }

    private fun salvar() {
        // coerceIn(0, -1) would throw on an empty list, so this guard must stay ahead of the index
        // lookups below.
        if (motoristas.isEmpty() || caminhoes.isEmpty()) return
        val origem = binding.inputOrigem.text?.toString()?.trim().orEmpty()
        val destino = binding.inputDestino.text?.toString()?.trim().orEmpty()
        if (origem.isBlank() || destino.isBlank()) {
            Toast.makeText(this, "Informe origem e destino", Toast.LENGTH_SHORT).show()
            return
        }
        // coerceIn clamps an invalid position such as -1 to the first entry, so an index is always
        // in range.
        val motorista = motoristas[binding.spinnerMotorista.selectedItemPosition.coerceIn(0, motoristas.lastIndex)]
        val caminhao = caminhoes[binding.spinnerCaminhao.selectedItemPosition.coerceIn(0, caminhoes.lastIndex)]
        // The same minus-one offset as aplicarRota. Position 0, or a position past the list, sends
        // null.
        val rotaIdSel: Int? = if (binding.spinnerRota.selectedItemPosition > 0)
            rotas.getOrNull(binding.spinnerRota.selectedItemPosition - 1)?.id else null
        val percentualId: Int? = if (binding.spinnerPercentual.selectedItemPosition > 0)
            percentuais.getOrNull(binding.spinnerPercentual.selectedItemPosition - 1)?.id else null
        val iniciarAgora = binding.checkIniciarAgora.isChecked

        // Frete volta do texto mascarado para número.
        val frete = MoneyMaskWatcher.parse(binding.inputFrete.text?.toString())
        // Blank or unparseable text becomes null, so these optional fields are sent empty instead
        // of blocking the save.
        val kmInicial = parseNumero(binding.inputKmInicial.text?.toString())
        val peso = parseNumero(binding.inputPeso.text?.toString())
        // Position 1 maps to "Tonelada" because of the label order in carregarLookups; anything
        // else is sent as "Kg".
        val pesoUnidade = if (binding.spinnerUnidadePeso.selectedItemPosition == 1) "Tonelada" else "Kg"
        // An invalid date becomes null without warning the user, and the request goes out without
        // it.
        val dataSaida = parseDataSaida(binding.inputDataSaida.text?.toString())

        binding.progress.visibility = View.VISIBLE
        // Disabled during the request to avoid duplicate trips from repeated taps; the catch
        // re-enables it when the request fails.
        binding.btnSalvar.isEnabled = false
        lifecycleScope.launch {
            try {
                ApiClient.api().criarViagem(
                    ViagemRequest(
                        motoristaId = motorista.id,
                        caminhaoId = caminhao.id,
                        origem = origem,
                        destino = destino,
                        carga = binding.inputCarga.text?.toString()?.trim()?.takeIf { it.isNotBlank() },
                        peso = peso,
                        unidadePeso = pesoUnidade,
                        valorFrete = frete,
                        kmInicial = kmInicial,
                        rotaId = rotaIdSel,
                        percentualMotoristaId = percentualId,
                        dataSaida = dataSaida,
                        iniciarAgora = iniciarAgora
                    )
                )
                Toast.makeText(this@RotaFormActivity, if (iniciarAgora) "Rota iniciada" else "Rota planejada", Toast.LENGTH_SHORT).show()
                // On success the screen closes and the button is left disabled.
                finish()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@RotaFormActivity, ApiErrors.message(e, "Falha ao salvar rota"), Toast.LENGTH_LONG).show()
                // Only failures re-enable the button, so the user can correct the form and retry.
                binding.btnSalvar.isEnabled = true
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    // Normaliza números digitados em pt-BR (7.5 ou 7,5 → 7.5).
    private fun parseNumero(raw: String?): Double? {
        val limpo = raw?.trim()?.replace(" ", "")?.replace(",", ".").orEmpty()
        return limpo.toDoubleOrNull()
    }

    /** Converte o texto dd/MM/yyyy HH:mm (ou ISO) para ISO local sem fuso; vazio ou inválido = null. */
    private fun parseDataSaida(raw: String?): String? {
        val txt = raw?.trim().orEmpty()
        if (txt.isBlank()) return null
        // Patterns are tried in order and the first that parses wins. A date typed without a time
        // fails the first two patterns and matches the third, becoming midnight of that day.
        val formatos = listOf(
            "dd/MM/yyyy HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy",
            "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm"
        )
        for (f in formatos) {
            try {
                // parse throws on a mismatch, and that exception is caught below. The elvis
                // operator only covers a null return from the platform type.
                val parsed = SimpleDateFormat(f, Locale("pt", "BR")).parse(txt) ?: continue
                // Locale.US keeps the digits ASCII. The result carries no zone offset, for example
                // "…T08:30:00".
                return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(parsed)
            } catch (_: Throwable) {
                // tenta o próximo formato
            }
        }
        return null
    }

    /** Data/hora atuais no texto editável (mesmo padrão do parse acima). */
    private fun agoraLocal(): String {
        // Calendar.MONTH is zero-based, hence the +1 below. The output matches the first pattern
        // in parseDataSaida, so the prefilled value always parses back.
        val c = Calendar.getInstance()
        return "%02d/%02d/%04d %02d:%02d".format(
            c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.YEAR),
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE)
        )
    }
}
