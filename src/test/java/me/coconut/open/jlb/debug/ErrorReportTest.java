package me.coconut.open.jlb.debug;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ErrorReportTest {

	// The report's banner texts are hidden strings, null at run time, so building the default
	// report fails in Concatter.generateCircle.
	@Test
	void theDefaultReportFailsOnItsHiddenBanner() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> new ErrorReport(new Exception("x"), true));
		assertEquals("generateCharacterWithLength", e.getStackTrace()[0].getMethodName());
	}
}
