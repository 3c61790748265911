package random.source;

import java.util.Random;

/**
 * One {@link Random} per thread, made on the thread's first use.
 */
public final class Storage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
