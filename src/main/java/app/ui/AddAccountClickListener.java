/*
 * Opens a second dialog for adding an account by code when its view is clicked. It inflates the
 * add_account_code layout, checks that every required child view exists, and wraps them in an
 * AddAccountCodeBinding. A spinner offers two account kinds, and AccountKindSelectedListener gets
 * the binding to react to the choice. The OK button is wired by CodeDialogShowListener once the
 * dialog shows, and Cancel goes to a DialogButtonListener holding the earlier add-account dialog.
 */
package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import com.bravaria.auth.databinding.AddAccountCodeBinding;

import androidx.viewbinding.ViewBindings;

import java.util.Arrays;

public final class AddAccountClickListener implements View.OnClickListener {

    public final MainActivity activity;

    /**
     * The dialog this one was opened from; it is passed on to both the cancel listener and the
     * show listener.
     */
    public final AlertDialog addAccountDialog;

    public AddAccountClickListener(MainActivity mainActivity, AlertDialog addAccountDialog) {
        this.activity = mainActivity;
        this.addAccountDialog = addAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // The parent is null because the view becomes dialog content through setView, which
        // supplies the container.
        View rootView = mainActivity.getLayoutInflater().inflate(R.layout.add_account_code, null, false);
        // missingId follows each lookup so the exception names the first absent view; if
        // issuer_input is missing, it ends as R.id.issuer_input.
        int missingId = R.id.code_input;
        EditText codeInput = ViewBindings.findChildViewById(rootView, R.id.code_input);
        if (codeInput != null) {
            missingId = R.id.code_label;
            TextView codeLabel = ViewBindings.findChildViewById(rootView, R.id.code_label);
            if (codeLabel != null) {
                missingId = R.id.issuer_input;
                EditText issuerInput = ViewBindings.findChildViewById(rootView, R.id.issuer_input);
                if (issuerInput != null) {
                    missingId = R.id.issuer_label;
                    TextView issuerLabel = ViewBindings.findChildViewById(rootView, R.id.issuer_label);
                    if (issuerLabel != null) {
                        missingId = R.id.name_input;
                        EditText nameInput = ViewBindings.findChildViewById(rootView, R.id.name_input);
                        if (nameInput != null) {
                            missingId = R.id.name_label;
                            TextView nameLabel = ViewBindings.findChildViewById(rootView, R.id.name_label);
                            if (nameLabel != null) {
                                missingId = R.id.regcode_input;
                                EditText regcodeInput = ViewBindings.findChildViewById(rootView, R.id.regcode_input);
                                if (regcodeInput != null) {
                                    missingId = R.id.regcode_label;
                                    TextView regcodeLabel = ViewBindings.findChildViewById(rootView, R.id.regcode_label);
                                    if (regcodeLabel != null) {
                                        missingId = R.id.type_spinner;
                                        Spinner spinner = ViewBindings.findChildViewById(rootView, R.id.type_spinner);
                                        if (spinner != null) {
                                            LinearLayout linearLayout;
                                            // The root view is cast to LinearLayout, so the
                                            // layout's top element must be one or this line throws
                                            // ClassCastException.
                                            AddAccountCodeBinding binding = new AddAccountCodeBinding(linearLayout = (LinearLayout) rootView, codeInput, codeLabel, issuerInput,
                                                    issuerLabel, nameInput, nameLabel, regcodeInput, regcodeLabel, spinner);
                                            // Entry order fixes the spinner positions: 0 is
                                            // account_kind_bravaria, 1 is account_kind_gauth.
                                            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mainActivity,
                                                    android.R.layout.simple_spinner_item,
                                                    Arrays.asList(new String[]{mainActivity.getString(R.string.account_kind_bravaria),
                                                    mainActivity.getString(R.string.account_kind_gauth)}));
                                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinner.setAdapter(arrayAdapter);
                                            // The listener receives the binding, giving it access
                                            // to every field of this form.
                                            spinner.setOnItemSelectedListener(new AccountKindSelectedListener(mainActivity, binding));
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialog);
                                            builder.setView(linearLayout);
                                            // the positive button gets its listener once the dialog is shown
                                            builder.setPositiveButton(R.string.ok_btn, null);
                                            // Cancel is handled by DialogButtonListener with kind
                                            // 0 and the earlier add-account dialog.
                                            DialogButtonListener cancelListener = new DialogButtonListener(0, addAccountDialog);
                                            builder.setNegativeButton(R.string.cancel, cancelListener);
                                            AlertDialog dialog = builder.create();
                                            // A button handler set through the builder always
                                            // closes the dialog. Attaching OK after showing, as
                                            // the comment above notes, lets that handler keep the
                                            // dialog open.
                                            dialog.setOnShowListener(new CodeDialogShowListener(dialog, addAccountDialog, mainActivity, binding));
                                            // show fires the show listener, so that listener must
                                            // be registered before this call.
                                            dialog.show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; getResourceName turns the id into a
        // readable name for the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
