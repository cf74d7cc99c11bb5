/*
 * Holds typed references to the activity_login layout's ScrollView root, its sign-in button, three
 * text inputs and progress bar. inflate creates the view tree and hands its root to bind. bind
 * either returns a filled instance or throws with the first id it could not find, so no public
 * field of a built instance is null.
 */
package com.belratec.rjgestor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belratec.rjgestor.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that type; a root of any other type fails
   * there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnEntrar;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputSenha;

  @NonNull
  public final TextInputEditText inputServer;

  @NonNull
  public final ProgressBar progress;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnEntrar,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputEditText inputSenha,
      @NonNull TextInputEditText inputServer, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnEntrar = btnEntrar;
    this.inputEmail = inputEmail;
    this.inputSenha = inputSenha;
    this.inputServer = inputServer;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the root is attached by hand
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Order is btnEntrar, inputEmail, inputSenha, inputServer, progress; the first lookup to come
    // back null ends the block, so when several views are missing only the earliest is reported.
    missingId: {
      id = R.id.btnEntrar;
      MaterialButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputSenha;
      TextInputEditText inputSenha = ViewBindings.findChildViewById(rootView, id);
      if (inputSenha == null) {
        break missingId;
      }

      id = R.id.inputServer;
      TextInputEditText inputServer = ViewBindings.findChildViewById(rootView, id);
      if (inputServer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActivityLoginBinding((ScrollView) rootView, btnEntrar, inputEmail, inputSenha,
          inputServer, progress);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
