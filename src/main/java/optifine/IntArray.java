/*
 * Fixed-capacity int buffer written through a cursor. position is where the next sequential put
 * goes, and limit records the highest position reached, so getLimit reports how much of the array
 * has been filled. clear and position move the cursor without touching stored values. Nothing
 * checks capacity, so writing past the array length throws ArrayIndexOutOfBoundsException.
 */
package optifine;

public class IntArray
{
    private int[] array;
    private int position;
    private int limit;
    private static int[] intConstants;
    
    /**
     * Returns the backing array itself, so values past limit may be stale data from before a
     * clear.
     */
    public int[] getArray() {
        return this.array;
    }
    
    public void clear() {
        this.position = IntArray.intConstants[0];
        this.limit = IntArray.intConstants[0];
    }
    
    private static boolean greaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    /**
     * Copies every element in order starting at position; with position 3 and a 4-element input,
     * slots 3 to 6 are filled and position ends at 7, and limit becomes 7 unless it was already
     * higher.
     */
    public void put(final int[] array) {
        final int length = array.length;
        final int n = IntArray.intConstants[0];
        "".length();
        if (((0x5D ^ 0x52) << "   ".length() ^ (0x41 ^ 0x48) << "   ".length()) < "   ".length()) {
            return;
        }
        int i = n;
        while (!greaterOrEqual(i, length)) {
            this.array[this.position] = array[i];
            this.position += IntArray.intConstants[1];
            ++i;
        }
        if (isLess(this.limit, this.position)) {
            this.limit = this.position;
        }
    }
    
    private static void initIntConstants() {
        (IntArray.intConstants = new int[2])[0] = 0;
        IntArray.intConstants[1] = " ".length();
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    public void put(final int n) {
        this.array[this.position] = n;
        this.position += IntArray.intConstants[1];
        if (isLess(this.limit, this.position)) {
            this.limit = this.position;
        }
    }
    
    /**
     * There is no range check, and limit is left as is, so moving the cursor back does not shrink
     * it.
     */
    public void position(final int position) {
        this.position = position;
    }
    
    public IntArray(final int n) {
        this.array = null;
        this.position = IntArray.intConstants[0];
        this.limit = IntArray.intConstants[0];
        this.array = new int[n];
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    static {
        initIntConstants();
    }
    
    public int get(final int n) {
        return this.array[n];
    }
    
    /**
     * Absolute write that leaves position unchanged.
     */
    public void put(final int n, final int n2) {
        this.array[n] = n2;
        if (isLess(this.limit, n)) {
            this.limit = n;
        }
    }
    
    public int getPosition() {
        return this.position;
    }
}
