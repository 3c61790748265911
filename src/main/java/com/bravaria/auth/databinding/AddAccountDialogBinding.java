// View binding of layout/add_account_dialog.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds add_account_dialog, a LinearLayout root holding two required Buttons.
 */
public final class AddAccountDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Button addWithCode;
  @NonNull public final Button addWithScan;

  /**
   * Takes the views as given; only bind checks that they exist.
   */
  public AddAccountDialogBinding(@NonNull LinearLayout rootView, @NonNull Button addWithCode, @NonNull Button addWithScan) {
    this.rootView = rootView;
    this.addWithCode = addWithCode;
    this.addWithScan = addWithScan;
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static AddAccountDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_account_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * If add_with_code is missing, the search stops there and add_with_scan is never looked up, so
   * the exception names add_with_code even when both are absent.
   */
  @NonNull
  public static AddAccountDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Button addWithCode = ViewBindings.findChildViewById(rootView, id = R.id.add_with_code);
      if (addWithCode == null) break missingId;
      Button addWithScan = ViewBindings.findChildViewById(rootView, id = R.id.add_with_scan);
      if (addWithScan == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AddAccountDialogBinding((LinearLayout) rootView, addWithCode, addWithScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
