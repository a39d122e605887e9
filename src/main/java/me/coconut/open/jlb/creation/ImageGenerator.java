/*
 * Draws an image over a diagonal colour gradient and writes the result to a file through ImageIO.
 * The static initializer fills a small int table first and then a string table whose size and
 * index come from it, so both exist before any drawing runs. The four-argument generate defaults
 * the gradient to red through orange and delegates to the six-argument one.
 */
package me.coconut.open.jlb.creation;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ImageGenerator {
	
	private static String[] stringTable;
	private static int[] intConstants;
	
	static {
		initIntConstants();
		initStringTable();
	}
	
	/**
	 * Hashes the key with a MessageDigest, uses the digest as a Blowfish key and decrypts the
	 * Base64 text; mode value 2 is Cipher.DECRYPT_MODE, and any failure prints the stack trace and
	 * returns null.
	 */
	private static String decryptBlowfish(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ImageGenerator.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static void generate(Image image, int width, int height, Color color1, Color color2, File file) {
		// Image type 1 is BufferedImage.TYPE_INT_RGB, so the canvas has no alpha channel.
		final BufferedImage canvas = new BufferedImage(width, height, ImageGenerator.intConstants[0]);
		final Graphics2D graphics = canvas.createGraphics();
		final Color startColor = color1;
		final Color endColor = color2;
		// The gradient runs from startColor at the top-left corner (0,0) to endColor at the
		// bottom-right corner (width,height).
		graphics.setPaint(new GradientPaint(0.0f, 0.0f, startColor, width, height, endColor));
		graphics.draw(new Rectangle(ImageGenerator.intConstants[1], ImageGenerator.intConstants[1], width, height));
		graphics.fillRect(ImageGenerator.intConstants[1], ImageGenerator.intConstants[1], width, height);
		// Drawn after the fill and scaled to width by height, so the image covers the gradient,
		// which shows only through the image's transparent pixels.
		graphics.drawImage(image, ImageGenerator.intConstants[1], ImageGenerator.intConstants[1], width, height, null, null);
		graphics.dispose();
		try {
			// The format name is the single string table entry; an IOException is printed and
			// swallowed, so the caller gets no sign that writing failed.
			ImageIO.write(canvas, ImageGenerator.stringTable[ImageGenerator.intConstants[1]], file);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			return;
		}
	}
	
	public static void generate(Image image, int width, int height, File file) {
		final Color startColor = Color.red;
		final Color endColor = Color.orange;
		generate(image, width, height, startColor, endColor, file);
	}
	
	// Decodes the encrypted string constants
	private static void initStringTable() {
		// The table length is intConstants[0], which is 1, so only index 0 is ever filled.
		ImageGenerator.stringTable = new String[ImageGenerator.intConstants[0]];
		ImageGenerator.stringTable[ImageGenerator.intConstants[1]] = decryptBlowfish("", "");
	}
	
	/**
	 * Must run before initStringTable, because the table size and the index used there are both
	 * read from this array.
	 */
	private static void initIntConstants() {
		(ImageGenerator.intConstants = new int[3])[0] = 1;
		ImageGenerator.intConstants[1] = 0;
		ImageGenerator.intConstants[2] = 2;
	}
	
}
