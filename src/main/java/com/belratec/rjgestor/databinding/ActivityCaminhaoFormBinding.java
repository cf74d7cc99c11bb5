/*
 * Holds typed references to ten views of the activity_caminhao_form layout: a save button, a
 * footer, six text inputs, a progress bar and a scroll view. inflate builds the view tree and
 * passes its root to bind, and bind can also be called directly on a tree that already exists.
 * bind looks up each required view by id. It either returns a filled instance or throws with the
 * name of the first id it could not find, so every public field is non-null once an instance
 * exists.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.rjgestor.R;

public final class ActivityCaminhaoFormBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as ConstraintLayout because bind casts the view it receives
   * to that type; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSalvar;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextInputEditText inputAno;

  @NonNull
  public final TextInputEditText inputIpva;

  @NonNull
  public final TextInputEditText inputKm;

  @NonNull
  public final TextInputEditText inputMarca;

  @NonNull
  public final TextInputEditText inputModelo;

  @NonNull
  public final TextInputEditText inputPlaca;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityCaminhaoFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSalvar, @NonNull FrameLayout footer,
      @NonNull TextInputEditText inputAno, @NonNull TextInputEditText inputIpva,
      @NonNull TextInputEditText inputKm, @NonNull TextInputEditText inputMarca,
      @NonNull TextInputEditText inputModelo, @NonNull TextInputEditText inputPlaca,
      @NonNull ProgressBar progress, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.btnSalvar = btnSalvar;
    this.footer = footer;
    this.inputAno = inputAno;
    this.inputIpva = inputIpva;
    this.inputKm = inputKm;
    this.inputMarca = inputMarca;
    this.inputModelo = inputModelo;
    this.inputPlaca = inputPlaca;
    this.progress = progress;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaminhaoFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaminhaoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below; passing parent still
    // lets the inflater derive the root's layout params from that container. When attachToParent
    // is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_caminhao_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaminhaoFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // The lookups run in this fixed order and the first null result leaves the block, so only the
    // earliest missing view is named. If inputKm and scroll were both absent, the message would
    // name inputKm.
    missingId: {
      id = R.id.btnSalvar;
      MaterialButton btnSalvar = ViewBindings.findChildViewById(rootView, id);
      if (btnSalvar == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.inputAno;
      TextInputEditText inputAno = ViewBindings.findChildViewById(rootView, id);
      if (inputAno == null) {
        break missingId;
      }

      id = R.id.inputIpva;
      TextInputEditText inputIpva = ViewBindings.findChildViewById(rootView, id);
      if (inputIpva == null) {
        break missingId;
      }

      id = R.id.inputKm;
      TextInputEditText inputKm = ViewBindings.findChildViewById(rootView, id);
      if (inputKm == null) {
        break missingId;
      }

      id = R.id.inputMarca;
      TextInputEditText inputMarca = ViewBindings.findChildViewById(rootView, id);
      if (inputMarca == null) {
        break missingId;
      }

      id = R.id.inputModelo;
      TextInputEditText inputModelo = ViewBindings.findChildViewById(rootView, id);
      if (inputModelo == null) {
        break missingId;
      }

      id = R.id.inputPlaca;
      TextInputEditText inputPlaca = ViewBindings.findChildViewById(rootView, id);
      if (inputPlaca == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new ActivityCaminhaoFormBinding((ConstraintLayout) rootView, btnSalvar, footer,
          inputAno, inputIpva, inputKm, inputMarca, inputModelo, inputPlaca, progress, scroll);
    }
    // Runs only after a break from the block above, and turns the recorded numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
