/*
 * Builds and prints a text report for a caught Throwable, holding its class name, its message and
 * one entry per stack frame that joins file name, line number and method name. The report goes to
 * System.out or System.err, chosen once in the constructor. Each constructor records the frames
 * into `where`, then either builds the default layout through defaultFormat() or keeps a
 * caller-supplied format. printStackTrace() then prints that format filled with the joined frames
 * and the message, or the default layout. All fixed text comes from the static `strings` table,
 * which is filled once when the class loads by the three decrypt helpers.
 */
package me.coconut.open.jlb.debug;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.jlb.lang.Concatter;
import me.coconut.open.jlb.system.Enviroment;

public class ErrorReport {
	private String name;
	private String format;
	private PrintStream stream;
	private Throwable parent;
	/**
	 * Holds one entry per stack frame, starting in getStackTrace order; defaultFormat() reverses
	 * this list in place on every call, so its order flips each time that method runs.
	 */
	private List<String> where = new ArrayList<>();

	/**
	 * Filled once in the static initializer; the decrypt helpers return null on failure, so an
	 * entry can be null and is then appended as "null".
	 */
	private static String strings[];
	private static int intConstants[];
	static {
		// Must run before initStrings, because the decrypt helpers read intConstants for the key
		// length, the cipher mode and the loop start.
		initIntConstants();
		initStrings();
	}

