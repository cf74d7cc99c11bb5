/*
 * Keeps a root view's bottom padding equal to the part of it covered by the on-screen keyboard,
 * sizes an optional status-bar spacer to the status-bar inset, hides an optional footer while the
 * keyboard is open, and scrolls a NestedScrollView to fields as they gain focus. lift captures its
 * own last-seen state and runs one apply routine from both an insets listener and a global-layout
 * listener. keyboardOverlayPx measures the overlap from the visible display frame first and falls
 * back to the IME insets.
 */
package com.belratec.rjgestor.util

import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

/**
 * Ajusta o layout ao teclado e às barras do sistema com base nos window insets.
 * Usa a altura do teclado sobre a tela e, como alternativa, os insets do IME.
 */
object KeyboardUi {

    fun lift(
        root: View,
        footer: View? = null,
        statusBar: View? = null,
        onChanged: ((Boolean) -> Unit)? = null
    ) {
        // Starting at -1 and null makes the first apply always set the padding and always call
        // onChanged, even when the keyboard is closed and the overlay is 0.
        var lastOverlay = -1
        var lastOpen: Boolean? = null

        fun apply() {
            val insets = ViewCompat.getRootWindowInsets(root)
            val status = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
            val navBottom = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

            statusBar?.let {
                val lp = it.layoutParams
                if (lp.height != status) {
                    lp.height = status
                    it.layoutParams = lp
                }
            }

            val overlayPx = keyboardOverlayPx(root, navBottom)

            // The keyboard counts as open only above 64dp; at density 2.0 that is 128px.
            val keyboardOpen = overlayPx > dp(root, 64)

            // Setting padding requests a new layout, which fires the global-layout listener again;
            // rewriting only on change stops that from repeating.
            if (overlayPx != lastOverlay) {
                lastOverlay = overlayPx
                root.setPadding(
                    root.paddingLeft,
                    root.paddingTop,
                    root.paddingRight,
                    overlayPx
                )
            }

            footer?.visibility = if (keyboardOpen) View.GONE else View.VISIBLE
            // The footer gets the navigation-bar bottom padding only while it is shown.
            if (footer != null && !keyboardOpen) {
                footer.setPadding(footer.paddingLeft, footer.paddingTop, footer.paddingRight, navBottom)
            }

            // onChanged fires only when the open state flips, not on every layout.
            if (lastOpen != keyboardOpen) {
                lastOpen = keyboardOpen
                onChanged?.invoke(keyboardOpen)
            }
        }

        // Apply runs on a later pass of the message queue rather than inside insets dispatch; the
        // insets are returned unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            root.post { apply() }
            insets
        }
        // Also re-runs apply after every layout pass of the tree.
        root.viewTreeObserver.addOnGlobalLayoutListener { apply() }
    }

    /** Move o scroll até o campo focado. */
    fun scrollOnFocus(scroll: NestedScrollView, vararg fields: View?) {
        // Null fields are skipped. For EditText, a click also scrolls, since tapping an already
        // focused field does not change focus.
        fields.filterNotNull().forEach { field ->
            field.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) bringIntoView(scroll, view)
            }
            if (field is EditText) {
                field.setOnClickListener { bringIntoView(scroll, field) }
            }
        }
    }

    fun bringIntoView(scroll: NestedScrollView, target: View) {
        // After 200ms the target's top is placed 16dp below the top of the scroll area, clamped at
        // 0; e.g. y=500px at density 2 scrolls to 468. The rectangle then reaches 72dp below the
        // target.
        scroll.postDelayed({
            val child = scroll.getChildAt(0) ?: return@postDelayed
            val y = offsetInAncestor(target, child)
            scroll.smoothScrollTo(0, (y - dp(scroll, 16)).coerceAtLeast(0))
            target.requestRectangleOnScreen(
                android.graphics.Rect(0, 0, target.width, target.height + dp(scroll, 72)),
                true
            )
        }, 200L)
    }

    /** Espaço no rodapé enquanto o teclado cobre a barra de navegação. */
    private fun keyboardOverlayPx(root: View, navBottom: Int): Int {
        val r = android.graphics.Rect()
        root.getWindowVisibleDisplayFrame(r)
        // An empty visible frame gives no overlay.
        if (r.height() <= 0) return 0

        // Teclado sobre o app: parte da view fica abaixo do frame visível
        val onScreen = IntArray(2)
        root.getLocationInWindow(onScreen)
        // Overlap is the root's bottom in the window minus the visible bottom minus the navigation
        // bar; e.g. top 0, height 2000, visible bottom 1200, navBottom 100 gives 700.
        val overlayFromScreen = (onScreen[1] + root.height - r.bottom - navBottom).coerceAtLeast(0)
        // 80 here is raw pixels, not dp.
        if (overlayFromScreen > 80) return overlayFromScreen

        // Alternativa: insets do IME quando a janela ocupa a tela toda
        val imeBottom = ViewCompat.getRootWindowInsets(root)
            ?.getInsets(WindowInsetsCompat.Type.ime())
            ?.bottom
            ?: 0
        val metrics = root.resources.displayMetrics
        // The window counts as full screen when its root view is within navBottom + 16px of the
        // display height.
        val windowCoversScreen = root.rootView.height >= metrics.heightPixels - navBottom - 16
        // E.g. imeBottom 900 with navBottom 100 returns 800.
        if (windowCoversScreen && imeBottom > navBottom + 80) {
            return imeBottom - navBottom
        }
        return 0
    }

    /**
     * Sums top offsets up the parent chain; if ancestor is not on that chain, the walk runs to the
     * top of the hierarchy.
     */
    private fun offsetInAncestor(view: View, ancestor: View): Int {
        var y = 0
        var current: View? = view
        while (current != null && current != ancestor) {
            y += current.top
            current = current.parent as? View
        }
        return y
    }

    /**
     * Fractional pixels are truncated toward zero.
     */
    private fun dp(view: View, value: Int): Int =
        (value * view.resources.displayMetrics.density).toInt()
}
