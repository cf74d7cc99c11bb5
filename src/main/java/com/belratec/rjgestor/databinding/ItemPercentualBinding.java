/*
 * Gives typed access to the card row inflated from the item_percentual layout: one MaterialButton
 * and two TextViews. Both inflate overloads end in bind, which looks up each required child by id
 * under the root and only then calls the private constructor. As a result, a returned binding
 * always holds non-null views. If a child is missing, bind stops at the first one and throws a
 * NullPointerException naming that id.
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

public final class ItemPercentualBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnExcluir;

  @NonNull
  public final TextView txtNome;

  @NonNull
  public final TextView txtPercentual;

  private ItemPercentualBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnExcluir, @NonNull TextView txtNome,
      @NonNull TextView txtPercentual) {
    this.rootView = rootView;
    this.btnExcluir = btnExcluir;
    this.txtNome = txtNome;
    this.txtPercentual = txtPercentual;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPercentualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPercentualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container, while false delays
    // attaching; addView below then attaches only on request, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_percentual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPercentualBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the one shared error path below,
    // instead of repeating the throw at every check.
    missingId: {
      id = R.id.btnExcluir;
      MaterialButton btnExcluir = ViewBindings.findChildViewById(rootView, id);
      if (btnExcluir == null) {
        break missingId;
      }

      id = R.id.txtNome;
      TextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      id = R.id.txtPercentual;
      TextView txtPercentual = ViewBindings.findChildViewById(rootView, id);
      if (txtPercentual == null) {
        break missingId;
      }

      // The layout's root must itself be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new ItemPercentualBinding((MaterialCardView) rootView, btnExcluir, txtNome,
          txtPercentual);
    }
    // This is reached only through a break, so id names the first missing child. For example, if
    // btnExcluir is found but txtNome is not, the message names txtNome and txtPercentual is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
