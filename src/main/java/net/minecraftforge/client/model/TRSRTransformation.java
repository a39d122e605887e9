/*
 * Holds a transformation stub whose constructor always throws NotImplementedException, with a
 * message decrypted once at class load. The static initializer fills an int table, then decrypts
 * into a string table sized from it, so the order of the two init calls matters.
 */
package net.minecraftforge.client.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.vecmath.Matrix4f;

import org.apache.commons.lang3.NotImplementedException;

public class TRSRTransformation
{
	private static String[] decodedStrings;
	private static int[] constants;
	
	static
    {
        // initStrings indexes constants, so this call must come first.
        TRSRTransformation.initConstants();
        TRSRTransformation.initStrings();
    }
	
	private static void initStrings()
	{
        decodedStrings = new String[TRSRTransformation.constants[1]];
        TRSRTransformation.decodedStrings[TRSRTransformation.constants[0]] = decrypt("+tzqpe+azeorfLZNtgo4L6n+rtNIIAab", "SoJRO");
    }
	
	// Always throws; this type is only a stub.
	public TRSRTransformation(Matrix4f matrix)
    {
        throw new NotImplementedException(TRSRTransformation.decodedStrings[TRSRTransformation.constants[0]]);
    }
	
	private static void initConstants()
	{
        constants = new int[4];
        // Both XOR operands give 0x3F, so the AND yields 0, the message slot.
        TRSRTransformation.constants[0] = (0x54 ^ 0x6B) & ~(0x99 ^ 0xA6);
        TRSRTransformation.constants[1] = " ".length();
        // Evaluates as 159 ^ 151 = 8, the DES key length in bytes.
        TRSRTransformation.constants[2] = 126 + 63 - 156 + 126 ^ 56 + 29 - -48 + 18;
        TRSRTransformation.constants[3] = "  ".length();
    }
    
    // Decodes Base64 DES ciphertext, keyed by the first bytes of the MD5 digest of the secret.
    private static String decrypt(final String strToDecrypt, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), TRSRTransformation.constants[2]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // The value 2 is Cipher.DECRYPT_MODE.
            cipher.init(TRSRTransformation.constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure yields null, which then becomes the constructor's exception message.
            e.printStackTrace();
            return null;
        }
    }
}
