/*
 * Runs a one-shot release check on its own thread and logs the outcome through Config.dbg. A
 * static initializer builds a table of integers, then a table of strings decoded by Base64-XOR,
 * AES or DES. run reads URLs, header names and messages from that string table. It opens an HTTP
 * connection, adds client and system headers when the snooper setting is on, and reads the
 * response. The first token of the response is compared against a stored value, and the token is
 * passed to Config.setNewRelease only when the comparison is positive.
 */
package optifine;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.ClientBrandRetriever;

public class VersionCheckThread extends Thread
{
	// ========== Integer and String constants ==========
	private static int[] intConstants;
	/**
	 * Filled once in the static initializer and read only through indices taken from intConstants.
	 */
	private static String[] stringConstants;

	static
	{
		// Order matters, because initStringConstants sizes and indexes its table from intConstants
		// and every decoder reads intConstants too.
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[19];
		intConstants[0] = (0x25 ^ 5 ^ (0x49 ^ 0x3F)) & (0xDA ^ 0xC7 ^ (0xC2 ^ 0x89) ^ -1);
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 0x40 ^ 0x47 ^ 3;
		intConstants[5] = 0x11 ^ 0x14;
		intConstants[6] = (138 + 3 - 129 + 174 ^ 81 + 147 - 105 + 65);
		intConstants[7] = 0x51 ^ 0x49 ^ (0x19 ^ 0x6);
		intConstants[8] = 0x1C ^ 0x14;
		intConstants[9] = 0x52 ^ 0x5B;
		intConstants[10] = 0x69 ^ 0x63;
		intConstants[11] = 0x42 ^ 0x61 ^ (0x88 ^ 0xA0);
		intConstants[12] = 0x25 ^ 0x29;
		intConstants[13] = (29 + 116 - 105 + 89 ^ 115 + 14 - 116 + 127);
		intConstants[14] = 0xB4 ^ 0xBA;
		intConstants[15] = 0x98 ^ 0xAF ^ (0x39 ^ 0x1);
		intConstants[16] = (114 + 75 - 155 + 128 ^ 88 + 78 - 54 + 66);
		intConstants[17] = 0x6A ^ 0x7B;
		intConstants[18] = 0xDE ^ 0x8D ^ (0xF9 ^ 0xB8);
	}

