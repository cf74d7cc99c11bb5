/*
 * Holds typed references to the views of the fragment_ipva layout: a LinearLayout root plus a
 * RecyclerView, a SwipeRefreshLayout and a TextView. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each child by id and throws on the first one absent, so
 * any instance that exists has all three fields set.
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

import com.belratec.rjgestor.R;

public final class FragmentIpvaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView txtVazio;

  private FragmentIpvaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView txtVazio) {
    this.rootView = rootView;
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
  public static FragmentIpvaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root belongs to no container, and the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIpvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater: with attach set, it would return the parent, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_ipva, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIpvaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new FragmentIpvaBinding((LinearLayout) rootView, recycler, swipe, txtVazio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
