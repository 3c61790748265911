/*
 * Closes the dialog whose button was pressed, whichever button it was.
 */
package app.accounts;

import android.content.DialogInterface;

public final class BackupDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
