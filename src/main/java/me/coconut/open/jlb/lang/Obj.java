/*
 * Acts as a base type that provides default conversions, printing and array helpers, and holds
 * three shared static Enviroment objects that subclasses reach through app, sys and env. The
 * static block fills ints, decodes one separator string, and then creates those objects, so all of
 * them are set before any subclass's own static setup runs. The conversions return fixed values
 * unless a subclass overrides them.
 */
package me.coconut.open.jlb.lang;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import me.coconut.open.jlb.system.Enviroment;

public class Obj {

        static {
                initInts();
                initStrings();
                app = new Enviroment.application();
                sys = new Enviroment.system();
                env = new Enviroment();
        }

        private static int[] ints;

        protected static void pause(long millis) throws InterruptedException {
                Thread.sleep(millis);
        }

        private static void initInts() {
                ints = new int[2];
                ints[0] = 1 ^ 0;
                // Evaluates to 0: the left side is 0x3d (61), and on the right + and - bind
                // tighter than ^, giving 131 ^ 190 ^ -1, which is ~61.
                ints[1] = (0xd6 ^ 0xc0 ^ (0xbe ^ 0x95)) & (41 + 71 - 72 + 91 ^ 92 + 10 - 87 + 175 ^ -(1 ^ 0));
        }

        public double toDouble() {
                return 0d;
        }

        public final Class<?> toClass() {
                return this.getClass();
        }

        public final static <T> T instance(T object) {
                return object;
        }

        protected final String className() {
                return this.getClass().getName();
        }

        public boolean toBoolean() {
                // ints[0] is 1, so the default is true, while toInt returns ints[1], which is 0.
                return ints[0] != 0;
        }

    protected static String[] createStringList(String s) {
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces.
        return s.split(Obj.strings[Obj.ints[1]]);
    }

    protected static <T> T[] concat(T[] first, T[] second) {
        // The result keeps the runtime element type of first, so an element of second that does
        // not fit it throws ArrayStoreException; second is copied from index ints[1] = 0.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, Obj.ints[1], result, first.length, second.length);
        return result;
    }

        public long toLong() {
                return 0;
        }

        @Override
        public String toString() {
                return this.className();
        }

        public float toFloat() {
                return 0f;
        }

        public final void advertise() {
                print(this);
        }

        protected static void print() {
                System.out.println();
        }

        public int toInt() {
                return ints[1];
        }
        private static String[] strings;

    private static void initStrings() {
        strings = new String[ints[0]];
        strings[ints[1]] = decodeString("",
                "");
    }

        // Decodes Base64 text and XORs each character with the repeating key.
        private static String decodeString(String text, String codingKey) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedBuilder = new StringBuilder();
        char[] codingKeyCharacters = codingKey.toCharArray();
        int codeKeyCharactersIndex = ints[1];
        for (char xA : text.toCharArray()) {
            xA ^= codingKeyCharacters[codeKeyCharactersIndex++ % codingKeyCharacters.length];
            decodedBuilder.append(xA);
        }
        return String.valueOf(decodedBuilder);
    }

        protected static Enviroment.system sys;
        protected static Enviroment env;

        protected static void print(Object o) {
                // Throws NullPointerException when o is null; advertise passes this, which prints
                // the class name unless toString is overridden.
                System.out.println(o.toString());
        }

        protected static Enviroment.application app;

}
