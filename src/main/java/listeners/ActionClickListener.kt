package listeners

import android.view.View
import com.bravaria.auth.MainActivity
import com.bravaria.auth.activities.BackupActivity

/**
 * Click on a screen's action view. Kind 1: MainActivity's empty-list placeholder opens the
 * add-account chooser. Kind 3: BackupActivity's delete button asks to delete the backup key.
 */
class ActionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as MainActivity).showAddAccountDialog()
            3 -> (target as BackupActivity).deleteKey()
        }
    }
}
