package ixdaren.initclt.command.impl;

import ixdaren.initclt.Client;
import ixdaren.initclt.command.Command;
import ixdaren.initclt.command.api.CommandInfo;
import ixdaren.initclt.hack.Hack;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@CommandInfo(name = "Toggle", description = "Toggles the specified module", syntax = ".t <module>", aliases = {"toggle", "t"})
public final class Toggle extends Command {
    
    @Override
    public void onCommand(String name, String[] args) {
        for (Hack hack : Client.INSTANCE.getModuleManager().getModuleList()) {
            if (args[lookupInts[0]].equalsIgnoreCase(hack.getModuleInfo().name())) {
                hack.toggleModule();
                return;
            }
        }
        
        Client.INSTANCE.getNotificationManager().registerNotification(lookupStrings[lookupInts[0]]);
    }
    private static int[] lookupInts;
    private static String[] lookupStrings;
    
    static {
        Toggle.initInts();
        Toggle.initStrings();
    }
    
    private static void initStrings() {
        lookupStrings = new String[lookupInts[1]];
        lookupStrings[lookupInts[0]] = Toggle.decryptXor("", "");
    }
    
    private static void initInts() {
        lookupInts = new int[2];
        lookupInts[0] = (3 ^ 0x3d) & ~(0x72 ^ 0x4c);
        lookupInts[1] = " ".length();
    }
    
    private static String decryptXor(String encrypted, String key) {

        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        
        final char[] keys = key.toCharArray();
        
        int keyIndex = lookupInts[0];
        
        for (final char result : encrypted.toCharArray()) {
            decrypted.append((char)(result ^ keys[keyIndex % keys.length]));
            ++keyIndex;
      
        }
        return String.valueOf(decrypted);
    }
    
}
