package v;

import c0.RandomImpl;
import c0.RandomSource;

/** Stand-in for the Kotlin runtime's platform implementations: a gives them, b() the random source. */
public class b_2 {
    public static final b_2 a = new b_2();

    public RandomSource b() {
        return new RandomImpl();
    }
}
