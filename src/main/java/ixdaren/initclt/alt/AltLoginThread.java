/*
 * Switches the running client to a new session for a given username on its own thread and keeps a
 * colored status text. The constructor names the thread and sets a gray status; run then replaces
 * the client's session with one built from the username and three decoded strings, with no login
 * call, and sets a green status naming the user. createSession instead logs in through the authlib
 * Yggdrasil service and builds a session from the returned profile and token. Display texts and
 * session fields come from nine strings decoded at class load.
 */
package ixdaren.initclt.alt;

import com.mojang.authlib.Agent;
import com.mojang.authlib.exceptions.AuthenticationException;
import com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService;
import com.mojang.authlib.yggdrasil.YggdrasilUserAuthentication;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.Session;

public class AltLoginThread extends Thread {

    /**
     * After initConstants, entries 0 to 8 hold 0 to 8 and entry 9 holds 9, the length of strings.
     */
    private static int[] constants;

    /**
     * Written by the constructor, by run and by setStatus; read through getStatus.
     */
    private String status;

    /**
     * Captured by the constructor; run assigns its session field.
     */
    private Minecraft mc;

    private final String username;

    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    @Override
    public void run() {
        // The other session fields are strings[4] to [6], not values from a login, so nothing here
        // contacts a service.
        mc.session = new Session(username, strings[constants[4]],
                strings[constants[5]],
                strings[constants[6]]);
        // Set only after the session is assigned, so a green status means the switch ran;
        // strings[7] and [8] wrap the username.
        status = String.valueOf(new StringBuilder().append(EnumChatFormatting.GREEN)
                .append(strings[constants[7]]).append(username).append(strings[constants[8]]));
    }

    private static String decryptCipher(final String data, final String key) {
        try {
            final SecretKeySpec aes = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher decryptCipher = Cipher.getInstance("");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            decryptCipher.init(constants[2], aes);
            return new String(
                    decryptCipher.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A null slot would be appended by StringBuilder as the text "null" in the status
            // messages.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int i, final int length) {
        return i < length;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeXor(String encoded, final String key) {
        char[] characters;
        int length;
        int index;
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        // Starts at 0 like index; the modulo repeats the key, and an empty key with non-empty text
        // throws ArithmeticException.
        int i = constants[0];
        characters = encoded.toCharArray();
        length = characters.length;
        index = constants[0];
        while (lessThan(index, length)) {
            final char c = characters[index];
            sb.append((char) (c ^ chars[i % chars.length]));
            "".length();
            ++i;
            ++index;
            "".length();
            // "  ".length() is 2, never 0, so the loop always runs to the end of the text.
            if ("  ".length() == 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    // Decrypts Base64 data with a DES key taken from the first bytes of the key's digest.
    private static String decryptDes(final String data, final String key) {
        try {
            // constants[8] is 8, so the DES key is the first 8 bytes of the digest.
            final SecretKeySpec aes = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[8]), "DES");
            final Cipher decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(constants[2], aes);
            return new String(
                    decryptCipher.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        AltLoginThread.constants = new int[10];
        // 0x48 ^ 0x06 is 0x4e, and the mask is 0x4e ^ -1, its complement, so the & gives 0.
        AltLoginThread.constants[0] = (0x33 ^ 0x7b ^ (0xb0 ^ 0xb6)) & (0x38 ^ 0x33 ^ (0x76 ^ 0x33) ^ -" ".length());
        AltLoginThread.constants[1] = " ".length();
        AltLoginThread.constants[2] = "  ".length();
        AltLoginThread.constants[3] = "   ".length();
        // The sums are 157 and 153, and 157 ^ 153 is 4.
        AltLoginThread.constants[4] = 78 + 15 - 35 + 99 ^ 73 + 127 - 83 + 36;
        AltLoginThread.constants[5] = 0x16 ^ 0x13;
        AltLoginThread.constants[6] = 0xbb ^ 0xbd;
        AltLoginThread.constants[7] = 0x11 ^ 0x16;
        // The sums are 182 and 190, whose XOR is 8, the key length read by decryptDes.
        AltLoginThread.constants[8] = 97 + 104 - 122 + 103 ^ 175 + 76 - 169 + 108;
        AltLoginThread.constants[9] = 0x6e ^ 0x20 ^ (0x2c ^ 0x6b);
    }

    public String getStatus() {
        return this.status;
    }

    private static void initStrings() {
        // constants[9] is 9, one slot for each index 0 to 8 filled below.
        AltLoginThread.strings = new String[constants[9]];
        AltLoginThread.strings[constants[0]] = decryptDes(
                "", "");
        AltLoginThread.strings[constants[1]] = decryptDes(
                "", "");
        AltLoginThread.strings[constants[2]] = decodeXor("", "");
        AltLoginThread.strings[constants[3]] = decodeXor("", "");
        AltLoginThread.strings[constants[4]] = decryptDes(
                "", "");
        AltLoginThread.strings[constants[5]] = decryptCipher(
                "",
                "");
        AltLoginThread.strings[constants[6]] = decryptDes(
                "", "");
        AltLoginThread.strings[constants[7]] = decryptDes(
                "", "");
        AltLoginThread.strings[constants[8]] = decryptCipher(
                "", "");
    }

    /**
     * Only the username is set before logIn, with strings[2] passed as the service's client token.
     */
    private Session createSession(final String user) {
        final YggdrasilAuthenticationService authService = new YggdrasilAuthenticationService(
                Proxy.NO_PROXY, strings[constants[2]]);
        final YggdrasilUserAuthentication auth = (YggdrasilUserAuthentication) authService
                .createUserAuthentication(Agent.MINECRAFT);
        auth.setUsername(user);
        try {
            // On success the selected profile gives the name and UUID, the authenticated token
            // becomes the session token, and strings[3] is the session type.
            auth.logIn();
            return new Session(auth.getSelectedProfile().getName(),
                    auth.getSelectedProfile().getId().toString(),
                    auth.getAuthenticatedToken(), strings[constants[3]]);
        } catch (AuthenticationException e) {
            // A failed login is printed and reported as null, so callers must check the result.
            e.printStackTrace();
            return null;
        }
    }

    public AltLoginThread(final String name) {
        // strings[0] is the thread name; static initialization has finished before this
        // constructor runs.
        super(strings[constants[0]]);
        this.mc = Minecraft.getMinecraft();
        this.username = name;
        // Stays gray until run replaces it with the green status.
        this.status = String.valueOf(new StringBuilder().append(EnumChatFormatting.GRAY)
                .append(strings[constants[1]]));
    }
}
