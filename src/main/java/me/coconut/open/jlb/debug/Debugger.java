/*
 * Prints a start banner and an end banner for a run, recording the start time between them, and
 * takes all fixed text from a string table built in the static initializer. The int table must be
 * filled first, because every table size, index, key length and cipher mode is read from it; mode
 * is then set from entry 0. Callers use debugStart before their work and debugEnd after it, since
 * the end banner reports startMillis, which stays 0 until startRuntimeInfo runs. The application
 * name and OS come from Enviroment.
 */
package me.coconut.open.jlb.debug;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.jlb.system.Enviroment;

public class Debugger {
	
	private static String mode;
	private static long startMillis;
	private static int[] intConstants;
	private static String[] stringTable;

	static {
		initIntConstants();
		initStringTable();
		Debugger.startMillis = 0L;
		Debugger.mode = Debugger.stringTable[Debugger.intConstants[0]];
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(final String encoded, final String key) {
		// The decoded bytes are read as UTF-8 before XOR, so the key is applied per char, not per
		// byte.
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder("");
		int index = 0;
		final String keyCopy = new String(key);
		final char[] keyChars = keyCopy.toCharArray();
		final char[] decodedChars = decoded.toCharArray();
		final int length = decodedChars.length;
		for (int i = 0; isBelow(i, length); ++i) {
			final char c = decodedChars[i];
			// index grows with i, so index modulo the key length cycles through the key; with a
			// three-char key, positions 0 to 4 use key chars 0, 1, 2, 0, 1.
			result.append((char)(c ^ keyChars[index % keyChars.length]));
			++index;
		}
		return String.valueOf(result);
	}
	
	/**
	 * Used as the loop condition in decryptXor.
	 */
	private static boolean isBelow(final int i, final int length) {
		return i < length;
	}
	
	private static String decryptDes(final String encoded, final String key) {
		try {
			// The digest is cut to intConstants[8], which is 8 bytes, the key length DES requires.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Debugger.intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// intConstants[2] is 2, which is Cipher.DECRYPT_MODE.
			cipher.init(Debugger.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Uses string table entry 1 as the exception message.
	 */
	public static void sendTestException() throws Throwable {
		sendTestException(Debugger.stringTable[Debugger.intConstants[1]]);
	}
	
	public static void debugStart(final String[] args) {
		startRuntimeInfo(args);
	}
	
	public static void startRuntimeInfo(final String[] args) {
		// Stored before the banner prints; the time printed further down is read again, so it can
		// be a few milliseconds later than startMillis.
		Debugger.startMillis = System.currentTimeMillis();
		System.out.println(new StringBuilder(Debugger.stringTable[Debugger.intConstants[2]]).append(Enviroment.application.getName()).append(Debugger.stringTable[Debugger.intConstants[3]]).append(Debugger.mode).append(Debugger.stringTable[Debugger.intConstants[4]]));
		System.out.println(Debugger.stringTable[Debugger.intConstants[5]]);
		String concat = Debugger.stringTable[Debugger.intConstants[6]];
		// Each argument is followed by separator entry 7, so the last one also gets a trailing
		// separator; with no arguments only entry 6 prints.
		for (String s : args) {
			concat = String.valueOf(new StringBuilder(String.valueOf(concat)).append(s).append(Debugger.stringTable[Debugger.intConstants[7]]));
		}
		System.out.println(concat);
		System.out.println(Debugger.stringTable[Debugger.intConstants[8]]);
		System.out.println(System.currentTimeMillis());
		System.out.println(Debugger.stringTable[Debugger.intConstants[9]]);
		System.out.println(Enviroment.system.getOS());
		System.out.println();
		System.out.println(new StringBuilder(String.valueOf(Enviroment.application.getName())).append(Debugger.stringTable[Debugger.intConstants[10]]));
		System.out.println();
		System.out.println();
	}
	
	/**
	 * Same steps as decryptDes, but keeps the full digest as the key and reads the algorithm name
	 * from its own literal.
	 */
	private static String decryptCipher(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Debugger.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static void initIntConstants() {
		(Debugger.intConstants = new int[16])[0] = 0;
		Debugger.intConstants[1] = 1;
		Debugger.intConstants[2] = 2;
		Debugger.intConstants[3] = 3;
		Debugger.intConstants[4] = 4;
		Debugger.intConstants[5] = 5;
		Debugger.intConstants[6] = 6;
		Debugger.intConstants[7] = 7;
		Debugger.intConstants[8] = 8;
		Debugger.intConstants[9] = 9;
		Debugger.intConstants[10] = 10;
		Debugger.intConstants[11] = 11;
		Debugger.intConstants[12] = 12;
		Debugger.intConstants[13] = 13;
		Debugger.intConstants[14] = 14;
		Debugger.intConstants[15] = 15;
	}
	
	// Decodes the encrypted string constants
	private static void initStringTable() {
		// Fills indices 0 to 14; a decoder that fails returns null, which StringBuilder.append
		// later prints as the text "null".
		Debugger.stringTable = new String[Debugger.intConstants[15]];
		Debugger.stringTable[Debugger.intConstants[0]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[1]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[2]] = decryptXor("", "");
		Debugger.stringTable[Debugger.intConstants[3]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[4]] = decryptXor("", "");
		Debugger.stringTable[Debugger.intConstants[5]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[6]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[7]] = decryptDes("", "");
		Debugger.stringTable[Debugger.intConstants[8]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[9]] = decryptCipher("", "");
		Debugger.stringTable[Debugger.intConstants[10]] = decryptXor("", "");
		Debugger.stringTable[Debugger.intConstants[11]] = decryptDes("", "");
		Debugger.stringTable[Debugger.intConstants[12]] = decryptDes("", "");
		Debugger.stringTable[Debugger.intConstants[13]] = decryptXor("", "");
		Debugger.stringTable[Debugger.intConstants[14]] = decryptCipher("", "");
	}
	
	public static String getMode() {
		return mode;
	}
	
	/**
	 * Returns 0 until startRuntimeInfo has run.
	 */
	public static long getStartMillis() {
		return startMillis;
	}
	
	public static void endRuntimeInfo() {
		System.out.println();
		System.out.println(new StringBuilder(Debugger.stringTable[Debugger.intConstants[11]]).append(Enviroment.application.getName()).append(Debugger.stringTable[Debugger.intConstants[12]]));
		// Start and end are printed as raw epoch milliseconds; no elapsed time is computed.
		System.out.println(new StringBuilder(Debugger.stringTable[Debugger.intConstants[13]]).append(Debugger.startMillis));
		System.out.println(new StringBuilder(Debugger.stringTable[Debugger.intConstants[14]]).append(System.currentTimeMillis()));
	}
	
	private static boolean isAtLeast(final int value, final int limit) {
		return value >= limit;
	}
	
	/**
	 * Always throws, wrapping the message in a checked Exception.
	 */
	public static void sendTestException(final String s) throws Throwable {
		throw new Exception(s);
	}
	
	/**
	 * Kept as a pair with debugStart; it only delegates to endRuntimeInfo.
	 */
	public static void debugEnd() {
		endRuntimeInfo();
	}
}
