package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.MainActivity;

import databinding.AddAccountDialogBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Installed as the dialog's show listener because the positive button can only be reached once the
 * dialog is shown.
 */
public final class CodeDialogShowListener implements DialogInterface.OnShowListener {
    public final androidx.appcompat.app.b_2 codeDialog;
    public final AddAccountDialogBinding binding;
    public final MainActivity activity;
    public final androidx.appcompat.app.b_2 parentDialog;

    public CodeDialogShowListener(androidx.appcompat.app.b_2 codeDialog, androidx.appcompat.app.b_2 parentDialog, MainActivity activity, AddAccountDialogBinding binding) {
        this.codeDialog = codeDialog;
        this.binding = binding;
        this.activity = activity;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Each show installs a fresh listener that holds both dialogs, so the parent can be closed
        // along with this one.
        androidx.appcompat.app.b_2 alertDialog = this.codeDialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$codeDialog");
        AddAccountDialogBinding dialogBinding = this.binding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$binding");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        // Replaces the positive button's handler so the dialog stays open on invalid input
        alertDialog.h.k.setOnClickListener(new AddAccountClickListener2(alertDialog, this.parentDialog, mainActivity, dialogBinding));
    }
}
