// View binding of layout/info_dialog.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds info_dialog: a LinearLayout root, a nested LinearLayout origNameBloc and five TextViews,
 * all required.
 */
public final class InfoDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView creationTimeValue;
  @NonNull public final TextView domainLabel;
  @NonNull public final TextView domainValue;
  @NonNull public final TextView nameValue;
  /**
   * A nested LinearLayout looked up like any other child; it is a separate object from rootView.
   */
  @NonNull public final LinearLayout origNameBloc;
  @NonNull public final TextView origNameValue;

  /**
   * Stores the arguments as given, with no checks.
   */
  public InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView creationTimeValue, @NonNull TextView domainLabel, @NonNull TextView domainValue, @NonNull TextView nameValue, @NonNull LinearLayout origNameBloc, @NonNull TextView origNameValue) {
    this.rootView = rootView;
    this.creationTimeValue = creationTimeValue;
    this.domainLabel = domainLabel;
    this.domainValue = domainValue;
    this.nameValue = nameValue;
    this.origNameBloc = origNameBloc;
    this.origNameValue = origNameValue;
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent LayoutParams.
   */
  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Runs six lookups in field order; the first null stops the search and leads to the throw.
   */
  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the failing one is still known after the break.
      TextView creationTimeValue = ViewBindings.findChildViewById(rootView, id = R.id.creation_time_value);
      if (creationTimeValue == null) break missingId;
      TextView domainLabel = ViewBindings.findChildViewById(rootView, id = R.id.domain_label);
      if (domainLabel == null) break missingId;
      TextView domainValue = ViewBindings.findChildViewById(rootView, id = R.id.domain_value);
      if (domainValue == null) break missingId;
      TextView nameValue = ViewBindings.findChildViewById(rootView, id = R.id.name_value);
      if (nameValue == null) break missingId;
      LinearLayout origNameBloc = ViewBindings.findChildViewById(rootView, id = R.id.orig_name_bloc);
      if (origNameBloc == null) break missingId;
      TextView origNameValue = ViewBindings.findChildViewById(rootView, id = R.id.orig_name_value);
      if (origNameValue == null) break missingId;
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new InfoDialogBinding((LinearLayout) rootView, creationTimeValue, domainLabel, domainValue, nameValue, origNameBloc, origNameValue);
    }
    // Example: if only orig_name_value is absent, the five earlier lookups succeed and id holds
    // R.id.orig_name_value. The message then ends with package:id/orig_name_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
