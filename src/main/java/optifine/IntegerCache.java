/*
 * Hands out Integer objects for ints, reusing one preallocated instance per value from 0 to 4095
 * and creating a fresh object for any other value. The static initializer sets the size to 4096
 * and builds the cache before valueOf can be called.
 */
package optifine;

public class IntegerCache
{
    private static final int CACHE_SIZE;
    private static final Integer[] cache;
    private static int[] intConstants;
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    public static Integer valueOf(final int n) {
        // 4095 returns the shared cached object, while 4096 and -1 fall outside the range and get
        // a new Integer on each call, so identity comparison only holds inside the range.
        if (isNonNegative(n) && isLess(n, IntegerCache.intConstants[0])) {
            return IntegerCache.cache[n];
        }
        return new Integer(n);
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    static {
        initIntConstants();
        CACHE_SIZE = IntegerCache.intConstants[0];
        cache = makeCache(IntegerCache.intConstants[0]);
    }
    
    private static void initIntConstants() {
        (IntegerCache.intConstants = new int[2])[0] = 4096;
        IntegerCache.intConstants[1] = 0;
    }
    
    private static boolean greaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    /**
     * Fills slot i with an Integer of value i, starting from intConstants[1] = 0, so each index
     * equals its value.
     */
    private static Integer[] makeCache(final int n) {
        final Integer[] array = new Integer[n];
        int n2 = IntegerCache.intConstants[1];
        "".length();
        if (null != null) {
            return null;
        }
        int n3 = n2;
        while (!greaterOrEqual(n3, n)) {
            array[n3] = new Integer(n3);
            ++n3;
        }
        return array;
    }
}
