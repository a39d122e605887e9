/*
 * Inclusive integer range whose bounds are put in order at construction, so RangeInt(10, 3) has
 * min 3 and max 10. isInRange accepts both bounds, and toString joins the bounds with two pieces
 * of text that are loaded when the class loads.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RangeInt {
   private static String[] messages;
   private int min = 0;
   private int max = 0;

   static {
      loadMessages();
   }

   public RangeInt(int val1, int val2) {
      this.min = Math.min(val1, val2);
      this.max = Math.max(val1, val2);
   }

   public boolean isInRange(int val) {
      // Values below min are rejected, and the rest pass only when they are at most max: for the
      // range 3..10, both 3 and 10 pass, while 2 and 11 fail.
      return isLess(val, this.min)?false:(isAtMost(val, this.max)?true:false);
   }

   public int getMin() {
      return this.min;
   }

   public int getMax() {
      return this.max;
   }

    @Override
   public String toString() {
      return String.valueOf(new StringBuilder(messages[0]).append(this.min).append(messages[1]).append(this.max));
   }

    /**
     * Slot 0 is the text before min and slot 1 is the separator placed between min and max in
     * toString.
     */
    private static void loadMessages() {
        messages = new String[2];
        messages[0] = decryptXor("", "");
        messages[1] = decryptXor("", "");
    }

    // Base64 text XOR-ed with the repeated key
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int i = 0;
        while (isLess(i, length)) {
            char c = dataChars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }
}
