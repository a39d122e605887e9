/*
 * Checks Debugger's start banner, its test exception and its end banner.
 */
package me.coconut.open.jlb.debug;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import me.coconut.open.jlb.system.Enviroment;

class DebuggerTest {

	@Test
	void startBannerShowsTheApplicationArgumentsAndOs() {
		// The name is kept in shared static state, so it stays set for later tests in the same
		// JVM.
		Enviroment.application.setName("demo-app");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for a buffer and restored in finally, so a failing call cannot
		// leave output redirected.
		System.setOut(new PrintStream(buf, true));
		try {
			Debugger.debugStart(new String[] { "--flag" });
		} finally {
			System.setOut(old);
		}
		String out = buf.toString();
		assertTrue(out.contains("demo-app") && out.contains("--flag"), out);
		assertTrue(out.contains(System.getProperty("os.name")), out);
		assertTrue(Debugger.getStartMillis() > 0);
	}

	@Test
	void testExceptionsAndTheHiddenEndBanner() {
		assertEquals("boom", assertThrows(Exception.class, () -> Debugger.sendTestException("boom")).getMessage());
		// the end banner starts with a hidden string that is null at run time
		assertThrows(NullPointerException.class, Debugger::debugEnd);
	}
}
