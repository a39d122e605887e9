/*
 * Checks Group's reversing, slicing, lookup, copying, queue and index helpers on the list a, b, c.
 */
package me.coconut.open.jlb.chain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class GroupTest {

	@Test
	void invertsSlicesQueuesAndCopies() {
		Group<String> g = new Group<>();
		g.addAll(List.of("a", "b", "c"));
		assertEquals(List.of("c", "b", "a"), g.invert());
		assertEquals(List.of("b", "c"), g.sub(1));
		assertEquals(List.of("a"), g.sub(0, 1));
		// Looking up an element returns its index, so c gives 2.
		assertEquals(2, g.get("c"));
		g.copy(0);
		assertEquals(List.of("a", "a", "b", "c"), g);
		assertEquals("b", g.queue(2));
		assertTrue(g.is(3));
		assertFalse(g.is(4));
	}
}
