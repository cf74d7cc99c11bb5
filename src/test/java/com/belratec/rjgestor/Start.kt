package com.belratec.rjgestor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (./start.sh), not a test: opens the app as a launcher does, through the manifest's
 * MAIN/LAUNCHER intent with the manifest's Application, prints the activity shown and writes a PNG
 * of its screen. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // Resolves the activity from the manifest's MAIN/LAUNCHER entry, so changing the launcher
        // activity needs no change here.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Runs the posted work so the first frame is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        // Sized from the decor view: at w360dp-h640dp-xhdpi (2x) that is 720×1280.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The output path can be set with the start.png system property.
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Activity shown: ${activity.javaClass.name} (${context.javaClass.name})")
        println("Screen: $png")
    }
}
