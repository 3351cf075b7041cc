/*
 * Binds the dialog_fragment_update layout to ten typed public fields plus a private LinearLayout
 * root. Creation runs one way: an inflate overload produces the view tree, and bind checks and
 * casts every required child in a fixed order. Only a complete set reaches the private
 * constructor. A missing child stops construction with a NullPointerException naming its ID, so
 * callers never see a partly filled instance, and the final fields keep the binding fixed to the
 * tree it was built from.
 */
package com.melrirex.project628x9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrirex.project628x9.R;

/**
 * Fields follow bind's lookup order; getRoot returns the top LinearLayout rather than a plain
 * View.
 */
@SuppressWarnings("all")
public final class DialogFragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so bind fails with ClassCastException if the view with this ID is not a
   * CheckBox or a subclass of it.
   */
  @NonNull
  public final CheckBox checkBoxUpdate;

  @NonNull
  public final LinearLayout llUpdateNotPrompt;

  @NonNull
  public final LinearLayout llUpdateProgress;

  @NonNull
  public final LinearLayout llUpdateSelect;

  /**
   * Typed as ProgressBar so callers can set progress without casting.
   */
  @NonNull
  public final ProgressBar progressUpdate;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateImmediately;

  @NonNull
  public final TextView tvUpdateNotPrompt;

  @NonNull
  public final TextView tvUpdateNotYet;

  /**
   * Takes the views bind has already checked; nothing else in this class creates an instance.
   */
  private DialogFragmentUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxUpdate, @NonNull LinearLayout llUpdateNotPrompt,
      @NonNull LinearLayout llUpdateProgress, @NonNull LinearLayout llUpdateSelect,
      @NonNull ProgressBar progressUpdate, @NonNull TextView tvProgress,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateImmediately,
      @NonNull TextView tvUpdateNotPrompt, @NonNull TextView tvUpdateNotYet) {
    this.rootView = rootView;
    this.checkBoxUpdate = checkBoxUpdate;
    this.llUpdateNotPrompt = llUpdateNotPrompt;
    this.llUpdateProgress = llUpdateProgress;
    this.llUpdateSelect = llUpdateSelect;
    this.progressUpdate = progressUpdate;
    this.tvProgress = tvProgress;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateImmediately = tvUpdateImmediately;
    this.tvUpdateNotPrompt = tvUpdateNotPrompt;
    this.tvUpdateNotYet = tvUpdateNotYet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, leaving the caller to decide where
    // the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, because LayoutInflater
    // would otherwise return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_fragment_update, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a lookup failure after this line leaves the inflated
      // root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Ten lookups run in sequence; the first null breaks out, so later IDs are not searched.
    missingId: {
      id = R.id.check_box_update;
      CheckBox checkBoxUpdate = (CheckBox) rootView.findViewById(id);
      if (checkBoxUpdate == null) {
        break missingId;
      }

      id = R.id.ll_update_not_prompt;
      LinearLayout llUpdateNotPrompt = (LinearLayout) rootView.findViewById(id);
      if (llUpdateNotPrompt == null) {
        break missingId;
      }

      id = R.id.ll_update_progress;
      LinearLayout llUpdateProgress = (LinearLayout) rootView.findViewById(id);
      if (llUpdateProgress == null) {
        break missingId;
      }

      id = R.id.ll_update_select;
      LinearLayout llUpdateSelect = (LinearLayout) rootView.findViewById(id);
      if (llUpdateSelect == null) {
        break missingId;
      }

      id = R.id.progress_update;
      ProgressBar progressUpdate = (ProgressBar) rootView.findViewById(id);
      if (progressUpdate == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // DialogFragmentUpdateForceBinding looks up the same R.id value; each lookup searches only
      // its own tree, so the two do not interfere.
      id = R.id.tv_update_content;
      TextView tvUpdateContent = (TextView) rootView.findViewById(id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_immediately;
      TextView tvUpdateImmediately = (TextView) rootView.findViewById(id);
      if (tvUpdateImmediately == null) {
        break missingId;
      }

      id = R.id.tv_update_not_prompt;
      TextView tvUpdateNotPrompt = (TextView) rootView.findViewById(id);
      if (tvUpdateNotPrompt == null) {
        break missingId;
      }

      id = R.id.tv_update_not_yet;
      TextView tvUpdateNotYet = (TextView) rootView.findViewById(id);
      if (tvUpdateNotYet == null) {
        break missingId;
      }

      // All ten views were found; casting rootView to LinearLayout throws if the layout's top view
      // is of another type.
      return new DialogFragmentUpdateBinding((LinearLayout) rootView, checkBoxUpdate,
          llUpdateNotPrompt, llUpdateProgress, llUpdateSelect, progressUpdate, tvProgress,
          tvUpdateContent, tvUpdateImmediately, tvUpdateNotPrompt, tvUpdateNotYet);
    }
    // Example: with check_box_update present and ll_update_not_prompt absent, id equals
    // R.id.ll_update_not_prompt here and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
