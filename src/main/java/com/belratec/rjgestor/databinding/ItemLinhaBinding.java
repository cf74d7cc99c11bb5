/*
 * Holds a typed reference to the single TextView txtLinha inside the MaterialCardView root of the
 * item_linha layout; inflate builds the card, and bind looks the view up by id, throwing with its
 * name if it is absent.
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

public final class ItemLinhaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtLinha;

  private ItemLinhaBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtLinha) {
    this.rootView = rootView;
    this.txtLinha = txtLinha;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinhaBinding inflate(@NonNull LayoutInflater inflater) {
    // The card is returned detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the card itself comes back for bind to cast.
    View root = inflater.inflate(R.layout.item_linha, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinhaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtLinha;
      TextView txtLinha = ViewBindings.findChildViewById(rootView, id);
      if (txtLinha == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemLinhaBinding((MaterialCardView) rootView, txtLinha);
    }
    // With only one lookup, id can only be R.id.txtLinha here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
