package app.common

import android.content.DialogInterface
import app.ui.AppUtils
import app.ui.ViewUtils
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R

/**
 * Positive button of the "remove lock" dialog (kind 1, from MainActivity). Once the user has
 * authenticated, the application lock is cleared (the prompt helper then rebuilds the menu).
 */
class DisableLockClickListener(private val kind: Int, private val activity: MainActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> AppUtils.showLockPrompt(activity, R.string.lock_prompt_disable_subtitle, {
                ViewUtils.appPreferences!!.prefs.edit().putBoolean("LOCKSCREEN_SET", false).remove("PASSCODE").apply()
            }, null)
        }
    }
}
