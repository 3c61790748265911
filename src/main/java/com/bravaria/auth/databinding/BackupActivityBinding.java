// View binding of layout/backup_activity.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Holds the ScrollView root of backup_activity and fourteen required views, among them a
 * RecyclerView, a ProgressBar, a passphrase EditText and two ImageButtons.
 */
public final class BackupActivityBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;
  @NonNull public final ProgressBar activityIndicator;
  @NonNull public final TextView backupFooter0Title;
  @NonNull public final TextView backupFooter1Title;
  @NonNull public final TextView backupInfo;
  @NonNull public final TextView backupSection0Title;
  @NonNull public final TextView backupSection1Title;
  /**
   * Typed as plain View, so any view class under divider_2 or divider_3 is accepted without a
   * narrowing cast.
   */
  @NonNull public final View divider2;
  @NonNull public final View divider3;
  @NonNull public final ImageButton keyDeleteButton;
  @NonNull public final ImageButton keyGenerateButton;
  @NonNull public final TextView keyInfo;
  @NonNull public final EditText keyPassphrase;
  @NonNull public final ImageView keyState;
  /**
   * Field names follow the ids in camel case, so backup_footer_0_title becomes backupFooter0Title.
   * The ids activityIndicator and recyclerView are already camel case and keep their spelling.
   */
  @NonNull public final RecyclerView recyclerView;

  /**
   * Stores each argument as given, in the order bind passes them. Two same-typed arguments, such
   * as the TextViews, could be swapped without the compiler noticing.
   */
  public BackupActivityBinding(@NonNull ScrollView rootView, @NonNull ProgressBar activityIndicator, @NonNull TextView backupFooter0Title, @NonNull TextView backupFooter1Title, @NonNull TextView backupInfo, @NonNull TextView backupSection0Title, @NonNull TextView backupSection1Title, @NonNull View divider2, @NonNull View divider3, @NonNull ImageButton keyDeleteButton, @NonNull ImageButton keyGenerateButton, @NonNull TextView keyInfo, @NonNull EditText keyPassphrase, @NonNull ImageView keyState, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.backupFooter0Title = backupFooter0Title;
    this.backupFooter1Title = backupFooter1Title;
    this.backupInfo = backupInfo;
    this.backupSection0Title = backupSection0Title;
    this.backupSection1Title = backupSection1Title;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.keyDeleteButton = keyDeleteButton;
    this.keyGenerateButton = keyGenerateButton;
    this.keyInfo = keyInfo;
    this.keyPassphrase = keyPassphrase;
    this.keyState = keyState;
    this.recyclerView = recyclerView;
  }

  @Override @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root ScrollView's layout attributes are not turned into LayoutParams, and
   * the view is left detached.
   */
  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached, then adds the root only when attachToParent is true; a true flag with a
   * null parent fails at addView.
   */
  @NonNull
  public static BackupActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.backup_activity, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Returns a binding only if all fourteen ids resolve below rootView, checked in field order; the
   * first missing id is the one reported.
   */
  @NonNull
  public static BackupActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning to a typed local casts the found view, so a view of another class under this id
      // throws ClassCastException rather than breaking out.
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id = R.id.activityIndicator);
      if (activityIndicator == null) break missingId;
      TextView backupFooter0Title = ViewBindings.findChildViewById(rootView, id = R.id.backup_footer_0_title);
      if (backupFooter0Title == null) break missingId;
      TextView backupFooter1Title = ViewBindings.findChildViewById(rootView, id = R.id.backup_footer_1_title);
      if (backupFooter1Title == null) break missingId;
      TextView backupInfo = ViewBindings.findChildViewById(rootView, id = R.id.backup_info);
      if (backupInfo == null) break missingId;
      TextView backupSection0Title = ViewBindings.findChildViewById(rootView, id = R.id.backup_section_0_title);
      if (backupSection0Title == null) break missingId;
      TextView backupSection1Title = ViewBindings.findChildViewById(rootView, id = R.id.backup_section_1_title);
      if (backupSection1Title == null) break missingId;
      View divider2 = ViewBindings.findChildViewById(rootView, id = R.id.divider_2);
      if (divider2 == null) break missingId;
      View divider3 = ViewBindings.findChildViewById(rootView, id = R.id.divider_3);
      if (divider3 == null) break missingId;
      ImageButton keyDeleteButton = ViewBindings.findChildViewById(rootView, id = R.id.key_delete_button);
      if (keyDeleteButton == null) break missingId;
      ImageButton keyGenerateButton = ViewBindings.findChildViewById(rootView, id = R.id.key_generate_button);
      if (keyGenerateButton == null) break missingId;
      TextView keyInfo = ViewBindings.findChildViewById(rootView, id = R.id.key_info);
      if (keyInfo == null) break missingId;
      EditText keyPassphrase = ViewBindings.findChildViewById(rootView, id = R.id.key_passphrase);
      if (keyPassphrase == null) break missingId;
      ImageView keyState = ViewBindings.findChildViewById(rootView, id = R.id.key_state);
      if (keyState == null) break missingId;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id = R.id.recyclerView);
      if (recyclerView == null) break missingId;
      // The root itself must be a ScrollView; it is cast directly, not looked up by id.
      return new BackupActivityBinding((ScrollView) rootView, activityIndicator, backupFooter0Title, backupFooter1Title, backupInfo, backupSection0Title, backupSection1Title, divider2, divider3, keyDeleteButton, keyGenerateButton, keyInfo, keyPassphrase, keyState, recyclerView);
    }
    // Example: if key_passphrase is missing after the eleven views before it were found, id holds
    // R.id.key_passphrase. The exception text then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
