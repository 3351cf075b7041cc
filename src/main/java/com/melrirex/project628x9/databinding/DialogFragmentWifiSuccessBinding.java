/*
 * Binds the dialog_fragment_wifi_success layout, a LinearLayout root with four required children,
 * to final typed fields. inflate builds the tree, and bind resolves
 * constraint_layout_wifi_foreign, iv_close_wifi_success, tv_wifi_ok_foreign and tv_wifi_success in
 * that order before calling the private constructor.
 */
package com.melrirex.project628x9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrirex.project628x9.R;

/**
 * Fields are set once by the constructor and never reassigned, so the binding cannot be pointed at
 * another tree.
 */
@SuppressWarnings("all")
public final class DialogFragmentWifiSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutWifiForeign;

  @NonNull
  public final ImageView ivCloseWifiSuccess;

  @NonNull
  public final TextView tvWifiOkForeign;

  @NonNull
  public final TextView tvWifiSuccess;

  private DialogFragmentWifiSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutWifiForeign,
      @NonNull ImageView ivCloseWifiSuccess, @NonNull TextView tvWifiOkForeign,
      @NonNull TextView tvWifiSuccess) {
    this.rootView = rootView;
    this.constraintLayoutWifiForeign = constraintLayoutWifiForeign;
    this.ivCloseWifiSuccess = ivCloseWifiSuccess;
    this.tvWifiOkForeign = tvWifiOkForeign;
    this.tvWifiSuccess = tvWifiSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWifiSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWifiSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if requested, is
    // done afterwards.
    View root = inflater.inflate(R.layout.dialog_fragment_wifi_success, parent, false);
    if (attachToParent) {
      // If bind then throws, the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWifiSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // A failed lookup breaks out before the return, with id holding that view's ID.
    missingId: {
      id = R.id.constraint_layout_wifi_foreign;
      ConstraintLayout constraintLayoutWifiForeign = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayoutWifiForeign == null) {
        break missingId;
      }

      id = R.id.iv_close_wifi_success;
      ImageView ivCloseWifiSuccess = (ImageView) rootView.findViewById(id);
      if (ivCloseWifiSuccess == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ok_foreign;
      TextView tvWifiOkForeign = (TextView) rootView.findViewById(id);
      if (tvWifiOkForeign == null) {
        break missingId;
      }

      id = R.id.tv_wifi_success;
      TextView tvWifiSuccess = (TextView) rootView.findViewById(id);
      if (tvWifiSuccess == null) {
        break missingId;
      }

      // The root cast, like each child cast, throws ClassCastException on a type mismatch.
      return new DialogFragmentWifiSuccessBinding((LinearLayout) rootView,
          constraintLayoutWifiForeign, ivCloseWifiSuccess, tvWifiOkForeign, tvWifiSuccess);
    }
    // Example: if only tv_wifi_success is absent, three lookups pass and the message names
    // tv_wifi_success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
