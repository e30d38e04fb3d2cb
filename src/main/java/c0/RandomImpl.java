/*
 * Hands out the java.util.Random held by its ImplStorage field, and fails the Kotlin null check if
 * that storage returns null.
 */
package c0;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class RandomImpl extends PlatformRandom {
    private final ImplStorage implStorage = new ImplStorage();

    @Override
    public Random getImpl() {
        Random random = this.implStorage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
