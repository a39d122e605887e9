/*
 * Reads a whole text file into one string and writes a string to a file, reporting failure as null
 * or a boolean instead of throwing. The static block fills the integer table first and then the
 * string table, because the string table's size, its slot indexes and the decryption parameters
 * are all read from the integer table. read builds its result from one table string and puts the
 * other between lines. save derives both results from integer table entries.
 */
package me.coconut.open.jlb.memory.savingNreading;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FileText {

    /**
     * Two strings used by read: a starting value and a joining value. They are decrypted once in
     * the static block and can be null if decryption throws.
     */
    private static String[] stringTable;
    /**
     * Holds the sizes, indexes, cipher mode and key length used in this class, so it must be set
     * before stringTable.
     */
    private static int[] intTable;
    static {
        initIntTable();
        initStringTable();
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[2]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
    }

    public static String read(File file) {
        try {
            // Lines are concatenated onto this starting string. For an empty file the loop never
            // runs and this string is returned alone.
            String result = stringTable[intTable[0]];
            /*EL:
             *      Open the file text scanner.
             */
            Scanner sc = new Scanner(file);
            /*EL:
             *      Loop for read all text.
             */
            while (!isZero(sc.hasNextLine() ? 1 : 0)) {
                // nextLine drops the line terminator, so the file's own separators never reach the
                // result.
                result += sc.nextLine();
                // The joining string goes only between lines. For example, lines a and b give
                // start + a + join + b, with nothing after the last line.
                if (isNonZero(sc.hasNextLine() ? 1 : 0)) {
                    result += stringTable[intTable[1]];
                }
            }
            /*EL:
             *      Close the file scanner.
             */
            sc.close();
            /*EL:
             *      Returning result.
             */
            return result;
        } catch (Exception e) {
            /*EL:
             *      Returning a null in case of the error.
             */
            return null;
        }
    }

    private static void initIntTable() {
        intTable = new int[4];
        intTable[0] = "  ".length() & ("  ".length() ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = 0x71 ^ 0x79;
    }

    /**
     * FileWriter replaces any existing content and uses the platform default charset.
     */
    public static boolean save(File file, String data) {
        try {
            /*EL:
             *      Opening the file writer by the file.
             */
            FileWriter fw = new FileWriter(file);
            /*EL:
             *      Writing data to the file.
             */
            fw.write(data);
            /*EL:
             *      Closing the file writer.
             */
            fw.close();
        } catch (Exception e) {
            /*EL:
             *      Returning a false in case of the error.
             */
            return intTable[0] != 0;
        }
        /*EL:
         *      Returning a true.
         */
        return intTable[1] != 0;
    }

    /**
     * Hashes the key, then Arrays.copyOf truncates or zero-pads the digest to intTable[3] bytes
     * for the DES key. It Base64-decodes the input and runs the cipher in mode intTable[2]. Any
     * exception prints its stack trace and returns null.
     */
    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), intTable[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);
            String decryptedText = new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decryptedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
