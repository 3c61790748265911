package platform;

import random.source.IntSource;
import random.source.ThreadLocalRandomSource;

/**
 * The running platform, which supplies the default random source.
 */
public class Platform {
    public static final Platform current = new Platform();

    public IntSource defaultRandom() {
        return new ThreadLocalRandomSource();
    }
}
