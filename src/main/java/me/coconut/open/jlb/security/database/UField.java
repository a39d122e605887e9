/*
 * Mutable pair of a name and a value of any type, both replaceable after construction.
 */
package me.coconut.open.jlb.security.database;

public class UField<E> {

    private E value;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(E value) {
        this.value = value;
    }

    public UField(String name, E value) {
        this.name = name;
        this.value = value;
    }

    public E getValue() {
        return value;
    }
}
