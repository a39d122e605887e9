/*
 * Checks Timer's elapsed-time test.
 */
package me.coconut.open.jlb.system;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimerTest {

	@Test
	void reportsWhenTheTimeHasPassedAndRestarts() throws Exception {
		Timer t = new Timer();
		assertFalse(t.timePassed(5000));
		Thread.sleep(30);
		// With false the clock keeps running. The plain call then restarts it, so the next check
		// is false.
		assertTrue(t.timePassed(10, false));
		assertTrue(t.timePassed(10));
		assertFalse(t.timePassed(10));
	}
}
