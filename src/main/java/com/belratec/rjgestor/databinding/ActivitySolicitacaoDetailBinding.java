/*
 * Holds a reference to each of the twenty-four views with ids in the activity_solicitacao_detail
 * layout, including one MapWebView from the app's own ui package. inflate creates the tree without
 * attaching it, adds it to a parent only when asked, then calls bind. bind assigns each id before
 * searching for it under the root, breaks out of a labelled block at the first search that finds
 * nothing, and otherwise builds the instance through the private constructor. Once a binding
 * exists, every public field is non-null and getRoot returns the tree that contains them.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belratec.rjgestor.R;
import com.belratec.rjgestor.ui.MapWebView;

/**
 * Instances come only from bind, directly or via inflate, so the all-present check in bind always
 * comes before any field can be read.
 */
public final class ActivitySolicitacaoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout acoes;

  @NonNull
  public final MaterialButton btnAprovar;

  @NonNull
  public final MaterialButton btnCopiarPix;

  @NonNull
  public final MaterialButton btnPedirNovoPix;

  @NonNull
  public final MaterialButton btnRecusar;

  @NonNull
  public final LinearLayout cardLocalidade;

  @NonNull
  public final LinearLayout cardPix;

  @NonNull
  public final ImageView imgPixQr;

  @NonNull
  public final TextInputEditText inputObs;

  @NonNull
  public final TextInputEditText inputValor;

  /**
   * layoutObs and layoutValor are TextInputLayout fields kept apart from the TextInputEditText
   * fields, so methods such as setError or setHint are called on these and not on inputObs or
   * inputValor.
   */
  @NonNull
  public final TextInputLayout layoutObs;

  @NonNull
  public final TextInputLayout layoutValor;

  /**
   * Typed as the app's MapWebView rather than a framework class. The layout element with id
   * mapaWeb must be that class or a subclass, or the cast inside findChildViewById fails.
   */
  @NonNull
  public final MapWebView mapaWeb;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView txtLocalidade;

  @NonNull
  public final TextView txtPix;

  @NonNull
  public final TextView txtPixAguardando;

  @NonNull
  public final TextView txtPixNovo;

  @NonNull
  public final TextView txtPixTipo;

  @NonNull
  public final TextView txtPixTitulo;

  @NonNull
  public final TextView txtResumo;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTipo;

  /**
   * Assigns the views bind has already confirmed; nothing is searched or checked here.
   */
  private ActivitySolicitacaoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout acoes, @NonNull MaterialButton btnAprovar,
      @NonNull MaterialButton btnCopiarPix, @NonNull MaterialButton btnPedirNovoPix,
      @NonNull MaterialButton btnRecusar, @NonNull LinearLayout cardLocalidade,
      @NonNull LinearLayout cardPix, @NonNull ImageView imgPixQr,
      @NonNull TextInputEditText inputObs, @NonNull TextInputEditText inputValor,
      @NonNull TextInputLayout layoutObs, @NonNull TextInputLayout layoutValor,
      @NonNull MapWebView mapaWeb, @NonNull ProgressBar progress, @NonNull NestedScrollView scroll,
      @NonNull TextView txtLocalidade, @NonNull TextView txtPix,
      @NonNull TextView txtPixAguardando, @NonNull TextView txtPixNovo,
      @NonNull TextView txtPixTipo, @NonNull TextView txtPixTitulo, @NonNull TextView txtResumo,
      @NonNull TextView txtStatus, @NonNull TextView txtTipo) {
    this.rootView = rootView;
    this.acoes = acoes;
    this.btnAprovar = btnAprovar;
    this.btnCopiarPix = btnCopiarPix;
    this.btnPedirNovoPix = btnPedirNovoPix;
    this.btnRecusar = btnRecusar;
    this.cardLocalidade = cardLocalidade;
    this.cardPix = cardPix;
    this.imgPixQr = imgPixQr;
    this.inputObs = inputObs;
    this.inputValor = inputValor;
    this.layoutObs = layoutObs;
    this.layoutValor = layoutValor;
    this.mapaWeb = mapaWeb;
    this.progress = progress;
    this.scroll = scroll;
    this.txtLocalidade = txtLocalidade;
    this.txtPix = txtPix;
    this.txtPixAguardando = txtPixAguardando;
    this.txtPixNovo = txtPixNovo;
    this.txtPixTipo = txtPixTipo;
    this.txtPixTitulo = txtPixTitulo;
    this.txtResumo = txtResumo;
    this.txtStatus = txtStatus;
    this.txtTipo = txtTipo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; this is the view to put on screen, for example through
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivitySolicitacaoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolicitacaoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here so the inflater returns the layout's own root even when a
    // parent is given. The parent then only shapes the root's layout params, and bind is never
    // handed the parent by mistake.
    View root = inflater.inflate(R.layout.activity_solicitacao_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because the parent is
      // dereferenced without a check.
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySolicitacaoDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id always holds the last id searched, so at a break it names the view that was not found. If
    // acoes and btnAprovar resolve but btnCopiarPix does not, the block ends with id equal to
    // R.id.btnCopiarPix.
    missingId: {
      id = R.id.acoes;
      // findChildViewById looks among rootView's descendants and casts the result to the declared
      // type. A view with this id but another class throws ClassCastException rather than taking
      // the break.
      LinearLayout acoes = ViewBindings.findChildViewById(rootView, id);
      if (acoes == null) {
        break missingId;
      }

      id = R.id.btnAprovar;
      MaterialButton btnAprovar = ViewBindings.findChildViewById(rootView, id);
      if (btnAprovar == null) {
        break missingId;
      }

      id = R.id.btnCopiarPix;
      MaterialButton btnCopiarPix = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiarPix == null) {
        break missingId;
      }

      id = R.id.btnPedirNovoPix;
      MaterialButton btnPedirNovoPix = ViewBindings.findChildViewById(rootView, id);
      if (btnPedirNovoPix == null) {
        break missingId;
      }

      id = R.id.btnRecusar;
      MaterialButton btnRecusar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecusar == null) {
        break missingId;
      }

      id = R.id.cardLocalidade;
      LinearLayout cardLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (cardLocalidade == null) {
        break missingId;
      }

      id = R.id.cardPix;
      LinearLayout cardPix = ViewBindings.findChildViewById(rootView, id);
      if (cardPix == null) {
        break missingId;
      }

      id = R.id.imgPixQr;
      ImageView imgPixQr = ViewBindings.findChildViewById(rootView, id);
      if (imgPixQr == null) {
        break missingId;
      }

      id = R.id.inputObs;
      TextInputEditText inputObs = ViewBindings.findChildViewById(rootView, id);
      if (inputObs == null) {
        break missingId;
      }

      id = R.id.inputValor;
      TextInputEditText inputValor = ViewBindings.findChildViewById(rootView, id);
      if (inputValor == null) {
        break missingId;
      }

      id = R.id.layoutObs;
      TextInputLayout layoutObs = ViewBindings.findChildViewById(rootView, id);
      if (layoutObs == null) {
        break missingId;
      }

      id = R.id.layoutValor;
      TextInputLayout layoutValor = ViewBindings.findChildViewById(rootView, id);
      if (layoutValor == null) {
        break missingId;
      }

      // The check order only affects which id gets reported: when mapaWeb and txtTipo are both
      // absent, mapaWeb comes earlier and is named.
      id = R.id.mapaWeb;
      MapWebView mapaWeb = ViewBindings.findChildViewById(rootView, id);
      if (mapaWeb == null) {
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

      // The eight TextView lookups from here on follow the same pattern; each must succeed before
      // the next runs.
      id = R.id.txtLocalidade;
      TextView txtLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalidade == null) {
        break missingId;
      }

      id = R.id.txtPix;
      TextView txtPix = ViewBindings.findChildViewById(rootView, id);
      if (txtPix == null) {
        break missingId;
      }

      id = R.id.txtPixAguardando;
      TextView txtPixAguardando = ViewBindings.findChildViewById(rootView, id);
      if (txtPixAguardando == null) {
        break missingId;
      }

      id = R.id.txtPixNovo;
      TextView txtPixNovo = ViewBindings.findChildViewById(rootView, id);
      if (txtPixNovo == null) {
        break missingId;
      }

      id = R.id.txtPixTipo;
      TextView txtPixTipo = ViewBindings.findChildViewById(rootView, id);
      if (txtPixTipo == null) {
        break missingId;
      }

      id = R.id.txtPixTitulo;
      TextView txtPixTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtPixTitulo == null) {
        break missingId;
      }

      id = R.id.txtResumo;
      TextView txtResumo = ViewBindings.findChildViewById(rootView, id);
      if (txtResumo == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTipo;
      TextView txtTipo = ViewBindings.findChildViewById(rootView, id);
      if (txtTipo == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups return non-null. The cast requires a
      // ConstraintLayout as the layout root, and any other type throws ClassCastException here.
      return new ActivitySolicitacaoDetailBinding((ConstraintLayout) rootView, acoes, btnAprovar,
          btnCopiarPix, btnPedirNovoPix, btnRecusar, cardLocalidade, cardPix, imgPixQr, inputObs,
          inputValor, layoutObs, layoutValor, mapaWeb, progress, scroll, txtLocalidade, txtPix,
          txtPixAguardando, txtPixNovo, txtPixTipo, txtPixTitulo, txtResumo, txtStatus, txtTipo);
    }
    // Runs only after a break. getResourceName gives the package:type/entry form, such as
    // com.belratec.rjgestor:id/txtPix, so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps bind and inflate from ever returning null or an instance with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
