/*
 * Represents a named chat participant that can join a server and produce a timestamp prefix for
 * its messages. connect scans the server's connected clients and adds this one only when no
 * existing client has an equal name, comparing through toString. currentTickingMoment joins the
 * name, a fixed separator, the whole seconds since the epoch and a closing suffix. The separator,
 * suffix and rejection message are decrypted once at class load, with intConstants filled first
 * because the string table size and the DES key length come from it.
 */
package me.coconut.open.csc.network.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.csc.network.exception.ConnectionException;
import me.coconut.open.csc.network.server.Server;

public class Client {
    public String name;
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }
    
    public Client(String name) {
        this.name = name;
    }

    /**
     * Adds this client to the server's connections, unless a client
     * with the same name is already connected.
     *
     * @param server the server to connect to
     */
    public void connect(Server server) throws ConnectionException {
        boolean shouldConnect = true;
        // Names are compared through toString with Objects.equals, so two clients whose names are
        // both null also count as duplicates. An empty connected list always leads to connecting.
        for (Client client : server.getConnected()) {
            if (!isSame(client.toString(), toString())) {
                continue;
            }
            shouldConnect = false;
            break;
        }
        if (shouldConnect) {
            server.addConnection(this);
        } else {
            // The message is stringConstants[0], since intConstants[0] evaluates to 0 (78 & ~78).
            throw new ConnectionException(stringConstants[intConstants[0]]);
        }
    }
    
    public String currentTickingMoment() {
        // Integer division drops the milliseconds, so 12345 ms gives 12. A null name becomes the
        // text "null" through String.valueOf.
        return String.valueOf(new StringBuilder(String.valueOf(this.name)).append(stringConstants[intConstants[1]]).append(System.currentTimeMillis() / 1000L).append(stringConstants[intConstants[2]]));
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    private static void initIntConstants() {
         // The size is 3 + 2 = 5, enough for indices 0 through 4.
         intConstants = new int["   ".length() + "  ".length()];
         intConstants[0] = (77 + 211 - 257 + 203 ^ 116 + 116 - 212 + 144)
                 & (203 + 220 - 175 + 1 ^ 174 + 114 - 160 + 55 ^ -" ".length());
         intConstants[1] = " ".length();
         intConstants[2] = "  ".length();
         intConstants[3] = "   ".length();
         // 0x1D ^ 0x25 is 0x38 and 0x5E ^ 0x6E is 0x30, so this is 8, the number of digest bytes
         // that decryptDes keeps for a DES key.
         intConstants[4] = (0x1D ^ 0x25 ^ (0x5E ^ 0x6E));
     }
    
    private static void initStringConstants() {
         // Three slots, from intConstants[3]. A failed decryption leaves null in its slot.
         stringConstants = new String[intConstants[3]];
         stringConstants[intConstants[0]] = decryptBlowfish("gq2mvfUD8N4SB4JW8KAWDJn425ixnkVSSyjeN3pKur0cA3aiPKVxG3wCpN9BQaIYXHWpDE2svKlQanvw/m1SgQ==", "GvnJI");
         stringConstants[intConstants[1]] = decryptBlowfish("Bk73Xy6/PLI=", "rzUmg");
         stringConstants[intConstants[2]] = decryptDes("roVKpdRBahM=", "xPErf");
     }
    
    private static boolean isSame(Object obj1, Object obj2) {
        return Objects.equals(obj1, obj2);
    }

    private static String decryptBlowfish(String message, String key) {
         try {
             SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
             Cipher cipher = Cipher.getInstance("Blowfish");
             cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
             return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         }
     }
     
     private static String decryptDes(String message, String key) {
         try {
             SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
             Cipher cipher = Cipher.getInstance("DES");
             cipher.init(Cipher.DECRYPT_MODE, keySpec);
             return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         }
     }
    
}
