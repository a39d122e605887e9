/*
 * Checks FileText saving text to a file and reading it back, and what it returns on failure.
 */
package me.coconut.open.jlb.memory.savingNreading;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTextTest {

	@Test
	void savesAndReadsBackText(@TempDir Path dir) throws Exception {
		File f = dir.resolve("t.txt").toFile();
		assertTrue(FileText.save(f, "one\ntwo"));
		assertEquals("one\ntwo", Files.readString(f.toPath()));
		// the start and line separator are hidden strings
		assertTrue(FileText.read(f).matches("(?s).*one.*two"));
	}

	@Test
	void failuresGiveFalseAndNull(@TempDir Path dir) {
		// Saving to a directory gives false, and reading a missing file gives null rather than
		// throwing.
		assertFalse(FileText.save(dir.toFile(), "x"));
		assertNull(FileText.read(dir.resolve("missing").toFile()));
	}
}
