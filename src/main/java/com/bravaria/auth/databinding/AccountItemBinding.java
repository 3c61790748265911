// View binding of layout/account_item.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Holds one typed reference for each child view of an account row, plus the row's FrameLayout
 * root. A row is built either by inflate, which creates the views from account_item and then binds
 * them, or by bind on a view that already exists. Both paths end in the same ID lookups, and the
 * constructor only stores what bind found.
 */
public final class AccountItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView accountName;
  @NonNull public final CardView cardView;
  @NonNull public final TextView domain;
  @NonNull public final ImageView handle;
  @NonNull public final ImageView logo;
  @NonNull public final TextView otp;
  @NonNull public final RelativeLayout otpCode;
  @NonNull public final RelativeLayout relativeLayoutAccount;
  @NonNull public final ImageView timeProgress;

  public AccountItemBinding(@NonNull FrameLayout rootView, @NonNull TextView accountName, @NonNull CardView cardView, @NonNull TextView domain, @NonNull ImageView handle, @NonNull ImageView logo, @NonNull TextView otp, @NonNull RelativeLayout otpCode, @NonNull RelativeLayout relativeLayoutAccount, @NonNull ImageView timeProgress) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.cardView = cardView;
    this.domain = domain;
    this.handle = handle;
    this.logo = logo;
    this.otp = otp;
    this.otpCode = otpCode;
    this.relativeLayoutAccount = relativeLayoutAccount;
    this.timeProgress = timeProgress;
  }

  @Override @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attach is always false in
    // this call and is done by hand below. That way inflate returns this layout's root rather than
    // the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the first missing view in
    // the order checked. If both logo and otp were absent, the error names logo.
    missingId: {
      TextView accountName = ViewBindings.findChildViewById(rootView, id = R.id.accountName);
      if (accountName == null) break missingId;
      CardView cardView = ViewBindings.findChildViewById(rootView, id = R.id.cardView);
      if (cardView == null) break missingId;
      TextView domain = ViewBindings.findChildViewById(rootView, id = R.id.domain);
      if (domain == null) break missingId;
      ImageView handle = ViewBindings.findChildViewById(rootView, id = R.id.handle);
      if (handle == null) break missingId;
      ImageView logo = ViewBindings.findChildViewById(rootView, id = R.id.logo);
      if (logo == null) break missingId;
      TextView otp = ViewBindings.findChildViewById(rootView, id = R.id.otp);
      if (otp == null) break missingId;
      RelativeLayout otpCode = ViewBindings.findChildViewById(rootView, id = R.id.otp_code);
      if (otpCode == null) break missingId;
      RelativeLayout relativeLayoutAccount = ViewBindings.findChildViewById(rootView, id = R.id.relative_layout_account);
      if (relativeLayoutAccount == null) break missingId;
      ImageView timeProgress = ViewBindings.findChildViewById(rootView, id = R.id.time_progress);
      if (timeProgress == null) break missingId;
      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new AccountItemBinding((FrameLayout) rootView, accountName, cardView, domain, handle, logo, otp, otpCode, relativeLayoutAccount, timeProgress);
    }
    // getResourceName turns the number into a full name, such as one ending in id/time_progress,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
