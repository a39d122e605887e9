/*
 * Describes a shader switch option read from a source line that fits a compiled pattern; the regex
 * and the text pieces are decoded when the class loads. The static block builds the integer table,
 * then the string table, then the pattern from a string slot, so this order can't change.
 * parseOption turns a matching line into an option, takes the name, value and comment from capture
 * groups 1 to 3, and strips a decoded prefix from the path. matchesLine reuses the same pattern to
 * test whether a line names this option. getSourceLine writes the option back out from decoded
 * pieces and the current value.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.StrUtils;

public class ShaderOptionSwitchConst extends ShaderOptionSwitch {
	private static int[] constants;
	private static String[] strings;
	private static final Pattern PATTERN_CONST;

	static {
		initConstants();
		initStrings();
		// This reads the string table, so it has to follow initStrings.
		PATTERN_CONST = Pattern.compile(ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[0]]);
	}

	private static String desDecrypt(String cipherText, String passphrase) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(passphrase.getBytes(StandardCharsets.UTF_8)), ShaderOptionSwitchConst.constants[6]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// constants[2] equals 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(ShaderOptionSwitchConst.constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String cipherDecrypt(String cipherText, String passphrase) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ShaderOptionSwitchConst.constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean checkUsed() {
		// Returns a fixed answer from constants[0]. The same value sets visibility in parseOption
		// and is the result matchesLine gives for a line that doesn't fit.
		return ShaderOptionSwitchConst.constants[0] != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static void initStrings() {
		// constants[5] sizes the table, so it must exceed the highest index written below.
		strings = new String[ShaderOptionSwitchConst.constants[5]];
		ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[0]] = desDecrypt("", "");
		ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[1]] = desDecrypt("", "");
		ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[2]] = cipherDecrypt("", "");
		ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[3]] = cipherDecrypt("", "");
		ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[4]] = cipherDecrypt("", "");
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	@Override
	public String getSourceLine() {
		// The output is strings[1], the name, strings[2], the value, strings[3], then the value
		// again. Both value positions follow getValue, so they stay equal.
		return new StringBuilder(ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[1]]).append(this.getName())
				.append(ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[2]]).append(this.getValue())
				.append(ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[3]]).append(this.getValue()).toString();
	}

	private static void initConstants() {
		constants = new int[7];
		ShaderOptionSwitchConst.constants[0] = (0x94 ^ 0xC1) & ~(0xD1 ^ 0x84);
		ShaderOptionSwitchConst.constants[1] = " ".length();
		ShaderOptionSwitchConst.constants[2] = "  ".length();
		ShaderOptionSwitchConst.constants[3] = "   ".length();
		ShaderOptionSwitchConst.constants[4] = 0xC6 ^ 0xC2;
		// In Java, + binds tighter than ^, so both sums are worked out first and then XORed.
		ShaderOptionSwitchConst.constants[5] = 120 + 134 - 153 + 71 ^ 66 + 165 - 188 + 126;
		ShaderOptionSwitchConst.constants[6] = 0x22 ^ 0x2A;
	}

	public static ShaderOption parseOption(final String line, String errorLine) {
		final Matcher matcher = ShaderOptionSwitchConst.PATTERN_CONST.matcher(line);
		final boolean matches = matcher.matches();
		// matches() needs the whole line to fit the pattern, not just a substring; a miss yields
		// null.
		if (isZero(matches ? 1 : 0)) {
			return null;
		}
		final String name = matcher.group(ShaderOptionSwitchConst.constants[1]);
		final String value = matcher.group(ShaderOptionSwitchConst.constants[2]);
		final String comment = matcher.group(ShaderOptionSwitchConst.constants[3]);
		// A matched but empty name group also yields null, since isPositive needs a length above
		// zero.
		if (!isNotNull(name) || !isPositive(name.length())) {
			return null;
		}
		// After the prefix in strings[4] is removed, errorLine becomes the option's path.
		errorLine = StrUtils.removePrefix(errorLine, ShaderOptionSwitchConst.strings[ShaderOptionSwitchConst.constants[4]]);
		final ShaderOption option = new ShaderOptionSwitchConst(name, comment, value, errorLine);
		// Visibility is set by constants[0], not by anything in the line.
		option.setVisible(ShaderOptionSwitchConst.constants[0] != 0);
		return option;
	}

	public ShaderOptionSwitchConst(final String name, final String description, final String value,
			final String path) {
		super(name, description, value, path);
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	@Override
	public boolean matchesLine(final String line) {
		final Matcher matcher = ShaderOptionSwitchConst.PATTERN_CONST.matcher(line);
		final boolean matches = matcher.matches();
		if (isZero(matches ? 1 : 0)) {
			return ShaderOptionSwitchConst.constants[0] != 0;
		}
		final String name = matcher.group(ShaderOptionSwitchConst.constants[1]);
		// getName() is the regex here and the parsed name is the input, so regex characters in
		// this option's name change what counts as a match.
		return name.matches(this.getName());
	}
}
