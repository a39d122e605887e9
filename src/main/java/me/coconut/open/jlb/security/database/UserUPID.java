/*
 * Keeps named fields in a Group and looks one up by name. The constructor adds the given fields in
 * argument order. getField walks the group's iterator and returns the first field whose name
 * equals the argument, or null if none does.
 */
package me.coconut.open.jlb.security.database;

import java.util.Iterator;

import me.coconut.open.jlb.chain.Group;

public class UserUPID {

    private Group<UField> fields = new Group<>();
    private static int[] intTable;

    static {
        initIntTable();
    }

    private static void initIntTable() {
        intTable = new int[1];
        intTable[0] = (0xef ^ 0xa7) & ~(0xe7 ^ 0xaf);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    public UserUPID(UField... fields) {
        this.fields = new Group<>();
        for (UField field : fields) {
            this.fields.add(field);
        }
    }

    public UField getField(String name) {
        Iterator iterator = fields.iterator();
        while (!isZero(iterator.hasNext() ? 1 : 0)) {
            UField field = (UField) iterator.next();
            // The comparison is case-sensitive. With duplicate names, the first one in iteration
            // order wins and later ones cannot be reached through this method.
            if (isNonZero(field.getName().equals(name) ? 1 : 0)) {
                return field;
            }
        }
        return null;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }
}
