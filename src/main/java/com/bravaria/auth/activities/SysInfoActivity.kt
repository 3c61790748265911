/*
 * Shows a system-check screen with the app version, network, server and system times, their
 * offset, and push status, read from the shared SysCheckViewModel instance. onCreate inflates the
 * binding and captures the default colors before the first applyStatus call, because applyStatus
 * and PushStatusCollector use those colors. Each onResume asks the model for a fresh status. It
 * then launches two collectors in lifecycleScope that repaint the views as networkStatus and
 * pushStatus emit. The refresh menu item goes through onResume, and close finishes with a
 * slide-down animation.
 */
package com.bravaria.auth.activities

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bravaria.auth.R
import com.bravaria.auth.api.DeviceInfo
import app.ui.AppUtils
import app.ui.NetworkStatus
import app.ui.SysCheckViewModel
import com.bravaria.auth.databinding.ActivitySysInfoBinding
import kotlinx.coroutines.launch
import app.accounts.AlertSwitchListener
import app.ui.ViewUtils
import app.api.AlertSwitchHelper
import java.text.SimpleDateFormat
import java.util.Date

class SysInfoActivity : AppCompatActivity() {

    lateinit var binding: ActivitySysInfoBinding
    lateinit var deviceInfo: DeviceInfo
    /**
     * Shared model instance; the collectors and the assistance check all read from it.
     */
    val model = SysCheckViewModel.instance
    /**
     * Stays 0 until onCreate resolves R.color.warning_color, so anything coloring views must run
     * after that.
     */
    var warningColor = 0
    /**
     * Taken from the layout's own views, so clearing a warning restores the original color state
     * lists instead of a fixed color.
     */
    lateinit var defaultLabelColor: ColorStateList
    lateinit var defaultTextColor: ColorStateList

    /**
     * Called once from onCreate and then by SysInfoStatusCollector for each emission. Every branch
     * sets both warning and default colors, so the views always match the latest status only.
     */
    fun applyStatus(st: NetworkStatus) {
        // With no locale given, the device's default locale and time zone format the times.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // network status
        binding.network.text = if (st.network != "") st.network else getString(R.string.network_unavailable)
        if (st.networkWarning) {
            binding.networkLabel.setTextColor(warningColor)
            binding.network.setTextColor(warningColor)
        } else {
            binding.networkLabel.setTextColor(defaultLabelColor)
            binding.network.setTextColor(defaultTextColor)
        }

        // time check
        val srvTime = st.serverTime
        // Times are in seconds, hence the *1000 for Date's milliseconds: 1700000000 becomes
        // 1700000000000 ms. Zero or less means the time is unknown.
        binding.serverTime.text = if (srvTime > 0) dateFormat.format(Date(srvTime * 1000)) else getString(R.string.srvtime_unavailable)
        val sysTime = st.systemTime
        binding.systemTime.text = if (sysTime > 0) dateFormat.format(Date(sysTime * 1000)) else ""
        // The offset row is visible only when both clocks are known; otherwise it is emptied and
        // set to GONE.
        if (srvTime > 0 && sysTime > 0) {
            binding.timeOffset.text = String.format(getString(R.string.time_offset_sec), st.timeOffset)
            binding.timeOffset.visibility = View.VISIBLE
            binding.timeOffsetLabel.visibility = View.VISIBLE
            if (st.timeOffsetWarning) {
                binding.timeOffsetLabel.setTextColor(warningColor)
                binding.timeOffset.setTextColor(warningColor)
            } else {
                binding.timeOffsetLabel.setTextColor(defaultLabelColor)
                binding.timeOffset.setTextColor(defaultTextColor)
            }
        } else {
            binding.timeOffset.text = ""
            binding.timeOffset.visibility = View.GONE
            binding.timeOffsetLabel.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceInfo = AppUtils.getDeviceInfo(applicationContext.contentResolver, "")

        binding = ActivitySysInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These three must be set before the applyStatus call below, which reads them.
        warningColor = resources.getColor(R.color.warning_color, theme)
        defaultLabelColor = binding.appVersionLabel.textColors
        defaultTextColor = binding.appVersion.textColors

        // version
        binding.appVersion.text = "2.6.3 (102630)"

        // network info
        applyStatus(model.networkStatus.value)

        // push status
        binding.askAllow.text =
            getString(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.string.allow_btn else R.string.open_app_settings_btn)
        // Hidden until PushStatusCollector finds push working but not allowed.
        binding.askAllow.visibility = View.GONE
        binding.askAllow.setOnClickListener {
            // Ask for the notification permission on Android 13 and later, else open the settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppUtils.requestPermission(
                    this@SysInfoActivity,
                    android.Manifest.permission.POST_NOTIFICATIONS,
                    AppUtils.NOTIFICATION_PERMISSION
                )
            } else {
                ViewUtils.gotoNotificationsSettings(this@SysInfoActivity)
            }
        }

        // security alert message switch
        if (ViewUtils.appPreferences!!.isSecurityWarningHidden()) {
            binding.warningCell.visibility = View.VISIBLE
            AlertSwitchHelper.setup(binding.alertSwitch, this, true)
            binding.alertSwitch.setOnCheckedChangeListener(AlertSwitchListener(this))
        } else {
            binding.warningCell.visibility = View.GONE
        }

        // debug report button
        binding.sendReport.setOnClickListener {
            deviceInfo.sendDebugReport(getString(R.string.debug_report_subject), getString(R.string.send_debug_report), this@SysInfoActivity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_sys_info, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_close -> {
                finish()
                overridePendingTransition(R.anim.nothing, R.anim.slide_down)
            }

            R.id.action_refresh -> {
                // Reuses onResume to request a fresh status and re-evaluate the assistance cell.
                onResume() // Refresh the displayed status.
            }
        }
        // The superclass result is returned for every item, handled ones included.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The refresh is requested first; the collectors below repaint when the new status is
        // emitted.
        model.updateNetworkStatus() // refresh status on resume.

        super.onResume()

        // track network status changes.
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection is cancelled with the activity's lifecycle.
            model.networkStatus.collect(SysInfoStatusCollector(this@SysInfoActivity))
        }

        // track push status changes.
        lifecycleScope.launch {
            model.pushStatus.collect(PushStatusCollector(this@SysInfoActivity))
        }

        // show assistance UI if there are warnings.
        binding.assistanceCell.visibility =
          if (model.networkStatus.value.networkWarning || model.pushStatus.value.pushWarning)
                View.VISIBLE
              else
                  View.GONE
    }
}
