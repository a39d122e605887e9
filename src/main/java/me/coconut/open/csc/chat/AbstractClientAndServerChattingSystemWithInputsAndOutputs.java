/*
 * Builds timestamped chat log lines and appends them to a shared message group. Each add method
 * takes the sender's currentTickingMoment text, appends a fixed label chosen by sender kind, then
 * appends the info of the Command read from the chat data. The labels are produced once, at class
 * load, by decrypting Base64 text with keys derived from MD5 digests. Both add methods therefore
 * depend on the static initializer having finished.
 */
package me.coconut.open.csc.chat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.csc.network.client.Client;
import me.coconut.open.csc.network.communication.types.OPChatData;
import me.coconut.open.csc.network.server.Server;
import me.coconut.open.jlb.chain.Group;

/**
 * Collects chat messages sent by clients and servers.
 */
public class AbstractClientAndServerChattingSystemWithInputsAndOutputs
{
    /**
     * Public and per instance, so each chatting-system object keeps its own lines, and callers may
     * read or alter them directly.
     */
    public Group<String> messages = new Group<>();
    private static int[] intConstants;
    private static String[] messageLabels;

    static {
        // initConstants must run first, because initMessageLabels sizes its array from
        // intConstants[2] and decryptDes reads intConstants[3] as the key length.
        initConstants();
        initMessageLabels();
    }
    
    /**
     * Adds a message from the server to the message list.
     *
     * @param server the server that sent the message
     * @param data the message data
     */
    public void addServerMessageToMessageList(Server server, OPChatData data)
    {
        // The server label sits at index intConstants[1], which is 1. If its decryption failed,
        // the slot holds null and StringBuilder appends the text "null".
        messages.add(String.valueOf(new StringBuilder(String.valueOf(server.currentTickingMoment())).append(messageLabels[intConstants[1]]).append(data.readData().getInfo())));
    }

    public void addClientMessageToMessageList(Client client, OPChatData data)
    {
        // intConstants[0] evaluates to 0, because the two operands of the & are 0x57 and its
        // complement. The client label is therefore slot 0.
        messages.add(String.valueOf(new StringBuilder(String.valueOf(client.currentTickingMoment())).append(messageLabels[intConstants[0]]).append(data.readData().getInfo())));
    }
    
     private static void initConstants() {
         intConstants = new int[4];
         intConstants[0] = (0xe6 ^ 0xa9 ^ (0x9b ^ 0x83)) & (0x4f ^ 0x2c ^ (0xba ^ 0x8e) ^ -" ".length());
         intConstants[1] = " ".length();
         intConstants[2] = "  ".length();
         // 0x1c ^ 0x14 is 8, the number of MD5 digest bytes that decryptDes keeps, which matches
         // the DES key size.
         intConstants[3] = 0x1c ^ 0x14;
     }
    
    private static void initMessageLabels() {
         messageLabels = new String[intConstants[2]];
         messageLabels[intConstants[0]] = decryptDes("pgM1lFuDDxk=", "AXTni");
         messageLabels[intConstants[1]] = decryptBlowfish("179PVXm5Nzg=", "wARTD");
     }

     private static String decryptBlowfish(String message, String key) {
         try {
             // The full 16-byte MD5 digest of the key text becomes the Blowfish key.
             // Cipher.getInstance with no mode uses the provider's default mode and padding.
             SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
             Cipher cipher = Cipher.getInstance("Blowfish");
             cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
             return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         } catch (Exception e) {
             // Any failure, from an unknown algorithm to bad padding, is printed and turned into
             // null rather than thrown, so class loading still succeeds.
             e.printStackTrace();
             return null;
         }
     }
     
     private static String decryptDes(String message, String key) {
         try {
             SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
             Cipher cipher = Cipher.getInstance("DES");
             cipher.init(Cipher.DECRYPT_MODE, keySpec);
             return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         }
     }
     
}
