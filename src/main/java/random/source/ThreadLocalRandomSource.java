/*
 * Serves RandomIntSource's draws with the Random read from its storage field on each getRandom
 * call.
 */
package random.source;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomIntSource {
    public final Storage storage = new Storage();

    @Override
    public final Random getRandom() {
        Random random = storage.get();
        // Throws if storage holds null.
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
