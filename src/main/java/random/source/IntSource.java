package random.source;

import java.io.Serializable;

import platform.Platform;

public abstract class IntSource {
    /**
     * Delegates on each call, so declaring it before defaultRandom causes no null read; holding no
     * state, deserialized copies delegate alike.
     */
    public static final SerializedIntSource defaultSource = new SerializedIntSource();
    public static final IntSource defaultRandom = Platform.current.defaultRandom();

    // Делегирует все вызовы в defaultRandom
    public static final class SerializedIntSource extends IntSource implements Serializable {
        @Override
        public final int nextInt() {
            return IntSource.defaultRandom.nextInt();
        }

        @Override
        public final int nextBoundedInt() {
            return IntSource.defaultRandom.nextBoundedInt();
        }
    }

    //===========================================abstract===========================================

    public abstract int nextInt();

    public abstract int nextBoundedInt();
}
