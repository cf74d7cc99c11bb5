/*
 * Gives typed access to the card row inflated from the item_solicitacao layout, which holds five
 * TextViews. The one-argument inflate delegates with no parent, and the three-argument inflate
 * creates the view and optionally attaches it; both hand the root to bind. bind checks the
 * children in the order txtData, txtMotorista, txtStatus, txtTipo, txtValor, and builds the
 * binding only when all are found. The first missing child aborts with a NullPointerException
 * carrying its resource name. All fields are final and set once, so a binding stays tied to the
 * view tree it was built from.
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

public final class ItemSolicitacaoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtData;

  @NonNull
  public final TextView txtMotorista;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTipo;

  @NonNull
  public final TextView txtValor;

  private ItemSolicitacaoBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtData,
      @NonNull TextView txtMotorista, @NonNull TextView txtStatus, @NonNull TextView txtTipo,
      @NonNull TextView txtValor) {
    this.rootView = rootView;
    this.txtData = txtData;
    this.txtMotorista = txtMotorista;
    this.txtStatus = txtStatus;
    this.txtTipo = txtTipo;
    this.txtValor = txtValor;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSolicitacaoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes, because there is
    // no container to create layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSolicitacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so its layout params fit that
    // container; addView then attaches it only when asked, and a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.item_solicitacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSolicitacaoBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Any null lookup leaves this block at once, so the later lookups are skipped and no partial
    // binding is created.
    missingId: {
      id = R.id.txtData;
      TextView txtData = ViewBindings.findChildViewById(rootView, id);
      if (txtData == null) {
        break missingId;
      }

      id = R.id.txtMotorista;
      TextView txtMotorista = ViewBindings.findChildViewById(rootView, id);
      if (txtMotorista == null) {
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

      id = R.id.txtValor;
      TextView txtValor = ViewBindings.findChildViewById(rootView, id);
      if (txtValor == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a MaterialCardView.
      return new ItemSolicitacaoBinding((MaterialCardView) rootView, txtData, txtMotorista,
          txtStatus, txtTipo, txtValor);
    }
    // For example, if txtData and txtMotorista resolve but txtStatus does not, id still holds
    // R.id.txtStatus and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
