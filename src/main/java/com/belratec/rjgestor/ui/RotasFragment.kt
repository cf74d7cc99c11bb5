/*
 * Shows the list returned by ApiClient.api().viagens() in a swipe-to-refresh RecyclerView. It also
 * offers a button that opens RotaFormActivity and, on each row whose status is "Planejada", a
 * button that starts that trip. carregar runs on every resume and on each swipe. Its result
 * replaces the adapter's rows wholesale and toggles the empty-state text. Both actions check the
 * session's permissions first, and a successful start reloads the list. The binding exists only
 * between onCreateView and onDestroyView, so code that may run after the view is gone reads
 * _binding instead.
 */
package com.belratec.rjgestor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belratec.rjgestor.R
import com.belratec.rjgestor.RjGestorApp
import com.belratec.rjgestor.RotaFormActivity
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.ViagemDto
import com.belratec.rjgestor.databinding.FragmentRotasBinding

import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class RotasFragment : Fragment() {
    private var _binding: FragmentRotasBinding? = null
    /**
     * Throws if read after onDestroyView has nulled _binding, which is why the finally block in
     * carregar reads _binding directly.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment instance, so it outlives view recreation and is reattached to each
     * new RecyclerView in onViewCreated.
     */
    private val adapter = Adapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = FragmentRotasBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { carregar() }
        binding.btnNovo.setOnClickListener {
            // A user without permission gets a long toast and no activity is started.
            if (!podeOperar()) {
                Toast.makeText(requireContext(), "Sem permissão. Use Administrador ou Operacional.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            startActivity(Intent(requireContext(), RotaFormActivity::class.java))
        }
    }

    /**
     * Reloading here means the list refreshes after returning from RotaFormActivity as well as on
     * first display.
     */
    override fun onResume() {
        super.onResume()
        carregar()
    }

    private fun podeOperar(): Boolean {
        // Assumes the application is RjGestorApp; either flag on the session is enough to allow
        // the action.
        val s = (requireActivity().application as RjGestorApp).session
        return s.podeCadastrar || s.isAdminOperacional()
    }

    private fun carregar() {
        // A resume and a swipe can each launch a load, and the one that finishes last decides what
        // the list shows.
        binding.swipe.isRefreshing = true
        // The coroutine is tied to the view lifecycle, so leaving the screen cancels it; a
        // cancelled load shows no error, and finally skips a binding already cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val list = ApiClient.api().viagens()
                adapter.submit(list)
                // txtVazio is shown only for an empty result and hidden otherwise.
                binding.txtVazio.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Erro ao carregar rotas"), Toast.LENGTH_LONG).show()
            } finally {
                _binding?.swipe?.isRefreshing = false
            }
        }
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        private val items = mutableListOf<ViagemDto>()

        /**
         * Copies the elements into items and redraws every row, so later changes to the caller's
         * list do not reach the adapter.
         */
        fun submit(list: List<ViagemDto>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val status: TextView = v.findViewById(R.id.txtStatus)
            val rota: TextView = v.findViewById(R.id.txtRota)
            val detalhe: TextView = v.findViewById(R.id.txtDetalhe)
            val btn: Button = v.findViewById(R.id.btnIniciar)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(layoutInflater.inflate(R.layout.item_viagem, parent, false))
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val dto = items[position]
            // Only the exact string "Planejada" counts as planned; null or any other status gets
            // the success colours and hides the start button.
            val planejada = dto.status == "Planejada"

            // Falls back from statusNome to status, then to a dash.
            holder.status.text = dto.statusNome ?: dto.status ?: "—"
            holder.status.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (planejada) R.color.rj_amber else R.color.rj_success,
                )
            )
            holder.status.setBackgroundResource(
                if (planejada) R.drawable.bg_status_warn else R.drawable.bg_status_ok,
            )

            holder.rota.text = "${dto.origem ?: "—"} → ${dto.destino ?: "—"}"

            holder.detalhe.text = buildString {
                append("Motorista: ${dto.motorista ?: "—"}\n")
                append("Caminhão: ${dto.caminhao ?: "—"}")
                if (!dto.carga.isNullOrBlank()) append("\nCarga: ${dto.carga}")
                // Null or non-positive weights add no line. For example, 12500.5 with unidadePeso
                // "Tonelada" and no unidadePesoNome gives "Peso: 12.500,50 t".
                dto.peso?.takeIf { it > 0 }?.let { p ->
                    val unidade = dto.unidadePesoNome
                        ?: if (dto.unidadePeso == "Tonelada") "t" else "kg"
                    append("\nPeso: ${String.format(Locale("pt", "BR"), "%,.2f", p)} $unidade")
                }
                dto.valorFrete?.takeIf { it > 0 }?.let { v ->
                    append("\nFrete: R$ ${String.format(Locale("pt", "BR"), "%,.2f", v)}")
                }
                // valorComissao is shown only inside this branch, so a positive commission without
                // a positive percentage is never displayed. For example, pct 10.0 and com 150.0
                // give "Porcentagem: 10% (R$ 150,00)".
                dto.percentualComissao?.takeIf { it > 0 }?.let { pct ->
                    append("\nPorcentagem: ${String.format(Locale("pt", "BR"), "%,.0f", pct)}%")
                    dto.valorComissao?.takeIf { it > 0 }?.let { com ->
                        append(" (R$ ${String.format(Locale("pt", "BR"), "%,.2f", com)})")
                    }
                }
                dto.kmInicial?.takeIf { it > 0 }?.let { k ->
                    // Whole kilometres are shown without a decimal part
                    val kmStr = if (k % 1.0 == 0.0) k.toInt().toString() else k.toString()
                    append("\nKM inicial: $kmStr")
                }
            }

            holder.btn.visibility = if (planejada) View.VISIBLE else View.GONE
            // The listener is reassigned on every bind, so a recycled holder starts the item it
            // now shows and not the one it showed before.
            holder.btn.setOnClickListener { iniciar(dto) }
        }
    }

    private fun iniciar(item: ViagemDto) {
        // Repeats the permission check because this path is reached from the row button rather
        // than from btnNovo.
        if (!podeOperar()) {
            Toast.makeText(requireContext(), "Sem permissão para iniciar rota", Toast.LENGTH_SHORT).show()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                ApiClient.api().iniciarViagem(item.id)
                Toast.makeText(requireContext(), "Rota iniciada", Toast.LENGTH_SHORT).show()
                // Reloading after a successful start replaces the rows with the server's current
                // list.
                carregar()
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Não foi possível iniciar"), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the destroyed view hierarchy, while the adapter and its
        // items stay with the fragment.
        _binding = null
    }
}
