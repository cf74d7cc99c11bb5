/*
 * Turns three kinds of app event into Android notifications: a server feed item, a PIX/QR update
 * for a request, and an IPVA due-date alert for a truck. Each public show method calls
 * ensureChannel first, then builds the Intent for the screen a tap should open, and passes the
 * title, text, channel, tag and id to the private notify. notify wraps that Intent in a
 * PendingIntent and posts it. Feed items of type pix_qr try to recover a request id from their
 * link or text so that a tap opens the request detail. cancelIpva removes what showIpva posted.
 */
package com.belratec.rjgestor.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belratec.rjgestor.MainActivity
import com.belratec.rjgestor.R
import com.belratec.rjgestor.SolicitacaoDetailActivity
import com.belratec.rjgestor.data.IpvaDto
import com.belratec.rjgestor.data.NotificacaoDto

/**
 * Builds and posts the app's notifications: 3000 + feed item id, 4000 + truck id for IPVA, 5000 +
 * request id for PIX updates. Each kind is posted under its own tag ("feed", "ipva", "pix"), so
 * kinds never replace each other even when the numbers meet once an id reaches 1000.
 */
object StatusNotifier {
    const val CHANNEL_ID = "rjgestor_status"
    const val CHANNEL_IPVA = "rjgestor_ipva"
    const val CHANNEL_PIX = "rjgestor_pix_qr"

