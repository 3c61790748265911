package tasks

import app.ui.AccountListAdapter
import app.ui.ArcProgressDrawable
import app.ui.ViewUtils
import com.bravaria.auth.Account
import com.bravaria.auth.databinding.AccountItemBinding

/**
 * Posted to the adapter's main-thread handler by MainActivity's refresh timer: shows the new code
 * once a 30 second step has passed and moves the countdown on.
 */
class OtpRefreshTask(
    private val holder: AccountListAdapter.AccountViewHolder,
    private val account: Account,
    private val binding: AccountItemBinding,
    private val drawable: ArcProgressDrawable
) : Runnable {

    override fun run() {
        // The holder was bound to another account since this task was made
        if (holder.accountId != account.accountId) return
        val nowMillis = System.currentTimeMillis()
        val now = nowMillis / 1000
        if (now / 30 != holder.otpTime / 30) {
            binding.otp.text = ViewUtils.formatCode(ViewUtils.generateCode(account.secret, now))
            holder.otpTime = now
        }
        // Milliseconds into the current step; ArcProgressDrawable maps 0..30000 to a full circle
        drawable.level = (nowMillis % 30000).toInt()
        drawable.invalidateSelf()
    }
}
