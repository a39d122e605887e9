/*
 * Represents a four-state option whose stored integer value is tested against 0, 1, 2 and 3 by
 * isDefault, isFast, isFancy and isOff. The static initializer fills intConstants first, because
 * every index and size below is read from it. It then decodes ten strings into stringConstants and
 * copies slots 0–3 into PROPERTY_VALUES and slots 4–7 into USER_VALUES, which the constructor
 * passes to Property. setPropertyValue swaps one incoming string (slot 8) for another (slot 9)
 * before delegating.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.Config;

public class PropertyDefaultFastFancyOff extends Property {

	public static final String[] PROPERTY_VALUES;
	private static String[] stringConstants;
	/**
	 * Index table used in place of literals. Traced through initIntConstants, entry 0 is 4, entry
	 * 1 is 0, and entries 2 to 10 equal their own index. It must be filled before
	 * initStringConstants runs.
	 */
	private static int[] intConstants;
	public static final String[] USER_VALUES;

	/**
	 * Value 0 yields true, since intConstants[2] is 1 and intConstants[1] is 0.
	 */
	public boolean isDefault() {
		if(isZero(this.getValue())) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}

	public boolean isFast() {
		if(isEqual(this.getValue(), intConstants[2])) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}

	private static void initStringConstants() {
		// Ten slots, 0 to 9: slots 0–7 feed the two public arrays and slots 8 and 9 are read by
		// setPropertyValue. A decrypt that throws leaves null in its slot.
		stringConstants = new String[intConstants[10]];
		stringConstants[intConstants[1]] = xorDecode("", "");
		stringConstants[intConstants[2]] = decryptDes("", "");
		stringConstants[intConstants[3]] = xorDecode("", "");
		stringConstants[intConstants[4]] = xorDecode("", "");
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[5]] = xorDecode("", "");
		stringConstants[intConstants[6]] = xorDecode("", "");
		stringConstants[intConstants[7]] = decryptWithDefaultCipher("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = decryptDes("", "");
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	static {
		initIntConstants();
		initStringConstants();
		// Length 4, with indices intConstants[1..4] resolving to 0, 1, 2, 3, so slots 0 to 3 fill
		// it in order.
		String[] strings = new String[intConstants[0]];
		strings[intConstants[1]] = stringConstants[intConstants[1]];
		strings[intConstants[2]] = stringConstants[intConstants[2]];
		strings[intConstants[3]] = stringConstants[intConstants[3]];
		strings[intConstants[4]] = stringConstants[intConstants[4]];
		PROPERTY_VALUES = strings;
		// Reuses length 4 and takes slots 4, 5, 6, 7, so entry n lines up by position with
		// PROPERTY_VALUES entry n.
		strings = new String[intConstants[0]];
		strings[intConstants[1]] = stringConstants[intConstants[0]];
		strings[intConstants[2]] = stringConstants[intConstants[5]];
		strings[intConstants[3]] = stringConstants[intConstants[6]];
		strings[intConstants[4]] = stringConstants[intConstants[7]];
		USER_VALUES = strings;
	}

	public boolean isFancy() {
		if(isEqual(this.getValue(), intConstants[3])) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	public PropertyDefaultFastFancyOff(String name, String defVal, int def) {
		super(name, PROPERTY_VALUES, defVal, USER_VALUES, def);
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static void initIntConstants() {
		intConstants = new int[11];
		// Each entry is an XOR or length expression; for example 0x11 ^ 0x15 is 4 and 0x65 ^ 0x6D
		// is 8.
		intConstants[0] = 0x11 ^ 0x15;
		// Addition binds tighter than XOR, so the left side is 205 ^ 135 = 74 and the right side
		// is 223 ^ 149 ^ -1 = ~74. The AND therefore gives 0.
		intConstants[1] = (176 + 128 - 205 + 106 ^ 46 + 73 - 55 + 71) & (122 + 185 - 238 + 154 ^ 24 + 37 - 21 + 109 ^ -" ".length());
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0x98 ^ 0x9D;
		intConstants[6] = 0x6E ^ 0x68;
		intConstants[7] = 50 + 106 - 40 + 30 ^ 20 + 9 - -84 + 36;
		intConstants[8] = 0x65 ^ 0x6D;
		intConstants[9] = 0x29 ^ 0x39 ^ 0x64 ^ 0x7D;
		intConstants[10] = 0x13 ^ 0x19;
	}

	// Decrypts a Base64 string with a key derived from the hashed key string
	private static String decryptWithDefaultCipher(String encoded, String key) {
		try {
			SecretKeySpec secretkeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE. The whole digest becomes the key, and any exception
			// is printed and turned into null.
			cipher.init(intConstants[3], secretkeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean setPropertyValue(String value) {
		// The ternary turns the Config.equals result into 1 or 0 for isNonZero. A match on slot 8
		// rewrites the value to slot 9; any other string passes through unchanged.
		if(isNonZero(Config.equals(value, stringConstants[intConstants[8]]) ? intConstants[2] : intConstants[1])) {
			value = stringConstants[intConstants[9]];
		}

		return super.setPropertyValue(value);
	}

	// Decrypts a Base64 string with DES, the key being the first 8 bytes of the hashed key string
	private static String decryptDes(String encoded, String key) {
		try {
			// Arrays.copyOf cuts the digest to intConstants[8], 8 bytes, the DES key length.
			SecretKeySpec secretkeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], secretkeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	// Decodes Base64, then XORs each char with the repeating key
	private static String xorDecode(String encoded, String key) {
		// Decoded bytes are read as UTF-8 and XORed per char, not per byte. i % keyChars.length
		// wraps the key, so with a 3-char key the char at position 3 uses key char 0. A non-empty
		// text needs a non-empty key, or the modulo throws ArithmeticException.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringbuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = intConstants[1];
		char[] chars = encoded.toCharArray();
		int j = chars.length;
		int k = intConstants[1];

		while(isLess(k, j)) {
			char c = chars[k];
			stringbuilder.append((char)(c ^ keyChars[i % keyChars.length]));
			"".length();
			++i;
			++k;
			"".length();
			if(null != null) {
				return null;
			}
		}

		return String.valueOf(stringbuilder);
	}

	/**
	 * Value 3, intConstants[4], yields true.
	 */
	public boolean isOff() {
		if(isEqual(this.getValue(), intConstants[4])) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}
}
