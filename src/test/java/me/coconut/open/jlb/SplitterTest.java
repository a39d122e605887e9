/*
 * Checks Splitter reading a file into its lines and splitting text.
 */
package me.coconut.open.jlb;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplitterTest {

	@Test
	void listsTheLinesOfAFile(@TempDir Path dir) throws Exception {
		// The file sits in a JUnit temporary directory, which is removed after the test.
		Path f = Files.writeString(dir.resolve("p.txt"), "a=1\nb=2\n");
		// The trailing newline adds no empty last item, so two lines give two items.
		assertEquals(List.of("a=1", "b=2"), Splitter.listFileParams(f.toFile()));
	}

	// Both patterns are hidden strings: "" (cut into characters) and null at run time.
	@Test
	void splitsWithTheHiddenPatterns() {
		assertArrayEquals(new String[] { "a", ",", "b" }, Splitter.split("a,b"));
		assertThrows(NullPointerException.class, () -> Splitter.paramFile("a,b"));
	}
}
