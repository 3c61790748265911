/*
 * Interprets gestures on the account list. Each gesture starts with onDown, which records the edit
 * mode, the selected account and the account under the finger. onLongPress and onSingleTapUp then
 * act only on that recorded account. A long press enters, switches or leaves edit mode. A tap
 * selects an account in edit mode; otherwise it copies the account's current code to the clipboard
 * and shows a snackbar.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.bravaria.auth.Account
import com.bravaria.auth.MainActivity
import com.bravaria.auth.R

class AccountGestureListener(
    private val activity: MainActivity,
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Edit mode as it was at touch-down. It is held for the rest of the gesture even if the
     * activity's flag changes.
     */
    private var inSelectionMode = false
    private var selectedAccount: Account? = null
    private var pressedAccount: Account? = null

    override fun onDown(e: MotionEvent): Boolean {
        val adapter = activity.accountAdapter ?: return false
        val accounts = adapter.accounts ?: return false

        // Taken as a snapshot so the later callbacks of the same gesture agree on one mode.
        inSelectionMode = activity.editMode
        if (!inSelectionMode) {
            // Outside edit mode the drag flag is cleared, so a leftover drag cannot block the next
            // long press.
            activity.dragging = false
        }
        selectedAccount = activity.getSelectedAccount()
        // Cleared before the hit test, so a touch on empty space or an unresolved row leaves no
        // stale account for the long press or tap.
        pressedAccount = null

        val list = activity.binding.accountList
        val view = list.findChildViewUnder(e.x, e.y) ?: return false
        val pos: Int = list.getChildAdapterPosition(view)
        if (pos == RecyclerView.NO_POSITION) {
            return false
        }
        pressedAccount = accounts[pos]

        // Returns false on every path.
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // A long press that is part of a drag does nothing.
        if (activity.dragging) {
            return
        }

        val newSelected = pressedAccount ?: return
        if (inSelectionMode) {
            // Example: in edit mode with account 3 selected, long-pressing account 3 leaves edit
            // mode, while long-pressing account 5 moves the selection to 5.
            when (selectedAccount) {
                null -> activity.enterEditionMode(newSelected)
                else -> {
                    if (selectedAccount!!.accountId == newSelected.accountId) {
                        activity.exitEditionMode()
                    } else {
                        activity.enterEditionMode(newSelected)
                    }
                }
            }
        } else {
            activity.enterEditionMode(newSelected)
        }
        super.onLongPress(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Uses the account captured in onDown, not a fresh hit test.
        val selectedAccount = pressedAccount ?: return false
        if (inSelectionMode) {
            activity.enterEditionMode(selectedAccount)
            return false
        }

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val now = ViewUtils.currentTime()
        val code = ViewUtils.generateCode(selectedAccount.secret, now)
        // The code comes from the secret and the current time, and whitespace is stripped before
        // copying, so a formatted "123 456" is copied as "123456".
        val codeStr = ViewUtils.formatCode(code).filterNot { it.isWhitespace() }

        val clip = ClipData.newPlainText("Code", codeStr)
        clipboard.setPrimaryClip(clip)

        val view = activity.binding.root as RelativeLayout
        Snackbar.make(view, view.resources.getText(R.string.copy_done), Snackbar.LENGTH_LONG).show()
        return false
    }
}
