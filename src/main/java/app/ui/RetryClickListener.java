package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.MainActivity;

/**
 * Retry button of the failed Bravaria registration: asks for the push token and registers again
 * with the same domain and registration key.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String domain;
    public final String regKey;

    public RetryClickListener(MainActivity activity, String domain, String regKey) {
        this.activity = activity;
        this.domain = domain;
        this.regKey = regKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.fetchPushToken(this.domain, this.regKey);
    }
}
