// View binding of layout/add_account_code.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Holds the LinearLayout root of add_account_code with three EditText inputs, one Spinner and four
 * TextView labels, all required.
 */
public final class AddAccountCodeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * Public and final, so callers use these widgets directly but can never reassign them after
   * construction.
   */
  @NonNull public final EditText codeInput;
  @NonNull public final TextView codeLabel;
  @NonNull public final EditText issuerInput;
  @NonNull public final TextView issuerLabel;
  @NonNull public final EditText nameInput;
  @NonNull public final TextView nameLabel;
  @NonNull public final EditText regcodeInput;
  @NonNull public final TextView regcodeLabel;
  @NonNull public final Spinner typeSpinner;

  /**
   * Assigns the arguments without checks; bind is what guarantees each one is present.
   */
  public AddAccountCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText codeInput, @NonNull TextView codeLabel, @NonNull EditText issuerInput, @NonNull TextView issuerLabel, @NonNull EditText nameInput, @NonNull TextView nameLabel, @NonNull EditText regcodeInput, @NonNull TextView regcodeLabel, @NonNull Spinner typeSpinner) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeLabel = codeLabel;
    this.issuerInput = issuerInput;
    this.issuerLabel = issuerLabel;
    this.nameInput = nameInput;
    this.nameLabel = nameLabel;
    this.regcodeInput = regcodeInput;
    this.regcodeLabel = regcodeLabel;
    this.typeSpinner = typeSpinner;
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAccountCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and calls parent.addView only when attachToParent is true, in which case
   * parent must not be null.
   */
  @NonNull
  public static AddAccountCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_account_code, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Checks the nine ids in declaration order and throws NullPointerException naming the first one
   * that has no view below rootView.
   */
  @NonNull
  public static AddAccountCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id inside each call records which lookup failed, for the message built after the
      // block.
      EditText codeInput = ViewBindings.findChildViewById(rootView, id = R.id.code_input);
      if (codeInput == null) break missingId;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id = R.id.code_label);
      if (codeLabel == null) break missingId;
      EditText issuerInput = ViewBindings.findChildViewById(rootView, id = R.id.issuer_input);
      if (issuerInput == null) break missingId;
      TextView issuerLabel = ViewBindings.findChildViewById(rootView, id = R.id.issuer_label);
      if (issuerLabel == null) break missingId;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id = R.id.name_input);
      if (nameInput == null) break missingId;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id = R.id.name_label);
      if (nameLabel == null) break missingId;
      EditText regcodeInput = ViewBindings.findChildViewById(rootView, id = R.id.regcode_input);
      if (regcodeInput == null) break missingId;
      TextView regcodeLabel = ViewBindings.findChildViewById(rootView, id = R.id.regcode_label);
      if (regcodeLabel == null) break missingId;
      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id = R.id.type_spinner);
      if (typeSpinner == null) break missingId;
      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new AddAccountCodeBinding((LinearLayout) rootView, codeInput, codeLabel, issuerInput, issuerLabel, nameInput, nameLabel, regcodeInput, regcodeLabel, typeSpinner);
    }
    // Example: if type_spinner is missing after the eight earlier views were found, id is left at
    // R.id.type_spinner. The message then ends with its resource name, of the form
    // package:id/type_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
