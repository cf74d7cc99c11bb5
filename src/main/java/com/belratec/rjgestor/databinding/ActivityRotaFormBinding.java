/*
 * Keeps a direct reference to each view with an id in the activity_rota_form layout, so callers
 * use fields instead of repeated lookups. Both inflate paths build the view tree and pass its root
 * to bind. bind looks up each id under that root in a fixed order and stops at the first one it
 * cannot find. Otherwise it hands every view to the private constructor, so an instance only
 * exists with all seventeen fields non-null, all inside the tree that getRoot returns.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.rjgestor.R;

/**
 * The constructor is private, so bind, called directly or through inflate, is the only way to get
 * an instance, and its checks always run first.
 */
public final class ActivityRotaFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSalvar;

  @NonNull
  public final MaterialCheckBox checkIniciarAgora;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextInputEditText inputCarga;

  @NonNull
  public final TextInputEditText inputDataSaida;

  @NonNull
  public final TextInputEditText inputDestino;

  @NonNull
  public final TextInputEditText inputFrete;

  @NonNull
  public final TextInputEditText inputKmInicial;

  @NonNull
  public final TextInputEditText inputOrigem;

  @NonNull
  public final TextInputEditText inputPeso;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * The five Spinner fields are only looked up here: this class sets no adapter, listener or
   * selection on them, so that work has to run after binding, on these references.
   */
  @NonNull
  public final Spinner spinnerCaminhao;

  @NonNull
  public final Spinner spinnerMotorista;

  @NonNull
  public final Spinner spinnerPercentual;

  @NonNull
  public final Spinner spinnerRota;

  @NonNull
  public final Spinner spinnerUnidadePeso;

  /**
   * Stores the views as found. It runs only after bind has confirmed that each one is non-null,
   * which is why nothing is checked again here.
   */
  private ActivityRotaFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSalvar, @NonNull MaterialCheckBox checkIniciarAgora,
      @NonNull FrameLayout footer, @NonNull TextInputEditText inputCarga,
      @NonNull TextInputEditText inputDataSaida, @NonNull TextInputEditText inputDestino,
      @NonNull TextInputEditText inputFrete, @NonNull TextInputEditText inputKmInicial,
      @NonNull TextInputEditText inputOrigem, @NonNull TextInputEditText inputPeso,
      @NonNull ProgressBar progress, @NonNull NestedScrollView scroll,
      @NonNull Spinner spinnerCaminhao, @NonNull Spinner spinnerMotorista,
      @NonNull Spinner spinnerPercentual, @NonNull Spinner spinnerRota,
      @NonNull Spinner spinnerUnidadePeso) {
    this.rootView = rootView;
    this.btnSalvar = btnSalvar;
    this.checkIniciarAgora = checkIniciarAgora;
    this.footer = footer;
    this.inputCarga = inputCarga;
    this.inputDataSaida = inputDataSaida;
    this.inputDestino = inputDestino;
    this.inputFrete = inputFrete;
    this.inputKmInicial = inputKmInicial;
    this.inputOrigem = inputOrigem;
    this.inputPeso = inputPeso;
    this.progress = progress;
    this.scroll = scroll;
    this.spinnerCaminhao = spinnerCaminhao;
    this.spinnerMotorista = spinnerMotorista;
    this.spinnerPercentual = spinnerPercentual;
    this.spinnerRota = spinnerRota;
    this.spinnerUnidadePeso = spinnerUnidadePeso;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call, the root of the inflated tree; it is the view to
    // show, for example by passing it to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityRotaFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRotaFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off at this step, so a given parent only supplies layout params and the
    // call returns the layout's own root; attaching inside inflate would return the parent
    // instead, and bind would then be given the wrong view.
    View root = inflater.inflate(R.layout.activity_rota_form, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception comes with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRotaFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step assigns id before its search, so a break leaves id naming the view that failed. If
    // btnSalvar is found but checkIniciarAgora is not, id holds R.id.checkIniciarAgora when
    // control leaves the block.
    missingId: {
      id = R.id.btnSalvar;
      // findChildViewById searches below rootView and casts the match to the declared type. A
      // layout that gives btnSalvar another widget class makes this line throw ClassCastException
      // instead of breaking out.
      MaterialButton btnSalvar = ViewBindings.findChildViewById(rootView, id);
      if (btnSalvar == null) {
        break missingId;
      }

      id = R.id.checkIniciarAgora;
      MaterialCheckBox checkIniciarAgora = ViewBindings.findChildViewById(rootView, id);
      if (checkIniciarAgora == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.inputCarga;
      TextInputEditText inputCarga = ViewBindings.findChildViewById(rootView, id);
      if (inputCarga == null) {
        break missingId;
      }

      id = R.id.inputDataSaida;
      TextInputEditText inputDataSaida = ViewBindings.findChildViewById(rootView, id);
      if (inputDataSaida == null) {
        break missingId;
      }

      id = R.id.inputDestino;
      TextInputEditText inputDestino = ViewBindings.findChildViewById(rootView, id);
      if (inputDestino == null) {
        break missingId;
      }

      id = R.id.inputFrete;
      TextInputEditText inputFrete = ViewBindings.findChildViewById(rootView, id);
      if (inputFrete == null) {
        break missingId;
      }

      id = R.id.inputKmInicial;
      TextInputEditText inputKmInicial = ViewBindings.findChildViewById(rootView, id);
      if (inputKmInicial == null) {
        break missingId;
      }

      id = R.id.inputOrigem;
      TextInputEditText inputOrigem = ViewBindings.findChildViewById(rootView, id);
      if (inputOrigem == null) {
        break missingId;
      }

      id = R.id.inputPeso;
      TextInputEditText inputPeso = ViewBindings.findChildViewById(rootView, id);
      if (inputPeso == null) {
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

      // When several ids are missing, only the earliest in this sequence is reported, because the
      // first break ends the search.
      id = R.id.spinnerCaminhao;
      Spinner spinnerCaminhao = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCaminhao == null) {
        break missingId;
      }

      id = R.id.spinnerMotorista;
      Spinner spinnerMotorista = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMotorista == null) {
        break missingId;
      }

      id = R.id.spinnerPercentual;
      Spinner spinnerPercentual = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPercentual == null) {
        break missingId;
      }

      id = R.id.spinnerRota;
      Spinner spinnerRota = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRota == null) {
        break missingId;
      }

      id = R.id.spinnerUnidadePeso;
      Spinner spinnerUnidadePeso = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnidadePeso == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityRotaFormBinding((ConstraintLayout) rootView, btnSalvar,
          checkIniciarAgora, footer, inputCarga, inputDataSaida, inputDestino, inputFrete,
          inputKmInicial, inputOrigem, inputPeso, progress, scroll, spinnerCaminhao,
          spinnerMotorista, spinnerPercentual, spinnerRota, spinnerUnidadePeso);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so a missing inputPeso
    // is reported as com.belratec.rjgestor:id/inputPeso.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor inflate ever returns a partly filled binding or null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
