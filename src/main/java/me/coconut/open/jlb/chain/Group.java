/*
 * Extends ArrayList with helpers that build new groups from a range or in reverse order, remove
 * and return one element, or duplicate an element in place. The static constants array holds 1 and
 * 0, set once by the static block, and supplies the step sizes and the true/false results.
 */
package me.coconut.open.jlb.chain;

import java.util.ArrayList;

public class Group<E> extends ArrayList<E> {
	private static boolean isEqual(int i, int j) {
		return i == j;
	}

	public ArrayList asArray() {
		return this;
	}

	public E queue(int i) {
		E o = get(i);
		remove(i);
		return o;
	}

	public Group<E> invert() {
		Group<E> g = new Group<>();
		// Starts at size() - 1 and walks down to 0, so a group of 3 is copied from indexes 2, 1,
		// 0; an empty group gives an empty result.
		for (int i = size() - constants[0]; !isNegative(i); i--)
			g.add(get(i));
		return g;
	}

	public Group<E> sub(int s, int e) {
		Group<E> g = new Group<>();
		// Copies indexes s up to but not including e; s >= e yields an empty group, and
		// out-of-range indexes make get throw.
		for (int i = s; !isAtLeast(i, e); i++) {
			E o = get(i);
			g.add(o);
		}
		return g;
	}

	public boolean is(int i) {
		if (isEqual(size(), i))
			return constants[0] != 0;
		return constants[1] != 0;
	}

	public int get(E arg) {
		return indexOf(arg);
	}

	private static void initConstants() {
		constants = new int[2];
		constants[0] = 1;
		constants[1] = 0;
	}

	static {
		initConstants();
	}

	public void copy(int i) {
		// Inserts a second copy directly after index i, shifting later elements one place right.
		add(i + constants[0], get(i));
	}

	public Group<E> sub(int s) {
		return sub(s, size());
	}

	private static boolean isAtLeast(int i, int j) {
		return i >= j;
	}

	private static boolean isNegative(int i) {
		return i < 0;
	}

	private static int constants[];
}
