/*
 * Keeps a server's owner clients and the clients connected to it, and builds a text line made of
 * the owners followed by the current time in seconds. A static block fills an int table and then a
 * string table, in that order because the string setup indexes with the ints; the methods then
 * read fixed table slots instead of literals. Owners are fixed once in the constructor, while
 * connections only grow through addConnection.
 */
package me.coconut.open.csc.network.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.coconut.open.csc.network.client.Client;
import me.coconut.open.jlb.chain.Group;

public class Server {

    /**
     * Small integers read by index: slots 0 to 3 hold 0 to 3, slot 4 sizes the string table and
     * slot 5 is the key length in bytes.
     */
    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    private Group<Client> owners = new Group<>();

    /**
     * Copies the given clients in array order into a fresh group that replaces the default empty
     * owner group; a call with no arguments leaves the owners empty.
     */
    public Server(Client... owners) {
        connected = new Group<>();
        Group<Client> temp = new Group<>();

        Client[] clients = owners;
        int length = owners.length;

        for(int i = intTable[0]; isLessThan(i, length); ++i) {
            Client client = clients[i];
            temp.add(client);
        }

        this.owners = temp;
    }

    public String currentTickingMoment() {
        // Joins ownersString, string slot 0, the time in whole seconds and string slot 1; integer
        // division truncates, so 12345 ms becomes 12.
        return String.valueOf(new StringBuilder(String.valueOf(this.ownersString())).append(stringTable[intTable[0]]).append(System.currentTimeMillis() / 1000L).append(stringTable[intTable[1]]));
    }

    public Group<Client> getConnected() {
        return connected;
    }

    private boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static String xorDecode(String s, String s2) {
        // The input is Base64 text, and its decoded bytes are read as UTF-8 before any XOR.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = s2.toCharArray();
        final char[] charArray2 = s.toCharArray();
        int i = intTable[0];
        final int length2 = charArray2.length;
        int n = intTable[0];
        int n2 = i;
        while (isLessThan(n, length2)) {
            // The key repeats through the modulo, so with a 3-char key, index 5 uses key char 2.
            sb.append((char)(charArray2[n] ^ charArray[n2 % charArray.length]));
            n2 = ++n2;
            n = ++n;
        }
        return String.valueOf(sb);
    }

    private static void initIntTable() {
        intTable = new int[6];
        intTable[0] = 0;
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 4;
        intTable[5] = 8;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    /**
     * Starts from string slot 2 and appends each owner's toString in the group's iteration order,
     * with slot 3 possibly placed after a client.
     */
    private String ownersString() {
        String string = stringTable[intTable[2]];
        for (final Object next : this.owners) {
            final Client client = (Client) next;
            string = String.valueOf(new StringBuilder(String.valueOf(string)).append(client.toString()));
            if (this.isGreaterThan(this.owners.size(), this.owners.get(client) - intTable[1])) {
                string = String.valueOf(new StringBuilder(String.valueOf(string)).append(stringTable[intTable[3]]));
            }
        }
        return string;
    }

    private static String desDecrypt(String s, String s2) {
        try {
            // The digest is cut to its first 8 bytes, the length a DES key takes.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intTable[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(intTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure is printed and gives null, so a table slot filled from this can be null.
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        stringTable = new String[intTable[4]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = desDecrypt("", "");
        stringTable[intTable[3]] = xorDecode("", "");
    }

    /**
     * Created in the constructor, so it is non-null for any constructed Server.
     */
    private Group<Client> connected;

    public void addConnection(Client client) {
        this.connected.add(client);
    }

    public Group<Client> getOwners() {
        return owners;
    }

}
