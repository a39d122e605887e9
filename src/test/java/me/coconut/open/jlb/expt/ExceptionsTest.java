/*
 * Checks the messages built by the library's exception types.
 */
package me.coconut.open.jlb.expt;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExceptionsTest {

	@Test
	void annotationNotFoundNamesTheItemAndTheClass() {
		RequiredAnnotationNotFound e = new RequiredAnnotationNotFound("Ann", "text");
		// For the String argument "text", both the message suffix and getClazz give String.
		assertEquals("AnnString", e.getMessage());
		assertEquals("String", e.getClazz());
	}

	// Their messages start with hidden strings, null at run time.
	@Test
	void parameterExceptionsFailOnTheirHiddenMessages() {
		assertThrows(NullPointerException.class, () -> new ParameterException("o", "int", "text"));
		assertThrows(NullPointerException.class, () -> new RequiredParameterNotSpecified("--name"));
	}
}
