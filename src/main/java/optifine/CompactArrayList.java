/*
 * Wraps an ArrayList that may hold nulls and keeps a running count of its non-null entries,
 * updated by each add, set, remove and clear. compact uses that count to squeeze out nulls once
 * the list is longer than its initial capacity and the non-null share has dropped to the load
 * factor or below. Non-null entries keep their relative order, but their indexes can shift when
 * compact runs.
 */
package optifine;

import java.util.ArrayList;

public class CompactArrayList {
    private ArrayList list = null;
    /**
     * Number of non-null entries in list. compact compares this count, as a share of the list's
     * size, against loadFactor.
     */
    private int countValid;
    /**
     * The list must be longer than this before compact removes any nulls.
     */
    private int initialCapacity;
    private float loadFactor;

    /**
     * The static initializer fills this with 10, 0 and 1: the default capacity, zero, and the step
     * used for counting.
     */
    private static int[] intConstants;

    /**
     * capacity is both the ArrayList's starting capacity and compact's length threshold.
     */
    public CompactArrayList(int capacity, float factor) {
        this.initialCapacity = intConstants[1];
        this.loadFactor = 1.0F;
        this.countValid = intConstants[1];
        this.list = new ArrayList(capacity);
        this.initialCapacity = capacity;
        this.loadFactor = factor;
    }

    public CompactArrayList() {
        this(intConstants[0], 0.75F);
    }

    public CompactArrayList(int capacity) {
        this(capacity, 0.75F);
    }

    public boolean add(Object value) {
        if (isNonNull(value)) {
            countValid += intConstants[2];
        }

        return list.add(value);
    }

    public Object set(int index, Object value) {
        Object object = list.set(index, value);

        // Storing the same reference changes nothing; otherwise replacing a null adds one and
        // storing a null subtracts one.
        if (isNotIdentical(value, object)) {
            if (isNull(object)) {
                countValid += intConstants[2];
            }

            if (isNull(value)) {
                countValid -= intConstants[2];
            }
        }

        return object;
    }

    public void add(int index, Object value) {
        if (isNonNull(value)) {
            countValid += intConstants[2];
        }

        list.add(index, value);
    }

    public Object remove(int index) {
        Object object = list.remove(index);

        if (isNonNull(object)) {
            countValid -= intConstants[2];
        }

        return object;
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
        countValid = intConstants[1];
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean contains(Object value) {
        return list.contains(value);
    }

    public Object get(int index) {
        return list.get(index);
    }

    // Drops null entries once the share of non-null entries falls to the load factor or below
    public void compact() {
        // This holds only for an empty list, so it just resets the count.
        if (isNotPositive(countValid) && isNotPositive(list.size())) {
            clear();
        } else if (isGreater(list.size(), initialCapacity)) {
            // Example: 20 entries, initial capacity 10 and 12 non-null gives 0.6, which is at or
            // below 0.75, so compaction runs.
            float f = countValid * 1.0F / list.size();

            if (isNotPositive(compareFloat(f, loadFactor))) {
                // i is the next write slot and j the read position; i never passes j, so no unread
                // entry is overwritten.
                int i = intConstants[1];
                int j = intConstants[1];

                while (!isGreaterOrEqual(j, list.size())) {
                    Object object = list.get(j);

                    if (isNonNull(object)) {
                        if (isNotEqual(j, i)) {
                            list.set(i, object);
                        }

                        ++i;
                    }

                    ++j;
                }

                // Removing from the end avoids shifting; afterwards the size equals i, the
                // non-null count.
                for (int k = list.size() - intConstants[2]; !isLess(k, i); --k) {
                    list.remove(k);
                }
            }
        }
    }

    public int getCountValid() {
        return countValid;
    }

    /**
     * Runs once from the static block, before any constructor reads the array.
     */
    private static void initConstants() {
        intConstants = new int[3];
        intConstants[0] = 10;
        intConstants[1] = 0;
        intConstants[2] = 1;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isNotIdentical(Object object, Object other) {
        return object != other;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotPositive(int number) {
        return number <= 0;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private static boolean isGreaterOrEqual(int first, int second) {
        return first >= second;
    }

    private static int compareFloat(float first, float second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNotEqual(int first, int second) {
        return first != second;
    }

    static {
        initConstants();
    }
}
