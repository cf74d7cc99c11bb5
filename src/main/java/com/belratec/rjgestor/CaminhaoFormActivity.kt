/*
 * Collects a new truck's plate, make, model, year, odometer and optional IPVA due date, and posts
 * them to the API, closing the screen on success. onCreate wires the save button and the keyboard
 * helpers. salvar checks the required fields before any network call. It then disables the button
 * and shows progress while a coroutine tied to the activity lifecycle sends the request. On
 * failure the button comes back and the typed data stays in place for a retry.
 */
package com.belratec.rjgestor

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.CaminhaoRequest
import com.belratec.rjgestor.databinding.ActivityCaminhaoFormBinding
import com.belratec.rjgestor.util.KeyboardUi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Cadastro de caminhão. */
class CaminhaoFormActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the listener is set, so salvar always finds it initialised.
     */
    private lateinit var binding: ActivityCaminhaoFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCaminhaoFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSalvar.setOnClickListener { salvar() }

        KeyboardUi.scrollOnFocus(
            binding.scroll,
            binding.inputPlaca, binding.inputMarca, binding.inputModelo,
            binding.inputAno, binding.inputKm, binding.inputIpva,
        )
        KeyboardUi.lift(binding.root, binding.footer)
    }

    private fun salvar() {
        val placa = binding.inputPlaca.text?.toString()?.trim().orEmpty()
        val marca = binding.inputMarca.text?.toString()?.trim().orEmpty()
        val modelo = binding.inputModelo.text?.toString()?.trim().orEmpty()
        // A year that is blank or not a whole number becomes null and fails the check below.
        val ano = binding.inputAno.text?.toString()?.trim()?.toIntOrNull()
        if (placa.isBlank() || marca.isBlank() || modelo.isBlank() || ano == null) {
            Toast.makeText(this, "Preencha placa, marca, modelo e ano", Toast.LENGTH_SHORT).show()
            return
        }
        // KM em branco vai como zero; o vencimento do IPVA (aaaa-mm-dd) é opcional.
        val km = binding.inputKm.text?.toString()?.trim()?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
        val ipva = binding.inputIpva.text?.toString()?.trim()?.takeIf { it.isNotBlank() }

        binding.progress.visibility = View.VISIBLE
        // Disabling the button keeps a second tap from creating a duplicate truck while the
        // request is in flight.
        binding.btnSalvar.isEnabled = false
        lifecycleScope.launch {
            try {
                ApiClient.api().criarCaminhao(
                    CaminhaoRequest(
                        placa = placa, marca = marca, modelo = modelo, ano = ano,
                        kmAtual = km, ativo = true, vencimentoIpva = ipva,
                    ),
                )
                Toast.makeText(this@CaminhaoFormActivity, "Caminhão cadastrado", Toast.LENGTH_SHORT).show()
                finish()
            } catch (e: CancellationException) {
                // Cancellation, for example when the activity is destroyed mid-request, is
                // rethrown so the coroutine ends quietly instead of showing an error toast.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@CaminhaoFormActivity, ApiErrors.message(e, "Falha ao salvar"), Toast.LENGTH_LONG).show()
                // The button is re-enabled only on failure, because on success the activity has
                // already finished.
                binding.btnSalvar.isEnabled = true
            } finally {
                // This runs on success, failure and cancellation alike, so the spinner never stays
                // visible.
                binding.progress.visibility = View.GONE
            }
        }
    }
}
