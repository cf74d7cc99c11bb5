/*
 * Shows the user's notifications grouped by day, newest first. A long press deletes one, and a
 * confirmed button clears them all. The first load in a fragment instance also marks every
 * notification as read on the server, guarded by lidasMarcadas. carregar fetches the list, agrupar
 * turns it into day headers followed by items, and the adapter picks a layout per row type. Both
 * kinds of deletion go through excluir, which reloads on success so headers and counts are
 * rebuilt. The view binding is cleared in onDestroyView, so code that can run afterwards reads
 * _binding.
 */
package com.belratec.rjgestor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.NotificacaoDto
import com.belratec.rjgestor.databinding.FragmentNotificacoesBinding
import com.belratec.rjgestor.databinding.ItemDiaHeaderBinding
import com.belratec.rjgestor.databinding.ItemLinhaBinding

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class NotificacoesFragment : Fragment() {
    private var _binding: FragmentNotificacoesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that range the !! throws.
     */
    private val binding get() = _binding!!

    private val adapter = Adapter()

    // Opening the screen marks everything read once; later reloads leave it alone.
    private var lidasMarcadas = false

    /** A row of the list: a day's header or one notification of that day. */
    private sealed class Linha {
        /**
         * dia is the yyyy-MM-dd key, or empty when dataHora is missing, and total is the number of
         * that day's items.
         */
        class Dia(val dia: String, val total: Int) : Linha()
        class Item(val dto: NotificacaoDto) : Linha()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = FragmentNotificacoesBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { carregar() }
        // Clearing everything needs confirmation; the delete call runs only from the positive
        // button.
        binding.btnLimparTudo.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Limpar notificações")
                .setMessage("Excluir todas as notificações?")
                .setPositiveButton("Limpar") { _, _ ->
                    excluir("Notificações excluídas") { ApiClient.api().excluirTodasNotificacoes() }
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        carregar()
    }

    private fun carregar() {
        binding.swipe.isRefreshing = true
        viewLifecycleOwner.lifecycleScope.launch {
            // The flag is set before the call, so a failed mark is not retried on later loads of
            // this fragment instance.
            if (!lidasMarcadas) {
                lidasMarcadas = true
                // Best effort: a failure here must not keep the list from loading.
                runCatching { ApiClient.api().marcarNotificacoesLidas() }
            }
            try {
                val list = ApiClient.api().notificacoes()
                adapter.submit(agrupar(list))
                // The check uses the raw list; an empty list also produces no header rows.
                binding.txtVazio.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Erro ao carregar notificações"), Toast.LENGTH_LONG).show()
            } finally {
                // Uses _binding because this can run during cancellation, after onDestroyView has
                // cleared the binding.
                _binding?.swipe?.isRefreshing = false
            }
        }
    }

    private fun excluir(sucesso: String, chamada: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                chamada()
                Toast.makeText(requireContext(), sucesso, Toast.LENGTH_SHORT).show()
                // Reloads after a successful delete so day headers and their counts are rebuilt.
                carregar()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Falha ao excluir"), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun confirmarExclusao(dto: NotificacaoDto) {
        AlertDialog.Builder(requireContext())
            .setTitle("Excluir notificação")
            .setMessage("Excluir \"${dto.titulo ?: "notificação"}\"?")
            .setPositiveButton("Excluir") { _, _ ->
                excluir("Notificação excluída") { ApiClient.api().excluirNotificacao(dto.id) }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = mutableListOf<Linha>()

        fun submit(list: List<Linha>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        inner class DiaVH(val item: ItemDiaHeaderBinding) : RecyclerView.ViewHolder(item.root)

        inner class LinhaVH(val item: ItemLinhaBinding) : RecyclerView.ViewHolder(item.root)

        /**
         * Headers and notifications use different layouts; this type tells onCreateViewHolder
         * which one to inflate.
         */
        override fun getItemViewType(position: Int) = if (items[position] is Linha.Dia) TIPO_DIA else TIPO_LINHA

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TIPO_DIA) {
                DiaVH(ItemDiaHeaderBinding.inflate(layoutInflater, parent, false))
            } else {
                LinhaVH(ItemLinhaBinding.inflate(layoutInflater, parent, false))
            }
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val linha = items[position]) {
                is Linha.Dia -> {
                    // The cast holds because getItemViewType returned TIPO_DIA for this same
                    // position.
                    holder as DiaVH
                    holder.item.txtDia.text = formatarDia(linha.dia)
                    // Singular for exactly one notice, plural otherwise, including 0.
                    holder.item.txtDiaTotal.text = if (linha.total == 1) "1 aviso" else "${linha.total} avisos"
                }
                is Linha.Item -> {
                    holder as LinhaVH
                    val dto = linha.dto
                    holder.item.txtLinha.text = buildString {
                        append(dto.titulo ?: "Notificação")
                        if (!dto.mensagem.isNullOrBlank()) append("\n${dto.mensagem}")
                        // The time line is added only when hora can extract HH:mm.
                        hora(dto.dataHora)?.let { append("\n$it") }
                    }
                    // A long press opens the delete confirmation, and returning true consumes the
                    // event.
                    holder.item.root.setOnLongClickListener {
                        confirmarExclusao(dto)
                        true
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val TIPO_DIA = 0
        private const val TIPO_LINHA = 1

        /**
         * Newest first, one header per day (the first 10 characters of dataHora, yyyy-MM-dd)
         * followed by that day's notifications.
         */
        private fun agrupar(list: List<NotificacaoDto>): List<Linha> {
            // ISO date-times sort as text, so a descending sort puts the newest day and time first;
            // groupBy keeps that order.
            val porDia = list.sortedByDescending { it.dataHora.orEmpty() }
                .groupBy { it.dataHora.orEmpty().take(10) }
            // Notifications without dataHora sort last and form one group with an empty key. Each
            // day becomes a header followed by its items: two on one day and one on the previous
            // day give header(2), item, item, header(1), item.
            return porDia.flatMap { (dia, doDia) ->
                listOf<Linha>(Linha.Dia(dia, doDia.size)) + doDia.map { Linha.Item(it) }
            }
        }

        /** yyyy-MM-dd as dd/MM/yyyy; anything else is shown as given. */
        private fun formatarDia(dia: String): String {
            // The empty key from a missing dataHora is shown as "—".
            if (dia.isBlank()) return "—"
            val partes = dia.split("-")
            // A key that does not split into three parts is shown as it came.
            if (partes.size != 3) return dia
            return "${partes[2]}/${partes[1]}/${partes[0]}"
        }

        /** HH:mm from a "yyyy-MM-ddTHH:mm..." date-time; null when there is no time. */
        private fun hora(dataHora: String?): String? {
            // Shorter strings have no HH:mm. In yyyy-MM-ddTHH:mm:ss, characters 11 to 15 are the
            // time.
            if (dataHora == null || dataHora.length < 16) return null
            return dataHora.substring(11, 16)
        }
    }
}
