/*
 * Lists each truck's IPVA due date from the API, colours every card by its urgency level, and lets
 * permitted users mark the tax paid or change the due date. carregar runs on every resume and
 * pull-to-refresh and fills the inner adapter. Tapping a card opens editar, which pre-fills a due
 * date one year ahead. Both dialog actions go through salvar, which reloads the list after a
 * successful call. The view binding is cleared in onDestroyView, so code that can run afterwards
 * reads _binding.
 */
package com.belratec.rjgestor.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belratec.rjgestor.R
import com.belratec.rjgestor.RjGestorApp
import com.belratec.rjgestor.data.ApiClient
import com.belratec.rjgestor.data.ApiErrors
import com.belratec.rjgestor.data.IpvaDto
import com.belratec.rjgestor.data.IpvaPagoRequest
import com.belratec.rjgestor.data.IpvaRequest
import com.belratec.rjgestor.databinding.FragmentIpvaBinding
import com.belratec.rjgestor.databinding.ItemIpvaBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class IpvaFragment : Fragment() {
    private var _binding: FragmentIpvaBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that range the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment, so it survives view recreation and is reattached in
     * onViewCreated.
     */
    private val adapter = Adapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = FragmentIpvaBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.swipe.setOnRefreshListener { carregar() }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first time the screen is shown.
        carregar()
    }

    private fun carregar() {
        binding.swipe.isRefreshing = true
        // Tied to the view's lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val list = ApiClient.api().ipva()
                adapter.submit(list)
                // The empty notice follows the loaded list; after an error it keeps its previous
                // state.
                binding.txtVazio.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Erro ao carregar IPVA"), Toast.LENGTH_LONG).show()
            } finally {
                // Uses _binding because this can run during cancellation, after onDestroyView has
                // cleared the binding.
                _binding?.swipe?.isRefreshing = false
            }
        }
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        private val items = mutableListOf<IpvaDto>()

        fun submit(list: List<IpvaDto>) {
            items.clear()
            items.addAll(list)
            // Every load replaces the whole list and redraws it, with no diffing.
            notifyDataSetChanged()
        }

        inner class VH(val item: ItemIpvaBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(ItemIpvaBinding.inflate(layoutInflater, parent, false))
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val dto = items[position]
            holder.item.txtPlaca.text = dto.placa ?: "—"
            // Missing parts become empty strings and the result is trimmed. A model alone shows
            // just the model, and neither part shows "—".
            val marcaModelo = "${dto.marca ?: ""} ${dto.modelo ?: ""}".trim()
            holder.item.txtVeiculo.text = marcaModelo.ifBlank { "—" }

            val vencimento = lerData(dto.vencimentoIpva)
            holder.item.txtVencimento.text = buildString {
                append("Vencimento: ")
                append(if (vencimento != null) SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(vencimento) else "não informado")
                // When diasRestantes is present, prazo adds a phrase: -3 gives "vencido há 3
                // dias".
                dto.diasRestantes?.let { append(" · ${prazo(it)}") }
            }
            holder.item.txtSituacao.text = dto.mensagem ?: "—"

            // The level's colour marks the card's border and the situation text; the rest of the
            // card keeps its readable default colours.
            val cor = ContextCompat.getColor(
                requireContext(),
                when (dto.nivel) {
                    "vencido" -> R.color.rj_danger
                    "urgente", "atencao", "aviso" -> R.color.rj_amber
                    else -> R.color.rj_success
                },
            )
            // A null or unrecognised nivel takes the else branch and gets the success colour.
            holder.item.card.strokeColor = cor
            // This is 2 dp converted to pixels; on a density 3.0 screen the border is 6 px.
            holder.item.card.strokeWidth = (2 * resources.displayMetrics.density).toInt()
            holder.item.txtSituacao.setTextColor(cor)

            // The listener is set again on each bind, so a recycled row always edits the item it
            // currently shows.
            holder.item.root.setOnClickListener { editar(dto) }
        }
    }

    private fun editar(dto: IpvaDto) {
        val session = (requireActivity().application as RjGestorApp).session
        // Either podeCadastrar or an operational admin is enough to open the dialog.
        if (!session.podeCadastrar && !session.isAdminOperacional()) {
            Toast.makeText(
                requireContext(),
                "Sem permissão. Use usuário Administrador ou Operacional.",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // Próximo vencimento: o atual + 1 ano; sem vencimento, hoje + 1 ano.
        val cal = Calendar.getInstance()
        // A missing or unreadable due date leaves cal at the current time.
        lerData(dto.vencimentoIpva)?.let { cal.time = it }
        // Calendar clamps the day, so a leap-day due date moves to the 28th of February.
        cal.add(Calendar.YEAR, 1)
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            hint = "aaaa-mm-dd"
            setText(
                String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
            )
        }
        AlertDialog.Builder(requireContext())
            .setTitle("IPVA ${dto.placa ?: ""}".trim())
            .setMessage("Próximo vencimento (aaaa-mm-dd)")
            .setView(input)
            .setPositiveButton("Pago") { _, _ ->
                val data = input.text.toString().trim()
                salvar("IPVA marcado como pago") {
                    ApiClient.api().confirmarIpvaPago(dto.caminhaoId, IpvaPagoRequest(data))
                }
            }
            .setNeutralButton("Alterar vencimento") { _, _ ->
                val data = input.text.toString().trim()
                salvar("Vencimento alterado") {
                    ApiClient.api().atualizarIpva(dto.caminhaoId, IpvaRequest(data.ifBlank { null }))
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun salvar(sucesso: String, chamada: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A failing call leaves the list as it was and only shows the error; nothing is
                // reloaded.
                chamada()
                Toast.makeText(requireContext(), sucesso, Toast.LENGTH_SHORT).show()
                // Reloads so the truck shows its new due date, level and message.
                carregar()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), ApiErrors.message(e, "Falha ao salvar IPVA"), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** The date part (yyyy-MM-dd) of the server's due date; null when absent or unreadable. */
        private fun lerData(raw: String?): Date? {
            // take(10) keeps the date part of a value such as yyyy-MM-ddTHH:mm:ss. Strict parsing
            // rejects values like month 13 instead of rolling them over.
            val txt = raw?.trim()?.take(10).orEmpty()
            if (txt.isBlank()) return null
            return try {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(txt)
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Positive days are still ahead and negative days are overdue: 1 gives "vence em 1 dia",
         * and -5 gives "vencido há 5 dias".
         */
        private fun prazo(dias: Int): String = when {
            dias == 0 -> "vence hoje"
            dias == 1 -> "vence em 1 dia"
            dias > 1 -> "vence em $dias dias"
            dias == -1 -> "vencido há 1 dia"
            else -> "vencido há ${-dias} dias"
        }
    }
}
