package c0;

import java.util.Random;

/** Holds one java.util.Random a thread; get() gives this thread's. */
public final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