	private static boolean isAtLeast(int value, int minimum)
	{
		return value >= minimum;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor(String encoded, final String key)
	{
		// The Base64 bytes are turned back into UTF-8 text first, so the XOR below works on chars,
		// not raw bytes.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;
		for (int i = intConstants[0]; isLessThan(i, length); i++)
		{
			final char encodedChar = encodedChars[i];
			// The modulo wraps the key, so a shorter key repeats; with a 3-char key, the 4th char
			// is XORed with key char 0.
			decoded.append((char)(encodedChar ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static boolean isNonPositive(int value)
	{
		return value <= 0;
	}

	private static boolean isLessThan(int left, int right)
	{
		return left < right;
	}

	private static void initStringConstants()
	{
		// Each slot is assigned once below; a slot filled by decryptAes or decryptDes is null when
		// that decryption throws.
		stringConstants = new String[intConstants[18]];
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[1]] = decryptAes("",
						"");
		stringConstants[intConstants[2]] = decodeXor("", "");
		stringConstants[intConstants[3]] = decodeXor("", "");
		stringConstants[intConstants[4]] = decodeXor("", "");
		stringConstants[intConstants[5]] = decodeXor("", "");
		stringConstants[intConstants[6]] = decodeXor("", "");
		stringConstants[intConstants[7]] = decryptDes("", "");
		stringConstants[intConstants[8]] = decryptAes("", "");
		stringConstants[intConstants[9]] = decodeXor("", "");
		stringConstants[intConstants[10]] = decryptAes("", "");
		stringConstants[intConstants[11]] = decryptDes("", "");
		stringConstants[intConstants[12]] = decryptDes("", "");
		stringConstants[intConstants[13]] = decodeXor("", "");
		stringConstants[intConstants[14]] = decryptDes("", "");
		stringConstants[intConstants[15]] = decryptDes("", "");
		stringConstants[intConstants[16]] = decodeXor("", "");
		stringConstants[intConstants[17]] = decryptDes("", "");
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static String decryptAes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							"");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[2], keySpec);
			// Decryption runs on the Base64-decoded bytes, and the plaintext bytes are read as
			// UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception e)
		{
			// Failures are only printed, and the null return becomes the stored table entry.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			// Arrays.copyOf cuts the digest to the length in intConstants[8], or pads it with zero
			// bytes if the digest is shorter.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

    // Fetches the latest release and records it when it is newer than the current one
    @Override
    public void run()
    {
		// The connection is declared outside the try so the finally block below can disconnect it.
		HttpURLConnection con = null;

        try
        {
            Config.dbg(stringConstants[intConstants[0]]);
            final URL url = new URL(stringConstants[intConstants[1]]);
            con = (HttpURLConnection)url.openConnection();

            // The extra request headers are sent only while the game's snooper setting is enabled.
            if (isNonZero(Config.getGameSettings().snooperEnabled? 1 : 0))
            {
                con.setRequestProperty(stringConstants[intConstants[2]], stringConstants[intConstants[3]]);
                // StringBuilder.append turns a null value into the text "null", so each header
                // always gets a string.
                con.setRequestProperty(stringConstants[intConstants[4]], new StringBuilder().append(ClientBrandRetriever.getClientModName()).toString());
                con.setRequestProperty(stringConstants[intConstants[5]], stringConstants[intConstants[6]]);
                con.setRequestProperty(stringConstants[intConstants[7]], stringConstants[intConstants[8]]);
                con.setRequestProperty(stringConstants[intConstants[9]], new StringBuilder().append(System.getProperty(stringConstants[intConstants[10]])).toString());
                con.setRequestProperty(stringConstants[intConstants[11]], new StringBuilder().append(Config.getAvailableProcessors()).toString());
                con.setRequestProperty(stringConstants[intConstants[12]], new StringBuilder().append(Config.openGlVersion).toString());
                con.setRequestProperty(stringConstants[intConstants[13]], new StringBuilder().append(Config.openGlVendor).toString());
            }

            // Input is on because intConstants[1] is 1.
            con.setDoInput(intConstants[1] != 0);
			con.setDoOutput(intConstants[0] != 0);
            con.connect();

            try
            {
                final InputStream in = con.getInputStream();
                // The whole response body is read and the stream is closed before tokenizing.
                final String verStr = Config.readInputStream(in);
                in.close();
                final String[] verArr = Config.tokenize(verStr, stringConstants[intConstants[14]]);

                // At least one token is required; with none, nothing is recorded and the finally
                // block still disconnects.
                if (isAtLeast(verArr.length, intConstants[1]))
                {
                    final String latestVer = verArr[intConstants[0]].trim();
                    Config.dbg(new StringBuilder(stringConstants[intConstants[15]]).append(latestVer).toString());

					// A comparison result of zero or below ends the check without recording; only
					// a positive result reaches setNewRelease.
					if (isNonPositive(Config.compareRelease(latestVer, stringConstants[intConstants[16]])))
					{
						return;
					}
                    Config.setNewRelease(latestVer);
					return;
                }
            }
			finally
			{
				// con is always assigned before this inner try, so in practice the check always
				// passes.
				if (con != null)
				{
					con.disconnect();
				}
			}
        }
        catch (Exception ex)
        {
            // Any failure in connecting, reading or comparing is logged as the exception class
            // name, a stored separator and the message, and the thread then ends.
            Config.dbg(new StringBuilder().append(ex.getClass().getName()).append(stringConstants[intConstants[17]]).append(ex.getMessage()).toString());
        }
    }
}
