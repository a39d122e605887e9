/*
 * Starts the application from its command-line arguments. The static initializer fills the int
 * table first, then the string table. It must run in that order, because every string slot index
 * and the table size come from the int table. Each string entry is decoded with Base64 and a
 * repeating XOR key, or decrypted with javax.crypto. main looks up its option names, separators
 * and messages by index in the string table. It re-enters itself with a default argument list when
 * called with no arguments, and again after a RequiredParameterNotSpecified error.
 */
package me.coconut.open.jlb.lang;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.jlb.chain.Group;
import me.coconut.open.jlb.classes.MainClassArgumentParser;
import me.coconut.open.jlb.debug.Debugger;
import me.coconut.open.jlb.debug.ErrorReport;
import me.coconut.open.jlb.expt.RequiredParameterNotSpecified;
import me.coconut.open.jlb.security.encryption.Hchar;
import me.coconut.open.jlb.system.Enviroment;

/**
 * Main launcher: bootstraps the application from its command-line arguments.
 */
public class Launcher extends Obj {
	
	/**
	 * Indices and sizes used throughout this class; initIntConstants must fill it before
	 * initStringConstants or main read it.
	 */
	private static int[] constantInts;
	/**
	 * Option names, separators and section text, read by index through constantInts; its length is
	 * constantInts[9].
	 */
	private static String[] encodedStrings;
	
	
	/* Converts the given text to its HCHAR form */
	public static String getHCharException(String x) {
		return Hchar.convertFullStringToHCHAR(x);
	}

	
	static { initIntConstants(); initStringConstants(); }
	
	//int constant[] initiializing method
	private static void initIntConstants()
	{constantInts = new int[10];constantInts[0] = (0X92 ^ 0Xb6 ^ (0X27 ^ 0X2e)) & (158 + 227 - 173 + 21 ^ 168 + 165 - 280 + 143 ^ -" ".length());constantInts[1] = " ".length();constantInts[2] = "  ".length();constantInts[3] = "   ".length();constantInts[4] = 0X99 ^ 0Xb2 ^ (0X1f ^ 0X30);constantInts[5] = 0X65 ^ 0X60;constantInts[6] = 0Xd0 ^ 0Xa5 ^ (0X35 ^ 0X46);constantInts[7] = 0X8d ^ 0Xb3 ^ (0X87 ^ 0Xbe);constantInts[8] = 0X1c + 0X64 - 0X5a + 0X67 ^ 0X79 + 0X05 - 0X09 + 0X10;constantInts[9] = 0X91 ^ 0X98;}
	
	// Base64-decodes the input, then XORs each char with the key, cycling through the key
	private static String decodeXor(String string, String secretKey) {
		// The input is Base64-decoded and its bytes read as UTF-8 first, so the XOR below works on
		// chars rather than raw bytes.
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		var modifiedSecretKey = secretKey;
		var decodedXor = new StringBuilder();
		// i and decodedIndex always advance together, and the modulo wraps the key index. A 5-char
		// text with a 2-char key uses key chars 0, 1, 0, 1, 0.
		for (int i = 0, decodedIndex = 0; isLessThan(i, string.length()); i++, decodedIndex++) {
			var stringChar = string.toCharArray()[i];
			decodedXor.append((char) (stringChar ^ modifiedSecretKey.toCharArray()[decodedIndex % modifiedSecretKey.toCharArray().length]));
		}
		return String.valueOf(decodedXor);
	}
	
	private static boolean isLessThan(int i, int length) {
		return i < length;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	//String[] String constant initializing method
	private static void initStringConstants()
	{encodedStrings = new String[constantInts[9]];encodedStrings[constantInts[0]] = decodeXor("", "");encodedStrings[constantInts[1]] = decryptAes("", "");encodedStrings[constantInts[2]] = decryptAes("", "");encodedStrings[constantInts[3]] = decodeXor("", "");encodedStrings[constantInts[4]] = decryptAes("", "");encodedStrings[constantInts[5]] = decodeXor("", "");encodedStrings[constantInts[6]] = decodeXor("", "");encodedStrings[constantInts[7]] = decodeXor("", "");encodedStrings[constantInts[8]] = decryptAes("", "");}

	// Decrypts a Base64 ciphertext with a key derived by hashing the given key string
	private static String decryptAes(String string, String key) {
		try {
			var decoder = Base64.getDecoder();
			// The key string is hashed and the digest bytes become the key, so key strings of any
			// length give a key of the digest's fixed length.
			var secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(
				key.getBytes(StandardCharsets.UTF_8)), "");
	
			var cipher = Cipher.getInstance("");
			// The cipher mode is read from the int table, which is already filled because
			// initIntConstants runs first in the static block.
			cipher.init(constantInts[2], secretKey);
			byte[] bytes = cipher.doFinal(decoder.decode(
	            string.getBytes(StandardCharsets.UTF_8)));
	        return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
            // Any failure prints the trace and returns null, so that string-table slot holds null
            // for every later lookup.
            e.printStackTrace();
            return null;
        }
	}
	
	public static void main(String[] args) {
		// With no arguments, main restarts with a list built from entry 0; the return keeps the
		// empty call from going on to parse.
		if (isZero(args.length)) {
			main(createStringList(encodedStrings[constantInts[0]]));
			return;
		}
		
		try {
			// The application section is set from entry 1 before any option is registered or read.
			Enviroment.application.setSection(encodedStrings[constantInts[1]]);
			
			var parser = new MainClassArgumentParser();
			// Entry 2 is registered through parser.required; entry 3 below is registered without
			// it.
			parser.accepts(parser.required(encodedStrings[constantInts[2]]));
			parser.accepts(encodedStrings[constantInts[3]]);
			
			// The parse result is inverted into a Group, and options.get(o) returns the value
			// paired with each option for the print below.
			Group<MainClassArgumentParser.Value> options = parser.parse(args).invert();
			
			for (MainClassArgumentParser.Value o : options) {
				// Prints option name, then separator entry 4, then the paired value.
				print(String.valueOf(new StringBuilder(String.valueOf(o.getName())).append(encodedStrings[constantInts[4]]).append(options.get(o))));
				
				// The boolean is turned into 1 or 0 for isNonZero. A name containing entry 5 sets
				// the application name from getO().
				if (isNonZero(o.getName().contains(encodedStrings[constantInts[5]]) ? 1 : 0)) {
					Enviroment.application.setName(o.getO());
				}
				
				// The test exception fires only when the name contains entry 6 and the value also
				// contains entry 7.
				if (isNonZero(o.getName().contains(encodedStrings[constantInts[6]]) ? 1 : 0) && isNonZero(o.getO().contains(encodedStrings[constantInts[7]]) ? 1 : 0)) {
					Debugger.sendTestException();
				}
			}
		} catch (RequiredParameterNotSpecified e) {
			var report = new ErrorReport(e, constantInts[0] != 0);
			report.printStackTrace();
			
			// Retries the whole of main with concat of a list from entry 8 and the original
			// arguments.
			main(concat(createStringList(encodedStrings[constantInts[8]]), args));
		} catch (Throwable e) {
			// Any other failure is reported, and main returns without a retry.
			var report = new ErrorReport(e, constantInts[0] != 0);
			report.printStackTrace();
		}
		
	}


	private static boolean isNonZero(int i) {
		return i != 0;
	}
}
