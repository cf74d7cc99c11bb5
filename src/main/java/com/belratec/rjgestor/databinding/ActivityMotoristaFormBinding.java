/*
 * Holds typed references to eleven views of the activity_motorista_form layout: a save button, a
 * footer, six text inputs, a progress bar, a scroll view and a Spinner. inflate creates the view
 * tree and passes its root to bind, and bind can also be given an existing tree. bind resolves
 * each view by id in a fixed order. It either returns a complete instance or throws with the name
 * of the first id that is missing, so no public field of a built instance is null.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.rjgestor.R;

public final class ActivityMotoristaFormBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to it; getRoot is the only way
   * out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSalvar;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextInputEditText inputChavePix;

  @NonNull
  public final TextInputEditText inputCnh;

  @NonNull
  public final TextInputEditText inputCpf;

  @NonNull
  public final TextInputEditText inputNome;

  @NonNull
  public final TextInputEditText inputTelefone;

  @NonNull
  public final TextInputEditText inputValidade;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * The only Spinner in this binding, bound like the other views and also required to be present.
   */
  @NonNull
  public final Spinner spinnerTipoPix;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityMotoristaFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSalvar, @NonNull FrameLayout footer,
      @NonNull TextInputEditText inputChavePix, @NonNull TextInputEditText inputCnh,
      @NonNull TextInputEditText inputCpf, @NonNull TextInputEditText inputNome,
      @NonNull TextInputEditText inputTelefone, @NonNull TextInputEditText inputValidade,
      @NonNull ProgressBar progress, @NonNull NestedScrollView scroll,
      @NonNull Spinner spinnerTipoPix) {
    this.rootView = rootView;
    this.btnSalvar = btnSalvar;
    this.footer = footer;
    this.inputChavePix = inputChavePix;
    this.inputCnh = inputCnh;
    this.inputCpf = inputCpf;
    this.inputNome = inputNome;
    this.inputTelefone = inputTelefone;
    this.inputValidade = inputValidade;
    this.progress = progress;
    this.scroll = scroll;
    this.spinnerTipoPix = spinnerTipoPix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotoristaFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotoristaFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only supplies layout params, and the root is added by hand
    // afterwards. This requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_motorista_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotoristaFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // The first lookup that returns null ends the block, so the error reports the earliest missing
    // view in this order. If inputCpf and spinnerTipoPix were both absent, the message would name
    // inputCpf.
    missingId: {
      id = R.id.btnSalvar;
      MaterialButton btnSalvar = ViewBindings.findChildViewById(rootView, id);
      if (btnSalvar == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.inputChavePix;
      TextInputEditText inputChavePix = ViewBindings.findChildViewById(rootView, id);
      if (inputChavePix == null) {
        break missingId;
      }

      id = R.id.inputCnh;
      TextInputEditText inputCnh = ViewBindings.findChildViewById(rootView, id);
      if (inputCnh == null) {
        break missingId;
      }

      id = R.id.inputCpf;
      TextInputEditText inputCpf = ViewBindings.findChildViewById(rootView, id);
      if (inputCpf == null) {
        break missingId;
      }

      id = R.id.inputNome;
      TextInputEditText inputNome = ViewBindings.findChildViewById(rootView, id);
      if (inputNome == null) {
        break missingId;
      }

      id = R.id.inputTelefone;
      TextInputEditText inputTelefone = ViewBindings.findChildViewById(rootView, id);
      if (inputTelefone == null) {
        break missingId;
      }

      id = R.id.inputValidade;
      TextInputEditText inputValidade = ViewBindings.findChildViewById(rootView, id);
      if (inputValidade == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Last lookup, so a missing spinnerTipoPix is reported only when every earlier view was
      // found.
      id = R.id.spinnerTipoPix;
      Spinner spinnerTipoPix = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoPix == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityMotoristaFormBinding((ConstraintLayout) rootView, btnSalvar, footer,
          inputChavePix, inputCnh, inputCpf, inputNome, inputTelefone, inputValidade, progress,
          scroll, spinnerTipoPix);
    }
    // Reached only after a break, turning the recorded id into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
