package ixdaren.initclt.util.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

public final class MathUtil {
    public static final SecureRandom RANDOM = new SecureRandom();
    private static int[] intConstants;
    private static String[] stringTable;

    static {
        initIntConstants();
        initStringTable();
    }

    private MathUtil() {
        throw new UnsupportedOperationException(stringTable[intConstants[1]]);
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeString(String encoded, String key) {
        byte[] stringBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String decoded = new String(stringBytes, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keySequence = key.toCharArray();
        int keyPosition = intConstants[1];

        for (char encodedChar : decoded.toCharArray()) {
            result.append((char) (encodedChar ^ keySequence[keyPosition++ % keySequence.length]));
        }

        return String.valueOf(result);
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[0]];
        stringTable[intConstants[1]] = MathUtil.decodeString("",
                ""
        );
    }

    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = " ".length();
        intConstants[1] = (0x0 ^ 0x9) & ~(0xC9 ^ 0xC0);
    }

    private static int compareReversed(double x, double y) {
        return x > y ? 1 : x == y ? 0 : -1;
    }

    private static int compareDoubles(double x, double y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    public static double getRandom(double min, double max) {
        if (isZero(MathUtil.compareReversed(min, max))) {
            return min;
        }
        if (MathUtil.isPositive(MathUtil.compareReversed(min, max))) {
            double temp = min;
            min = max;
            max = temp;
        }
        return ThreadLocalRandom.current().nextDouble(min, max);
    }

    public static boolean roughlyEquals(double d, double d2) {
        if (isNegative(MathUtil.compareDoubles(Math.abs(d - d2), 0.0001))) {
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    public static float lerp(float f, float f2, float f3) {
        return f + f3 * (f2 - f);
    }

    public static double lerp(double d, double d2, double d3) {
        return d + d3 * (d2 - d);
    }

    public static double round(double value, int places) {
        if (isNegative(places)) {
            throw new IllegalArgumentException();
        }
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static double getAverage(Collection<? extends Number> values) {
        double sum = 0;
        Iterator<? extends Number> iterator = values.iterator();
        while (!isZero(iterator.hasNext() ? 1 : 0)) {
            Number value = (Number) iterator.next();
            sum += value.doubleValue();
        }
        return sum / (double) values.size();
    }

    public static double getCps(Collection<? extends Number> values) {
        return 20.0 * MathUtil.getAverage(values);
    }

    // Sum of squared deviations from the mean (not divided by the count).
    public static double getVariance(Collection<? extends Number> values) {
        double sum = intConstants[1];
        double spreadArea = 0.0D;
        int length = intConstants[1];

        for (Number value : values) {
            double v = value.doubleValue();
            sum += v;
            length++;
        }

        double average = sum / length;

        for (Number v : values) {
            double value = v.doubleValue();
            spreadArea += Math.pow(value - average, 2);
        }

        return spreadArea;
    }

    public static double getStandardDeviation(Collection<? extends Number> values) {
        return Math.sqrt(MathUtil.getVariance(values));
    }
}
