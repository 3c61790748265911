// View binding of layout/notification_details.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Binds notification_details: a LinearLayout root and twelve required views. These are four
 * RelativeLayouts, three ImageViews and five TextViews, grouped by name under email, server,
 * userAgent, message and localisation.
 */
public final class NotificationDetailsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView emailIcon;
  @NonNull public final RelativeLayout emailLayout;
  @NonNull public final TextView emailValue;
  /**
   * localisationValue is the only value with no matching layout or icon field, and message has a
   * layout but no icon.
   */
  @NonNull public final TextView localisationValue;
  @NonNull public final RelativeLayout messageLayout;
  @NonNull public final TextView messageValue;
  @NonNull public final ImageView serverIcon;
  @NonNull public final RelativeLayout serverLayout;
  @NonNull public final TextView serverValue;
  @NonNull public final ImageView userAgentIcon;
  @NonNull public final RelativeLayout userAgentLayout;
  @NonNull public final TextView userAgentValue;

  /**
   * Arguments go in field order. With several RelativeLayout, ImageView and TextView parameters, a
   * swapped pair of the same type still compiles.
   */
  public NotificationDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView emailIcon, @NonNull RelativeLayout emailLayout, @NonNull TextView emailValue, @NonNull TextView localisationValue, @NonNull RelativeLayout messageLayout, @NonNull TextView messageValue, @NonNull ImageView serverIcon, @NonNull RelativeLayout serverLayout, @NonNull TextView serverValue, @NonNull ImageView userAgentIcon, @NonNull RelativeLayout userAgentLayout, @NonNull TextView userAgentValue) {
    this.rootView = rootView;
    this.emailIcon = emailIcon;
    this.emailLayout = emailLayout;
    this.emailValue = emailValue;
    this.localisationValue = localisationValue;
    this.messageLayout = messageLayout;
    this.messageValue = messageValue;
    this.serverIcon = serverIcon;
    this.serverLayout = serverLayout;
    this.serverValue = serverValue;
    this.userAgentIcon = userAgentIcon;
    this.userAgentLayout = userAgentLayout;
    this.userAgentValue = userAgentValue;
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply LayoutParams.
   */
  @NonNull
  public static NotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only if attachToParent is true; a true flag
   * with a null parent fails at addView.
   */
  @NonNull
  public static NotificationDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_details, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Runs twelve lookups in field order and returns only when all succeed.
   */
  @NonNull
  public static NotificationDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated at each lookup, so the throw after the block names the one that returned
      // null.
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id = R.id.email_icon);
      if (emailIcon == null) break missingId;
      // Assigning to RelativeLayout casts the result, so a view of another class under
      // email_layout throws ClassCastException instead of the missing-view error.
      RelativeLayout emailLayout = ViewBindings.findChildViewById(rootView, id = R.id.email_layout);
      if (emailLayout == null) break missingId;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id = R.id.email_value);
      if (emailValue == null) break missingId;
      TextView localisationValue = ViewBindings.findChildViewById(rootView, id = R.id.localisation_value);
      if (localisationValue == null) break missingId;
      RelativeLayout messageLayout = ViewBindings.findChildViewById(rootView, id = R.id.message_layout);
      if (messageLayout == null) break missingId;
      TextView messageValue = ViewBindings.findChildViewById(rootView, id = R.id.message_value);
      if (messageValue == null) break missingId;
      ImageView serverIcon = ViewBindings.findChildViewById(rootView, id = R.id.server_icon);
      if (serverIcon == null) break missingId;
      RelativeLayout serverLayout = ViewBindings.findChildViewById(rootView, id = R.id.server_layout);
      if (serverLayout == null) break missingId;
      TextView serverValue = ViewBindings.findChildViewById(rootView, id = R.id.server_value);
      if (serverValue == null) break missingId;
      ImageView userAgentIcon = ViewBindings.findChildViewById(rootView, id = R.id.user_agent_icon);
      if (userAgentIcon == null) break missingId;
      RelativeLayout userAgentLayout = ViewBindings.findChildViewById(rootView, id = R.id.user_agent_layout);
      if (userAgentLayout == null) break missingId;
      TextView userAgentValue = ViewBindings.findChildViewById(rootView, id = R.id.user_agent_value);
      if (userAgentValue == null) break missingId;
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NotificationDetailsBinding((LinearLayout) rootView, emailIcon, emailLayout, emailValue, localisationValue, messageLayout, messageValue, serverIcon, serverLayout, serverValue, userAgentIcon, userAgentLayout, userAgentValue);
    }
    // Example: if user_agent_icon is absent, the nine earlier lookups succeed and id holds
    // R.id.user_agent_icon. user_agent_value is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
