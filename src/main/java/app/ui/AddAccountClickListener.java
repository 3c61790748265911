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

    public final AlertDialog addAccountDialog;

    public AddAccountClickListener(MainActivity mainActivity, AlertDialog addAccountDialog) {
        this.activity = mainActivity;
        this.addAccountDialog = addAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        AlertDialog addAccountDialog = this.addAccountDialog;
        // Inflated without a parent because the view becomes the dialog's content.
        View inflate = mainActivity.getLayoutInflater().inflate(R.layout.add_account_code, null, false);
        // missingId always names the view being checked, so the exception names the first missing
        // child.
        int missingId = R.id.code_input;
        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.code_input);
        if (editText != null) {
            missingId = R.id.code_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.code_label);
            if (textView != null) {
                missingId = R.id.issuer_input;
                EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, R.id.issuer_input);
                if (editText2 != null) {
                    missingId = R.id.issuer_label;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.issuer_label);
                    if (textView2 != null) {
                        missingId = R.id.name_input;
                        EditText editText3 = (EditText) ViewBindings.findChildViewById(inflate, R.id.name_input);
                        if (editText3 != null) {
                            missingId = R.id.name_label;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.name_label);
                            if (textView3 != null) {
                                missingId = R.id.regcode_input;
                                EditText editText4 = (EditText) ViewBindings.findChildViewById(inflate, R.id.regcode_input);
                                if (editText4 != null) {
                                    missingId = R.id.regcode_label;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.regcode_label);
                                    if (textView4 != null) {
                                        missingId = R.id.type_spinner;
                                        Spinner spinner = (Spinner) ViewBindings.findChildViewById(inflate, R.id.type_spinner);
                                        if (spinner != null) {
                                            LinearLayout linearLayout;
                                            // The root is kept separately because it is set as the
                                            // dialog's view.
                                            AddAccountCodeBinding binding = new AddAccountCodeBinding(linearLayout = (LinearLayout) inflate, editText, textView, editText2,
                                                    textView2, editText3, textView3, editText4, textView4, spinner);
                                            // Entry order fixes the spinner positions: 0 is
                                            // account_kind_bravaria, 1 is account_kind_gauth.
                                            ArrayAdapter arrayAdapter = new ArrayAdapter<>(mainActivity,
                                                    android.R.layout.simple_spinner_item,
                                                    Arrays.asList(new String[]{mainActivity.getString(R.string.account_kind_bravaria),
                                                    mainActivity.getString(R.string.account_kind_gauth)}));
                                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinner.setAdapter(arrayAdapter);
                                            spinner.setOnItemSelectedListener(new AccountKindSelectedListener(mainActivity, binding));
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialog);
                                            builder.setView(linearLayout);
                                            // the positive button gets its listener once the dialog is shown
                                            builder.setPositiveButton(R.string.ok_btn, null);
                                            // The cancel listener gets the outer addAccountDialog,
                                            // not the dialog built here.
                                            DialogButtonListener cancelListener = new DialogButtonListener(0, addAccountDialog);
                                            builder.setNegativeButton(R.string.cancel, cancelListener);
                                            AlertDialog dialog = builder.create();
                                            // Set before show() so the listener runs on this first
                                            // show.
                                            dialog.setOnShowListener(new CodeDialogShowListener(dialog, addAccountDialog, mainActivity, binding));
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
        // Reached only when a required view is missing from the inflated layout.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
