/*
 * Implements both IntSource draws on the Random that subclasses return from getRandom, which is
 * called again on each draw.
 */
package random.source;

import java.util.Random;

/**
 * Источник случайных чисел на основе {@link Random}.
 */
public abstract class RandomIntSource extends IntSource {

    //===========================================beyond abstract===========================================

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public final int nextBoundedInt() {
        // The result lies from 0 through 2147418111 inclusive.
        return getRandom().nextInt(2147418112);
    }

    //===========================================abstract===========================================

    public abstract Random getRandom();
}
