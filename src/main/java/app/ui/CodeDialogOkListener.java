/*
 * Handles the OK button of the add-account code dialog in one of two modes, chosen by whether the
 * name field is visible. In manual mode it validates the typed secret, adds a TOTP account and
 * closes the dialog, or shows an error toast and leaves the dialog open. In registration mode it
 * splits the typed code at the first '@' into user and host, uses a fixed default host when there
 * is no '@', and asks the activity to fetch a push token. Either successful path then closes the
 * parent dialog too, if one was given.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import androidx.appcompat.app.AlertDialog;

import com.bravaria.auth.databinding.AddAccountCodeBinding;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CodeDialogOkListener implements View.OnClickListener {
    public final AddAccountCodeBinding binding;
    public final MainActivity activity;
    public final AlertDialog codeDialog;
    public final AlertDialog parentDialog;

    public CodeDialogOkListener(AlertDialog codeDialog, AlertDialog parentDialog, MainActivity activity, AddAccountCodeBinding binding) {
        this.binding = binding;
        this.activity = activity;
        this.codeDialog = codeDialog;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View view) {
        AddAccountCodeBinding dialogBinding = this.binding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$binding");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        AlertDialog alertDialog = this.codeDialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$codeDialog");
        EditText nameInput = dialogBinding.nameInput;
        AlertDialog alertDialog2 = this.parentDialog;
        // The name field is only visible when a secret is entered by hand
        if (nameInput.getVisibility() == View.VISIBLE) {
            String secret = dialogBinding.codeInput.getText().toString();
            // A result of -1 is treated as rejection, and the method returns before anything is
            // added or dismissed.
            if (ViewUtils.checkSecret(secret, ViewUtils.secretCharset()) == -1) {
                Log.e("TLM", "Bad secret");
                Toast.makeText(mainActivity, R.string.invalid_secret, Toast.LENGTH_LONG).show();
                return;
            }
            mainActivity.addTOTPAccount(nameInput.getText().toString(), secret, dialogBinding.issuerInput.getText().toString());
            alertDialog.dismiss();
            // The parent dialog is optional; without it only the code dialog is dismissed.
            if (alertDialog2 == null) {
                return;
            }
        } else {
            String regcode = dialogBinding.regcodeInput.getText().toString();
            int atIndex = regcode.indexOf('@');
            Pair pair = atIndex == -1 ? new Pair(regcode, "login.service.example") : new Pair(regcode.substring(0, atIndex), regcode.substring(atIndex + 1));
            String user = (String) pair.getFirst();
            String host = (String) pair.getSecond();
            mainActivity.fetchPushToken(host, user);
            alertDialog.dismiss();
            if (alertDialog2 == null) {
                return;
            }
        }
        alertDialog2.dismiss();
    }
}
