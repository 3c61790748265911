package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import databinding.AddAccountDialogBinding;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import util.ViewUtils;

/**
 * Positive-button handler for the add-account dialog. It returns without dismissing on a bad
 * secret, so the user can correct it.
 */
public final class AddAccountClickListener2 implements View.OnClickListener {
    public final AddAccountDialogBinding binding;
    public final MainActivity activity;
    public final androidx.appcompat.app.b_2 codeDialog;
    public final androidx.appcompat.app.b_2 parentDialog;

    public AddAccountClickListener2(androidx.appcompat.app.b_2 codeDialog, androidx.appcompat.app.b_2 parentDialog, MainActivity activity, AddAccountDialogBinding binding) {
        this.binding = binding;
        this.activity = activity;
        this.codeDialog = codeDialog;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View view) {
        AddAccountDialogBinding dialogBinding = this.binding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$binding");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        e.n_2 alertDialog = this.codeDialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$codeDialog");
        EditText nameInput = dialogBinding.nameInput;
        e.n_2 alertDialog2 = this.parentDialog;
        // The name field is only visible when a secret is entered by hand
        if (nameInput.getVisibility() == 0) {
            String obj = dialogBinding.secretInput.getText().toString();
            // -1 marks a rejected secret. A long toast reports it and both dialogs stay open.
            if (ViewUtils.checkSecret(obj, ViewUtils.secretCharset()) == -1) {
                Log.e("TLM", "Bad secret");
                Toast.makeText(mainActivity, R.string.invalid_secret, 1).show();
                return;
            }
            mainActivity.addTotpAccount(nameInput.getText().toString(), obj, dialogBinding.issuerInput.getText().toString());
            alertDialog.dismiss();
            if (alertDialog2 == null) {
                return;
            }
        } else {
            String obj2 = dialogBinding.loginInput.getText().toString();
            // Text before '@' is the user and text after it is the host. For example, "ab@cd"
            // gives user "ab" and host "cd". With no '@', the whole text is the user and a fixed
            // default host is used.
            int atIndex = h7.n_2.z0(obj2, '@', 0, false, 6);
            Pair pair = atIndex == -1 ? new Pair(obj2, "login.service.example") : new Pair(obj2.substring(0, atIndex), obj2.substring(atIndex + 1));
            String user = (String) pair.getFirst();
            String host = (String) pair.getSecond();
            mainActivity.fetchPushToken(host, user);
            alertDialog.dismiss();
            if (alertDialog2 == null) {
                return;
            }
        }
        // Reached from either branch only when a parent dialog exists. The code dialog is always
        // closed first.
        alertDialog2.dismiss();
    }
}
