package com.bravaria.auth.activities

import android.app.Activity
import android.content.Intent
import app.ui.ViewUtils
import com.bravaria.auth.api.DeviceInfo

/**
 * Lets the user send a debug report by e-mail: the device details and the errors the app has
 * logged (LOGGED_ERRORS), offered through a chooser titled chooserTitle.
 */
fun DeviceInfo.sendDebugReport(subject: String, chooserTitle: String, activity: Activity) {
    val loggedErrors = ViewUtils.appPreferences!!.prefs.getStringSet("LOGGED_ERRORS", null).orEmpty()
    val report = "App version: $appVersion\n" +
            "Model: $manufacturer $model\n" +
            "Platform: $platform $version\n" +
            "Virtual device: $isVirtual\n" +
            "Push ID: $pushID\n\n" +
            "Logged errors:\n" + loggedErrors.joinToString("\n")
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "message/rfc822"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, report)
    }
    activity.startActivity(Intent.createChooser(intent, chooserTitle))
}
