// View binding of layout/activity_main.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds the main screen: the account list, a progress indicator and an empty-state layout, all
 * under a RelativeLayout root. bind looks up the three children by ID and throws an exception
 * naming the first one missing; the constructor just stores them.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final RecyclerView accountList;
  @NonNull public final ProgressBar activityIndicator;
  /**
   * The same object as the root view, so activityMain and getRoot() return the same view.
   */
  @NonNull public final RelativeLayout activityMain;
  @NonNull public final RelativeLayout emptyView;

  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView accountList, @NonNull ProgressBar activityIndicator, @NonNull RelativeLayout activityMain, @NonNull RelativeLayout emptyView) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.activityIndicator = activityIndicator;
    this.activityMain = activityMain;
    this.emptyView = emptyView;
  }

  @Override @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand only when asked, so the binding always wraps
    // this layout's root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id = R.id.account_list);
      if (accountList == null) break missingId;
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id = R.id.activityIndicator);
      if (activityIndicator == null) break missingId;
      // ViewBindings.findChildViewById searches the root's children, so the root's own view is
      // taken by cast instead. This step cannot fail, so it has no null check.
      RelativeLayout activityMain = (RelativeLayout) rootView;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id = R.id.empty_view);
      if (emptyView == null) break missingId;
      return new ActivityMainBinding((RelativeLayout) rootView, accountList, activityIndicator, activityMain, emptyView);
    }
    // id still holds the ID of the lookup that returned null, for example R.id.empty_view when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
