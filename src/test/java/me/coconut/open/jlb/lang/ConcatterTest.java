/*
 * Checks Concatter's repeating, joining and framing of text.
 */
package me.coconut.open.jlb.lang;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConcatterTest {

	@Test
	void repeatsConcatenatesAndFramesText() {
		assertEquals("***", Concatter.generateCharacterWithLength("*", "abc"));
		// With true, the result is four characters longer than the text, so 3 becomes 7.
		assertEquals("*******", Concatter.generateCharacterWithLength("*", "abc", true));
		assertEquals("ab", Concatter.concatRight("a", "b"));
		// concatLeft puts its second argument first.
		assertEquals("ba", Concatter.concatLeft("a", "b"));
		// the two separators are hidden strings, "" at run time
		assertEquals("========Hi========", Concatter.generateCircle("Hi", "="));
	}
}
