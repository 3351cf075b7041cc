/*
 * Wraps the dialog_fragment_welcome layout, whose top view is a ConstraintLayout, and exposes four
 * of its children as typed fields. Inflating hands the root to bind, which resolves the four IDs
 * in order and builds the binding only when none is missing.
 */
package com.melrirex.project628x9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrirex.project628x9.R;

/**
 * Here getRoot returns ConstraintLayout, unlike the LinearLayout roots of the other dialog
 * bindings.
 */
@SuppressWarnings("all")
public final class DialogFragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvPrivacyTerm;

  @NonNull
  public final TextView tvSignOut;

  private DialogFragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llButton, @NonNull TextView tvContinue,
      @NonNull TextView tvPrivacyTerm, @NonNull TextView tvSignOut) {
    this.rootView = rootView;
    this.llButton = llButton;
    this.tvContinue = tvContinue;
    this.tvPrivacyTerm = tvPrivacyTerm;
    this.tvSignOut = tvSignOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; parent, if given, only supplies
    // layout params until the manual addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Four lookups; a null at any step leaves its ID in id and skips the return.
    missingId: {
      id = R.id.ll_button;
      LinearLayout llButton = (LinearLayout) rootView.findViewById(id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = (TextView) rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_privacy_term;
      TextView tvPrivacyTerm = (TextView) rootView.findViewById(id);
      if (tvPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = (TextView) rootView.findViewById(id);
      if (tvSignOut == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the root passed to bind to be of that type.
      return new DialogFragmentWelcomeBinding((ConstraintLayout) rootView, llButton, tvContinue,
          tvPrivacyTerm, tvSignOut);
    }
    // Example: if tv_continue is found but tv_privacy_term is not, the exception message names
    // tv_privacy_term's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
