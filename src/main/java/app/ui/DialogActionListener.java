/*
 * Dialog button listener whose behaviour is fixed by kind at construction.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogActionListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0 and 3 dismiss, 2 cancels, which also fires the dialog's cancel listener, and any
        // other value, such as 1, does nothing.
        switch (this.kind) {
            case 0 :
                dialog.dismiss();
                break;
            case 2 :
                dialog.cancel();
                break;
            case 3 :
                dialog.dismiss();
                break;
        }
    }
}
