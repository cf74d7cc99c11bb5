/*
 * Holds typed references to the views of the fragment_solicitacoes layout: a FrameLayout root with
 * an AutoCompleteTextView, a TextInputLayout, a RecyclerView, a SwipeRefreshLayout and two
 * TextViews. inflate creates the tree and passes its root to bind. bind finds the six children by
 * id one after another and throws on the first absent one, so every field of a built instance is
 * set. filtroStatus and layoutFiltro are each found from the root by their own id, so neither
 * reference depends on how the two are nested.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.belratec.rjgestor.R;

public final class FragmentSolicitacoesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView filtroStatus;

  @NonNull
  public final TextInputLayout layoutFiltro;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView txtSubtitulo;

  @NonNull
  public final TextView txtVazio;

  private FragmentSolicitacoesBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView filtroStatus, @NonNull TextInputLayout layoutFiltro,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe,
      @NonNull TextView txtSubtitulo, @NonNull TextView txtVazio) {
    this.rootView = rootView;
    this.filtroStatus = filtroStatus;
    this.layoutFiltro = layoutFiltro;
    this.recycler = recycler;
    this.swipe = swipe;
    this.txtSubtitulo = txtSubtitulo;
    this.txtVazio = txtVazio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolicitacoesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSolicitacoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the FrameLayout root itself; attaching, if asked
    // for, happens next.
    View root = inflater.inflate(R.layout.fragment_solicitacoes, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolicitacoesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.filtroStatus;
      AutoCompleteTextView filtroStatus = ViewBindings.findChildViewById(rootView, id);
      if (filtroStatus == null) {
        break missingId;
      }

      id = R.id.layoutFiltro;
      TextInputLayout layoutFiltro = ViewBindings.findChildViewById(rootView, id);
      if (layoutFiltro == null) {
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

      // txtSubtitulo and txtVazio share a type and differ only by id, so swapping the ids in the
      // layout would swap the fields without any error.
      id = R.id.txtSubtitulo;
      TextView txtSubtitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitulo == null) {
        break missingId;
      }

      id = R.id.txtVazio;
      TextView txtVazio = ViewBindings.findChildViewById(rootView, id);
      if (txtVazio == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new FragmentSolicitacoesBinding((FrameLayout) rootView, filtroStatus, layoutFiltro,
          recycler, swipe, txtSubtitulo, txtVazio);
    }
    // id still holds the failed lookup, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
