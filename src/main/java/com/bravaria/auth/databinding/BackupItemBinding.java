// View binding of layout/backup_item.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds backup_item, one row whose RelativeLayout root is held twice, as rootView and as
 * itemLayout.
 */
public final class BackupItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final TextView accountDomain;
  @NonNull public final ImageView accountLogo;
  @NonNull public final TextView accountName;
  @NonNull public final ImageView checkIcon;
  /**
   * The same object as rootView, not a child view.
   */
  @NonNull public final RelativeLayout itemLayout;

  /**
   * Expects rootView and itemLayout to be the same view when called from bind; a direct caller
   * could pass two different views.
   */
  public BackupItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountDomain, @NonNull ImageView accountLogo, @NonNull TextView accountName, @NonNull ImageView checkIcon, @NonNull RelativeLayout itemLayout) {
    this.rootView = rootView;
    this.accountDomain = accountDomain;
    this.accountLogo = accountLogo;
    this.accountName = accountName;
    this.checkIcon = checkIcon;
    this.itemLayout = itemLayout;
  }

  @Override @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.backup_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Looks up four child views, then takes itemLayout from the root itself.
   */
  @NonNull
  public static BackupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView accountDomain = ViewBindings.findChildViewById(rootView, id = R.id.account_domain);
      if (accountDomain == null) break missingId;
      ImageView accountLogo = ViewBindings.findChildViewById(rootView, id = R.id.account_logo);
      if (accountLogo == null) break missingId;
      TextView accountName = ViewBindings.findChildViewById(rootView, id = R.id.account_name);
      if (accountName == null) break missingId;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id = R.id.check_icon);
      if (checkIcon == null) break missingId;
      // findChildViewById never matches the root, so itemLayout is obtained by casting rootView
      // rather than by a lookup. This step has no failure branch.
      RelativeLayout itemLayout = (RelativeLayout) rootView;
      return new BackupItemBinding((RelativeLayout) rootView, accountDomain, accountLogo, accountName, checkIcon, itemLayout);
    }
    // Reached only for one of the four child ids, since itemLayout never breaks out. For example,
    // a missing check_icon gives a message naming id/check_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
