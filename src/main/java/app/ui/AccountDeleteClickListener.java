package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;
import com.bravaria.auth.R;

import util.AppUtils;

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
        AppUtils.launch(AppUtils.lifecycleScope(mainActivity), j7.i0_2.b, new DeleteAccountCoroutine(mainActivity, account, R.string.deleted_account, null), 2);
    }
}
