/*
 * Models one named shader option with a current value, a list of allowed values, a default, a
 * description and a set of source paths, and builds display strings by passing keys to
 * Shaders.translate. A static initializer fills an integer table first and then a string table,
 * each string produced by Base64 decoding followed by either a repeating-key XOR or a cipher
 * decryption. Most numbers and string fragments in the methods are read from these two shared
 * tables rather than written inline. setValue, nextValue and prevValue only accept or move to
 * entries of the allowed list, while resetValue copies the default back. The line-matching and
 * usage checks return fixed results here.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.Config;
import optifine.StrUtils;

public abstract class ShaderOption {
  private String name = null;
  private String description = null;
  private String value = null;
  private String[] values = null;
  private String valueDefault = null;
  private String[] paths = null;
  public static final String COLOR_RED;
  public static final String COLOR_BLUE;
  public static final String COLOR_GREEN;
  private boolean enabled;
  private boolean visible;
  private static int[] intConstants;
  private static String[] stringConstants;
  
  // Small integers used as indices and flags throughout the class.
  private static void initIntConstants() {
    // Resulting values by slot are 1, 0, 2, -1, 3, then 4 through 13, so slot 1 serves as zero and
    // false, slot 0 as one and true, and slot 3 as the not-found index.
    intConstants = new int[15];
    
    intConstants[0] = (" ".length());
    intConstants[1] = 0;
    intConstants[2] = ("  ".length());
    intConstants[3] = (-" ".length());
    intConstants[4] = ("   ".length());
    intConstants[5] = 4;
    intConstants[6] = 5;
    intConstants[7] = 6;
    intConstants[8] = 7;
    intConstants[9] = 8;
    intConstants[10] = 9;
    intConstants[11] = 10;
    // The & binds tighter than ^, so this is (0xFF & 0x6) ^ 0xD = 6 ^ 13 = 11.
    intConstants[12] = (0xFF & 0x6 ^ 0xD);
    intConstants[13] = 12;
    intConstants[14] = 13;
  }
  
  // Decodes the encoded string table; index 3 is left unset.
  private static void initStringConstants() {
    // Slot 14 holds 13, so the table has 13 entries, and each index from 0 through 12 is assigned
    // below.
    stringConstants = new String[intConstants[14]];
    
    stringConstants[intConstants[1]] = decodeXor("", "");
    stringConstants[intConstants[0]] = decryptWithDigestKey("", "");
    stringConstants[intConstants[2]] = decryptDes("", "");
    stringConstants[intConstants[4]] = decodeXor("", "");
    stringConstants[intConstants[5]] = decodeXor("", "");
    stringConstants[intConstants[6]] = decryptDes("", "");
    stringConstants[intConstants[7]] = decryptWithDigestKey("", "");
    stringConstants[intConstants[8]] = decryptDes("", "");
    stringConstants[intConstants[9]] = decryptWithDigestKey("", "");
    stringConstants[intConstants[10]] = decryptDes("", "");
    stringConstants[intConstants[11]] = decryptWithDigestKey("", "");
    stringConstants[intConstants[12]] = decryptWithDigestKey("", "");
    stringConstants[intConstants[13]] = decodeXor("", "");
  }
  
  private static String decodeXor(String encoded, String key) {
    // The input is Base64-decoded before XOR, and j counts characters so the key repeats
    // cyclically.
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); int j = intConstants[1];
    StringBuilder builder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    
    char[] chars = encoded.toCharArray(); int k = chars.length; for (int m = intConstants[1]; m < k; m++) {
      char c = chars[m];
      // With a 3-character key, the character at position 4 is XORed with keyChars[4 % 3], which
      // is keyChars[1].
      builder.append((char)(c ^ keyChars[(j++ % keyChars.length)]));
    }
    
    return String.valueOf(builder);
  }
  
  private static String decryptDes(String encoded, String key) {
    try {
      MessageDigest digest = MessageDigest.getInstance("");
      
      byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
      // The digest is cut to 8 bytes (slot 9), which is the key length DES takes.
      keyBytes = Arrays.copyOf(keyBytes, intConstants[9]);
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
      Cipher cipher = Cipher.getInstance("DES");
      // Slot 2 holds 2, the value of Cipher.DECRYPT_MODE.
      cipher.init(intConstants[2], keySpec);
      
      byte[] data = encoded.getBytes(StandardCharsets.UTF_8);
      data = Base64.getDecoder().decode(data);
      byte[] decrypted = cipher.doFinal(data);
      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Any failure prints the trace and falls through to return null, so callers can get a null
      // table entry.
      e.printStackTrace();
    }
    return null;
  }
  
  public ShaderOption(String name, String description, String value, String[] values, String valueDefault, String path) {
    // Slot 0 holds 1, so both flags start true.
    this.enabled = (this.visible = intConstants[0] != 0);
    
    this.name = name;
    this.description = description;
    this.value = value;
    this.values = values;
    this.valueDefault = valueDefault;
    // A null path leaves paths null; otherwise it becomes a one-element array.
    if (isNotNull(path)) {
      paths = new String[intConstants[0]];
      paths[intConstants[1]] = path;
    }
  }
  
  private static String decryptWithDigestKey(String encoded, String key) {
    try {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
      // Unlike decryptDes, the full digest output is used as the key without truncation.
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
      
      Cipher cipher = Cipher.getInstance("");
      cipher.init(intConstants[2], keySpec);
      
      byte[] data = encoded.getBytes(StandardCharsets.UTF_8);
      data = Base64.getDecoder().decode(data);
      byte[] decrypted = cipher.doFinal(data);
      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  public boolean isValidValue(String value)
  {
    // True only when getIndex finds the value, so values outside the allowed list are rejected.
    return isNonNegative(getIndex(value, values)) ? intConstants[0] != 0 : intConstants[1] != 0;
  }
  
  public String getName()
  {
    return name;
  }
  
  public String getNameText()
  {
    // The key is the slot 3 fragment followed by name, and name itself is passed as the second
    // argument.
    return Shaders.translate(String.valueOf(new StringBuilder(stringConstants[intConstants[4]]).append(name)), name);
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getDescriptionText()
  {
    String str = Config.normalize(description);
    // The description is normalized and stripped of the slot 0 prefix before being passed as the
    // second argument to translate.
    str = StrUtils.removePrefix(str, stringConstants[intConstants[1]]);
    str = Shaders.translate(String.valueOf(new StringBuilder(stringConstants[intConstants[0]]).append(getName()).append(stringConstants[intConstants[2]])), str);
    return str;
  }
  
  private static boolean isAtLeast(int value, int bound)
  {
    return value >= bound;
  }
  
  private static boolean isNonNegative(int value)
  {
    return !isNegative(value);
  }
  
  private static boolean isNegative(int value)
  {
    return value < 0;
  }
  
  private static boolean isNonZero(int value)
  {
    return !isZero(value);
  }
  
  private static boolean isZero(int value)
  {
    return value == 0;
  }
  
  private static boolean isLessThan(int value, int bound) {
    return value < bound;
  }
  
  private static int getIndex(String value, String[] values) {
    // Scans from index 0 and returns the first position whose entry equals value; a null value
    // never matches, giving -1 from slot 3.
    for (int i = intConstants[1]; isLessThan(i, values.length); i++) {
      String str = values[i];
      if (isNonZero(str.equals(value) ? 1 : intConstants[1])) {
        return i;
      }
    }
    
    return intConstants[3];
  }
  
  public String getSourceLine()
  {
    return null;
  }
  
  public String[] getValues()
  {
    // Returns a copy, so callers cannot change the allowed list; getPaths, by contrast, returns
    // the array held by this object.
    return (String[])values.clone();
  }
  
  public String getValue()
  {
    return value;
  }
  
  public String getValueDefault()
  {
    return valueDefault;
  }
  
  public boolean setValue(String value)
  {
    int i = getIndex(value, values);
    if (isNegative(i)) {
      // An unknown value leaves the current value untouched and reports false.
      return intConstants[1] != 0;
    }
    this.value = value;
    return intConstants[0] != 0;
  }
  
  public void resetValue()
  {
    // The default is copied without checking it against values.
    value = valueDefault;
  }
  
  public boolean isVisible()
  {
    return visible;
  }
  
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  
  public String getValueColor(String value)
  {
    // The argument is ignored; every value gets the slot 6 string.
    return stringConstants[intConstants[7]];
  }
  
  public String getValueText(String value) {
    // The key joins the slot 4 fragment, the option name, the slot 5 fragment and the value; the
    // value is the second argument.
    return Shaders.translate(String.valueOf(new StringBuilder(stringConstants[intConstants[5]]).append(name).append(stringConstants[intConstants[6]]).append(value)), value);
  }
  
  public boolean matchesLine(String line)
  {
    // These three checks return false unless a subclass overrides them.
    return intConstants[1] != 0;
  }
  
  public boolean checkUsed()
  {
    return intConstants[1] != 0;
  }
  
  public boolean isUsedInLine(String line)
  {
    return intConstants[1] != 0;
  }
  
  public boolean isChanged()
  {
    // True when Config.equals reports that value and valueDefault differ.
    return isNonZero(Config.equals(value, valueDefault) ? 1 : intConstants[1]) ? intConstants[1] != 0 : intConstants[0] != 0;
  }
  
  public void nextValue()
  {
    int i = getIndex(value, values);
    if (isNonNegative(i)) {
      // Wraps forward: with three values and the current one at index 2, (2 + 1) % 3 gives 0.
      i = (i + intConstants[0]) % values.length;
      value = values[i];
    }
  }
  
  public void prevValue() {
    int i = getIndex(value, values);
    if (isNonNegative(i)) {
      // Adding the length keeps the dividend non-negative, since Java's % keeps its sign; index 0
      // of three gives (0 - 1 + 3) % 3 = 2.
      i = (i - intConstants[0] + values.length) % values.length;
      value = values[i];
    }
  }
  
  public boolean isEnabled()
  {
    return enabled;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  @Override
  public String toString()
  {
    // Joins name, value, default and the rendered paths with separators from slots 7, 8 and 9.
    return String.valueOf(new StringBuilder().append(name).append(stringConstants[intConstants[8]]).append(value).append(stringConstants[intConstants[9]]).append(valueDefault).append(stringConstants[intConstants[10]]).append(Config.arrayToString(paths)));
  }
  
  private static boolean isNull(Object object)
  {
    return object == null;
  }
  
  private static boolean isNotNull(Object object) {
    return !isNull(object);
  }
  
  public void addPaths(String[] newPaths) {
    // The list is a view of paths as it stood on entry, so each check compares only against the
    // paths held before this call.
    List<String> existing = Arrays.asList(paths);
    for (int i = intConstants[1]; !isAtLeast(i, newPaths.length); i++) {
      String path = newPaths[i];
      if (isZero(existing.contains(path) ? 1 : intConstants[1])) {
        // Config.addObjectToArray returns an array, which replaces paths after each append.
        paths = ((String[])Config.addObjectToArray(paths, path));
      }
    }
  }
  
  public String[] getPaths() {
    return paths;
  }
  
  static {
    // Integer constants must be ready first, since the string table and the decoders index through
    // them.
    initIntConstants();
    initStringConstants();
    // Colors read slots 10, 11 and 12, and must be assigned here because they are static final.
    COLOR_RED = stringConstants[intConstants[11]];
    COLOR_BLUE = stringConstants[intConstants[12]];
    COLOR_GREEN = stringConstants[intConstants[13]];
  }
}
