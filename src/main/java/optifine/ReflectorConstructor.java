/*
 * Looks up a declared constructor of the class that a ReflectorClass resolves, matching given
 * parameter types, and caches the result. The Java constructor runs the lookup at once. After that
 * the checked flag stays set, so getTargetConstructor and exists return the cached answer without
 * searching again, even when that answer is null. When the class resolves but no constructor
 * matches, a debug line is logged through Config.dbg, built from two messages decrypted at class
 * load. deactivate keeps the flag set and drops the cached constructor.
 */
package optifine;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReflectorConstructor
{
    private ReflectorClass reflectorClass;
    private Class[] parameterTypes;
    /**
     * The flag is set before the search begins, so a missing class or a failed search is never
     * retried on this instance.
     */
    private boolean checked;
    /**
     * The field stays null until a match is found, and becomes null again after deactivate.
     */
    private Constructor targetConstructor;
    private static String[] debugMessages;
    private static int[] constants;
    static {
        ReflectorConstructor.initConstants();
        ReflectorConstructor.initStrings();
    }

    /**
     * Each field is cleared and then assigned. The lookup runs here, so the ReflectorClass has to
     * resolve its target by this point, or the constructor stays missing for good.
     */
    public ReflectorConstructor(final ReflectorClass reflectorClass, final Class[] parameterTypes) {
        this.reflectorClass = null;
        this.parameterTypes = null;
        this.checked = (ReflectorConstructor.constants[0] != 0);
        this.targetConstructor = null;
        this.reflectorClass = reflectorClass;
        this.parameterTypes = parameterTypes;
        this.getTargetConstructor();
    }

    public Constructor getTargetConstructor() {
        if (isNonZero(this.checked ? 1 : 0)) {
            return this.targetConstructor;
        }
        // The flag is set before the null-class return, so a target class that cannot be resolved
        // is also cached as "no constructor".
        this.checked = (ReflectorConstructor.constants[1] != 0);
        final Class cls = this.reflectorClass.getTargetClass();
        if (isNull(cls)) {
            return null;
        }
        try {
            // Only the first declared constructor whose parameter types Reflector.matchesTypes
            // accepts is kept.
            this.targetConstructor = findConstructor(cls, this.parameterTypes);
            if (isNull(this.targetConstructor)) {
                // The debug line is the first message, then the class name, then the second
                // message, then the parameter types as text.
                Config.dbg(String.valueOf(new StringBuilder(ReflectorConstructor.debugMessages[ReflectorConstructor.constants[0]]).append(cls.getName()).append(ReflectorConstructor.debugMessages[ReflectorConstructor.constants[1]]).append(Config.arrayToString(this.parameterTypes))));
            }
            if (isNotNull(this.targetConstructor)) {
                // setAccessible(true) allows non-public constructors to be invoked. If this call
                // throws, the catch prints the error and the constructor already found is still
                // returned.
                this.targetConstructor.setAccessible(ReflectorConstructor.constants[1] != 0);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return this.targetConstructor;
    }

    public boolean exists() {
        if (isNonZero(this.checked ? 1 : 0)) {
            // Both branches come down to targetConstructor != null. The second branch runs the
            // lookup first.
            return (isNotNull(this.targetConstructor) ? (ReflectorConstructor.constants[1] != 0) : (ReflectorConstructor.constants[0] != 0)) ? ReflectorConstructor.constants[1] != 0 : (ReflectorConstructor.constants[0] != 0);
        }
        return (isNotNull(this.getTargetConstructor()) ? (ReflectorConstructor.constants[1] != 0) : (ReflectorConstructor.constants[0] != 0)) ? ReflectorConstructor.constants[1] != 0 : (ReflectorConstructor.constants[0] != 0);
    }

    /**
     * Setting the flag stops getTargetConstructor from searching again, so the constructor reads
     * as missing for the rest of this instance's life.
     */
    public void deactivate() {
        this.checked = (ReflectorConstructor.constants[1] != 0);
        this.targetConstructor = null;
    }

    private static Constructor findConstructor(final Class cls, final Class[] paramTypes) {
        // getDeclaredConstructors includes every access level but no superclass constructors. Its
        // order is not specified, so when several constructors match, which one is picked is not
        // fixed.
        final Constructor[] constrs = cls.getDeclaredConstructors();
        int i = ReflectorConstructor.constants[0];
        "".length();
        if (3 < 0) {
            return null;
        }
        while (!isGreaterOrEqual(i, constrs.length)) {
            final Constructor c = constrs[i];
            final Class[] cps = c.getParameterTypes();
            if (isNonZero(Reflector.matchesTypes(paramTypes, cps) ? 1 : 0)) {
                return c;
            }
            ++i;
        }
        return null;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * initStrings and decryptDes read this table for the message table size, the slot indices, the
     * cipher mode and the key length, so it must be filled first.
     */
    private static void initConstants() {
        (ReflectorConstructor.constants = new int[4])[0] = (0xbf ^ 0xb2) & ~(0x13 ^ 0x1e);
        ReflectorConstructor.constants[1] = " ".length();
        ReflectorConstructor.constants[2] = "  ".length();
        ReflectorConstructor.constants[3] = (0x4b ^ 0x43);
    }

    private static void initStrings() {
        (ReflectorConstructor.debugMessages = new String[ReflectorConstructor.constants[2]])[ReflectorConstructor.constants[0]] = decryptDes("YIQZaKIq9XIP2uTktMGUSiSY0m2oTwE2u8QsxDhAXk3NaFc11Grx5w==", "VvIzZ");
        ReflectorConstructor.debugMessages[ReflectorConstructor.constants[1]] = decryptDes("YOLU+HBHavmYUlFAD1KJ+w==", "WKdHI");
    }

    // Decodes a Base64 DES-encrypted string constant, keyed by the first 8 bytes of the MD5 of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), ReflectorConstructor.constants[3]), "DES");
            final Cipher ci = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            ci.init(ReflectorConstructor.constants[2], sks);
            return new String(ci.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
