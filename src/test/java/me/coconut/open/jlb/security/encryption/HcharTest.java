package me.coconut.open.jlb.security.encryption;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HcharTest {

	// Separators, prefix and suffix are hidden strings; only the character codes are asserted.
	@Test
	void encodesCharacterCodesInGroups() {
		String grouped = Hchar.convertFullStringToHCHAR("ABC", 2);
		assertTrue(grouped.matches("\\D*65\\D*66\\D*67\\D*"), grouped);
		assertNotEquals(Hchar.convertFullStringToHCHAR("ABC"), grouped);
		assertTrue(Hchar.convert2times("A").matches("\\D*54\\D*53\\D*"));
	}

	@Test
	void decodingFailsOnTheHiddenSeparator() {
		assertThrows(NullPointerException.class, () -> Hchar.convertHCHARtoString("65"));
	}
}
