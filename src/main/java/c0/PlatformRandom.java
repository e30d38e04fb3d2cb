package c0;

import java.util.Random;

/** A random source whose numbers come from a java.util.Random that getImpl() gives. */
public abstract class PlatformRandom extends RandomSource {
    public abstract Random getImpl();

    @Override
    public int nextInt() {
        return getImpl().nextInt();
    }
}
