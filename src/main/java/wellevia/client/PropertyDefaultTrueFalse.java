/*
 * Represents a three-state option whose stored value 0, 1 or 2 is tested by isDefault, isTrue and
 * isFalse. The static initializer fills intConstants, decodes six strings into stringConstants,
 * then puts slots 0–2 into PROPERTY_VALUES and slots 3–5 into USER_VALUES for the Property
 * constructor. getUserValue returns the Lang.getDefault, Lang.getOn or Lang.getOff label for those
 * three values and falls back to the superclass for any other.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.Lang;

public class PropertyDefaultTrueFalse extends Property {
	/**
	 * Traced through initIntConstants: entry 0 is 3, entry 1 is 0, entries 2 to 6 equal their
	 * index, and entry 7 is 8. It must be filled before initStringConstants.
	 */
	private static int[] intConstants;
	private static String[] stringConstants;
	public static final String[] USER_VALUES;
	public static final String[] PROPERTY_VALUES;

	private static void initIntConstants() {
		intConstants = new int[8];
		intConstants[0] = "   ".length();
		// The left side is 253 ^ 180 = 73; the right is 3 ^ 0x2B ^ 0x61 = 73, then XOR with -1
		// gives ~73. The AND is therefore 0.
		intConstants[1] = (140 + 45 - 13 + 81 ^ 37 + 121 - 98 + 120) & ("   ".length() ^ 0x2B ^ 0x61 ^ -" ".length());
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = 0x23 ^ 0x27;
		intConstants[5] = 0x30 ^ 0x64 ^ 0x1F ^ 0x4E;
		intConstants[6] = 128 + 54 - 87 + 57 ^ 102 + 35 - 107 + 128;
		intConstants[7] = 0x6E ^ 0x66;
	}

	private static void initStringConstants() {
		// Six slots, 0 to 5: slot 2 goes through DES, slots 4 and 5 through
		// decryptWithDefaultCipher, and the rest through xorDecode. A failed decrypt leaves null
		// in its slot.
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[1]] = xorDecode("", "");
		stringConstants[intConstants[2]] = xorDecode("", "");
		stringConstants[intConstants[3]] = decryptDes("", "");
		stringConstants[intConstants[0]] = xorDecode("", "");
		stringConstants[intConstants[4]] = decryptWithDefaultCipher("", "");
		stringConstants[intConstants[5]] = decryptWithDefaultCipher("", "");
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	// Decrypts a Base64 string with a key derived from the hashed key string
	private static String decryptWithDefaultCipher(String encoded, String key) {
		try {
			SecretKeySpec secretkeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE. The full digest is the key, so its length must suit
			// the named algorithm; any failure is printed and returns null.
			cipher.init(intConstants[3], secretkeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	static {
		initIntConstants();
		initStringConstants();
		// Both arrays hold exactly three entries, written by a post-incremented n starting at 0,
		// so the slot order 0,1,2 and then 3,4,5 is kept.
		String[] strings = new String[]{"", "", ""};
		int n = intConstants[1];
		strings[n++] = stringConstants[intConstants[1]];
		strings[n++] = stringConstants[intConstants[2]];
		strings[n++] = stringConstants[intConstants[3]];
		PROPERTY_VALUES = strings;
		strings = new String[]{"", "", ""};
		n = intConstants[1];
		strings[n++] = stringConstants[intConstants[0]];
		strings[n++] = stringConstants[intConstants[4]];
		strings[n++] = stringConstants[intConstants[5]];
		USER_VALUES = strings;
	}

	public PropertyDefaultTrueFalse(String name, String defVal, int def) {
		super(name, PROPERTY_VALUES, defVal, USER_VALUES, def);
	}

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

	// Decrypts a Base64 string with DES, the key being the first 8 bytes of the hashed key string
	private static String decryptDes(String encoded, String key) {
		try {
			// intConstants[7] is 8, so the digest is cut to the 8-byte DES key length.
			SecretKeySpec secretkeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], secretkeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch(Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Value 1 yields true.
	 */
	public boolean isTrue() {
		if(isEqual(this.getValue(), intConstants[2])) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	// Decodes Base64, then XORs each char with the repeating key
	private static String xorDecode(String encoded, String key) {
		// Decoded text is XORed char by char, with key index i wrapping through i %
		// keyChars.length. For example, a 2-char key gives text positions 0,1,2 key positions
		// 0,1,0. An empty key with non-empty text throws ArithmeticException.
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
			if((0x3F ^ 0x74 ^ 0x59 ^ 0x16) < (103 + 145 - 150 + 91 ^ 58 + 124 - 130 + 133)) {
				return null;
			}
		}

		return String.valueOf(stringbuilder);
	}

	@Override
	public String getUserValue() {
		String s;
		// Checks run in order default, true, false. Value 0 gives Lang.getDefault(), 1 gives
		// Lang.getOn() and 2 gives Lang.getOff(); any other value, e.g. 3, falls to
		// super.getUserValue().
		if(isNonZero(this.isDefault() ? intConstants[2] : intConstants[1])) {
			s = Lang.getDefault();
			"".length();
			if(" ".length() == 0) {
				return null;
			}
		} else {
			if(isNonZero(this.isTrue() ? intConstants[2] : intConstants[1])) {
				s = Lang.getOn();
				"".length();
				if(-(0xBB ^ 0xBF) >= 0) {
					return null;
				}
			} else {
				if(isNonZero(this.isFalse() ? intConstants[2] : intConstants[1])) {
					s = Lang.getOff();
					"".length();
					if(null != null) {
						return null;
					}
				} else {
					s = super.getUserValue();
				}
			}
		}

		return s;

	}

	/**
	 * Value 2, intConstants[3], yields true.
	 */
	public boolean isFalse() {
		if(isEqual(this.getValue(), intConstants[3])) {
			return intConstants[2] != 0;
		} else {
			return intConstants[1] != 0;
		}
	}
}
