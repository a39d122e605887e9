/*
 * Turns shader source lines that match PATTERN_CONST into option objects, and writes such options
 * back out as source lines. parseOption matches a line, splits it into type, name, value and
 * description groups, moves a values segment out of the description, and builds an instance.
 * matchesLine checks whether a line names this option, and getSourceLine rebuilds a line from the
 * stored type, name and value. All literal text, including the pattern itself, comes from
 * stringConstants, which the static block fills using indices and sizes from intConstants, so the
 * two init methods must run in that order before the pattern is compiled.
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

public class ShaderOptionVariableConst extends ShaderOptionVariable {
   /**
    * Declared type text from the first regex group, kept only so getSourceLine can write it back.
    */
   private String type = null;
   private static int[] intConstants;
   private static String[] stringConstants;
   /**
    * Compiled once and shared by parseOption and matchesLine, so both accept exactly the same line
    * shapes.
    */
   private static final Pattern PATTERN_CONST;

   static {
      initIntConstants();
      initStringConstants();
      // Must follow both init calls, because the pattern text is read from stringConstants through
      // an index held in intConstants.
      PATTERN_CONST = Pattern.compile(stringConstants[intConstants[0]]);
   }

   public ShaderOptionVariableConst(String name, String type, String description, String value, String[] values, String path) {
      super(name, description, value, values, path);
      this.type = type;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   @Override
   public String getSourceLine() {
      // Joins four table strings with the type, name and value; the value is appended twice, once
      // after the third table string and once after the fourth.
      return String.valueOf((new StringBuilder(stringConstants[intConstants[1]])).append(this.type).append(stringConstants[intConstants[2]]).append(this.getName()).append(stringConstants[intConstants[3]]).append(this.getValue()).append(stringConstants[intConstants[4]]).append(this.getValue()));
   }

   /**
    * Each entry is an index or a size: stringConstants takes its length from entry 9 and its slots
    * from entries 0 to 8, and entry 2 also serves as the cipher mode.
    */
   private static void initIntConstants() {
      intConstants = new int[10];
      intConstants[0] = (0xf9 ^ 0xbb ^ (0xf ^ 0x43)) & (122 + 126 - 167 + 49 ^ 91 + 60 - 38 + 27 ^ -" ".length());
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
      intConstants[4] = 0x44 ^ 1 ^ (0xf ^ 0x4e);
      intConstants[5] = 0 ^ 5;
      intConstants[6] = '\u0080' ^ '\u0086';
      intConstants[7] = '0' ^ '7';
      intConstants[8] = '>' ^ '6';
      intConstants[9] = 'Q' + ']' - 'O' + 'X' ^ 's' + ',' - '\\' + '{';
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   /**
    * Each slot is filled by one of three decoders, and a decoder that fails leaves null in its
    * slot.
    */
   private static void initStringConstants() {
      stringConstants = new String[intConstants[9]];
      stringConstants[intConstants[0]] = decrypt("", "");
      stringConstants[intConstants[1]] = xorDecode("", "");
      stringConstants[intConstants[2]] = xorDecode("", "");
      stringConstants[intConstants[3]] = decryptDes("", "");
      stringConstants[intConstants[4]] = decrypt("", "");
      stringConstants[intConstants[5]] = xorDecode("", "");
      stringConstants[intConstants[6]] = decryptDes("", "");
      stringConstants[intConstants[7]] = decrypt("", "");
      stringConstants[intConstants[8]] = decrypt("", "");
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   private static String decryptDes(String encoded, String key) {
      try {
         // The key is the digest of the key text, cut or zero-padded by Arrays.copyOf to
         // intConstants[8] bytes.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
         cipher.init(intConstants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         // Any failure, from the digest lookup to bad Base64 or bad padding, is printed and turned
         // into a null result.
         exception.printStackTrace();
         return null;
      }
   }

   private static String decrypt(String encoded, String key) {
      try {
         // Unlike decryptDes, the whole digest is used as the key with no trimming.
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   @Override
   public boolean matchesLine(String line) {
      Matcher matcher = PATTERN_CONST.matcher(line);
      // A line that does not match returns the fixed flag in intConstants[0] without any name
      // test.
      if (isZero(matcher.matches() ? 1 : 0)) {
         return intConstants[0] != 0;
      } else {
         String name = matcher.group(intConstants[2]);
         // The option's own name is used as a regular expression, so regex metacharacters in it
         // take effect.
         boolean matches = name.matches(this.getName());
         return matches;
      }
   }

   public static ShaderOption parseOption(String line, String path) {
      Matcher matcher = PATTERN_CONST.matcher(line);
      // A line the pattern rejects yields no option.
      if (isZero(matcher.matches() ? 1 : 0)) {
         return null;
      } else {
         String type = matcher.group(intConstants[1]);
         String name = matcher.group(intConstants[2]);
         String value = matcher.group(intConstants[3]);
         String description = matcher.group(intConstants[4]);
         // Cuts the text between two marker strings out of the description; when that text is
         // non-empty it is replaced there and the rest is trimmed, so the description keeps only
         // its free text.
         String valuesText = StrUtils.getSegment(description, stringConstants[intConstants[5]], stringConstants[intConstants[6]]);
         if (isNotNull(valuesText) && isPositive(valuesText.length())) {
            description = description.replace(valuesText, stringConstants[intConstants[7]]).trim();
         }

         // parseValues receives the segment as it was cut, before it was removed from the
         // description.
         String[] values = parseValues(value, valuesText);
         // A match whose name group is empty still yields null.
         if (isNotNull(name) && isPositive(name.length())) {
            // The path is stored with a leading prefix from the table removed.
            path = StrUtils.removePrefix(path, stringConstants[intConstants[8]]);
            ShaderOption option = new ShaderOptionVariableConst(name, type, description, value, values, path);
            return option;
         } else {
            return null;
         }
      }
   }

   private static String xorDecode(String encoded, String key) {
      // The input is Base64-decoded to UTF-8 text before the character-wise XOR.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = intConstants[0];

      while(isLessThan(index, length)) {
         char c = chars[index];
         // Key characters repeat cyclically: with a three-character key, input character 4 uses
         // key character 1.
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if (" ".length() >= (61 ^ 53)) {
            return null;
         }
      }

      return String.valueOf(result);
   }
}
