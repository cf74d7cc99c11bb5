/*
 * Shows one of three server lists (drivers, trucks, driver percentages), chosen by three option
 * cards. Picking a card stores it in modo, restyles the cards and header, and reloads. Each load
 * first refreshes the session's permission flags from home(), then fetches the list for the
 * current modo and installs a new adapter. The add button opens the form activity for that modo if
 * the session allows it. Percentage rows can be deleted after a confirmation dialog, which
 * triggers a reload; onResume also reloads, so returning from a form shows fresh data.
 */
package com.belratec.rjgestor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belratec.rjgestor.CaminhaoFormActivity
import com.belratec.rjgestor.MotoristaFormActivity
import com.belratec.rjgestor.PercentualFormActivity
import com.belratec.rjgestor.R
import com.belratec.rjgestor.RjGestorApp
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.CaminhaoDto
import com.belratec.rjgestor.data.MotoristaDto
import com.belratec.rjgestor.data.PercentualMotoristaDto
import com.belratec.rjgestor.databinding.FragmentCadastrosBinding
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CadastrosFragment : Fragment() {

    /**
     * Selects which list, header text and form the fragment works with; only one mode is active at
     * a time.
     */
    private enum class Modo { MOTORISTAS, CAMINHOES, PERCENTUAIS }

    private var _binding: FragmentCadastrosBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why asynchronous code checks _binding instead.
     */
    private val binding get() = _binding!!
    private var modo = Modo.MOTORISTAS
    /**
     * Handle of the running list load, kept so a newer carregar() can cancel it.
     */
    private var carga: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCadastrosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set later, per load, since each mode has its own adapter type.
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())

        binding.opcaoMotoristas.setOnClickListener { setModo(Modo.MOTORISTAS) }
        binding.opcaoCaminhoes.setOnClickListener { setModo(Modo.CAMINHOES) }
        binding.opcaoPercentuais.setOnClickListener { setModo(Modo.PERCENTUAIS) }

        binding.btnNovo.setOnClickListener {
            // The permission flags read here are the ones last refreshed by carregar(), so they
            // reflect the most recent home() response that succeeded.
            val session = (requireActivity().application as RjGestorApp).session
            // Blocked only when both checks fail: either podeCadastrar or an
            // administrative/operational session is enough.
            if (!session.podeCadastrar && !session.isAdminOperacional()) {
                Toast.makeText(
                    requireContext(),
                    "Sem permissão. Use usuário Administrador ou Operacional.",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            when (modo) {
                Modo.MOTORISTAS ->
                    startActivity(Intent(requireContext(), MotoristaFormActivity::class.java))
                Modo.CAMINHOES ->
                    startActivity(Intent(requireContext(), CaminhaoFormActivity::class.java))
                Modo.PERCENTUAIS ->
                    startActivity(Intent(requireContext(), PercentualFormActivity::class.java))
            }
        }

        binding.swipe.setOnRefreshListener { carregar() }
        // Initial selection: styles the MOTORISTAS card and starts the first load.
        setModo(Modo.MOTORISTAS)
    }

    /**
     * Any mode change, including re-tapping the active card, reloads the list.
     */
    private fun setModo(novo: Modo) {
        modo = novo
        atualizarOpcoes()
        carregar()
    }

    /**
     * Repaints all three cards on every call, so exactly one card shows the selected style and the
     * other two revert to normal.
     */
    private fun atualizarOpcoes() {
        val navy = ContextCompat.getColor(requireContext(), R.color.rj_navy)
        val ink = ContextCompat.getColor(requireContext(), R.color.rj_ink)
        val muted = ContextCompat.getColor(requireContext(), R.color.rj_muted)
        val white = ContextCompat.getColor(requireContext(), R.color.white)

        // Local helper applying the selected or normal background and text colors to one card's
        // three views.
        fun marcar(
            card: View,
            titulo: TextView,
            sub: TextView,
            ativo: Boolean
        ) {
            card.setBackgroundResource(
                if (ativo) R.drawable.bg_opcao_selecionada else R.drawable.bg_opcao_normal
            )
            titulo.setTextColor(if (ativo) white else ink)
            // 70% opaque white for the subtitle of the selected option
            sub.setTextColor(if (ativo) 0xB3FFFFFF.toInt() else muted)
        }

        marcar(
            binding.opcaoMotoristas,
            binding.txtOpcaoMotoristas,
            binding.txtSubMotoristas,
            modo == Modo.MOTORISTAS
        )
        marcar(
            binding.opcaoCaminhoes,
            binding.txtOpcaoCaminhoes,
            binding.txtSubCaminhoes,
            modo == Modo.CAMINHOES
        )
        marcar(
            binding.opcaoPercentuais,
            binding.txtOpcaoPercentuais,
            binding.txtSubPercentuais,
            modo == Modo.PERCENTUAIS
        )

        when (modo) {
            Modo.MOTORISTAS -> {
                binding.txtListaTitulo.text = "Lista de motoristas"
                binding.btnNovo.contentDescription = "Novo motorista"
            }
            Modo.CAMINHOES -> {
                binding.txtListaTitulo.text = "Lista de caminhões"
                binding.btnNovo.contentDescription = "Novo caminhão"
            }
            Modo.PERCENTUAIS -> {
                binding.txtListaTitulo.text = "Lista de porcentagens"
                binding.btnNovo.contentDescription = "Nova porcentagem"
            }
        }
        // Header color is the same in every mode; only the text and the add button's accessibility
        // label change.
        binding.txtListaTitulo.setTextColor(navy)
    }

    fun carregar() {
        // A newer load cancels the one still running, so only the latest mode sets its adapter.
        carga?.cancel()
        // Cleared in finally, whether the load succeeds, fails or is cancelled.
        binding.swipe.isRefreshing = true
        // Runs on the view lifecycle scope, so the coroutine is cancelled in onDestroyView; a
        // cancelled load shows no error, and finally skips a binding already cleared.
        carga = viewLifecycleOwner.lifecycleScope.launch {
            // A failed home() call is swallowed here, so permissions keep their previous values
            // and the list load still proceeds.
            runCatching {
                val home = ApiClient.api().home()
                (requireActivity().application as RjGestorApp).session.updatePermissoes(
                    home.podeAprovar,
                    home.podeCadastrar
                )
            }
            try {
                // Reads modo after the suspending home() call, so a tab switched meanwhile loads
                // the newer mode.
                when (modo) {
                    Modo.MOTORISTAS -> {
                        val lista = ApiClient.api().motoristas()
                        // A fresh adapter replaces the old one on every load instead of updating
                        // its data.
                        binding.recycler.adapter = MotoristaAdapter(lista)
                    }
                    Modo.CAMINHOES -> {
                        val lista = ApiClient.api().caminhoes()
                        binding.recycler.adapter = CaminhaoAdapter(lista)
                    }
                    Modo.PERCENTUAIS -> {
                        val lista = ApiClient.api().percentuaisMotorista()
                        binding.recycler.adapter = PercentualAdapter(lista)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Erro"), Toast.LENGTH_SHORT)
                    .show()
            } finally {
                _binding?.swipe?.isRefreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this also cancels the load started by onViewCreated and starts a new
        // one for the same mode.
        if (_binding != null) carregar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; the view-scoped load is cancelled with the view lifecycle.
        _binding = null
    }

    /**
     * Called from the confirm button of the dialog built in PercentualAdapter.
     */
    private fun excluirPercentual(id: Int) {
        // Uses the fragment scope, not the view scope, so the delete outlives a view destroyed
        // mid-request; carregar() touches binding, so it runs only while the view exists.
        lifecycleScope.launch {
            try {
                ApiClient.api().excluirPercentualMotorista(id)
                Toast.makeText(requireContext(), "Porcentagem excluída", Toast.LENGTH_SHORT).show()
                if (_binding != null) carregar()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Falha ao excluir"), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Inner so it can use the fragment's layoutInflater; each holder caches its four TextViews
     * once.
     */
    private inner class MotoristaAdapter(private val items: List<MotoristaDto>) :
        RecyclerView.Adapter<MotoristaAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val nome: TextView = v.findViewById(R.id.txtNome)
            val cpf: TextView = v.findViewById(R.id.txtCpf)
            val status: TextView = v.findViewById(R.id.txtStatus)
            val pix: TextView = v.findViewById(R.id.txtPix)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(layoutInflater.inflate(R.layout.item_motorista, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val m = items[position]
            holder.nome.text = "Nome: ${m.nome ?: "—"}"
            holder.cpf.text = "CPF: ${formatarCpf(m.cpf)}"
            // A null ativo counts as active; only an explicit false shows Inactive.
            holder.status.text = "Status: ${if (m.ativo != false) "Ativo" else "Inativo"}"
            // A null, empty or whitespace-only PIX key shows a dash.
            val pix = m.chavePix?.trim().orEmpty()
            holder.pix.text = if (pix.isNotEmpty()) "PIX: $pix" else "PIX: —"
        }
    }

    /**
     * Same pattern as MotoristaAdapter, binding truck fields.
     */
    private inner class CaminhaoAdapter(private val items: List<CaminhaoDto>) :
        RecyclerView.Adapter<CaminhaoAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val placa: TextView = v.findViewById(R.id.txtPlaca)
            val veiculo: TextView = v.findViewById(R.id.txtVeiculo)
            val ano: TextView = v.findViewById(R.id.txtAno)
            val km: TextView = v.findViewById(R.id.txtKm)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(layoutInflater.inflate(R.layout.item_caminhao, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val c = items[position]
            holder.placa.text = "Placa: ${c.placa ?: "—"}"
            // Joins brand and model and trims, e.g. brand "Volvo" with null model gives "Volvo";
            // both null gives a blank string, shown as a dash.
            val marcaModelo = "${c.marca ?: ""} ${c.modelo ?: ""}".trim()
            holder.veiculo.text = "Veículo: ${marcaModelo.ifBlank { "—" }}"
            holder.ano.text = "Ano: ${c.ano?.toString() ?: "—"}"
            // Null mileage shows as 0. Whole numbers drop the decimal: 1200.0 shows "1200", while
            // 1200.5 shows "1200.5".
            val km = c.kmAtual ?: 0.0
            val kmTxt =
                if (km % 1.0 == 0.0) km.toInt().toString() else km.toString()
            holder.km.text = "KM: $kmTxt"
        }
    }

    /**
     * Binds name and percentage and, when allowed, a delete button per row.
     */
    private inner class PercentualAdapter(
        private val items: List<PercentualMotoristaDto>
    ) : RecyclerView.Adapter<PercentualAdapter.VH>() {

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val nome: TextView = v.findViewById(R.id.txtNome)
            val percentual: TextView = v.findViewById(R.id.txtPercentual)
            val btnExcluir: View = v.findViewById(R.id.btnExcluir)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(layoutInflater.inflate(R.layout.item_percentual, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val p = items[position]
            holder.nome.text = p.nome ?: "—"
            // Null percentage shows as 0,00. The Brazilian locale uses dot grouping and comma
            // decimals, so 1234.5 shows "1.234,50%" and 12.5 shows "12,50%".
            val pct = p.percentual ?: 0.0
            holder.percentual.text =
                "Percentual: ${String.format(Locale("pt", "BR"), "%,.2f", pct)}%"

            // Permission is read when the row is bound, so a change takes effect once rows are
            // rebound, e.g. after the next load.
            val session = (requireActivity().application as RjGestorApp).session
            val podeExcluir = session.podeCadastrar || session.isAdminOperacional()
            holder.btnExcluir.visibility = if (podeExcluir) View.VISIBLE else View.GONE
            holder.btnExcluir.setOnClickListener {
                // Re-checks the value captured at bind time, so a click never opens the dialog for
                // a row bound without permission.
                if (!podeExcluir) return@setOnClickListener
                AlertDialog.Builder(requireContext())
                    .setTitle("Excluir porcentagem")
                    .setMessage("Excluir \"${p.nome}\"? Viagens antigas mantêm o % gravado.")
                    .setPositiveButton("Excluir") { _, _ -> excluirPercentual(p.id) }
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
        }
    }

    companion object {
        /**
         * Keeps only the digits; with exactly 11 it formats as a CPF, e.g. "12345678901" or
         * "123.456.789-01" both give "123.456.789-01".
         */
        private fun formatarCpf(cpf: String?): String {
            val d = cpf?.filter { it.isDigit() } ?: ""
            return when {
                d.length == 11 ->
                    "${d.substring(0, 3)}.${d.substring(3, 6)}.${d.substring(6, 9)}-${d.substring(9)}"
                // Null or blank input shows a dash; any other value without exactly 11 digits is
                // returned unchanged.
                cpf.isNullOrBlank() -> "—"
                else -> cpf
            }
        }
    }
}
