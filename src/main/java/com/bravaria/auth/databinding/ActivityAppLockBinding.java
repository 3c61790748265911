// View binding of layout/activity_app_lock.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds the app lock screen's six views, laid out under a ConstraintLayout root, into typed
 * fields. Both inflate paths go through bind, which finds each view by ID and throws an exception
 * naming the first one that is absent. The constructor runs only when all six are found.
 */
public final class ActivityAppLockBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView fingerPrintImageView;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView messageTextView;
  /**
   * The only Button here. Its ID is open_settings_button, so if that view is renamed or retyped in
   * the layout, this field and its lookup in bind must match it.
   */
  @NonNull public final Button openSettingsButton;
  @NonNull public final TextView titleTextView;
  @NonNull public final ImageView wallixIconImageView;

  public ActivityAppLockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fingerPrintImageView, @NonNull ImageView imageView, @NonNull TextView messageTextView, @NonNull Button openSettingsButton, @NonNull TextView titleTextView, @NonNull ImageView wallixIconImageView) {
    this.rootView = rootView;
    this.fingerPrintImageView = fingerPrintImageView;
    this.imageView = imageView;
    this.messageTextView = messageTextView;
    this.openSettingsButton = openSettingsButton;
    this.titleTextView = titleTextView;
    this.wallixIconImageView = wallixIconImageView;
  }

  @Override @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call, so the returned root is this layout's root. The
    // manual addView then attaches it, and throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.activity_app_lock, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityAppLockBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any null lookup breaks to the error path with id still set to the ID
    // just searched. The checks run in field order and stop at the first miss.
    missingId: {
      ImageView fingerPrintImageView = ViewBindings.findChildViewById(rootView, id = R.id.fingerPrintImageView);
      if (fingerPrintImageView == null) break missingId;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id = R.id.imageView);
      if (imageView == null) break missingId;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id = R.id.messageTextView);
      if (messageTextView == null) break missingId;
      Button openSettingsButton = ViewBindings.findChildViewById(rootView, id = R.id.open_settings_button);
      if (openSettingsButton == null) break missingId;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id = R.id.titleTextView);
      if (titleTextView == null) break missingId;
      ImageView wallixIconImageView = ViewBindings.findChildViewById(rootView, id = R.id.wallixIconImageView);
      if (wallixIconImageView == null) break missingId;
      // The cast assumes activity_app_lock's root is a ConstraintLayout.
      return new ActivityAppLockBinding((ConstraintLayout) rootView, fingerPrintImageView, imageView, messageTextView, openSettingsButton, titleTextView, wallixIconImageView);
    }
    // Resolves the ID number to its resource name for the exception message, for example one
    // ending in id/wallixIconImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
