/*
 * Holds typed references to eleven views of the activity_main layout: two LinearLayouts, six
 * TextViews, a BottomNavigationView, a FragmentContainerView and a plain View, under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind finds each view
 * by id and either builds the instance or throws with the first missing id, so every public field
 * is non-null. Code that uses this screen reads and changes these views through the fields rather
 * than by looking them up again.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belratec.rjgestor.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alertasBar;

  @NonNull
  public final TextView bannerAssinatura;

  @NonNull
  public final TextView bannerIpva;

  @NonNull
  public final TextView bannerSolicitacoes;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Declared as a TextView, not a button, so only TextView and View methods are available on it.
   */
  @NonNull
  public final TextView btnSair;

  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView txtTitulo;

  @NonNull
  public final TextView txtUsuario;

  /**
   * Private, so the only way to get an instance is through bind, after all eleven views were
   * found.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout alertasBar,
      @NonNull TextView bannerAssinatura, @NonNull TextView bannerIpva,
      @NonNull TextView bannerSolicitacoes, @NonNull BottomNavigationView bottomNav,
      @NonNull TextView btnSair, @NonNull FragmentContainerView navHost,
      @NonNull View statusBarSpacer, @NonNull LinearLayout topBar, @NonNull TextView txtTitulo,
      @NonNull TextView txtUsuario) {
    this.rootView = rootView;
    this.alertasBar = alertasBar;
    this.bannerAssinatura = bannerAssinatura;
    this.bannerIpva = bannerIpva;
    this.bannerSolicitacoes = bannerSolicitacoes;
    this.bottomNav = bottomNav;
    this.btnSair = btnSair;
    this.navHost = navHost;
    this.statusBarSpacer = statusBarSpacer;
    this.topBar = topBar;
    this.txtTitulo = txtTitulo;
    this.txtUsuario = txtUsuario;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the root is added by hand below; parent must be non-null
    // whenever attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups run in field order, and the first null one ends the block with id still set to it.
    // If bottomNav and txtUsuario were both absent, only bottomNav would be reported.
    missingId: {
      id = R.id.alertasBar;
      LinearLayout alertasBar = ViewBindings.findChildViewById(rootView, id);
      if (alertasBar == null) {
        break missingId;
      }

      id = R.id.bannerAssinatura;
      TextView bannerAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (bannerAssinatura == null) {
        break missingId;
      }

      id = R.id.bannerIpva;
      TextView bannerIpva = ViewBindings.findChildViewById(rootView, id);
      if (bannerIpva == null) {
        break missingId;
      }

      id = R.id.bannerSolicitacoes;
      TextView bannerSolicitacoes = ViewBindings.findChildViewById(rootView, id);
      if (bannerSolicitacoes == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnSair;
      TextView btnSair = ViewBindings.findChildViewById(rootView, id);
      if (btnSair == null) {
        break missingId;
      }

      // The resource id is nav_host while the field is navHost, so a search by one spelling will
      // not find the other.
      id = R.id.nav_host;
      FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }

      id = R.id.statusBarSpacer;
      View statusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpacer == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txtTitulo;
      TextView txtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtTitulo == null) {
        break missingId;
      }

      id = R.id.txtUsuario;
      TextView txtUsuario = ViewBindings.findChildViewById(rootView, id);
      if (txtUsuario == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, alertasBar, bannerAssinatura,
          bannerIpva, bannerSolicitacoes, bottomNav, btnSair, navHost, statusBarSpacer, topBar,
          txtTitulo, txtUsuario);
    }
    // Reached only by a break, and converts the recorded id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
