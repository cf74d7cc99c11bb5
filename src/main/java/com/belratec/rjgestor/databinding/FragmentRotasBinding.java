/*
 * Holds typed references to the views of the fragment_rotas layout: a ConstraintLayout root with a
 * FloatingActionButton, a LinearLayout header, a RecyclerView, a SwipeRefreshLayout and a
 * TextView. Inflation goes through inflate, which hands the root to bind. bind resolves the five
 * children by id in declaration order and builds the instance only once all are found; otherwise
 * it throws, naming the first id that is absent.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belratec.rjgestor.R;

public final class FragmentRotasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnNovo;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView txtVazio;

  private FragmentRotasBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnNovo, @NonNull LinearLayout header,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipe,
      @NonNull TextView txtVazio) {
    this.rootView = rootView;
    this.btnNovo = btnNovo;
    this.header = header;
    this.recycler = recycler;
    this.swipe = swipe;
    this.txtVazio = txtVazio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRotasBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRotasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the inflated ConstraintLayout rather than the parent,
    // which is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_rotas, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRotasBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnNovo;
      FloatingActionButton btnNovo = ViewBindings.findChildViewById(rootView, id);
      if (btnNovo == null) {
        break missingId;
      }

      id = R.id.header;
      // findChildViewById is generic, so a view with this id that is not a LinearLayout fails with
      // ClassCastException at this assignment rather than reaching the null check.
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      // The cast requires the bound root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentRotasBinding((ConstraintLayout) rootView, btnNovo, header, recycler, swipe,
          txtVazio);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
