/*
 * Hosts the signed-in app shell: without a session it hands off to login, otherwise it sets up
 * edge-to-edge bars and a bottom navigation bound to the nav host, and starts the notification
 * foreground service. Home data from the API feeds the session's permission flags, badges and
 * banners for pending requests and IPVA alerts, and a lockout when the subscription has lapsed.
 * refreshHome runs on create, on every resume and on each update from the app's notification
 * monitor. Notification intents, including ones delivered by onNewIntent, switch tabs through
 * openFromIntent.
 */
package com.belratec.rjgestor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.forEach
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.badge.BadgeDrawable
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.databinding.ActivityMainBinding
import com.belratec.rjgestor.notify.NotificacaoForegroundService
import com.belratec.rjgestor.util.KeyboardUi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Registered as a field so the launcher exists before the activity starts; the grant result is
     * ignored.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val session = (application as RjGestorApp).session
        if (!session.isLoggedIn) {
            // Sem sessão: volta para a tela de login.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Returning here skips all binding setup, so binding stays uninitialized on this path;
            // onResume checks for that.
            return
        }

        // Barra de status na cor da marca, com ícones claros.
        WindowCompat.setDecorFitsSystemWindows(window, false) // edge-to-edge
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.rj_navy)
        WindowInsetsControllerCompat(window, binding.root).isAppearanceLightStatusBars = false
        KeyboardUi.lift(binding.root, binding.bottomNav, binding.statusBarSpacer)

        binding.txtUsuario.text = session.nome
        // Stops the service before clearing the session, then returns to login.
        binding.btnSair.setOnClickListener {
            // Enquanto houver sessão, o alerta fica ativo — sair para parar.
            NotificacaoForegroundService.stop(this)
            session.clear()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        val host = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Binds menu item ids to navigation destinations, so setting selectedItemId elsewhere is
        // enough to switch screens.
        binding.bottomNav.setupWithNavController(host.navController)

        // Banners levam direto para a área que exige atenção.
        binding.bannerSolicitacoes.setOnClickListener { binding.bottomNav.selectedItemId = R.id.solicitacoesFragment }
        binding.bannerIpva.setOnClickListener { binding.bottomNav.selectedItemId = R.id.ipvaFragment }

        openFromIntent(intent)
        askNotificationPermission()
        // Mantém o monitor de notificações rodando em primeiro plano.
        NotificacaoForegroundService.start(this)
        refreshHome()
        // refreshHome launches its own coroutine and returns at once, so collectLatest never
        // cancels a fetch already in flight. The collector ends with lifecycleScope.
        lifecycleScope.launch {
            (application as RjGestorApp).notificacaoMonitor.updates.collectLatest { refreshHome() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Guards against the no-session path in onCreate, where binding was never inflated.
        if (::binding.isInitialized) refreshHome()
    }

    /** Atualiza o nome, as permissões, os alertas de solicitações e IPVA e o aviso de assinatura. */
    fun refreshHome() {
        lifecycleScope.launch {
            // Any failure from the API call or the UI updates is swallowed, leaving the previously
            // shown state in place.
            runCatching {
                val home = ApiClient.api().home()
                (application as RjGestorApp).session.updatePermissoes(home.podeAprovar, home.podeCadastrar)
                if (!home.nome.isNullOrBlank()) binding.txtUsuario.text = home.nome
                // Null counts become 0, which removes the badges and hides the banners.
                aplicarAlertas(home.pendentes ?: 0, home.ipvaAlertas ?: 0)
                // Only an explicit true locks the screen; null or false unlocks it.
                aplicarAssinatura(home.assinaturaVencida == true)
            }
        }
    }

    private fun aplicarAlertas(pendentes: Int, ipvaAlertas: Int) {
        badge(R.id.solicitacoesFragment, pendentes)
        badge(R.id.ipvaFragment, ipvaAlertas)
        if (pendentes > 0) {
            binding.bannerSolicitacoes.visibility = View.VISIBLE
            // Singular text only for exactly 1; for example 3 gives "3 solicitações aguardando —
            // toque para abrir".
            binding.bannerSolicitacoes.text = if (pendentes == 1)
                "1 solicitação aguardando — toque para abrir"
            else
                "$pendentes solicitações aguardando — toque para abrir"
        } else binding.bannerSolicitacoes.visibility = View.GONE
        if (ipvaAlertas > 0) {
            binding.bannerIpva.visibility = View.VISIBLE
            binding.bannerIpva.text = if (ipvaAlertas == 1)
                "1 IPVA vencendo — toque para ver"
            else
                "$ipvaAlertas IPVAs vencendo — toque para ver"
        } else binding.bannerIpva.visibility = View.GONE
    }

    /**
     * Assinatura vencida: mostra o aviso, esmaece o conteúdo e desabilita a navegação.
     */
    private fun aplicarAssinatura(vencida: Boolean) {
        binding.bannerAssinatura.visibility =
            if (vencida) View.VISIBLE else View.GONE
        binding.navHost.alpha = if (vencida) 0.35f else 1f
        // Turning the menu items off stops the user from switching tabs while the subscription is
        // expired; passing false later turns them back on.
        binding.bottomNav.menu.forEach { it.isEnabled = !vencida }
    }

    private fun badge(itemId: Int, count: Int) {
        // For a count of 0 or less the badge is removed. Otherwise it is created or reused, and
        // its number and styling are set again on every call.
        if (count > 0) {
            val b = binding.bottomNav.getOrCreateBadge(itemId)
            b.number = count
            b.isVisible = true
            b.backgroundColor = ContextCompat.getColor(this, R.color.rj_danger)
            b.badgeTextColor = ContextCompat.getColor(this, R.color.white)
            b.badgeGravity = BadgeDrawable.TOP_END
        } else binding.bottomNav.removeBadge(itemId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openFromIntent(intent)
    }

    // Toque na notificação abre direto a aba do lembrete.
    private fun openFromIntent(intent: Intent?) {
        // A missing extra or a null intent falls through to no change. If both flags are set, the
        // IPVA tab wins because it is checked first.
        when {
            intent?.getBooleanExtra("open_ipva", false) == true ->
                binding.bottomNav.selectedItemId = R.id.ipvaFragment
            intent?.getBooleanExtra("open_solicitacoes", false) == true ->
                binding.bottomNav.selectedItemId = R.id.solicitacoesFragment
        }
    }

    private fun askNotificationPermission() {
        // A runtime request is made only on API 33 and above, and only while the permission is not
        // yet granted. Older versions never prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
