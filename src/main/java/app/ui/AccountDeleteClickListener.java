/*
 * Dialog button listener that deletes one account. On click it launches a DeleteAccountCoroutine
 * on the IO dispatcher in the activity's lifecycle scope, passing the deleted_account string
 * resource.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AccountDeleteClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final Account account;

    public AccountDeleteClickListener(MainActivity mainActivity, Account account) {
        this.activity = mainActivity;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        Account account = this.account;
        // The lifecycle scope cancels the coroutine when the activity is destroyed, and the IO
        // dispatcher keeps the deletion off the main thread.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteAccountCoroutine(mainActivity, account, R.string.deleted_account, null));
    }
}
