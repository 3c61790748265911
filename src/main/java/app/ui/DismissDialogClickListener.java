/*
 * Button listener that closes its dialog, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
