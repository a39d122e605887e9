package me.coconut.open.jlb.creation;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageGeneratorTest {

	// The image format name is a hidden string; at run time it is null and ImageIO refuses it.
	@Test
	void drawsTheImageThenFailsOnTheHiddenFormatName(@TempDir Path dir) {
		File out = dir.resolve("out.png").toFile();
		BufferedImage logo = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		assertThrows(IllegalArgumentException.class, () -> ImageGenerator.generate(logo, 32, 16, out));
		assertFalse(out.exists());
	}
}
