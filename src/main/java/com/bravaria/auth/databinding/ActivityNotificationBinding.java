// View binding of layout/activity_notification.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds the notification screen: a ScrollView root, an included details section, the authorize,
 * deny and OK buttons, and two LinearLayouts. bind finds each child by ID and binds the included
 * section through NotificationDetailsBinding. It stops at the first missing view with a
 * NullPointerException that names it.
 */
public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;
  /**
   * The root itself, also held under its own layout ID.
   */
  @NonNull public final ScrollView activityNotification;
  /**
   * A nested binding rather than a View, so the details section's own children are reachable as
   * typed fields.
   */
  @NonNull public final NotificationDetailsBinding authlayout;
  @NonNull public final Button authorizeButton;
  @NonNull public final Button denyButton;
  @NonNull public final LinearLayout notificationButtons;
  @NonNull public final LinearLayout notificationForm;
  @NonNull public final Button okButton;

  public ActivityNotificationBinding(@NonNull ScrollView rootView, @NonNull ScrollView activityNotification, @NonNull NotificationDetailsBinding authlayout, @NonNull Button authorizeButton, @NonNull Button denyButton, @NonNull LinearLayout notificationButtons, @NonNull LinearLayout notificationForm, @NonNull Button okButton) {
    this.rootView = rootView;
    this.activityNotification = activityNotification;
    this.authlayout = authlayout;
    this.authorizeButton = authorizeButton;
    this.denyButton = denyButton;
    this.notificationButtons = notificationButtons;
    this.notificationForm = notificationForm;
    this.okButton = okButton;
  }

  @Override @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns this layout's root, never the parent, because attach is false in the inflater call.
    // addView then attaches the root when asked, and in that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast from the root rather than searched for, since the child lookup does not match the
      // root. A root of another type throws ClassCastException.
      ScrollView activityNotification = (ScrollView) rootView;
      View authlayout = ViewBindings.findChildViewById(rootView, id = R.id.authlayout);
      if (authlayout == null) break missingId;
      // Binding the included view can throw its own NullPointerException, naming a view missing
      // inside it, before any of the buttons below are checked.
      NotificationDetailsBinding binding_authlayout = NotificationDetailsBinding.bind(authlayout);
      Button authorizeButton = ViewBindings.findChildViewById(rootView, id = R.id.authorize_button);
      if (authorizeButton == null) break missingId;
      Button denyButton = ViewBindings.findChildViewById(rootView, id = R.id.deny_button);
      if (denyButton == null) break missingId;
      LinearLayout notificationButtons = ViewBindings.findChildViewById(rootView, id = R.id.notification_buttons);
      if (notificationButtons == null) break missingId;
      LinearLayout notificationForm = ViewBindings.findChildViewById(rootView, id = R.id.notification_form);
      if (notificationForm == null) break missingId;
      Button okButton = ViewBindings.findChildViewById(rootView, id = R.id.ok_button);
      if (okButton == null) break missingId;
      // The nested binding is stored here, not the raw included view.
      return new ActivityNotificationBinding((ScrollView) rootView, activityNotification, binding_authlayout, authorizeButton, denyButton, notificationButtons, notificationForm, okButton);
    }
    // id is the last ID assigned before the break, for example R.id.ok_button when every other
    // view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