    fun ensureChannel(context: Context) {
        // Channels exist only from API 26. Below that, the priority, sound and vibration set on
        // the builder in notify are what take effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val audioAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Each channel is created only when it is missing, so repeated calls do nothing. Because
        // the system keeps a channel's settings once it exists, changing the name, sound or
        // vibration here does not reach devices that already have the channel.
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel(
                CHANNEL_ID,
                "Solicitações e alertas",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Novas solicitações e status"
                enableVibration(true)
                setSound(sound, audioAttr)
            }.also(nm::createNotificationChannel)
        }
        if (nm.getNotificationChannel(CHANNEL_IPVA) == null) {
            NotificationChannel(
                CHANNEL_IPVA,
                "IPVA",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Aviso de vencimento do IPVA em 30, 15 e 2 dias"
                enableVibration(true)
                enableLights(true)
                setSound(sound, audioAttr)
            }.also(nm::createNotificationChannel)
        }
        if (nm.getNotificationChannel(CHANNEL_PIX) == null) {
            NotificationChannel(
                CHANNEL_PIX,
                "PIX / QR maquininha",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Quando o motorista envia um novo QR"
                enableVibration(true)
                enableLights(true)
                setSound(sound, audioAttr)
                // The pattern is in milliseconds, alternating off and on: no initial delay, then
                // three 500 ms buzzes separated by 200 ms gaps.
                vibrationPattern = longArrayOf(0L, 500L, 200L, 500L, 200L, 500L)
            }.also(nm::createNotificationChannel)
        }
    }

    fun show(context: Context, item: NotificacaoDto) {
        ensureChannel(context)
        // Only pix_qr items get a request id. For any other type, solId stays null and a tap goes
        // to MainActivity.
        val solId = if (item.tipo.equals("pix_qr", ignoreCase = true)) {
            parseSolicitacaoId(item)
        } else {
            null
        }
        // An id of zero or below is treated the same as no id, so the tap falls back to the main
        // screen.
        val open = if (solId != null && solId > 0) {
            Intent(context, SolicitacaoDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("id", solId)
            }
        } else {
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Type matching ignores case. Any type other than ipva or assinatura, including a
                // pix_qr item with no usable id, opens the request list.
                when {
                    item.tipo.equals("ipva", ignoreCase = true) ->
                        putExtra("open_ipva", true)
                    item.tipo.equals("assinatura", ignoreCase = true) ->
                        putExtra("open_assinatura", true)
                    else -> putExtra("open_solicitacoes", true)
                }
            }
        }
        val channel = if (item.tipo.equals("pix_qr", ignoreCase = true)) CHANNEL_PIX else CHANNEL_ID
        // Feed item 12 is posted as tag "feed" with id 3012. Reposting the same item replaces its
        // earlier notification instead of adding a second one.
        notify(
            context = context,
            channelId = channel,
            tag = "feed",
            notificationId = 3000 + item.id,
            title = item.titulo ?: "RJGestor",
            text = item.mensagem ?: "Nova atualização",
            open = open
        )
    }

    /**
     * Request 7 is posted as tag "pix" with id 5007, so a later update for the same request
     * replaces the earlier notification.
     */
    fun showPixAtualizado(context: Context, solicitacaoId: Int) {
        ensureChannel(context)
        val open = Intent(context, SolicitacaoDetailActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("id", solicitacaoId)
        }
        notify(
            context = context,
            channelId = CHANNEL_PIX,
            tag = "pix",
            notificationId = 5000 + solicitacaoId,
            title = "Novo QR da maquininha",
            text = "Solicitação #$solicitacaoId — o motorista atualizou o PIX. Já pode pagar.",
            open = open
        )
    }

    fun showIpva(context: Context, item: IpvaDto) {
        ensureChannel(context)
        // A null or blank plate falls back to a generic word, so the title never ends with an
        // empty plate.
        val placa = item.placa?.takeIf { it.isNotBlank() } ?: "caminhão"
        // Any nivel value other than the three listed strings gets the 30-day title.
        val title = when (item.nivel) {
            "vencido" -> "IPVA vencido — $placa"
            "urgente" -> "IPVA vence em 2 dias — $placa"
            "atencao" -> "IPVA vence em 15 dias — $placa"
            else -> "IPVA vence em 30 dias — $placa"
        }
        val open = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("open_ipva", true)
        }
        notify(
            context = context,
            channelId = CHANNEL_IPVA,
            tag = "ipva",
            notificationId = 4000 + item.caminhaoId,
            title = title,
            text = item.mensagem ?: "Confira o vencimento do IPVA",
            open = open
        )
    }

    /**
     * Uses the same tag and 4000 + truck id as showIpva, so it removes exactly that truck's alert.
     * Failures are ignored.
     */
    fun cancelIpva(context: Context, caminhaoId: Int) {
        runCatching {
            NotificationManagerCompat.from(context).cancel("ipva", 4000 + caminhaoId)
        }
    }

    private fun parseSolicitacaoId(item: NotificacaoDto): Int? {
        // A missing link becomes empty text, so the regex finds nothing and the text fallback
        // runs.
        val link = item.linkUrl ?: ""
        // Takes the digits that follow /Solicitacoes/Details/ or /Pagamentos/Pagar/, ignoring
        // case. For example, a link ending in /Pagamentos/Pagar/42 yields 42. A number too large
        // for an Int gives null through toIntOrNull.
        val fromLink = Regex("""/(?:Solicitacoes/Details|Pagamentos/Pagar)/(\d+)""", RegexOption.IGNORE_CASE)
            .find(link)?.groupValues?.getOrNull(1)?.toIntOrNull()
        if (fromLink != null) return fromLink
        // As a fallback, the first #number in the title and message (joined by a space) is used,
        // so "Solicitação #15" yields 15. The result is null when neither source contains one.
        val text = "${item.titulo ?: ""} ${item.mensagem ?: ""}"
        return Regex("""#(\d+)""").find(text)?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    private fun notify(
        context: Context,
        channelId: String,
        tag: String,
        notificationId: Int,
        title: String,
        text: String,
        open: Intent
    ) {
        // The notification id doubles as the request code and the tag goes in the intent's data,
        // so each notification keeps its own PendingIntent and extras even where two kinds' ids
        // meet; FLAG_UPDATE_CURRENT refreshes extras when the same id is reposted.
        open.data = Uri.parse("rjgestor://$tag/$notificationId")
        val pi = PendingIntent.getActivity(
            context,
            notificationId,
            open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Sound and vibration are set on the builder as well as on the channels. On API 26 and
        // above the channel's settings govern, so these builder values matter on older devices.
        // setAutoCancel removes the notification when it is tapped.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setSound(sound)
            .setVibrate(longArrayOf(0L, 500L, 200L, 500L, 200L, 500L))
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(pi)
            .build()
        // Any exception while posting is swallowed, so callers get no signal when nothing was
        // shown.
        runCatching { NotificationManagerCompat.from(context).notify(tag, notificationId, notification) }
    }
}
