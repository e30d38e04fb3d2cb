package b0;

/** Stand-in for the Kotlin runtime's intrinsics: the null check that c0 calls. */
public final class j {
    private j() {
    }

    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
