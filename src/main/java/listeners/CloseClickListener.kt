package listeners

import android.view.View
import com.bravaria.auth.activities.BackupActivity

/**
 * Click that ends a screen's entry step. Kind 3: BackupActivity's generate button creates the
 * backup key from the typed passphrase.
 */
class CloseClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as BackupActivity).generateKey()
        }
    }
}
