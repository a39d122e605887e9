/*
 * Checks that Factory's builders pass their arguments through to a Language, a translation code, a
 * data record and an empty array.
 */
package me.coconut.open.jlb.creation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import me.coconut.open.jlb.translation.Language;

class FactoryTest {

	@Test
	void buildsLanguagesCodesAndRecords() {
		Language en = Factory.language("en", "English");
		assertEquals("en", en.getCode());
		assertEquals("English", en.getName());
		assertEquals("Hello", Factory.code("hello", "Hello").getObject());
		// The record's address reads back as it was given.
		assertEquals("addr", Factory.data("addr", 1, 2, 3).getDecompressedAddress());
		assertTrue(Factory.array().isEmpty());
	}
}
