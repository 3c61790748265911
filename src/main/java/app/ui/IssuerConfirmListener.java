/*
 * On confirm, joins issuer and issuerFromUser with " / " and writes the result back into the
 * shared issuer reference. It then adds a TOTP account using the user, the payload and the joined
 * issuer.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaria.auth.MainActivity;

import kotlin.jvm.internal.Ref;

public final class IssuerConfirmListener implements DialogInterface.OnClickListener {

    public final Ref.ObjectRef issuer;

    public final Ref.ObjectRef issuerFromUser;

    public final MainActivity activity;

    public final Ref.ObjectRef user;

    public final String payload;

    public IssuerConfirmListener(Ref.ObjectRef issuer, Ref.ObjectRef issuerFromUser, MainActivity mainActivity, Ref.ObjectRef user, String payload) {
        this.issuer = issuer;
        this.issuerFromUser = issuerFromUser;
        this.activity = mainActivity;
        this.user = user;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Ref.ObjectRef issuer = this.issuer;
        Ref.ObjectRef issuerFromUser = this.issuerFromUser;
        MainActivity mainActivity = this.activity;
        Ref.ObjectRef user = this.user;
        // For example, issuer "Mail" and issuerFromUser "Work" give "Mail / Work"; a null on
        // either side appears as the text "null".
        String combined = (String) issuer.element + " / " + (String) issuerFromUser.element;
        // Written back so every other holder of this reference sees the joined value.
        issuer.element = combined;
        mainActivity.addTOTPAccount((String) user.element, this.payload, combined);
    }
}
