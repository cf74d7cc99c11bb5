/*
 * Holds typed references to six views of the activity_percentual_form layout: a save button, a
 * footer, two text inputs, a progress bar and a scroll view. inflate builds the tree and passes
 * its root to bind. bind either returns the instance or throws with the first id it did not find,
 * so every public field of an instance is non-null.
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

public final class ActivityPercentualFormBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSalvar;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextInputEditText inputNome;

  @NonNull
  public final TextInputEditText inputPercentual;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private, so an instance can only come from bind once all six views were located.
   */
  private ActivityPercentualFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSalvar, @NonNull FrameLayout footer,
      @NonNull TextInputEditText inputNome, @NonNull TextInputEditText inputPercentual,
      @NonNull ProgressBar progress, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.btnSalvar = btnSalvar;
    this.footer = footer;
    this.inputNome = inputNome;
    this.inputPercentual = inputPercentual;
    this.progress = progress;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPercentualFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPercentualFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by hand below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_percentual_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPercentualFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Order is btnSalvar, footer, inputNome, inputPercentual, progress, scroll, and the first null
    // result ends the block. If footer and progress were both missing, only footer would be named.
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

      id = R.id.inputNome;
      TextInputEditText inputNome = ViewBindings.findChildViewById(rootView, id);
      if (inputNome == null) {
        break missingId;
      }

      id = R.id.inputPercentual;
      TextInputEditText inputPercentual = ViewBindings.findChildViewById(rootView, id);
      if (inputPercentual == null) {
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

      // Reached only when all six lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivityPercentualFormBinding((ConstraintLayout) rootView, btnSalvar, footer,
          inputNome, inputPercentual, progress, scroll);
    }
    // Only reached through a break, and turns the recorded id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
