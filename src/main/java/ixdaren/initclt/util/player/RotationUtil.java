package ixdaren.initclt.util.player;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.minecraft.client.Minecraft;

public final class RotationUtil {

    private static int[] intConstants;
    private static String[] stringConstants;

    public static int uwu;
    public static float serverYaw;
    public static float serverPitch;

    /**
     * @param currentRotation Current rotation
     * @param targetRotation Target rotation
     * @param maxTurnSpeed Max turn speed as float
     * @return the limited angle rotation
     */
    public static float[] limitAngleChange(final float[] currentRotation, final float[] targetRotation, final float maxTurnSpeed) {
        // Current Rotation
        float yawDiff, pitchDiff;
        final float yaw1 = currentRotation[intConstants[1]], pitch1 = currentRotation[intConstants[2]];

        // Target Rotation
        final float yaw2 = targetRotation[intConstants[1]], pitch2 = targetRotation[intConstants[2]];

        // YawDiff
        yawDiff = getAngleDifference(yaw2, yaw1);

        // PitchDiff
        pitchDiff = getAngleDifference(pitch2, pitch1);

        // Limit Yaw Diff
        if (isPositive(compareFloats(yawDiff, maxTurnSpeed))) {
            yawDiff = maxTurnSpeed;
        } else {
            yawDiff = Math.max(yawDiff, -maxTurnSpeed);
        }

        // Limit Pitch Diff
        if (isPositive(compareFloats(pitchDiff, maxTurnSpeed))) {
            pitchDiff = maxTurnSpeed;
        } else {
            pitchDiff = Math.max(pitchDiff, -maxTurnSpeed);
        }

        // Limited Yaw & Pitch
        final float yaw = yaw1 + yawDiff;

        final float pitch = pitch1 + pitchDiff;

        // Return Limited
        final float[] ret = new float[intConstants[3]];
        ret[intConstants[1]] = yaw;
        ret[intConstants[2]] = pitch;
        return ret;
    }

    /**
     * @return the difference between two angles in degrees, wrapped to the range [-180, 180)
     */
    public static float getAngleDifference(final float f, final float f2) {
        return ((((f - f2) % 360.0f) + 540.0f) % 360.0f) - 180.0f;
    }

    /**
     * @param rotation Target rotation
     * @param lastRotation Previous rotation
     * @return the rotation with its change snapped to the step size given by the mouse sensitivity
     **/
    public static float[] getFixedRotation(final float[] rotation, final float[] lastRotation) {
        final Minecraft mc = Minecraft.getMinecraft();
        final float yaw = rotation[intConstants[1]], pitch = rotation[intConstants[2]];
        final float lastYaw = lastRotation[intConstants[1]], lastPitch = lastRotation[intConstants[2]];
        final float f = mc.gameSettings.mouseSensitivity * 0.6f + 0.2f;
        final float gcd = f * f * f * 1.2f;
        final float deltaYaw = yaw - lastYaw, deltaPitch = pitch - lastPitch;
        final float fixedDeltaYaw = deltaYaw - deltaYaw % gcd, fixedDeltaPitch = deltaPitch - deltaPitch % gcd;

        return new float[] {lastYaw + fixedDeltaYaw, lastPitch + fixedDeltaPitch};
    }

    /**
     * Checks whether the given value is positive.
     *
     * @param i input int
     * @return true if the value is greater than zero
     */
    private static boolean isPositive(int i) {
        return i > 0;
    }

    /**
     * @param i input integer
     * @param j other integer
     * @return true if i is less than j
     */
    private static boolean isLessThan(int i, int j) {
        return i < j;
    }

    /**
     * Deobfuscate the string using xor with the key
     *
     * @param str Base64-encoded string to deobfuscate
     * @param key key (used to encrypt string)
     * @return decrypted string
     */
    private static String decodeXor(String str, final String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder decryptedString = new StringBuilder();
        final char[] charHash = key.toCharArray();
        for (int strInt = intConstants[1], charInt = intConstants[1], len = str.toCharArray().length; isLessThan(strInt, len); strInt++)
            decryptedString.append((char)(str.toCharArray()[strInt] ^ charHash[charInt++ % charHash.length]));
        return String.valueOf(decryptedString);
    }

    /**
     * @param value input float
     * @param other another float
     * @return 1 if value is greater than other, 0 if they are equal, otherwise -1
     */
    private static int compareFloats(float value, float other) {
        return value > other ? 1 : value == other ? 0 : -1;
    }

    private RotationUtil() {
        throw new UnsupportedOperationException(stringConstants[intConstants[1]]);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0x9b ^ 0xaa ^ (0xbb ^ 0x8f);
        intConstants[1] = (105 ^ 73) & (57 ^ 29 ^ (0xB ^ 0x36));
        intConstants[2] = 1;
        intConstants[3] = 2;
    }

    private static void initStringConstants() {
        stringConstants = new String[1];
        stringConstants[0] = decodeXor("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
        uwu = intConstants[0];
    }


}
