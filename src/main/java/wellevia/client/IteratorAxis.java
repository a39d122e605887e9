/*
 * Walks block positions through a box that slides as it advances along x, handing them out through
 * the standard Iterator interface. The constructor fixes an x range from pos1 up to but not
 * including pos2, plus y and z ranges that stop half a block before pos2, then checks whether the
 * first cursor lies inside them. Each next() writes the cursor into one reused BlockPosM, advances
 * it with nextPos() (z fastest, then y, then x), and recomputes hasNext from the new cursor. When
 * a whole y-z slice is finished, both ranges move by yDelta and zDelta before x steps by one. The
 * static initializer fills the constant and string tables before any constructor, remove() or main
 * runs.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.BlockPos;

import optifine.BlockPosM;

public class IteratorAxis implements Iterator<BlockPos>
{
    /**
     * Single mutable position that next() overwrites and returns on every call.
     */
    private BlockPosM pos;
    /**
     * Whether the cursor still lies inside all three ranges; refreshed after every advance.
     */
    private boolean hasNext;
    private int xStart;
    private int xEnd;
    /**
     * Current y range for the slice, start inclusive and end exclusive; both bounds shift by
     * yDelta after each x step.
     */
    private double yStart;
    private double yEnd;
    private double zStart;
    private double zEnd;
    /**
     * Per-x-step shifts applied to the y and z ranges, which is what tilts the walked box.
     */
    private double yDelta;
    private double zDelta;
    /**
     * Cursor for the position the next call to next() will return; y and z can become fractional
     * once the deltas apply.
     */
    private int xNext;
    private double yNext;
    private double zNext;
    // Integer constants used as values and table indices throughout the class
    private static int[] constants;
    // Decoded strings, filled once by initStrings()
    private static String[] stringTable;
    
    /**
     * Must run before initStrings, which indexes with these values; index 5 holds 2, passed to
     * Cipher.init as decrypt mode, and index 11 holds 8, the DES key length in bytes.
     */
    private static void initConstants() {
        (IteratorAxis.constants = new int[12])[0] = 0;
        IteratorAxis.constants[1] = " ".length();
        IteratorAxis.constants[2] = -2;
        IteratorAxis.constants[3] = 10;
        IteratorAxis.constants[4] = 20;
        IteratorAxis.constants[5] = 2;
        IteratorAxis.constants[6] = 12;
        IteratorAxis.constants[7] = 22;
        IteratorAxis.constants[8] = 3;
        IteratorAxis.constants[9] = 4;
        IteratorAxis.constants[10] = 5;
        IteratorAxis.constants[11] = 8;
    }
    
    static {
        initConstants();
        initStrings();
    }
