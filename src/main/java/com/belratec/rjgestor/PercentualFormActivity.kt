/*
 * A form screen that reads a name and a masked percent, checks both, and sends them to the API as
 * a PercentualMotoristaRequest in a coroutine tied to the activity's lifecycle. onCreate wires the
 * mask watcher, the save button and the keyboard lift. salvar validates, then shows progress and
 * disables the button while the request runs. On success it closes the screen; on failure it shows
 * the error and turns the button back on.
 */
package com.belratec.rjgestor

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.PercentualMotoristaRequest
import com.belratec.rjgestor.databinding.ActivityPercentualFormBinding
import com.belratec.rjgestor.util.KeyboardUi
import com.belratec.rjgestor.util.PercentMaskWatcher
import com.belratec.rjgestor.util.parsePercent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PercentualFormActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPercentualFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPercentualFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.inputPercentual.addTextChangedListener(PercentMaskWatcher(binding.inputPercentual))
        binding.btnSalvar.setOnClickListener { salvar() }

        KeyboardUi.lift(binding.root, binding.footer)
    }

    private fun salvar() {
        val nome = binding.inputNome.text?.toString()?.trim().orEmpty()
        val percentual = parsePercent(binding.inputPercentual.text?.toString())
        // The name is checked first, so a blank name is reported even when the percent is also
        // invalid.
        if (nome.isBlank()) {
            Toast.makeText(this, "Informe o nome da porcentagem", Toast.LENGTH_SHORT).show()
            return
        }
        // Both bounds are inclusive, so 0 and 100 pass and 100.5 fails; a null from parsePercent
        // also fails.
        if (percentual == null || percentual < 0.0 || percentual > 100.0) {
            Toast.makeText(this, "Informe um percentual entre 0 e 100", Toast.LENGTH_SHORT).show()
            return
        }

        binding.progress.visibility = View.VISIBLE
        // Disabling the button stops a second tap from sending a duplicate request while this one
        // is running.
        binding.btnSalvar.isEnabled = false
        lifecycleScope.launch {
            try {
                ApiClient.api().criarPercentualMotorista(PercentualMotoristaRequest(nome, percentual, true))

                Toast.makeText(this@PercentualFormActivity, "Porcentagem cadastrada", Toast.LENGTH_SHORT).show()
                // On success the button is left disabled because the screen closes.
                finish()
            } catch (e: CancellationException) {
                // Rethrowing lets the coroutine end quietly when lifecycleScope is cancelled,
                // instead of showing it as a save failure.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@PercentualFormActivity, ApiErrors.message(e, "Falha ao salvar"), Toast.LENGTH_LONG).show()
                binding.btnSalvar.isEnabled = true
            } finally {
                // Runs on success, failure and cancellation alike.
                binding.progress.visibility = View.GONE
            }
        }
    }
}
