/*
 * Lets AccountDao.biometricPromptHandleResult be handed around as an ordinary function object
 * through the shared INSTANCE, for callers that take a Function1 on an authentication result, such
 * as the onResult of a BiometricCallback.
 */
package app.ui;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference of arity 1 to AccountDao.biometricPromptHandleResult. The result argument is
 * null-checked and then passed on.
 */
public final class BiometricAuthResultHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * One shared instance; the object keeps no state of its own.
     */
    public static final BiometricAuthResultHandler INSTANCE = new BiometricAuthResultHandler();

    public BiometricAuthResultHandler() {
        super(
            1,
            AccountDao.class,
            "biometricPromptHandleResult",
            "biometricPromptHandleResult(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V",
            1
        );
    }

    @Override
    public Object invoke(Object o) {
        // An argument of another type fails the cast and null fails the check, so AccountDao sees
        // neither.
        Intrinsics.checkNotNullParameter((BiometricPrompt.AuthenticationResult) o, "p0");
        AccountDao.biometricPromptHandleResult((BiometricPrompt.AuthenticationResult) o);
        // Function1 must return a value, so the void call is answered with Unit.
        return Unit.INSTANCE;
    }
}
