package me.coconut.open.jlb.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LauncherTest {

	// The option names and report texts are hidden strings: with them, every start ends in the
	// error report, which fails on its null banner text.
	@Test
	void startEndsInTheErrorReport() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> Launcher.main(new String[] { "--name", "demo" }));
		assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getClassName().endsWith("ErrorReport")));
	}

	@Test
	void hcharExceptionTextHoldsTheCharacterCodes() {
		assertTrue(Launcher.getHCharException("AB").matches("\\D*65\\D*66\\D*"));
	}
}
