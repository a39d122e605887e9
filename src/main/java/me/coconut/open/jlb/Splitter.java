/*
 * Reads a text file into a list of its lines and splits strings on separators held in a two-slot
 * string table. A static block builds the int table before the string table, because the string
 * setup indexes with the ints. split uses string slot 0 and paramFile uses slot 1, each as the
 * regular expression given to String.split.
 */
package me.coconut.open.jlb;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Splitter {

    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[4];
        // 0x4E^0x4F is 1 and 0x6B^0x66 is 13 (binary 1101), whose complement clears bit 0, so 1 &
        // ~13 is 0.
        intTable[0] = (0x4E ^ 0x4F) & ~(0x6B ^ 0x66);
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = 8;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[2]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = desDecrypt("", "");
    }

    /**
     * Returns each line in file order without its line terminator; an empty file gives an empty
     * list, and a missing file throws before any list is made.
     */
    public static ArrayList<String> listFileParams(File file) throws FileNotFoundException {
        Scanner scanner = null;
        scanner = new Scanner(file);
        final ArrayList<String> list = new ArrayList<String>();
        // hasNextLine is mapped to 1 or 0 and compared with zero, so the loop runs while a line
        // remains.
        while (!isZero(scanner.hasNextLine() ? 1 : 0)) {
            list.add(scanner.nextLine());
        }
        scanner.close();
        return list;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    public static List<String> paramFile(String s) {
        // Arrays.asList gives a fixed-size list backed by the split array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(s.split(stringTable[intTable[1]]));
    }

    public static String[] split(final String s) {
        // String.split drops trailing empty pieces, so separators at the end of the input add no
        // entries.
        return s.split(stringTable[intTable[0]]);
    }

    private static String xorDecode(String s, String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = s2.toCharArray();
        final char[] charArray2 = s.toCharArray();
        int i = intTable[0];
        final int length2 = charArray2.length;
        int n = intTable[0];
        int n2 = i;
        while (isLessThan(n, length2)) {
            sb.append((char)(charArray2[n] ^ charArray[n2 % charArray.length]));
            n2 = ++n2;
            n = ++n;
        }
        return String.valueOf(sb);
    }

    private static String desDecrypt(String s, String s2) {
        try {
            // The digest is truncated to slot 3, 8 bytes, the DES key length.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intTable[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Slot 2 is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(intTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Failures are printed and return null, so a string slot filled from this can be null.
            ex.printStackTrace();
            return null;
        }
    }

}
