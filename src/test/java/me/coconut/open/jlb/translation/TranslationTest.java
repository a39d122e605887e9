/*
 * Checks Translation switching the current language by code, and Language updating or adding keys.
 */
package me.coconut.open.jlb.translation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TranslationTest {

	@Test
	void switchesLanguageByCodeIgnoringCase() {
		Language en = new Language("en", "English"), de = new Language("de", "Deutsch");
		Translation.addLanguage(en);
		Translation.addLanguage(de);
		Translation.setCurrent("DE");
		assertSame(de, Translation.getCurrentLanguage());
		// An unknown code leaves the current language as it was.
		Translation.setCurrent("fr");
		assertSame(de, Translation.getCurrentLanguage());
		// Languages are registered in shared static state, so both are removed to keep other tests
		// unaffected.
		Translation.removeLanguage(en);
		Translation.removeLanguage(de);
	}

	@Test
	void setKeyUpdatesEveryMatchOrAddsTheKey() {
		Language en = new Language("en", "English");
		en.addKey(new TranslationCode("hi", "Hi"));
		en.addKey(new TranslationCode("HI", "Hi"));
		// setKey matches keys ignoring case, so both hi and HI change. A key with no match is
		// added.
		en.setKey(new TranslationCode("Hi"), "Hello");
		assertEquals(2, en.getKeys().size());
		assertTrue(en.getKeys().stream().allMatch(k -> "Hello".equals(k.getObject())));
		en.setKey(new TranslationCode("bye"), "Bye");
		assertEquals("Bye", en.getKey("BYE").getObject());
		assertNull(en.getKey("none"));
	}
}
