/*
 * Checks that twenty draws, ten from RandomSource.Companion.nextInt() and ten from the default
 * source's nextInt(), give more than ten distinct values.
 */
package c0;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomSourceTest {

    @Test
    public void nextIntGivesRandomIntsFromThisThreadsSource() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            seen.add(RandomSource.Companion.nextInt());
            seen.add(RandomSource.getDefaultSource().nextInt());
        }
        assertTrue(seen.size() > 10);
    }
}
