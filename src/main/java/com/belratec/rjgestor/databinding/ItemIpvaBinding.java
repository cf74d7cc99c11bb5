/*
 * Holds typed references to the views of the item_ipva layout: a MaterialCardView root and four
 * TextViews. inflate builds the card and passes it to bind, which finds each TextView by id in a
 * fixed order and throws naming the first one absent. The card field is the root itself, so card
 * and getRoot() return the same object.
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

public final class ItemIpvaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind fills it from the root, not from a child lookup.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView txtPlaca;

  @NonNull
  public final TextView txtSituacao;

  @NonNull
  public final TextView txtVeiculo;

  @NonNull
  public final TextView txtVencimento;

  private ItemIpvaBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView txtPlaca, @NonNull TextView txtSituacao, @NonNull TextView txtVeiculo,
      @NonNull TextView txtVencimento) {
    this.rootView = rootView;
    this.card = card;
    this.txtPlaca = txtPlaca;
    this.txtSituacao = txtSituacao;
    this.txtVeiculo = txtVeiculo;
    this.txtVencimento = txtVencimento;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpvaBinding inflate(@NonNull LayoutInflater inflater) {
    // The card is returned without being added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the card, which bind casts to MaterialCardView.
    View root = inflater.inflate(R.layout.item_ipva, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpvaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken by casting the root rather than by lookup, since findChildViewById searches only
      // below the root. A root that is not a MaterialCardView throws ClassCastException here,
      // before any child is checked.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.txtPlaca;
      TextView txtPlaca = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaca == null) {
        break missingId;
      }

      id = R.id.txtSituacao;
      TextView txtSituacao = ViewBindings.findChildViewById(rootView, id);
      if (txtSituacao == null) {
        break missingId;
      }

      id = R.id.txtVeiculo;
      TextView txtVeiculo = ViewBindings.findChildViewById(rootView, id);
      if (txtVeiculo == null) {
        break missingId;
      }

      id = R.id.txtVencimento;
      TextView txtVencimento = ViewBindings.findChildViewById(rootView, id);
      if (txtVencimento == null) {
        break missingId;
      }

      return new ItemIpvaBinding((MaterialCardView) rootView, card, txtPlaca, txtSituacao,
          txtVeiculo, txtVencimento);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
