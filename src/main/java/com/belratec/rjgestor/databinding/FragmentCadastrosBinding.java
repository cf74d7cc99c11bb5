/*
 * Gives typed access to the fourteen id-bearing views of the fragment_cadastros layout, among them
 * a RecyclerView, a SwipeRefreshLayout and a FloatingActionButton. The two-argument-plus-flag
 * inflate builds the tree unattached, optionally adds it to the parent, and passes it to bind.
 * bind resolves the ids in sequence, throws as soon as one is missing, and otherwise builds the
 * instance through the private constructor, so every field of a returned binding is non-null.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belratec.rjgestor.R;

/**
 * The private constructor means instances come only out of bind, so no object exists until all
 * fourteen lookups have passed.
 */
public final class FragmentCadastrosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnNovo;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout opcaoCaminhoes;

  @NonNull
  public final LinearLayout opcaoMotoristas;

  @NonNull
  public final LinearLayout opcaoPercentuais;

  /**
   * This class sets no adapter and no layout manager on recycler, and a RecyclerView lays out no
   * items until it has both.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * No refresh listener is attached here; pull-to-refresh handling has to be set on this reference
   * after binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView txtListaTitulo;

  @NonNull
  public final TextView txtOpcaoCaminhoes;

  @NonNull
  public final TextView txtOpcaoMotoristas;

  @NonNull
  public final TextView txtOpcaoPercentuais;

  @NonNull
  public final TextView txtSubCaminhoes;

  @NonNull
  public final TextView txtSubMotoristas;

  @NonNull
  public final TextView txtSubPercentuais;

  /**
   * Only stores references; bind has already ruled out null for each argument.
   */
  private FragmentCadastrosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnNovo, @NonNull LinearLayout header,
      @NonNull LinearLayout opcaoCaminhoes, @NonNull LinearLayout opcaoMotoristas,
      @NonNull LinearLayout opcaoPercentuais, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView txtListaTitulo,
      @NonNull TextView txtOpcaoCaminhoes, @NonNull TextView txtOpcaoMotoristas,
      @NonNull TextView txtOpcaoPercentuais, @NonNull TextView txtSubCaminhoes,
      @NonNull TextView txtSubMotoristas, @NonNull TextView txtSubPercentuais) {
    this.rootView = rootView;
    this.btnNovo = btnNovo;
    this.header = header;
    this.opcaoCaminhoes = opcaoCaminhoes;
    this.opcaoMotoristas = opcaoMotoristas;
    this.opcaoPercentuais = opcaoPercentuais;
    this.recycler = recycler;
    this.swipe = swipe;
    this.txtListaTitulo = txtListaTitulo;
    this.txtOpcaoCaminhoes = txtOpcaoCaminhoes;
    this.txtOpcaoMotoristas = txtOpcaoMotoristas;
    this.txtOpcaoPercentuais = txtOpcaoPercentuais;
    this.txtSubCaminhoes = txtSubCaminhoes;
    this.txtSubMotoristas = txtSubMotoristas;
    this.txtSubPercentuais = txtSubPercentuais;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; a fragment's onCreateView would typically return this
    // view.
    return rootView;
  }

  @NonNull
  public static FragmentCadastrosBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCadastrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout's own root, which is
    // what bind must receive. A supplied parent only provides layout params at this point.
    View root = inflater.inflate(R.layout.fragment_cadastros, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since parent is used unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCadastrosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Setting id before each search leaves it naming the failed view at a break. With btnNovo and
    // header present but opcaoCaminhoes absent, id ends as R.id.opcaoCaminhoes.
    missingId: {
      id = R.id.btnNovo;
      // findChildViewById casts the match to FloatingActionButton; a layout that gives btnNovo
      // another class throws ClassCastException instead of breaking out.
      FloatingActionButton btnNovo = ViewBindings.findChildViewById(rootView, id);
      if (btnNovo == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.opcaoCaminhoes;
      LinearLayout opcaoCaminhoes = ViewBindings.findChildViewById(rootView, id);
      if (opcaoCaminhoes == null) {
        break missingId;
      }

      id = R.id.opcaoMotoristas;
      LinearLayout opcaoMotoristas = ViewBindings.findChildViewById(rootView, id);
      if (opcaoMotoristas == null) {
        break missingId;
      }

      id = R.id.opcaoPercentuais;
      LinearLayout opcaoPercentuais = ViewBindings.findChildViewById(rootView, id);
      if (opcaoPercentuais == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.txtListaTitulo;
      TextView txtListaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtListaTitulo == null) {
        break missingId;
      }

      id = R.id.txtOpcaoCaminhoes;
      TextView txtOpcaoCaminhoes = ViewBindings.findChildViewById(rootView, id);
      if (txtOpcaoCaminhoes == null) {
        break missingId;
      }

      id = R.id.txtOpcaoMotoristas;
      TextView txtOpcaoMotoristas = ViewBindings.findChildViewById(rootView, id);
      if (txtOpcaoMotoristas == null) {
        break missingId;
      }

      id = R.id.txtOpcaoPercentuais;
      TextView txtOpcaoPercentuais = ViewBindings.findChildViewById(rootView, id);
      if (txtOpcaoPercentuais == null) {
        break missingId;
      }

      id = R.id.txtSubCaminhoes;
      TextView txtSubCaminhoes = ViewBindings.findChildViewById(rootView, id);
      if (txtSubCaminhoes == null) {
        break missingId;
      }

      id = R.id.txtSubMotoristas;
      TextView txtSubMotoristas = ViewBindings.findChildViewById(rootView, id);
      if (txtSubMotoristas == null) {
        break missingId;
      }

      id = R.id.txtSubPercentuais;
      TextView txtSubPercentuais = ViewBindings.findChildViewById(rootView, id);
      if (txtSubPercentuais == null) {
        break missingId;
      }

      // Reached only if all fourteen views were found. The root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new FragmentCadastrosBinding((ConstraintLayout) rootView, btnNovo, header,
          opcaoCaminhoes, opcaoMotoristas, opcaoPercentuais, recycler, swipe, txtListaTitulo,
          txtOpcaoCaminhoes, txtOpcaoMotoristas, txtOpcaoPercentuais, txtSubCaminhoes,
          txtSubMotoristas, txtSubPercentuais);
    }
    // getResourceName yields a package:type/entry name, so a missing swipe is reported as
    // com.belratec.rjgestor:id/swipe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
