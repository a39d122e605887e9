/*
 * Builds a shader option whose displayed name and description come from translation keys, with the
 * text pieces of those keys decoded once when the class loads. The static block fills an integer
 * table first and then a string table, because every decoder and the string table itself index the
 * integer table. getNameText puts one decoded piece before the option name and falls back to the
 * raw name. getDescriptionText wraps the name between two other pieces and passes a null fallback.
 * Each decoder prints the stack trace and returns null on any failure, so a string slot can end up
 * null.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ShaderOptionScreen extends ShaderOption {
	private static String[] strings;
	private static int[] constants;

	static {
		// This must run before initStrings, which sizes and indexes the string table through these
		// constants.
		initConstants();
		initStrings();
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	public ShaderOptionScreen(String string) {
		// The value array has length one, since constants[0] is the length of a one-space string;
		// the description, value and remaining arguments are null.
		super(string, null, null, new String[ShaderOptionScreen.constants[0]], null, null);
	}

	@Override
	public String getDescriptionText() {
		// The key is strings[1], then the name, then strings[2], and translation gets null as its
		// default.
		return Shaders.translate(String.valueOf(new StringBuilder(strings[ShaderOptionScreen.constants[0]])
				.append(getName()).append(strings[ShaderOptionScreen.constants[2]])), null);
	}

	// Base64-decodes the payload and XORs it with the repeating key
	private static String xorDecrypt(String payload, String key) {
		final String decodedPayload = new String(Base64.getDecoder().decode(payload.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder rv = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyCharsIndex = ShaderOptionScreen.constants[1];
		final char[] payloadChars = decodedPayload.toCharArray();
		final int payloadLen = payloadChars.length;
		int index = ShaderOptionScreen.constants[1];
		// keyCharsIndex advances in step with index, and the modulo below wraps it. With a
		// three-character key, the fifth payload character (index 4) is XORed with keyChars[1].
		while (isLess(index, payloadLen)) {
			char payloadChar = payloadChars[index];
			final char decodedChar = (char) (payloadChar ^ keyChars[keyCharsIndex % keyChars.length]);
			rv.append(decodedChar);
			keyCharsIndex++;
			++index;
			"".length();
		}
		return String.valueOf(rv);
	}

	private static String desDecrypt(String data, String passphrase) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(passphrase.getBytes(StandardCharsets.UTF_8)), ShaderOptionScreen.constants[4]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(ShaderOptionScreen.constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		// There are three slots, each filled by a different decoder below.
		strings = new String[ShaderOptionScreen.constants[3]];
		strings[ShaderOptionScreen.constants[1]] = desDecrypt("", "");
		strings[ShaderOptionScreen.constants[0]] = cipherDecrypt("", "");
		strings[ShaderOptionScreen.constants[2]] = xorDecrypt("", "");
	}

	@Override
	public String getNameText() {
		// The plain option name is the fallback when no translation exists.
		return Shaders.translate(
				String.valueOf(new StringBuilder(strings[ShaderOptionScreen.constants[1]]).append(getName())),
				getName());
	}

	private static String cipherDecrypt(String cipherText, String passphrase) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ShaderOptionScreen.constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initConstants() {
		constants = new int[5];
		constants[0] = " ".length();
		constants[1] = (0x76 ^ 0x10 ^ (0x15 ^ 0x39)) & (0x8b ^ 0x96 ^ (0x43 ^ 0x14) ^ -" ".length());
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0xAE ^ 0xB5 ^ (0xB8 ^ 0xAB);
	}
}
