package b0;

/** Stand-in for the Kotlin runtime's constructor marker, which only tells constructors apart. */
public final class e_2 {
    private e_2() {
    }
}
