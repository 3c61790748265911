/*
 * Kotlin function object over the static AccountDao handler, reached through its single INSTANCE;
 * invoke returns Unit because the target returns nothing.
 */
package app.ui;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference of arity 1 to AccountDao.biometricPromptHandleResult. The result is
 * null-checked and passed on.
 */
public final class BiometricResultHandler extends FunctionReferenceImpl implements Function1 {
    public static final BiometricResultHandler INSTANCE = new BiometricResultHandler();

    public BiometricResultHandler() {
        // The arguments describe the referenced function for Kotlin reflection: arity 1, owner
        // class, name and JVM signature.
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
        // Casting first means a wrong argument type throws here instead of reaching the handler.
        Intrinsics.checkNotNullParameter((BiometricPrompt.AuthenticationResult) o, "p0");
        AccountDao.biometricPromptHandleResult((BiometricPrompt.AuthenticationResult) o);
        return Unit.INSTANCE;
    }
}
