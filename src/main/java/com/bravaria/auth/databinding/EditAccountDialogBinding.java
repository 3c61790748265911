// View binding of layout/edit_account_dialog.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds edit_account_dialog, a LinearLayout root with two required EditTexts.
 */
public final class EditAccountDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * R.id.issuer_input and R.id.name_input are the same id constants that AddAccountCodeBinding
   * looks up; each binding searches only its own inflated tree.
   */
  @NonNull public final EditText issuerInput;
  @NonNull public final EditText nameInput;

  public EditAccountDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText issuerInput, @NonNull EditText nameInput) {
    this.rootView = rootView;
    this.issuerInput = issuerInput;
    this.nameInput = nameInput;
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; otherwise the root is returned detached.
   */
  @NonNull
  public static EditAccountDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_account_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * If issuer_input is absent, it throws NullPointerException naming issuer_input before
   * name_input is even tried.
   */
  @NonNull
  public static EditAccountDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      EditText issuerInput = ViewBindings.findChildViewById(rootView, id = R.id.issuer_input);
      if (issuerInput == null) break missingId;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id = R.id.name_input);
      if (nameInput == null) break missingId;
      // A root other than LinearLayout throws ClassCastException.
      return new EditAccountDialogBinding((LinearLayout) rootView, issuerInput, nameInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