	// Decodes the encrypted string table used for the report text.
	private static void initStrings() {
		strings = new String[23];
		strings[0] = decryptXor("", "");
		strings[1] = decryptXor("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptCipher("", "");
		strings[5] = decryptCipher("", "");

		strings[6] = decryptDes("", "");
		strings[7] = decryptCipher("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDes("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptCipher("", "");
		strings[12] = decryptXor("", "");
		strings[13] = decryptCipher("", "");
		strings[14] = decryptCipher("", "");
		strings[15] = decryptDes("", "");

		strings[16] = decryptDes("", "");
		strings[17] = decryptDes("", "");
		strings[18] = decryptDes("", "");
		strings[19] = decryptDes("", "");
		strings[20] = decryptDes("", "");
		strings[21] = decryptCipher("", "");
		strings[22] = decryptDes("", "");
	}

	private static void initIntConstants() {
		intConstants = new int[24];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
		intConstants[11] = 11;
		intConstants[12] = 12;
		intConstants[13] = 13;
		intConstants[14] = 14;
		intConstants[15] = 15;
		intConstants[16] = 16;
		intConstants[17] = 17;
		intConstants[18] = 18;
		intConstants[19] = 19;
		intConstants[20] = 20;
		intConstants[21] = 21;
		intConstants[22] = 22;
		intConstants[23] = 23;
	}

	public ErrorReport(Throwable throwable) {
		// intConstants[0] is 0, so this passes false and the report goes to System.out.
		this(throwable, intConstants[0] != 0);
	}

	public ErrorReport(Throwable throwable, boolean stderr) {
		name = throwable.getClass().getName();
		StackTraceElement[] stes;
		int length = (stes = throwable.getStackTrace()).length;
		// Negating isAtLeast makes this an ordinary i < length loop over every frame; an empty
		// trace adds no entries.
		for (int i = intConstants[0]; !isAtLeast(i, length); i++) {
			StackTraceElement ste = stes[i];
			where.add(String.valueOf(new StringBuilder(String.valueOf(ste.getFileName())).append(strings[21])
					.append(ste.getLineNumber())
					.append(strings[22])
					.append(ste.getMethodName())));
		}
		parent = throwable;
		// false prints to System.out, true to System.err
		stream = isZero(stderr ? 1 : 0) ? System.out : System.err;
		// Building the default layout here already reverses `where` once, and the stored text
		// holds the clock readings from construction time.
		this.format = defaultFormat();
	}

	/**
	 * Returns true when the first value is not below the second, for example 3 and 3 gives true.
	 */
	private static boolean isAtLeast(int firstNumber, int secondNumber) {
		return (firstNumber >= secondNumber);
	}

	private static boolean isZero(int intConst) {
		return (intConst == 0);
	}

	public ErrorReport(Throwable throwable, String format) {
		this(throwable, format, intConstants[0] != 0);
	}

	public ErrorReport(Throwable throwable, String format, boolean stderr) {
		name = throwable.getClass().getName();
		StackTraceElement[] stes;
		int length = (stes = throwable.getStackTrace()).length;
		for (int i = intConstants[0]; !isAtLeast(i, length); i++) {
			StackTraceElement ste = stes[i];
			where.add(String.valueOf(new StringBuilder(String.valueOf(ste.getFileName())).append(strings[19])
					.append(ste.getLineNumber())
					.append(strings[20])
					.append(ste.getMethodName())));
		}
		parent = throwable;
		// false prints to System.out, true to System.err
		stream = isZero(stderr ? 1 : 0) ? System.out : System.err;
		this.format = format;
	}

	public void printStackTrace() {
		// Takes the custom-format branch when the stored format differs, ignoring case, from a
		// freshly built default layout; building that layout reverses `where` again and reads the
		// clock again.
		if (isZero(format.equalsIgnoreCase(defaultFormat()) ? 1 : 0)) {
			String traces = strings[16];
			// Wraps each frame entry in strings[17] and strings[18], appended after the start text
			// in strings[16].
			for (Iterator iterator = where.iterator(); !isZero(iterator.hasNext() ? 1 : 0);) {
				String string = (String) iterator.next();
				traces = String.valueOf(traces) + strings[17] + string + strings[18];
			}
			// The format gets the joined frames as its first argument and the message as its
			// second; a null message is printed as "null".
			stream.println(String.format(format, new Object[] { traces, parent.getMessage() }));
			return;
		}
		// Builds the default layout again, so the clock values and the frame order can differ from
		// the text stored at construction.
		stream.println(defaultFormat());
	}

	private String defaultFormat() {
		String traces = strings[0];
		// Mutates the shared `where` list rather than a copy, so callers see the reversed order
		// afterwards.
		Collections.reverse(where);
		for (Iterator iterator = where.iterator(); !isZero(iterator.hasNext() ? 1 : 0);) {
			String string = (String) iterator.next();
			traces = String.valueOf(traces) + strings[1] + string + strings[2];
		}
		// Joins the simple class name with System.currentTimeMillis() and System.nanoTime() at the
		// moment of the call.
		String locale = String.valueOf(new StringBuilder(strings[3])
				.append(parent.getClass().getSimpleName()).append(strings[4])
				.append(System.currentTimeMillis()).append(strings[5])
				.append(System.nanoTime()));
		// Assembles the final text from two Concatter.generateCircle results, the full class name,
		// Enviroment.application.getSection(), the message, the frame list and the time text, in
		// that order.
		String recommendations = String.valueOf(new StringBuilder(String.valueOf(Concatter.generateCircle(strings[6], strings[7]))).append(strings[8])
				.append(Concatter.generateCircle(String.valueOf(new StringBuilder(String.valueOf(parent
						.getClass().getSimpleName()))
						.append(strings[9])),
						strings[10]))
				.append(strings[11])
				.append(name).append(strings[12])
				.append(Enviroment.application.getSection()).append(strings[13])
				.append(parent.getMessage()).append(strings[14])
				.append(traces).append(strings[15])
				.append(locale));
		return recommendations;
	}

	// Base64-decodes and DES-decrypts the text with a key derived from a digest of the key string.
	private static String decryptDes(String cipherText, String key) {
		try {
			// Arrays.copyOf cuts the digest to 8 bytes, or pads it with zero bytes if it is
			// shorter, because a DES key takes 8 bytes.
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							intConstants[8]),
					"DES");
			final String transformation = "DES";
			final Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure in lookup, key setup, Base64 or decryption is printed and swallowed, so
			// the caller gets null rather than an exception.
			e.printStackTrace();
		}
		return null;
	}

	// Base64-decodes and decrypts the text with the full digest of the key string as key.
	private static String decryptCipher(String cipherText, String key) {
		try {
			// Unlike decryptDes, the whole digest is used as the key without truncation.
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final String transformation = "";
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(intConstants[2], secretKey);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Base64-decodes the text and XORs it with the repeating key characters.
	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char keyChars[] = key.toCharArray();
		int keyIndex = intConstants[0];
		char chars[];
		// keyIndex and i start equal and both go up by one each pass, so character i is XORed with
		// key character i modulo the key length; with a key of 3 characters, character 4 uses key
		// character 1.
		int length = (chars = encoded.toCharArray()).length, i = intConstants[0];
		while (isLessThan(i, length)) {
			char c = chars[i];
			result.append(
					(char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}

	private static boolean isLessThan(int xValue, int yValue) {
		return (xValue < yValue);
	}
}
