/*
 * Dialog click handler with two modes chosen by its constructor. Kind 0 saves edits from the
 * edit-account dialog, and kind 1 forwards two strings to handleAccountChoice. Each constructor
 * fills firstArg and secondArg with the objects its mode casts back in onClick.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;
import com.bravaria.auth.UpdateAccountKt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.bravaria.auth.databinding.EditAccountDialogBinding;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * 0 or 1, set by the constructors; any value other than 0 takes the default branch.
     */
    public final int kind;

    public final MainActivity activity;

    /**
     * Holds the edit binding for kind 0 or the first string for kind 1; secondArg likewise holds
     * the account or the second string.
     */
    public final Object firstArg;

    public final Object secondArg;

    public DialogClickHandler(EditAccountDialogBinding editAccountBinding, Account account, MainActivity mainActivity) {
        this.kind = 0;
        this.firstArg = editAccountBinding;
        this.secondArg = account;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (kind) {
            case 0:
                EditAccountDialogBinding editAccountBinding = (EditAccountDialogBinding) first;
                Account account = (Account) second;
                // The ObjectRef box lets the lambda below read the name after the fallback may
                // have reassigned it.
                Ref.ObjectRef newName = new Ref.ObjectRef<>();
                newName.element = ((EditText) editAccountBinding.nameInput).getText().toString();
                // an empty name restores the account's original name
                if (Intrinsics.areEqual(newName.element, "")) {
                    newName.element = account.originalName;
                }
                // The issuer is taken as typed; unlike the name, an empty value is passed on
                // unchanged.
                String domain = ((EditText) editAccountBinding.issuerInput).getText().toString();
                // Runs on the IO dispatcher in the activity's lifecycle scope, so the update stays
                // off the main thread and is cancelled if the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    UpdateAccountKt.updateAccount(mainActivity, account, (String) newName.element, domain);
                    return Unit.INSTANCE;
                });
                return;
            default:
                // Kind 1 passes the two strings from the second constructor, in their original
                // order.
                mainActivity.handleAccountChoice((String) first, (String) second);
                return;
        }
    }

    public DialogClickHandler(MainActivity mainActivity, String str, String str2) {
        this.kind = 1;
        this.activity = mainActivity;
        this.firstArg = str;
        this.secondArg = str2;
    }
}
