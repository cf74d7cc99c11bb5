/*
 * Login screen that skips straight to MainActivity when a session already exists, and otherwise
 * collects server, e-mail and password. On tap it checks the fields, stores the server as the
 * session base URL, resets the API client and sends the credentials in a coroutine tied to the
 * activity lifecycle. A successful reply is saved into the session, the client is reset again, the
 * notification service is started and the screen closes. A failure shows a toast and re-enables
 * the button.
 */
package com.belratec.rjgestor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.LoginRequest
import com.belratec.rjgestor.data.SessionManager
import com.belratec.rjgestor.databinding.ActivityLoginBinding
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val session = (application as RjGestorApp).session
        // Returning before inflate leaves binding uninitialized, so no code below may run for a
        // logged-in user.
        if (session.isLoggedIn) {
            goHome()
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.inputServer.setText(
            session.baseUrl.removePrefix("http://").removePrefix("https://").trimEnd('/')
        )

        if (intent.getBooleanExtra("manutencao", false)) {
            Toast.makeText(this, "Sistema em manutenção. Você foi desconectado.", Toast.LENGTH_LONG).show()
        }

        binding.btnEntrar.setOnClickListener {
            val server = binding.inputServer.text?.toString()?.trim().orEmpty()
            val email = binding.inputEmail.text?.toString()?.trim().orEmpty()
            // The password is not trimmed, unlike server and e-mail, so surrounding spaces are
            // sent as typed.
            val senha = binding.inputSenha.text?.toString().orEmpty()

            if (server.isBlank()) {
                Toast.makeText(this, "Informe o servidor", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (email.isBlank() || senha.isBlank()) {
                Toast.makeText(this, "Informe e-mail e senha", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            session.baseUrl = SessionManager.ensureSlash(server)
            // Called after the new baseUrl is stored and before login builds its request.
            ApiClient.reset()
            login(email, senha)
        }
    }

    private fun login(email: String, senha: String) {
        binding.progress.visibility = View.VISIBLE
        binding.btnEntrar.isEnabled = false
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api().login(LoginRequest(email, senha))
                val session = (application as RjGestorApp).session
                // When the reply has no name, the typed e-mail is saved as the display name.
                session.saveLogin(
                    resp.token,
                    resp.nome ?: email,
                    resp.roles,
                    resp.podeAprovar,
                    resp.podeCadastrar
                )
                // Runs only after the token has been saved.
                ApiClient.reset()
                NotificacaoForegroundService.start(this@LoginActivity)
                goHome()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(
                    this@LoginActivity,
                    ApiErrors.message(e, "Falha no login"),
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // Runs on success too, after goHome has called finish.
                binding.progress.visibility = View.GONE
                binding.btnEntrar.isEnabled = true
            }
        }
    }

    private fun goHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
