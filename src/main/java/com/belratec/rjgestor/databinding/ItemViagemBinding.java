/*
 * Gives typed access to the card row inflated from the item_viagem layout: one MaterialButton and
 * three TextViews. inflate builds the view tree and optionally attaches it to a parent, then
 * passes the root to bind. bind finds each child by id in the order btnIniciar, txtDetalhe,
 * txtRota, txtStatus and calls the private constructor only when all four exist. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belratec.rjgestor.R;

public final class ItemViagemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnIniciar;

  @NonNull
  public final TextView txtDetalhe;

  @NonNull
  public final TextView txtRota;

  @NonNull
  public final TextView txtStatus;

  private ItemViagemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnIniciar,
      @NonNull TextView txtDetalhe, @NonNull TextView txtRota, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnIniciar = btnIniciar;
    this.txtDetalhe = txtDetalhe;
    this.txtRota = txtRota;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViagemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViagemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, and only
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_viagem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViagemBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // A null result at any step jumps past the constructor call to the error path after this
    // block.
    missingId: {
      id = R.id.btnIniciar;
      MaterialButton btnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (btnIniciar == null) {
        break missingId;
      }

      id = R.id.txtDetalhe;
      TextView txtDetalhe = ViewBindings.findChildViewById(rootView, id);
      if (txtDetalhe == null) {
        break missingId;
      }

      id = R.id.txtRota;
      TextView txtRota = ViewBindings.findChildViewById(rootView, id);
      if (txtRota == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ItemViagemBinding((MaterialCardView) rootView, btnIniciar, txtDetalhe, txtRota,
          txtStatus);
    }
    // Only a break reaches this line, so id is the failed lookup. For example, a layout lacking
    // txtRota reports txtRota, even though btnIniciar and txtDetalhe were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
