/*
 * Defines an abstract source of ints whose Default subclass forwards every nextInt call to one
 * shared source created at class load; Companion is a ready Default instance.
 */
package c0;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomSource {
    public static final Default Companion = new Default(null);
    /**
     * Created once during static initialisation and never reassigned.
     */
    private static final RandomSource defaultSource = v.b_2.a.b();

    public abstract int nextInt();

    public static final class Default extends RandomSource implements Serializable {
        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt() {
            return getDefaultSource().nextInt();
        }
    }

    public static final RandomSource getDefaultSource() {
        return defaultSource;
    }
}
