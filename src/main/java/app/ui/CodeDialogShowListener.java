/*
 * Attaches the OK handler to the code dialog once it is shown. It passes along the dialog, its
 * optional parent, the activity and the dialog's view binding. The handler is set here rather than
 * through the builder because AlertDialog creates its buttons only when the dialog is shown, and
 * getButton returns null before that.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.MainActivity;

import androidx.appcompat.app.AlertDialog;

import com.bravaria.auth.databinding.AddAccountCodeBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CodeDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog codeDialog;
    public final AddAccountCodeBinding binding;
    public final MainActivity activity;
    public final AlertDialog parentDialog;

    public CodeDialogShowListener(AlertDialog codeDialog, AlertDialog parentDialog, MainActivity activity, AddAccountCodeBinding binding) {
        this.codeDialog = codeDialog;
        this.binding = binding;
        this.activity = activity;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.codeDialog;
        // These checks throw if any captured value is null, before the button is wired.
        Intrinsics.checkNotNullParameter(alertDialog, "$codeDialog");
        AddAccountCodeBinding dialogBinding = this.binding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$binding");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        // Replaces the positive button's handler so the dialog stays open on invalid input
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CodeDialogOkListener(alertDialog, this.parentDialog, mainActivity, dialogBinding));
    }
}
