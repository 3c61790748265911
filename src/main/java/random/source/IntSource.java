package random.source;

import java.io.Serializable;

import platform.Platform;

public abstract class IntSource {
    /**
     * Delegates on each call, so declaring it before secureSource causes no null read; holding no
     * state, deserialized copies delegate alike.
     */
    public static final SerializedIntSource defaultSource = new SerializedIntSource();
    public static final IntSource secureSource = Platform.current.defaultRandom();

    // Делегирует все вызовы в secureSource
    public static final class SerializedIntSource extends IntSource implements Serializable {
        @Override
        public final int nextInt2() {
            return IntSource.secureSource.nextInt2();
        }

        @Override
        public final int nextBoundedInt() {
            return IntSource.secureSource.nextBoundedInt();
        }
    }

    //===========================================abstract===========================================

    public abstract int nextInt2();

    public abstract int nextBoundedInt();
}
