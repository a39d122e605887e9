/*
 * Checks an OvalButton's painted colour and its hit area.
 */
package me.coconut.open.jlb.betterframe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class OvalButtonTest {

	private static int centre(OvalButton b) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		b.paint(img.getGraphics());
		// Reads the centre pixel of the 20 by 20 button, and the mask drops the alpha byte.
		return img.getRGB(10, 10) & 0xffffff;
	}

	@Test
	void roundButtonTakesTheHighlightWhileHovered() {
		OvalButton b = new OvalButton(Color.red, 5);
		b.setColorHighlighted(Color.blue);
		b.setSize(20, 20);
		assertEquals(0xff0000, centre(b));
		b.getModel().setRollover(true);
		assertEquals(0x0000ff, centre(b));
		assertTrue(b.contains(10, 10));
		// With inset 5 the oval spans 5 to 15 on each axis, which leaves (1, 1) outside it.
		assertFalse(b.contains(1, 1));
	}
}
