/*
 * Holds typed references to the views of the item_caminhao layout: a MaterialCardView root with
 * four TextViews. inflate builds the card and passes it to bind. bind finds txtAno, txtKm,
 * txtPlaca and txtVeiculo by id in that order and throws naming the first missing one, so a
 * returned binding always has all four.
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

import com.google.android.material.card.MaterialCardView;
import com.belratec.rjgestor.R;

public final class ItemCaminhaoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtAno;

  @NonNull
  public final TextView txtKm;

  @NonNull
  public final TextView txtPlaca;

  @NonNull
  public final TextView txtVeiculo;

  private ItemCaminhaoBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtAno,
      @NonNull TextView txtKm, @NonNull TextView txtPlaca, @NonNull TextView txtVeiculo) {
    this.rootView = rootView;
    this.txtAno = txtAno;
    this.txtKm = txtKm;
    this.txtPlaca = txtPlaca;
    this.txtVeiculo = txtVeiculo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaminhaoBinding inflate(@NonNull LayoutInflater inflater) {
    // The card comes back unattached, ready for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaminhaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the card itself, which bind casts; a non-null parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_caminhao, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaminhaoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Only descendants of the card are searched, so an id set on the card itself would not be
      // found.
      id = R.id.txtAno;
      TextView txtAno = ViewBindings.findChildViewById(rootView, id);
      if (txtAno == null) {
        break missingId;
      }

      id = R.id.txtKm;
      TextView txtKm = ViewBindings.findChildViewById(rootView, id);
      if (txtKm == null) {
        break missingId;
      }

      id = R.id.txtPlaca;
      TextView txtPlaca = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaca == null) {
        break missingId;
      }

      id = R.id.txtVeiculo;
      TextView txtVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (txtVeiculo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemCaminhaoBinding((MaterialCardView) rootView, txtAno, txtKm, txtPlaca,
          txtVeiculo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
