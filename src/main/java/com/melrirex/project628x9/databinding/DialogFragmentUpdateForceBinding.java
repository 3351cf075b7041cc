/*
 * Gives typed access to six views inside the dialog_fragment_update_force layout, whose root is a
 * LinearLayout. An inflate call builds the tree and hands it to bind, which resolves the six IDs
 * in order and builds the instance only when all of them exist. Compared with
 * DialogFragmentUpdateBinding it holds no CheckBox and has one LinearLayout container instead of
 * three.
 */
package com.melrirex.project628x9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrirex.project628x9.R;

/**
 * Instances are built only through bind, so every public field is non-null once an object exists.
 */
@SuppressWarnings("all")
public final class DialogFragmentUpdateForceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUpdateForceProgress;

  @NonNull
  public final ProgressBar progressUpdateForce;

  @NonNull
  public final TextView tvProgressForce;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateForce;

  @NonNull
  public final TextView tvUpdateImmediatelyForce;

  /**
   * Argument order matches bind's call; swapping two TextView parameters would still compile and
   * bind the wrong views.
   */
  private DialogFragmentUpdateForceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llUpdateForceProgress, @NonNull ProgressBar progressUpdateForce,
      @NonNull TextView tvProgressForce, @NonNull TextView tvUpdateContent,
      @NonNull TextView tvUpdateForce, @NonNull TextView tvUpdateImmediatelyForce) {
    this.rootView = rootView;
    this.llUpdateForceProgress = llUpdateForceProgress;
    this.progressUpdateForce = progressUpdateForce;
    this.tvProgressForce = tvProgressForce;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateForce = tvUpdateForce;
    this.tvUpdateImmediatelyForce = tvUpdateImmediatelyForce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpdateForceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent; the returned root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpdateForceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false keeps the return value the layout root while
    // still letting parent supply its layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_update_force, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpdateForceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Lookups run in field order; id is overwritten before each one, so a break leaves the failing
    // ID behind.
    missingId: {
      id = R.id.ll_update_force_progress;
      LinearLayout llUpdateForceProgress = (LinearLayout) rootView.findViewById(id);
      if (llUpdateForceProgress == null) {
        break missingId;
      }

      id = R.id.progress_update_force;
      ProgressBar progressUpdateForce = (ProgressBar) rootView.findViewById(id);
      if (progressUpdateForce == null) {
        break missingId;
      }

      id = R.id.tv_progress_force;
      TextView tvProgressForce = (TextView) rootView.findViewById(id);
      if (tvProgressForce == null) {
        break missingId;
      }

      // Same ID as in DialogFragmentUpdateBinding; only this tree is searched, so the two bindings
      // do not interfere.
      id = R.id.tv_update_content;
      TextView tvUpdateContent = (TextView) rootView.findViewById(id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_force;
      TextView tvUpdateForce = (TextView) rootView.findViewById(id);
      if (tvUpdateForce == null) {
        break missingId;
      }

      id = R.id.tv_update_immediately_force;
      TextView tvUpdateImmediatelyForce = (TextView) rootView.findViewById(id);
      if (tvUpdateImmediatelyForce == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a LinearLayout; otherwise
      // ClassCastException is thrown here after all lookups have succeeded.
      return new DialogFragmentUpdateForceBinding((LinearLayout) rootView, llUpdateForceProgress,
          progressUpdateForce, tvProgressForce, tvUpdateContent, tvUpdateForce,
          tvUpdateImmediatelyForce);
    }
    // Example: if only tv_update_immediately_force is absent, the five earlier lookups pass and id
    // holds R.id.tv_update_immediately_force when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
