/*
 * Keeps the notification monitor running inside a foreground service. Each start command shows an
 * ongoing, silent notification and promotes the service to the foreground. It then starts and
 * pings the monitor held by the application. onDestroy stops that monitor, and the companion start
 * and stop functions are the entry points.
 */
package com.belratec.rjgestor.notify

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belratec.rjgestor.R
import com.belratec.rjgestor.RjGestorApp

/**
 * Serviço em primeiro plano que mantém o [NotificacaoMonitor] consultando o servidor enquanto há
 * sessão.
 */
class NotificacaoForegroundService : Service() {

    /**
     * Binding is not supported; the service is only ever started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        StatusNotifier.ensureChannel(this)
        val notification = NotificationCompat.Builder(this, StatusNotifier.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("RJ Gestor")
            .setContentText("Acompanhando solicitações e alertas")
            .setOngoing(true)
            .setSilent(true)
            .build()
        // From Android Q the data-sync foreground type is passed; older versions take only the id
        // and the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // The monitor lives in the application, not the service, and start and ping run again on
        // every start command.
        val monitor = (application as RjGestorApp).notificacaoMonitor
        monitor.start()
        monitor.ping()
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again.
        return START_STICKY
    }

    override fun onDestroy() {
        (application as RjGestorApp).notificacaoMonitor.stop()
        super.onDestroy()
    }

    companion object {
        // Outside StatusNotifier's 3000/4000/5000 ranges.
        private const val NOTIFICATION_ID = 1001

        fun start(context: Context) {
            // startForegroundService obliges the service to call startForeground soon after
            // starting, which onStartCommand does first.
            ContextCompat.startForegroundService(context, Intent(context, NotificacaoForegroundService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, NotificacaoForegroundService::class.java))
        }
    }
}
