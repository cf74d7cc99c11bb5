/*
 * Holds typed references to the views of the item_motorista layout: a MaterialCardView root with
 * four TextViews. inflate builds the card and passes it to bind, which finds txtCpf, txtNome,
 * txtPix and txtStatus by id in that order. The first one absent stops the search and its resource
 * name goes into a NullPointerException, so a returned binding has all four set.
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

public final class ItemMotoristaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtCpf;

  @NonNull
  public final TextView txtNome;

  @NonNull
  public final TextView txtPix;

  @NonNull
  public final TextView txtStatus;

  private ItemMotoristaBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtCpf,
      @NonNull TextView txtNome, @NonNull TextView txtPix, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.txtCpf = txtCpf;
    this.txtNome = txtNome;
    this.txtPix = txtPix;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMotoristaBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned card is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMotoristaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the card rather than the parent, so bind receives the view
    // it casts.
    View root = inflater.inflate(R.layout.item_motorista, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMotoristaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtCpf;
      TextView txtCpf = ViewBindings.findChildViewById(rootView, id);
      if (txtCpf == null) {
        break missingId;
      }

      id = R.id.txtNome;
      TextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      id = R.id.txtPix;
      TextView txtPix = ViewBindings.findChildViewById(rootView, id);
      if (txtPix == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here.
      return new ItemMotoristaBinding((MaterialCardView) rootView, txtCpf, txtNome, txtPix,
          txtStatus);
    }
    // For example, a layout lacking txtPix and txtStatus breaks out at txtPix, so only that name
    // appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
