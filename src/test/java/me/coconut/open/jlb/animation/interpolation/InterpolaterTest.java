/*
 * Tests Interpolater(10, 2, 4): its sum, the values it hands out, running out of steps, and reset.
 */
package me.coconut.open.jlb.animation.interpolation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class InterpolaterTest {

	@Test
	void stepsThroughItsDivisionsAndStopsAdvancingAtTheEnd() {
		Interpolater in = new Interpolater(10, 2, 4);
		assertEquals(8, in.getSume());
		assertEquals(2, in.getCurrent());
		assertEquals(8 / 3.0, in.getCurrentNoExtra(), 1e-9);
		in.getCurrent();
		in.getCurrent();
		// The fourth call returns the sum, 8, and after that hasNext is false.
		assertEquals(8, in.getCurrent());
		assertFalse(in.hasNext());
		in.reset();
		assertTrue(in.hasNext());
	}
}
