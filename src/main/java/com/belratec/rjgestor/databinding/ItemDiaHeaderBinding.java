/*
 * Holds typed references to the views of the item_dia_header layout: a LinearLayout root with the
 * TextViews txtDia and txtDiaTotal. inflate builds the row and hands it to bind, which resolves
 * both by id and throws naming the first one absent, so a built instance never holds a null field.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belratec.rjgestor.R;

public final class ItemDiaHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtDia;

  @NonNull
  public final TextView txtDiaTotal;

  private ItemDiaHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView txtDia,
      @NonNull TextView txtDiaTotal) {
    this.rootView = rootView;
    this.txtDia = txtDia;
    this.txtDiaTotal = txtDiaTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that no container holds yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the LinearLayout row rather than the parent.
    View root = inflater.inflate(R.layout.item_dia_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.txtDia;
      TextView txtDia = ViewBindings.findChildViewById(rootView, id);
      if (txtDia == null) {
        break missingId;
      }

      // Reached only after txtDia is found, so a layout missing both views reports txtDia.
      id = R.id.txtDiaTotal;
      TextView txtDiaTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtDiaTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a LinearLayout.
      return new ItemDiaHeaderBinding((LinearLayout) rootView, txtDia, txtDiaTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
