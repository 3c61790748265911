// View binding of layout/activity_sys_info.xml, written as the viewBinding build feature generates it.
package com.bravaria.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravaria.auth.R;

/**
 * Holds the ScrollView root of activity_sys_info and one final reference to each of its fourteen
 * id-bearing views. bind is the path that checks every view is present; the public constructor
 * takes views as given.
 */
public final class ActivitySysInfoBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it typed as
   * ScrollView rather than as plain View.
   */
  @NonNull private final ScrollView rootView;
  /**
   * When built through bind, every public field is non-null, because bind stops at the first
   * lookup that returns null.
   */
  @NonNull public final Switch alertSwitch;
  @NonNull public final TextView appVersion;
  @NonNull public final TextView appVersionLabel;
  @NonNull public final Button askAllow;
  @NonNull public final LinearLayout assistanceCell;
  @NonNull public final TextView network;
  @NonNull public final TextView networkLabel;
  @NonNull public final TextView pushStatus;
  @NonNull public final Button sendReport;
  @NonNull public final TextView serverTime;
  @NonNull public final TextView systemTime;
  @NonNull public final TextView timeOffset;
  @NonNull public final TextView timeOffsetLabel;
  @NonNull public final LinearLayout warningCell;

  /**
   * Stores the arguments unchanged and checks nothing itself, so a caller passing views directly
   * must keep the NonNull contract.
   */
  public ActivitySysInfoBinding(@NonNull ScrollView rootView, @NonNull Switch alertSwitch, @NonNull TextView appVersion, @NonNull TextView appVersionLabel, @NonNull Button askAllow, @NonNull LinearLayout assistanceCell, @NonNull TextView network, @NonNull TextView networkLabel, @NonNull TextView pushStatus, @NonNull Button sendReport, @NonNull TextView serverTime, @NonNull TextView systemTime, @NonNull TextView timeOffset, @NonNull TextView timeOffsetLabel, @NonNull LinearLayout warningCell) {
    this.rootView = rootView;
    this.alertSwitch = alertSwitch;
    this.appVersion = appVersion;
    this.appVersionLabel = appVersionLabel;
    this.askAllow = askAllow;
    this.assistanceCell = assistanceCell;
    this.network = network;
    this.networkLabel = networkLabel;
    this.pushStatus = pushStatus;
    this.sendReport = sendReport;
    this.serverTime = serverTime;
    this.systemTime = systemTime;
    this.timeOffset = timeOffset;
    this.timeOffsetLabel = timeOffsetLabel;
    this.warningCell = warningCell;
  }

  @Override @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no LayoutParams from a container and is
   * returned detached.
   */
  @NonNull
  public static ActivitySysInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, then adds the root itself. The parent therefore only
   * supplies LayoutParams unless attachToParent is true, and a true flag with a null parent fails
   * at parent.addView.
   */
  @NonNull
  public static ActivitySysInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sys_info, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only when all fourteen are
   * found. Otherwise it throws NullPointerException naming the first missing id.
   */
  @NonNull
  public static ActivitySysInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView and does not match rootView itself.
      Switch alertSwitch = ViewBindings.findChildViewById(rootView, id = R.id.alert_switch);
      if (alertSwitch == null) break missingId;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id = R.id.app_version);
      if (appVersion == null) break missingId;
      TextView appVersionLabel = ViewBindings.findChildViewById(rootView, id = R.id.app_version_label);
      if (appVersionLabel == null) break missingId;
      Button askAllow = ViewBindings.findChildViewById(rootView, id = R.id.ask_allow);
      if (askAllow == null) break missingId;
      LinearLayout assistanceCell = ViewBindings.findChildViewById(rootView, id = R.id.assistance_cell);
      if (assistanceCell == null) break missingId;
      TextView network = ViewBindings.findChildViewById(rootView, id = R.id.network);
      if (network == null) break missingId;
      TextView networkLabel = ViewBindings.findChildViewById(rootView, id = R.id.network_label);
      if (networkLabel == null) break missingId;
      TextView pushStatus = ViewBindings.findChildViewById(rootView, id = R.id.push_status);
      if (pushStatus == null) break missingId;
      Button sendReport = ViewBindings.findChildViewById(rootView, id = R.id.send_report);
      if (sendReport == null) break missingId;
      TextView serverTime = ViewBindings.findChildViewById(rootView, id = R.id.server_time);
      if (serverTime == null) break missingId;
      TextView systemTime = ViewBindings.findChildViewById(rootView, id = R.id.system_time);
      if (systemTime == null) break missingId;
      TextView timeOffset = ViewBindings.findChildViewById(rootView, id = R.id.time_offset);
      if (timeOffset == null) break missingId;
      TextView timeOffsetLabel = ViewBindings.findChildViewById(rootView, id = R.id.time_offset_label);
      if (timeOffsetLabel == null) break missingId;
      LinearLayout warningCell = ViewBindings.findChildViewById(rootView, id = R.id.warning_cell);
      if (warningCell == null) break missingId;
      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new ActivitySysInfoBinding((ScrollView) rootView, alertSwitch, appVersion, appVersionLabel, askAllow, assistanceCell, network, networkLabel, pushStatus, sendReport, serverTime, systemTime, timeOffset, timeOffsetLabel, warningCell);
    }
    // Example: if alert_switch is found but app_version is absent, id equals R.id.app_version at
    // the break. The message then reads "Missing required view with ID: " followed by a name of
    // the form package:id/app_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
