/*
 * Lists requests fetched from the server under a status filter, shows their count and summed value
 * in a subtitle, and opens the detail screen for a tapped row. The view binding exists only
 * between onCreateView and onDestroyView. carregar runs on the view lifecycle scope, so a fetch
 * still in flight is cancelled with the view. A load starts on resume, on pull-to-refresh or on a
 * dropdown choice. Each load replaces the adapter's whole list, and each row starts
 * SolicitacaoDetailActivity with the request id.
 */
package com.belratec.rjgestor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belratec.rjgestor.SolicitacaoDetailActivity
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.SolicitacaoDto
import com.belratec.rjgestor.databinding.FragmentSolicitacoesBinding
import com.belratec.rjgestor.databinding.ItemSolicitacaoBinding
import com.belratec.rjgestor.util.MoneyMaskWatcher

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class SolicitacoesFragment : Fragment() {
    private var _binding: FragmentSolicitacoesBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView. Reading it after
     * onDestroyView throws, which is why the finally block in carregar reads _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Created with the fragment, not the view, so it survives a view recreation and keeps its last
     * list until the next load replaces it.
     */
    private val adapter = Adapter()

    // Value sent to solicitacoes(filtro) paired with the label shown in the dropdown.
    private val filtros: List<Pair<String, String>> = listOf(
        "pendentes" to "Pendentes",
        "aprovadas" to "Aprovadas",
        "recusadas" to "Recusadas",
        "todas" to "Todas",
    )

    // Kept on the fragment, so a recreated view shows and loads the filter last chosen.
    private var filtro = "pendentes"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = FragmentSolicitacoesBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        // Pull-to-refresh reloads with whatever filtro currently holds.
        binding.swipe.setOnRefreshListener { carregar() }

        binding.filtroStatus.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, filtros.map { it.second }),
        )
        // filter = false keeps the adapter showing every option after the label is set.
        binding.filtroStatus.setText(filtros.first { it.first == filtro }.second, false)
        // Positions line up with filtros because the dropdown adapter was built by mapping that
        // same list in order. Choosing the option already shown also reloads.
        binding.filtroStatus.setOnItemClickListener { _, _, position, _ ->
            filtro = filtros[position].first
            carregar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up requests approved or refused in
        // SolicitacaoDetailActivity when returning here.
        carregar()
    }

    private fun carregar() {
        // Turned on before the launch. The finally block turns it off whether the load succeeds,
        // fails or is cancelled.
        binding.swipe.isRefreshing = true
        // Tied to the view lifecycle, so destroying the view cancels the request while it is
        // suspended, before it can touch the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val list = ApiClient.api().solicitacoes(filtro)
                adapter.submit(list)
                // Each request counts its approved value if set, else its requested value, else
                // zero. For example, one with 100.0 approved out of 150.0 asked plus one with only
                // 80.0 asked sums to 180.0. An empty list gives 0.0.
                val total = list.sumOf { it.valorAprovado ?: it.valorSolicitado ?: 0.0 }
                // Singular only for exactly one item, so an empty list reads "0 solicitações".
                val quantidade = if (list.size == 1) "1 solicitação" else "${list.size} solicitações"
                binding.txtSubtitulo.text = "$quantidade · R$ ${MoneyMaskWatcher.format(total)}"
                binding.txtVazio.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load ends the coroutine instead of reaching the
                // generic catch and showing an error toast.
                throw e
            } catch (e: Exception) {
                // Any other failure leaves the previous list and subtitle on screen. It shows the
                // text ApiErrors.message gives for the exception, passing a default text.
                Toast.makeText(requireContext(), ApiErrors.message(e, "Erro ao carregar solicitações"), Toast.LENGTH_LONG).show()
            } finally {
                // Uses _binding because this can run after the view is destroyed, when binding
                // would throw.
                _binding?.swipe?.isRefreshing = false
            }
        }
    }

    /**
     * Keeps its own copy of the rows. submit replaces them all and redraws every row, with no
     * diffing.
     */
    private inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        private val items = mutableListOf<SolicitacaoDto>()

        fun submit(list: List<SolicitacaoDto>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        inner class VH(val item: ItemSolicitacaoBinding) : RecyclerView.ViewHolder(item.root)

        /**
         * Uses the fragment's layoutInflater, reachable because both this class and VH are inner
         * classes.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(ItemSolicitacaoBinding.inflate(layoutInflater, parent, false))
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val dto = items[position]
            // Display name first, then the raw code, then a dash.
            holder.item.txtTipo.text = dto.tipoNome ?: dto.tipo ?: "—"
            holder.item.txtMotorista.text = "${dto.motorista ?: "—"} / ${dto.caminhao ?: "—"}"
            // The approved value, once there is one, replaces the value asked.
            val valor = dto.valorAprovado ?: dto.valorSolicitado
            holder.item.txtValor.text = if (valor != null) "R$ ${MoneyMaskWatcher.format(valor)}" else "R$ —"
            holder.item.txtStatus.text = dto.statusNome ?: dto.status ?: "—"
            holder.item.txtData.text = formatarData(dto.dataHora)
            // The listener captures this row's dto, so a recycled holder gets a new listener
            // carrying the current id each time it is bound.
            holder.item.root.setOnClickListener {
                startActivity(
                    Intent(requireContext(), SolicitacaoDetailActivity::class.java).putExtra("id", dto.id),
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** ISO date-time from the server as dd/MM/yyyy HH:mm; anything else is shown as given. */
        private fun formatarData(raw: String?): String {
            // Null, empty or whitespace-only text shows as a dash.
            if (raw.isNullOrBlank()) return "—"
            // Parsing reads a prefix only, so seconds, fractions or a zone after the minutes are
            // ignored.
            for (f in listOf("yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm")) {
                try {
                    // The two patterns are tried in order: a 'T' between date and time matches the
                    // first, a space matches the second. parse throws when the text does not
                    // match, and the catch moves on. Locale.US keeps digit parsing independent of
                    // the device locale.
                    val parsed = SimpleDateFormat(f, Locale.US).parse(raw) ?: continue
                    // No zone appears in either pattern, so parsing and formatting both use the
                    // default time zone, and the hours come out as written.
                    return SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR")).format(parsed)
                } catch (_: Exception) {
                    // tenta o próximo formato
                }
            }
            // Text matching neither pattern is shown unchanged.
            return raw
        }
    }
}
