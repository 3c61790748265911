/*
 * No-op selection callback used until a row is bound. It unboxes the id and returns Unit without
 * touching any view.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreSelectionFunction extends Lambda implements Function1 {

    public static final IgnoreSelectionFunction INSTANCE = new IgnoreSelectionFunction();

    public IgnoreSelectionFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).longValue();
        return Unit.INSTANCE;
    }
}
