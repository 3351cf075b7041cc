/*
 * Gives typed access to the views of the dialog_fragment_tips layout, so callers reach them as
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each required child by ID, casts it to its widget type and passes the
 * full set to the private constructor. Callers that already hold an inflated tree can call bind
 * directly. After construction the instance does not change, and getRoot returns the LinearLayout
 * at the top of the tree.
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
 * Every reference is final and assigned once in the constructor, so a binding stays tied to the
 * single view tree it was built from; inflating again yields a new instance.
 */
@SuppressWarnings("all")
public final class DialogFragmentTipsBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, whose return type narrows ViewBinding's
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutTips;

  @NonNull
  public final ImageView ivCloseTips;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final TextView tvBackHome;

  @NonNull
  public final TextView tvMassageEnded;

  @NonNull
  public final TextView tvMelrirexTips;

  @NonNull
  public final TextView tvOnceAgain;

  @NonNull
  public final TextView tvTipsContent;

  /**
   * Private, so the only way in is bind, which has checked every argument for null before calling
   * it.
   */
  private DialogFragmentTipsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutTips, @NonNull ImageView ivCloseTips,
      @NonNull ImageView ivDivider, @NonNull TextView tvBackHome, @NonNull TextView tvMassageEnded,
      @NonNull TextView tvMelrirexTips, @NonNull TextView tvOnceAgain,
      @NonNull TextView tvTipsContent) {
    this.rootView = rootView;
    this.constraintLayoutTips = constraintLayoutTips;
    this.ivCloseTips = ivCloseTips;
    this.ivDivider = ivDivider;
    this.tvBackHome = tvBackHome;
    this.tvMassageEnded = tvMassageEnded;
    this.tvMelrirexTips = tvMelrirexTips;
    this.tvOnceAgain = tvOnceAgain;
    this.tvTipsContent = tvTipsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root's layout params come from it, but with attachToRoot
    // false so LayoutInflater returns the layout root rather than parent; attaching is done by
    // hand below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id still holds the ID that failed.
    missingId: {
      id = R.id.constraint_layout_tips;
      // findViewById searches rootView and its descendants; the cast throws ClassCastException if
      // the view found under this ID is not a ConstraintLayout.
      ConstraintLayout constraintLayoutTips = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayoutTips == null) {
        break missingId;
      }

      id = R.id.iv_close_tips;
      ImageView ivCloseTips = (ImageView) rootView.findViewById(id);
      if (ivCloseTips == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = (ImageView) rootView.findViewById(id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tv_back_home;
      TextView tvBackHome = (TextView) rootView.findViewById(id);
      if (tvBackHome == null) {
        break missingId;
      }

      id = R.id.tv_massage_ended;
      TextView tvMassageEnded = (TextView) rootView.findViewById(id);
      if (tvMassageEnded == null) {
        break missingId;
      }

      id = R.id.tv_melrirex_tips;
      TextView tvMelrirexTips = (TextView) rootView.findViewById(id);
      if (tvMelrirexTips == null) {
        break missingId;
      }

      id = R.id.tv_once_again;
      TextView tvOnceAgain = (TextView) rootView.findViewById(id);
      if (tvOnceAgain == null) {
        break missingId;
      }

      id = R.id.tv_tips_content;
      TextView tvTipsContent = (TextView) rootView.findViewById(id);
      if (tvTipsContent == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root passed to bind to
      // be a LinearLayout itself.
      return new DialogFragmentTipsBinding((LinearLayout) rootView, constraintLayoutTips,
          ivCloseTips, ivDivider, tvBackHome, tvMassageEnded, tvMelrirexTips, tvOnceAgain,
          tvTipsContent);
    }
    // Example: if constraint_layout_tips and iv_close_tips are found but iv_divider is not, id is
    // R.id.iv_divider and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
