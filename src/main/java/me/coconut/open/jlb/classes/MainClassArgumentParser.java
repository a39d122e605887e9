/*
 * Collects expected command-line option names, then scans an argument array to pair each expected
 * name with the token that follows it, storing the pairs as Value objects in a shared group. Names
 * registered through required or accepts get a stored prefix, and parse drops each required name
 * it finds and throws if any remain. The static block fills constants before the string table,
 * because every decode helper indexes constants.
 */
package me.coconut.open.jlb.classes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.jlb.chain.Group;
import me.coconut.open.jlb.expt.RequiredParameterNotSpecified;
import me.coconut.open.jlb.lang.Obj;

/**
 * Adds main class argument parsing utilities to the {@code Main} Class
 */
public class MainClassArgumentParser extends Obj{
	/**
	 * Required names not yet matched; parse removes each one it finds, so the list shrinks across
	 * calls.
	 */
	public ArrayList<String> requiredargs;
	/**
	 * Results accumulate here across parse and defaults calls, and parse returns this same group
	 * rather than a new one.
	 */
	public Group<Value> values;
	/**
	 * Accepted Arguments
	 */
	public ArrayList<String> parsedargs = new ArrayList<>();

	public MainClassArgumentParser() {
		requiredargs = new ArrayList<>();
		values = new Group<>();
	}
	/**
	 * <p>Loads arguments</p>
	 * <p>Loads only specified arguments and required!</p>
	 * @throws RequiredParameterNotSpecified if a required argument is missing
	 * @see Value
	 */
	public Group<Value> parse(String[] s) throws RequiredParameterNotSpecified {
		ArrayList<String> removeLater = new ArrayList<>();

		// Starts at 1 so s[i - 1] is the option name and s[i] its value; for {"-a", "x"} the name
		// -a pairs with x, and a final option with no following token gets no value.
		for (int i = constants[1]; !isAtLeast(i, s.length); i++) {
			String s1 = s[i];
			if (parsedargs.contains(s[i - constants[1]])) {
				values.add(new Value(s1.replaceAll(strings[constants[3]], strings[constants[4]]), s[i - constants[1]]));
			}
		}

		for (int i = constants[1]; !isAtLeast(i, s.length); i++) {
			String s1 = s[i];
			if (requiredargs.contains(s[i - constants[1]])) {
				removeLater.add(s[i - constants[1]]);
				values.add(new Value(s1.replaceAll(strings[constants[5]], strings[constants[6]]), s[i - constants[1]]));
			}
		}
		for (String s1 : removeLater)
			requiredargs.remove(s1);
		// constants[0] is 0, so any leftover required name throws, reporting the first one left.
		if (requiredargs.size() > constants[0])
			throw new RequiredParameterNotSpecified(requiredargs.get(constants[0]));
		return values;
	}

	static {
		initConstants();
		initStrings();
	}

	/**
	 * Handles arguments and values
	 */
	public class Value {
		private String value;
		private String name;

		public String getName() {
			// Drops the first two characters, offsets[0], from the stored name.
			return name.substring(offsets[0]);
		}

		public String getO() {
			return value;
		}

		private static void initOffsets() {
			offsets = new int[1];
			offsets[0] = 2;
		}
		static {
			initOffsets();
		}

		public Value(String value, String name) {
			this.value = value;
			this.name = name;
		}
	}

	/**
	 * Required argument. Once parsed, it is removed from the list; if any remain,
	 * {@code parse(String[])} throws.
	 * @see MainClassArgumentParser#parse(String[])
	 */
	
	public String required(String loloji) {
		requiredargs.add(strings[constants[1]] + loloji);
		return loloji;
	}

	/**
	 * @see MainClassArgumentParser#parse(String[])
	 * @see ArrayList#add(Object)
	 * @param arg  {@code accepts("-a")}
	 */
	public void accepts(String arg) {
		parsedargs.add(strings[constants[0]] + arg);
	}

	/**
	 * <p>default values. Created {@code Value} as well!</p>
	 * 
	 * @param name
	 * @param integer
	 */
	public String defaults(String name, String integer) {
		// Stores the first argument as the value and the prefixed second argument as the name,
		// then returns the second argument.
		values.add(new MainClassArgumentParser.Value(name, new StringBuilder(strings[constants[2]]).append(integer).toString()));
		return integer;
	}

	private static boolean isAtLeast(int i, int j) {
		return i >= j;
	}

	private static String xorDecode(String s, String s1) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = s1.toCharArray();
		int i = constants[0];
		char[] chars = s.toCharArray();
		int length = chars.length;
		// Each decoded character is XORed with the key character at the same position modulo the
		// key length; with a three-character key, position 4 uses key character 1.
		for (int i1 = constants[0]; isLess(i1, length); i1++) {
			char c = chars[i1];
			builder.append((char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(builder);
	}

	// [2] is also used as the cipher mode (decrypt), [8] as the DES key length
	private static int constants[];

	private static boolean isLess(int i, int j) {
		return i < j;
	}

	private static void initStrings() {
		// constants[7] is 7, one slot for each decoded string below.
		strings = new String[constants[7]];
		strings[constants[0]] = xorDecode("", "");
		strings[constants[1]] = desDecode("", "");
		strings[constants[2]] = digestKeyDecode("", "");
		strings[constants[3]] = xorDecode("", "");
		strings[constants[4]] = desDecode("", "");
		strings[constants[5]] = digestKeyDecode("", "");
		strings[constants[6]] = xorDecode("", "");
	}

	private static void initConstants() {
		// Each entry holds its own index, 0 through 8.
		constants = new int[9];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;

	}

	private static String desDecode(String s, String s1) {
		try {
			// The key is the digest of s1 cut to its first 8 bytes, the DES key length, and mode 2
			// is Cipher.DECRYPT_MODE.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int offsets[];

	private static String digestKeyDecode(String arg1, String arg2) {
		try {
			// Unlike desDecode, the whole digest becomes the key with no truncation.
			final SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(arg2.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], k);
			return new String(cipher.doFinal(Base64.getDecoder().decode(arg1.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String strings[];
}
