/*
 * Provides typed fields for nine views of the dialog_fragment_wifi layout, including two EditText
 * inputs whose text callers can read directly. inflate produces the tree and passes its root to
 * bind. bind checks each required ID in turn and builds the binding, whose fields never change
 * afterwards, only when all nine are present. The LinearLayout root is reached through getRoot.
 */
package com.melrirex.project628x9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melrirex.project628x9.R;

/**
 * Each instance refers to one inflated tree; text typed into the EditText fields lives in those
 * views, not in this class.
 */
@SuppressWarnings("all")
public final class DialogFragmentWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutWifi;

  /**
   * Reading this field's text gives the current view state at call time, since the field holds the
   * live view found by bind.
   */
  @NonNull
  public final EditText etWifiName;

  @NonNull
  public final EditText etWifiPassword;

  @NonNull
  public final ImageView ivCloseWifi;

  @NonNull
  public final ImageView ivWifiBrowse;

  @NonNull
  public final ImageView ivWifiName;

  @NonNull
  public final ImageView ivWifiPassword;

  @NonNull
  public final TextView tvWifiComplete;

  @NonNull
  public final TextView tvWifiTitle;

  /**
   * Takes nine views plus the root, in the same order as bind's call; parameters of the same type
   * can be swapped without a compile error.
   */
  private DialogFragmentWifiBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutWifi, @NonNull EditText etWifiName,
      @NonNull EditText etWifiPassword, @NonNull ImageView ivCloseWifi,
      @NonNull ImageView ivWifiBrowse, @NonNull ImageView ivWifiName,
      @NonNull ImageView ivWifiPassword, @NonNull TextView tvWifiComplete,
      @NonNull TextView tvWifiTitle) {
    this.rootView = rootView;
    this.constraintLayoutWifi = constraintLayoutWifi;
    this.etWifiName = etWifiName;
    this.etWifiPassword = etWifiPassword;
    this.ivCloseWifi = ivCloseWifi;
    this.ivWifiBrowse = ivWifiBrowse;
    this.ivWifiName = ivWifiName;
    this.ivWifiPassword = ivWifiPassword;
    this.tvWifiComplete = tvWifiComplete;
    this.tvWifiTitle = tvWifiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the root without a parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params from parent and
    // makes inflate return the root itself.
    View root = inflater.inflate(R.layout.dialog_fragment_wifi, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWifiBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Nine lookups in sequence; a break skips the return below and leaves id at the first missing
    // view.
    missingId: {
      id = R.id.constraint_layout_wifi;
      ConstraintLayout constraintLayoutWifi = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayoutWifi == null) {
        break missingId;
      }

      id = R.id.et_wifi_name;
      // The cast to EditText throws ClassCastException if the view under this ID is another widget
      // type.
      EditText etWifiName = (EditText) rootView.findViewById(id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      EditText etWifiPassword = (EditText) rootView.findViewById(id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.iv_close_wifi;
      ImageView ivCloseWifi = (ImageView) rootView.findViewById(id);
      if (ivCloseWifi == null) {
        break missingId;
      }

      id = R.id.iv_wifi_browse;
      ImageView ivWifiBrowse = (ImageView) rootView.findViewById(id);
      if (ivWifiBrowse == null) {
        break missingId;
      }

      id = R.id.iv_wifi_name;
      ImageView ivWifiName = (ImageView) rootView.findViewById(id);
      if (ivWifiName == null) {
        break missingId;
      }

      id = R.id.iv_wifi_password;
      ImageView ivWifiPassword = (ImageView) rootView.findViewById(id);
      if (ivWifiPassword == null) {
        break missingId;
      }

      id = R.id.tv_wifi_complete;
      TextView tvWifiComplete = (TextView) rootView.findViewById(id);
      if (tvWifiComplete == null) {
        break missingId;
      }

      id = R.id.tv_wifi_title;
      TextView tvWifiTitle = (TextView) rootView.findViewById(id);
      if (tvWifiTitle == null) {
        break missingId;
      }

      // All nine children exist; the root must itself be a LinearLayout for this cast to succeed.
      return new DialogFragmentWifiBinding((LinearLayout) rootView, constraintLayoutWifi,
          etWifiName, etWifiPassword, ivCloseWifi, ivWifiBrowse, ivWifiName, ivWifiPassword,
          tvWifiComplete, tvWifiTitle);
    }
    // Example: if et_wifi_name exists but et_wifi_password does not, id is R.id.et_wifi_password
    // and the message shows that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