public IteratorAxis(BlockPos pos1, BlockPos pos2, double yDelta, double zDelta) {
        this.pos = new BlockPosM(IteratorAxis.constants[0], IteratorAxis.constants[0], IteratorAxis.constants[0]);
        this.hasNext = IteratorAxis.constants[0] != 0;
        this.yDelta = yDelta;
        this.zDelta = zDelta;
        this.xStart = pos1.getX();
        this.xEnd = pos2.getX();
        this.yStart = pos1.getY();
        // With pos2.getY() of 12 the end is 11.5, so integer y values 10 and 11 pass the bounds
        // test and 12 does not.
        this.yEnd = pos2.getY() - 0.5;
        this.zStart = pos1.getZ();
        this.zEnd = pos2.getZ() - 0.5;
        this.xNext = this.xStart;
        this.yNext = this.yStart;
        this.zNext = this.zStart;
        int n;
        // The iterator starts empty when pos1.x is not below pos2.x or the y or z range is empty.
        if (isLess(this.xNext, this.xEnd) && isNegative(compareNanHighInit(this.yNext, this.yEnd)) && isNegative(compareNanHighInit(this.zNext, this.zEnd))) {
            n = IteratorAxis.constants[1];
            "".length();
            if (-(0x65 ^ 0x61) >= 0) {
                throw null;
            }
        }
        else {
            n = IteratorAxis.constants[0];
        }
        this.hasNext = (n & 1) != 0;
    }
    
    // Three-way compare; NaN compares as greater
    private static int compareNanHigh(final double n, final double n2) {
        // Because next() and the constructor test for a negative result, a NaN coordinate fails
        // the bounds test and ends the iteration.
        return n < n2 ? -1 : n == n2 ? 0 : 1;
    }
    
    // Three-way compare; NaN compares as greater
    private static int compareNanHighInit(final double n, final double n2) {
        return n < n2 ? -1 : n == n2 ? 0 : 1;
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    /**
     * Advances the cursor like an odometer, carrying from z into y and from y into x; whether the
     * walk is over is decided afterwards by next().
     */
    private void nextPos() {
        ++this.zNext;
        // With compareNanLow, a NaN z counts as below the end here, so no carry happens.
        if (isNonNegative(compareNanLow(this.zNext, this.zEnd))) {
            this.zNext = this.zStart;
            ++this.yNext;
            if (isNonNegative(compareNanLow(this.yNext, this.yEnd))) {
                this.yNext = this.yStart;
                // After a slice, both ranges shift: with main's deltas of -0.5 and 0.5, y 10..11.5
                // becomes 9.5..11.0 and z 20..21.5 becomes 20.5..22.0, so x = -1 visits y 9.5 and
                // 10.5 with z 20.5 and 21.5.
                this.yStart += this.yDelta;
                this.yEnd += this.yDelta;
                this.yNext = this.yStart;
                this.zStart += this.zDelta;
                this.zEnd += this.zDelta;
                this.zNext = this.zStart;
                this.xNext += IteratorAxis.constants[1];
                if (isGreaterOrEqual(this.xNext, this.xEnd)) {}
            }
        }
    }
    
    @Override
    public void remove() {
        // Removal is unsupported; the message is table entry 0, which is null if its decryption
        // failed.
        throw new RuntimeException(IteratorAxis.stringTable[IteratorAxis.constants[0]]);
    }
    
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    // Three-way compare; NaN compares as less
    private static int compareNanLow(final double n, final double n2) {
        return n > n2 ? 1 : n == n2 ? 0 : -1;
    }
    
    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the second argument
    private static String base64md5Salt(String s, final String s2) {
        try {
            // The digest is cut to 8 bytes to fit a DES key; mode 2 is Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), IteratorAxis.constants[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(IteratorAxis.constants[5], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints the stack trace and returns null instead of throwing, so table
            // entries from this decoder can be null.
            ex.printStackTrace();
            s = null;
        }
        return s;
    }
    
    // Decrypts a Base64 ciphertext with the full digest of the second argument as key
    private static String base64digestKeySalt(String s, final String s2) {
        try {
            // Unlike base64md5Salt, the whole digest becomes the key, so its length must suit the
            // named cipher.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(IteratorAxis.constants[5], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            s = null;
        }
        return s;
    }
    
    // Base64-decodes the first argument and XORs it with the characters of the second
    private static String base64simpleSalt(String string, final String s) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int length = IteratorAxis.constants[0];
        final char[] charArray2 = string.toCharArray();
        final int length2 = charArray2.length;
        int i = IteratorAxis.constants[0];
        while (isLess(i, length2)) {
            // Key characters repeat cyclically: with a three-character key, the fourth decoded
            // character is XORed with the first key character again.
            sb.append((char)(charArray2[i] ^ charArray[length % charArray.length]));
            "".length();
            ++length;
            ++i;
            "".length();
            if ((110 + 86 - 55 + 54 ^ 38 + 57 - -85 + 19) == 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    @Override
    public BlockPos next() {
        // Follows the Iterator contract by throwing NoSuchElementException once the cursor has
        // left the ranges.
        if (isZero(this.hasNext ? 1 : 0)) {
            throw new NoSuchElementException();
        }
        // The object returned is the shared pos field, so a caller that keeps a position must copy
        // it before calling next again.
        this.pos.setXyz(this.xNext, this.yNext, this.zNext);
        this.nextPos();
        int n;
        // hasNext is decided after advancing, from the new cursor; because every carry resets y
        // and z inside their shifted ranges, the walk ends when x reaches xEnd.
        if (isLess(this.xNext, this.xEnd) && isNegative(compareNanHigh(this.yNext, this.yEnd)) && isNegative(compareNanHigh(this.zNext, this.zEnd))) {
            n = IteratorAxis.constants[1];
            "".length();
            if (4 != 4) {
                return null;
            }
        }
        else {
            n = IteratorAxis.constants[0];
        }
        this.hasNext = ((n & 1) != 0x0);
        return this.pos;
    }
    
    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * Runs the walk from (-2,10,20) to (2,12,22) with deltas -0.5 and 0.5, printing a header built
     * from table entries 1 to 4 and then each position; x runs from -2 to 1, giving four slices of
     * four positions, sixteen in all.
     */
    public static void main(final String[] array) throws Exception {
        final BlockPos blockPos = new BlockPos(IteratorAxis.constants[2], IteratorAxis.constants[3], IteratorAxis.constants[4]);
        final BlockPos blockPos2 = new BlockPos(IteratorAxis.constants[5], IteratorAxis.constants[6], IteratorAxis.constants[7]);
        final double n = -0.5;
        final double n2 = 0.5;
        final IteratorAxis iteratorAxis = new IteratorAxis(blockPos, blockPos2, n, n2);
        System.out.println(new StringBuilder(IteratorAxis.stringTable[IteratorAxis.constants[1]]).append(blockPos).append(IteratorAxis.stringTable[IteratorAxis.constants[5]]).append(blockPos2).append(IteratorAxis.stringTable[IteratorAxis.constants[8]]).append(n).append(IteratorAxis.stringTable[IteratorAxis.constants[9]]).append(n2));
        "".length();
        if (" ".length() > "   ".length()) {
            return;
        }
        while (!isZero(iteratorAxis.hasNext() ? 1 : 0)) {
            final BlockPos current = iteratorAxis.next();
            System.out.println(new StringBuilder().append(current));
        }
    }
    
    /**
     * Fills indices 0 to 4 through the index constants; the cipher decoders yield null on failure,
     * while the XOR decoder throws, which would abort class initialization.
     */
    private static void initStrings() {
        (IteratorAxis.stringTable = new String[IteratorAxis.constants[10]])[IteratorAxis.constants[0]] = base64md5Salt("", "");
        IteratorAxis.stringTable[IteratorAxis.constants[1]] = base64simpleSalt("", "");
        IteratorAxis.stringTable[IteratorAxis.constants[5]] = base64digestKeySalt("", "");
        IteratorAxis.stringTable[IteratorAxis.constants[8]] = base64simpleSalt("", "");
        IteratorAxis.stringTable[IteratorAxis.constants[9]] = base64md5Salt("", "");
    }
}
