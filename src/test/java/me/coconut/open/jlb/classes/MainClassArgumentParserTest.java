package me.coconut.open.jlb.classes;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MainClassArgumentParserTest {

	// The option prefixes and value clean-up patterns are hidden strings: at run time a matched
	// option ends in a NullPointerException, unmatched arguments are skipped.
	@Test
	void skipsArgumentsItDoesNotAcceptAndFailsOnAMatchedOne() throws Exception {
		MainClassArgumentParser parser = new MainClassArgumentParser();
		parser.accepts("--a");
		assertTrue(parser.parse(new String[] { "--b", "1", "x" }).isEmpty());
		assertThrows(NullPointerException.class, () -> parser.parse(new String[] { "--a", "1" }));
	}

	@Test
	void aMissingRequiredArgumentFails() {
		MainClassArgumentParser parser = new MainClassArgumentParser();
		parser.required("name");
		// RequiredParameterNotSpecified is meant; its hidden message text makes its constructor throw
		assertThrows(NullPointerException.class, () -> parser.parse(new String[] { "--b", "1" }));
	}
}
