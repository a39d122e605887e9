/*
 * Keeps only the most recent elements of a LinkedList: once the list holds maxSize items, add
 * drops the oldest before appending.
 */
package ixdaren.initclt.util.misc;

import java.util.Collection;
import java.util.LinkedList;

public final class EvictingList<T> extends LinkedList<T> {

    private static int[] flags;

    static {
        EvictingList.initFlags();
    }

    private final int maxSize;

    public int getMaxSize() {
        return this.maxSize;
    }

    public boolean isFull() {
        if (this.isAtLeast(super.size(), this.getMaxSize())) {
            return EvictingList.flags[0] != 0;
        }
        return EvictingList.flags[1] != 0;
    }

    private boolean isAtLeast(final int size, final int maxSize) {
        return size >= maxSize;
    }

    /**
     * Evicts before inserting: with maxSize 3 holding [a, b, c], add(d) leaves [b, c, d]. With
     * maxSize 0 an empty list still meets the check, and removeFirst then throws
     * NoSuchElementException.
     */
    @Override
    public boolean add(final T t) {
        if (this.isAtLeast(super.size(), this.getMaxSize())) {
            super.removeFirst();
        }
        return super.add(t);
    }

    /**
     * The copied collection is not trimmed, so the list can start above maxSize; each later add
     * removes just one element.
     */
    public EvictingList(final Collection<? extends T> c, final int maxSize) {
        super(c);
        this.maxSize = maxSize;
    }

    public EvictingList(final int maxSize) {
        this.maxSize = maxSize;
    }

    private static void initFlags() {
        (EvictingList.flags = new int[2])[0] = " ".length();
        EvictingList.flags[1] = (0xC7 ^ 0x95) & ~(0x59 ^ 0xB);
    }
}
