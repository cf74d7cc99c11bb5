/*
 * Registers a new driver: the form is filled in, checked locally, and sent as a single create
 * request to the API. onCreate inflates the binding, fills the PIX-type spinner from tipos,
 * prefills the CNH validity, and sets up keyboard handling. salvar reads the fields, maps the
 * spinner position back to a tipos code, and runs the request in lifecycleScope. On success the
 * screen closes; on failure a message is shown and the button works again.
 */
package com.belratec.rjgestor

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.MotoristaRequest
import com.belratec.rjgestor.databinding.ActivityMotoristaFormBinding
import com.belratec.rjgestor.util.KeyboardUi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Cadastro de motorista. */
class MotoristaFormActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener can fire, so salvar can always use it.
     */
    private lateinit var binding: ActivityMotoristaFormBinding

    // "Sem PIX" despacha sem campo de tipo/chave (tipoPix null no payload).
    private val tipos: List<Pair<String, String>> = listOf(
        "" to "Sem PIX",
        "cpf" to "CPF",
        "cnpj" to "CNPJ",
        "email" to "E-mail",
        "telefone" to "Telefone",
        "aleatoria" to "Aleatória",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMotoristaFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Labels keep the order of tipos, so the selected position in salvar indexes tipos
        // directly.
        binding.spinnerTipoPix.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item, tipos.map { it.second },
        )
        // Validade da CNH: prefill com hoje+1 ano; editável.
        val cal = java.util.Calendar.getInstance().apply { add(java.util.Calendar.YEAR, 1) }
        // Same yyyy-MM-dd shape that salvar sends as validadeCnh.
        binding.inputValidade.setText(
            String.format("%04d-%02d-%02d", cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH) + 1, cal.get(java.util.Calendar.DAY_OF_MONTH)),
        )
        binding.btnSalvar.setOnClickListener { salvar() }

        // ScrollView rola até o campo focado; footer com botão Salvar e barra
        // de progresso sobe acima do teclado, mantendo o input focado visível.
        KeyboardUi.scrollOnFocus(
            binding.scroll,
            binding.inputNome, binding.inputCpf, binding.inputCnh,
            binding.inputValidade, binding.inputTelefone, binding.inputChavePix,
        )
        KeyboardUi.lift(binding.root,
            binding.footer,
        ) { visible ->
            if (visible) {
                // When nothing holds focus, the last field is scrolled into view instead.
                val focused = currentFocus ?: binding.inputChavePix
                KeyboardUi.bringIntoView(binding.scroll, focused)
            }
        }
    }

    private fun salvar() {
        // Null text becomes "" through orEmpty, so the blank checks below only see strings.
        val nome = binding.inputNome.text?.toString()?.trim().orEmpty()
        val cpf = binding.inputCpf.text?.toString()?.trim().orEmpty()
        val cnh = binding.inputCnh.text?.toString()?.trim().orEmpty()
        val validade = binding.inputValidade.text?.toString()?.trim().orEmpty()
        // Validity, phone and PIX are optional; only these three fields block saving.
        if (nome.isBlank() || cpf.isBlank() || cnh.isBlank()) {
            Toast.makeText(this, "Preencha nome, CPF e CNH", Toast.LENGTH_SHORT).show()
            return
        }
        // The spinner reports -1 when nothing is selected; coerceIn turns that into 0, which is
        // "Sem PIX".
        val idx = binding.spinnerTipoPix.selectedItemPosition.coerceIn(0, tipos.lastIndex)
        // For example, index 0 gives "" and becomes null, while index 2 gives "cnpj".
        val tipoPix = tipos[idx].first.ifBlank { null }
        // A key made only of spaces is sent as null, the same as an empty field.
        val chave = binding.inputChavePix.text?.toString()?.trim()?.takeIf { it.isNotBlank() }
        // Validade usada quando o campo fica em branco: hoje+1 ano.
        val cal = java.util.Calendar.getInstance().apply { add(java.util.Calendar.YEAR, 1) }
        // Calendar months start at zero, hence the +1 to get months 01 to 12.
        val fallback = String.format("%04d-%02d-%02d", cal.get(java.util.Calendar.YEAR),
            cal.get(java.util.Calendar.MONTH) + 1, cal.get(java.util.Calendar.DAY_OF_MONTH))

        binding.progress.visibility = View.VISIBLE
        // Disabled while the request is out, so a second tap cannot register the driver twice.
        binding.btnSalvar.isEnabled = false
        lifecycleScope.launch {
            try {
                // Suspends until the server answers; any HTTP or network failure lands in the
                // generic catch below.
                ApiClient.api().criarMotorista(
                    MotoristaRequest(
                        nome = nome, cpf = cpf, cnh = cnh,
                        validadeCnh = validade.ifBlank { fallback },
                        telefone = binding.inputTelefone.text?.toString()?.trim()?.takeIf { it.isNotBlank() },
                        tipoChavePix = tipoPix, chavePix = chave, ativo = true,
                    ),
                )
                Toast.makeText(this@MotoristaFormActivity, "Motorista cadastrado", Toast.LENGTH_SHORT).show()
                finish()
            } catch (e: CancellationException) {
                // Rethrown so the coroutine stops when the activity is destroyed, and no error
                // toast appears for it.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@MotoristaFormActivity, ApiErrors.message(e, "Falha ao salvar"), Toast.LENGTH_LONG).show()
                // Re-enabled only on failure, because on success the activity has already
                // finished.
                binding.btnSalvar.isEnabled = true
            } finally {
                // Runs on success, failure and cancellation, so the progress bar never stays
                // visible.
                binding.progress.visibility = View.GONE
            }
        }
    }
}
