/*
 * Handles the friend command by dispatching on the first argument to one of three branches, which
 * remove a name from, add a name to, or print the client's shared friend collection. Every message
 * comes from a string table filled once in the static initializer. initIntConstants must run
 * before initStrings, because both the string slots and the cipher mode are read from the index
 * table. Each table entry is produced by one of three decoders: a digest-keyed cipher, DES, or
 * Base64 with a repeating XOR. A failed decryption leaves null in its slot.
 */
package ixdaren.initclt.command.impl;

import ixdaren.initclt.Client;
import ixdaren.initclt.command.Command;
import ixdaren.initclt.command.api.CommandInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@CommandInfo(name = "Friend", description = "Adds a player as a friend", syntax = ".friend <add/remove/list> <player>", aliases = { "friend", "friends", "f" })
public final class Friend extends Command
{
    private static int[] constants;
    private static String[] strings;

    @Override
    public void onCommand(String sender, String[] args) throws Exception
    {
        String action;
        // Switching on hashCode and then confirming with equals picks a branch in one jump. A hash
        // match whose text differs breaks out, and an action that matches no case falls out of the
        // switch, so neither shows anything. args[0] must exist.
        switch ((action = args[0].toLowerCase()).hashCode())
        {
            case -934610812:
                if (!action.equals(strings[constants[0]]))
                {
                    break;
                }
                // This branch removes a friend and reads args[1], so a second argument is
                // required.
                final String playerName = args[1];
                if (!playerName.isEmpty())
                {
                    for (final String friend : Client.INSTANCE.getFriends())
                    {
                        // Matching ignores case, so the stored spelling is removed whatever case
                        // the user typed.
                        if (friend.equalsIgnoreCase(playerName))
                        {
                            Client.INSTANCE.getFriends().remove(friend);
                            Client.INSTANCE.getNotificationManager().registerNotification(String.format(strings[constants[6]], playerName));
                            // Returning right after the remove leaves the for-each loop before its
                            // iterator advances over the collection it just modified.
                            return;
                        }
                    }
                    // This is reached only when no stored name matched, so nothing was removed.
                    Client.INSTANCE.getNotificationManager().registerNotification(strings[constants[7]]);
                    return;
                }
                // An empty name shows the usage text, built from a stored prefix plus the
                // annotation's syntax.
                Client.INSTANCE.getNotificationManager().registerNotification(strings[constants[8]] + this.commandInfo.syntax());
                return;
            case 96417:
                if (!action.equals(strings[constants[1]]))
                {
                    break;
                }
                final String playerName2 = args[1];
                if (!playerName2.isEmpty())
                {
                    // The duplicate check ignores case: with "abc" stored, adding "ABC" only
                    // reports the existing entry and stores nothing.
                    for (final String friend2 : Client.INSTANCE.getFriends())
                    {
                        if (friend2.equalsIgnoreCase(playerName2))
                        {
                            Client.INSTANCE.getNotificationManager().registerNotification(String.format(strings[constants[3]], playerName2));
                            return;
                        }
                    }
                    // The name is stored exactly as typed.
                    Client.INSTANCE.getFriends().add(playerName2);
                    Client.INSTANCE.getNotificationManager().registerNotification(String.format(strings[constants[4]], playerName2));
                    return;
                }
                Client.INSTANCE.getNotificationManager().registerNotification(strings[constants[5]] + this.commandInfo.syntax());
                return;
            case 3322014:
                if (!action.equals(strings[constants[2]]))
                {
                    break;
                }
                // An empty collection gets a notification instead of a header with no entries
                // under it.
                if (Client.INSTANCE.getFriends().size() > 0)
                {
                    // Listing writes to chat rather than to notifications: one header line, then
                    // one prefixed line per friend, in the collection's iteration order.
                    Client.addChatMessage(strings[constants[9]]);
                    final Iterator<String> iterator3 = Client.INSTANCE.getFriends().iterator();
                    while (iterator3.hasNext())
                    {
                        final String friend3 = iterator3.next();
                        Client.addChatMessage(strings[constants[10]] + friend3);
                    }
                    return;
                }
                Client.INSTANCE.getNotificationManager().registerNotification(strings[constants[11]]);
                break;
        }
    }

    // Index table; every entry holds its own position
    private static void initIntConstants()
    {
        (constants = new int[13])[0] = (("  ".length() & -" ".length()) & ("  ".length() ^ -" ".length()));
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        // 0xA9^0x9B is 0x32 and 0xBA^0x8C is 0x36, and 0x32^0x36 gives 4.
        constants[4] = (0xA9 ^ 0x9B ^ (0xBA ^ 0x8C));
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String decryptCipher(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // constants[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            // Any failure, such as bad Base64, bad padding or a bad key, prints the trace and
            // yields null, which is then stored in the string table.
            ex.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String encoded, final String key)
    {
        try
        {
            // constants[8] is 8, so Arrays.copyOf keeps 8 digest bytes, the key length DES takes.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String decodeXorString(final String encoded, final String key)
    {
        // The decoded bytes are read as UTF-8 text first, so the XOR works on chars, not on raw
        // bytes.
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int length = "".length();
        for (char c : decoded.toCharArray())
        {
            // The key position wraps by modulo: with a 3-char key, the fourth decoded char is
            // XORed with key char 0 again.
            c ^= keyChars[length % keyChars.length];
            ++length;
            sb.append(c);
        }
        decoded = String.valueOf(sb);
        return decoded;
    }

    static
    {
        // Order matters, because initStrings sizes its array and picks every index through
        // constants.
        initIntConstants();
        initStrings();
    }

    // Fills slots 0 to 11 through the index table; the array length comes from constants[12],
    // which is 12, so every slot is assigned.
    private static void initStrings()
    {
        (strings = new String[Friend.constants[12]])[Friend.constants[0]] = decryptDes("", "");
        Friend.strings[Friend.constants[1]] = decodeXorString("", "");
        Friend.strings[Friend.constants[2]] = decodeXorString("", "");
        Friend.strings[Friend.constants[3]] = decodeXorString("", "");
        Friend.strings[Friend.constants[4]] = decryptCipher("", "");
        Friend.strings[Friend.constants[5]] = decryptDes("", "");
        Friend.strings[Friend.constants[6]] = decryptCipher("", "");
        Friend.strings[Friend.constants[7]] = decryptCipher("", "");
        Friend.strings[Friend.constants[8]] = decodeXorString("", "");
        Friend.strings[Friend.constants[9]] = decryptCipher("", "");
        Friend.strings[Friend.constants[10]] = decryptDes("", "");
        Friend.strings[Friend.constants[11]] = decryptDes("", "");
    }
}
