package random.source;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomIntSource {
    public final Storage storage = new Storage();

    @Override
    public final Random getRandom() {
        Object core = storage.get();
        // Throws if storage holds null; a non-Random value fails the cast.
        Intrinsics.checkNotNullExpressionValue(core, "implStorage.get()");
        return (Random)core;
    }
}
