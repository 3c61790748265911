// View binding of layout/activity_select_account.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds the account selection screen under a ConstraintLayout root: a progress indicator, a list,
 * three text views and two dividers. bind finds the seven children by ID in field order and throws
 * NullPointerException naming the first one missing. The constructor stores them unchanged.
 */
public final class ActivitySelectAccountBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ProgressBar activityIndicator;
  /**
   * The dividers are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull public final View divider0;
  @NonNull public final View divider1;
  /**
   * Field names are the IDs in camelCase, for example divider_0 becomes divider0 and
   * select_footer_title becomes selectFooterTitle.
   */
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView selectFooterTitle;
  @NonNull public final TextView selectInfo;
  @NonNull public final TextView selectSectionTitle;

  public ActivitySelectAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar activityIndicator, @NonNull View divider0, @NonNull View divider1, @NonNull RecyclerView recyclerView, @NonNull TextView selectFooterTitle, @NonNull TextView selectInfo, @NonNull TextView selectSectionTitle) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.recyclerView = recyclerView;
    this.selectFooterTitle = selectFooterTitle;
    this.selectInfo = selectInfo;
    this.selectSectionTitle = selectSectionTitle;
  }

  @Override @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the binding always wraps this layout's root. When
    // attachToParent is true, the root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_account, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAccountBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past the return with id set to the view that was missing. Only a
    // full run of all seven lookups reaches the constructor.
    missingId: {
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id = R.id.activityIndicator);
      if (activityIndicator == null) break missingId;
      View divider0 = ViewBindings.findChildViewById(rootView, id = R.id.divider_0);
      if (divider0 == null) break missingId;
      View divider1 = ViewBindings.findChildViewById(rootView, id = R.id.divider_1);
      if (divider1 == null) break missingId;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id = R.id.recyclerView);
      if (recyclerView == null) break missingId;
      TextView selectFooterTitle = ViewBindings.findChildViewById(rootView, id = R.id.select_footer_title);
      if (selectFooterTitle == null) break missingId;
      TextView selectInfo = ViewBindings.findChildViewById(rootView, id = R.id.select_info);
      if (selectInfo == null) break missingId;
      TextView selectSectionTitle = ViewBindings.findChildViewById(rootView, id = R.id.select_section_title);
      if (selectSectionTitle == null) break missingId;
      // Assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException.
      return new ActivitySelectAccountBinding((ConstraintLayout) rootView, activityIndicator, divider0, divider1, recyclerView, selectFooterTitle, selectInfo, selectSectionTitle);
    }
    // For example, if select_info is absent but every view checked before it exists, the message
    // ends with the resource name of select_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
