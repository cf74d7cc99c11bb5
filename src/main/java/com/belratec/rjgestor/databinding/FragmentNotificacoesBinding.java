/*
 * Holds typed references to the views of the fragment_notificacoes layout: a LinearLayout root
 * with a MaterialButton, a RecyclerView, a SwipeRefreshLayout and a TextView. The inflate
 * overloads create the tree and hand its root to bind, which resolves each child by id in a fixed
 * order and throws on the first that is absent. Fields are final and are assigned only by the
 * private constructor, which only bind calls.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belratec.rjgestor.R;

public final class FragmentNotificacoesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLimparTudo;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView txtVazio;

  private FragmentNotificacoesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLimparTudo, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView txtVazio) {
    this.rootView = rootView;
    this.btnLimparTudo = btnLimparTudo;
    this.recycler = recycler;
    this.swipe = swipe;
    this.txtVazio = txtVazio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificacoesBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificacoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, while a non-null parent still
    // lends its layout params.
    View root = inflater.inflate(R.layout.fragment_notificacoes, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificacoesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so if the button and the list are both absent, the message
      // names btnLimparTudo.
      id = R.id.btnLimparTudo;
      MaterialButton btnLimparTudo = ViewBindings.findChildViewById(rootView, id);
      if (btnLimparTudo == null) {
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

      id = R.id.txtVazio;
      TextView txtVazio = ViewBindings.findChildViewById(rootView, id);
      if (txtVazio == null) {
        break missingId;
      }

      return new FragmentNotificacoesBinding((LinearLayout) rootView, btnLimparTudo, recycler,
          swipe, txtVazio);
    }
    // The int id becomes its full resource name, so the message ends with something like
    // id/recycler instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
