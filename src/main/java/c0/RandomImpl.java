package c0;

import b0.j;

import java.util.Random;

public final class RandomImpl extends PlatformRandom {
    private final ImplStorage implStorage = new ImplStorage();

    @Override
    public Random getImpl() {
        Object obj = this.implStorage.get();
        j.d(obj, "implStorage.get()");
        return (Random) obj;
    }
}
