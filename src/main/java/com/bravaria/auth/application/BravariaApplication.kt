/*
 * Implements an app-wide lock by watching every activity's lifecycle and keeping the last-active
 * time in AppPreferences up to date. Started activities are counted to tell when the app enters or
 * leaves the foreground. All preference work for the lock runs on lockDispatcher, so those
 * coroutines run one after another on one thread. When a resumed activity needs unlocking,
 * UnlockAppActivity is launched over it. While MainActivity opened the foreground, a Timer repeats
 * that check every five seconds against the last resumed activity.
 */
package com.bravaria.auth.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import app.ui.AppPreferences
import com.bravaria.auth.MainActivity
import com.bravaria.auth.activities.BackgroundActivity
import com.bravaria.auth.activities.UnlockAppActivity
import app.ui.ViewUtils
import app.update.PlayStoreUpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BravariaApplication : Application() {

    val appScope = CoroutineScope(SupervisorJob())
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it holds the number of
     * started activities; reaching zero outside a configuration change means the app went to the
     * background.
     */
    val startedActivityCount = AtomicInteger()
    /**
     * Written on every stop and read at the next start, so that the start of a recreated activity
     * is not taken as a return to the foreground.
     */
    val changingConfigurations = AtomicBoolean(false)
    val inForeground = AtomicBoolean(false)
    val resumedCount = AtomicInteger()
    val pausedCount = AtomicInteger()
    val startCount = AtomicInteger()
    val stopCount = AtomicInteger()
    /**
     * Weak, so the reminder task does not keep a destroyed activity reachable.
     */
    var lastResumedActivity: WeakReference<out Activity>? = null
    /**
     * One thread, so marking, backdating and clearing LAST_ACTIVE_MILLIS never run concurrently.
     */
    val lockDispatcher = newSingleThreadContext("AppLockCoroutine")

    class LifecycleCallbacks(private val application: BravariaApplication) : Application.ActivityLifecycleCallbacks {

        private var timer: Timer? = null

        override fun onActivityDestroyed(activity: Activity) {
            if (activity !is MainActivity) return

            application.lastResumedActivity = null
            // If the screen is off, or a lock screen is set and the PIN challenge was cancelled,
            // the stored time is removed; in the other two cases it is backdated.
            CoroutineScope(application.lockDispatcher).launch {
                val pm = application.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (pm.isInteractive) {
                    if (ViewUtils.appPreferences!!.isLockScreenSet()) {
                        if (ViewUtils.appPreferences!!.isPinChallengeCancelled())
                            ViewUtils.appPreferences!!.sharedPreferences.edit().remove("LAST_ACTIVE_MILLIS").apply()
                        else
                            ViewUtils.appPreferences!!.backdateLastActive()
                    } else
                        ViewUtils.appPreferences!!.backdateLastActive()
                } else {
                    ViewUtils.appPreferences!!.sharedPreferences.edit().remove("LAST_ACTIVE_MILLIS").apply()
                }
            }
            // Stops the reminder once MainActivity is gone, so it no longer fires for a dead
            // activity.
            // A configuration change keeps it: the new instance's start makes none.
            if (activity.isChangingConfigurations) return
            timer?.cancel()
        }

        override fun onActivityPaused(activity: Activity) {
            application.pausedCount.incrementAndGet()

            CoroutineScope(application.lockDispatcher).launch {

                val appPreferences = ViewUtils.appPreferences!!
                // Pausing a screen that still needs unlocking, or the unlock screen itself, leaves
                // the timestamp untouched, so a pending unlock is not cleared by refreshing it.
                if (!appPreferences.needsUnlock(activity) && activity !is UnlockAppActivity) {
                    appPreferences.markActive()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStopped(activity: Activity) {
            val changing = activity.isChangingConfigurations
            application.changingConfigurations.set(changing)

            // With two started activities, stopping one gives 1 and nothing happens; stopping the
            // second gives 0, and the app counts as backgrounded unless it is rotating.
            if (application.startedActivityCount.decrementAndGet() == 0 && !changing) {
                application.inForeground.set(false)

                CoroutineScope(application.lockDispatcher).launch {
                    val pm = application.getSystemService(Context.POWER_SERVICE) as PowerManager
                    if (pm.isInteractive) {
                        if (ViewUtils.appPreferences!!.isLockScreenSet()) {
                            if (ViewUtils.appPreferences!!.isPinChallengeCancelled())
                                ViewUtils.appPreferences!!.sharedPreferences.edit().remove("LAST_ACTIVE_MILLIS").apply()
                            else
                                ViewUtils.appPreferences!!.backdateLastActive()
                        } else
                            ViewUtils.appPreferences!!.backdateLastActive()
                    } else {
                        ViewUtils.appPreferences!!.sharedPreferences.edit().remove("LAST_ACTIVE_MILLIS").apply()
                    }
                }

                // No activity is left in the foreground to be reminded.
                timer?.cancel()
            }
            application.stopCount.incrementAndGet()
        }

        override fun onActivityStarted(activity: Activity) {

            // first started activity outside a configuration change: the app came to the foreground
            if (application.startedActivityCount.incrementAndGet() == 1 && !application.changingConfigurations.get()) {
                application.inForeground.set(true)
                // The old timer is cancelled first, so at most one reminder runs from this
                // callback.
                if (activity is MainActivity) {
                    timer?.cancel()
                    timer = Timer()
                    // First run after 5000 ms, then every 5000 ms, on the Timer's own thread
                    // rather than lockDispatcher.
                    timer?.scheduleAtFixedRate(UnlockReminderTask(application, activity), 5000, 5000)
                }
            }
            application.startCount.incrementAndGet()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {

            application.resumedCount.incrementAndGet()

            CoroutineScope(application.lockDispatcher).launch {

                val appPreferences = ViewUtils.appPreferences!!

                // the unlock screen itself and BackgroundActivity are left alone
                if (activity is UnlockAppActivity || activity is BackgroundActivity)
                    return@launch

                if (appPreferences.needsUnlock(activity)) {
                    // Set before the unlock screen opens; stop and destroy read this flag to
                    // remove the stored time instead of backdating it.
                    appPreferences.setPinChallengeCancelled(true)
                    activity.startActivity(Intent(activity, UnlockAppActivity::class.java))
                } else {
                    appPreferences.markActive()
                }
            }
            // Set at once on the calling thread, while the coroutine above may still be queued.
            application.lastResumedActivity = WeakReference(activity)
        }
        // Checks the last resumed activity, not the one it was created with; that one serves only
        // as the Intent's context.
        class UnlockReminderTask(private val application: BravariaApplication, private val activity: Activity) : TimerTask() {
            override fun run() {
                // Skips the check while the app is in the background, since the timer may still be
                // running.
                if (application.inForeground.get()) {
                    application.lastResumedActivity?.get()?.let { activityLast ->
                        if (ViewUtils.appPreferences!!.needsUnlock(activityLast)) {
                            ViewUtils.appPreferences!!.setPinChallengeCancelled(true)
                            activityLast.startActivity(Intent(activity, UnlockAppActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Done first in onCreate, before any activity can start.
        PlayStoreUpdateManager.application = applicationContext as Application

        // Callbacks are registered only after appPreferences is assigned on this same thread, so the
        // appPreferences!! calls in them find it set.
        ViewUtils.appPreferences = AppPreferences(this@BravariaApplication)
        // Both are done before the first activity starts, so its start is counted and it finds
        // appPreferences set.
        registerActivityLifecycleCallbacks(LifecycleCallbacks(this@BravariaApplication))

        // Queued on lockDispatcher before any lifecycle callback can run, so this reset runs ahead
        // of their coroutines and each process start begins with no stored last-active time.
        CoroutineScope(lockDispatcher).launch {
            Log.d("TLM", "Init GlobalAppLock")

            ViewUtils.appPreferences!!.sharedPreferences.edit().remove("LAST_ACTIVE_MILLIS").apply()

            ViewUtils.appPreferences!!.sharedPreferences.edit().putBoolean("BACKGROUND_NOTIFICATION", false).apply()

            // a stored passcode means the lock screen is set
            if (ViewUtils.appPreferences!!.sharedPreferences.contains("PASSCODE"))
                ViewUtils.appPreferences!!.sharedPreferences.edit().putBoolean("LOCKSCREEN_SET", true).apply()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
