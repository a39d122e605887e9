/*
 * Prints a header line, then one chat line for each command in CommandManager.COMMANDS, made of
 * its first alias, a separator and its description. A command is skipped when that alias contains
 * a given stored string. The text pieces live in a three-slot string table. The static initializer
 * fills that table after the index table, because decryption indexes through constants and reads
 * its cipher mode from them.
 */
package ixdaren.initclt.command.impl;

import ixdaren.initclt.command.Command;
import ixdaren.initclt.command.CommandManager;
import ixdaren.initclt.command.api.CommandInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.EnumChatFormatting;

@CommandInfo(name = "Help", description = "Sends all of the commands that currently exists in chat", syntax = ".help", aliases = { "help" })
public final class Help extends Command
{
    private static int[] constants;
    private static String[] strings;

    @Override
    public void onCommand(final String sender, final String[] args) throws Exception
    {
        // Slot 0 of the string table is the header, shown in white.
        addChatMessage(EnumChatFormatting.WHITE + strings[Help.constants[0]]);
        final Command[] commands = CommandManager.COMMANDS;
        for (int length = commands.length, i = Help.constants[0]; i < length; ++i)
        {
            final Command command = commands[i];
            final String description = command.getCommandInfo().description();
            // Only the first alias is shown, so each command's aliases array must have at least
            // one entry.
            final String alias = command.getCommandInfo().aliases()[Help.constants[0]];
            // isZero of the 1/0 flag is true only when the alias does not contain strings[1], so
            // commands whose alias matches are left out.
            if (isZero(alias.contains(strings[Help.constants[1]]) ? 1 : 0))
            {
                addChatMessage(alias + strings[Help.constants[2]] + description);
            }
        }
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String decodeXorString(final String encoded, final String key)
    {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int length = "".length();
        for (char c : decoded.toCharArray())
        {
            // The key position wraps by modulo, so a two-char key alternates chars 0 and 1 across
            // the decoded text.
            c ^= keyChars[length % keyChars.length];
            ++length;
            sb.append(c);
        }
        decoded = String.valueOf(sb);
        return decoded;
    }

    // Turns the 1/0 flag from the contains check into its boolean negation.
    private static boolean isZero(final int n)
    {
        return n == 0;
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String decryptCipher(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            // On failure the trace is printed and the slot receives null.
            ex.printStackTrace();
            return null;
        }
    }

    static
    {
        // initIntConstants runs first because initStrings reads constants for the array size and
        // for every index.
        initIntConstants();
        initStrings();
    }

    // Index table; every entry holds its own position
    private static void initIntConstants()
    {
        (Help.constants = new int[4])[0] = 0;
        Help.constants[1] = " ".length();
        Help.constants[2] = "  ".length();
        Help.constants[3] = "   ".length();
    }

    // Slot 0 holds the header, slot 1 the string whose presence hides a command, and slot 2 the
    // separator between alias and description.
    private static void initStrings()
    {
        (Help.strings = new String[Help.constants[3]])[Help.constants[0]] = decryptCipher("", "");
        Help.strings[Help.constants[1]] = decodeXorString("", "");
        Help.strings[Help.constants[2]] = decodeXorString("", "");
    }
}
