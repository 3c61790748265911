package listeners

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.bravaria.auth.activities.BackupActivity
import com.bravaria.auth.activities.UnlockAppActivity

/**
 * Click that ends a screen's entry step. Kind 3: BackupActivity's generate button creates the
 * backup key from the typed passphrase. Kind 5: UnlockAppActivity's settings button opens the
 * device's security settings.
 */
class CloseClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as BackupActivity).generateKey()
            5 -> (target as UnlockAppActivity).startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
    }
}
