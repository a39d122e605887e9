package ixdaren.initclt.command.impl;

import ixdaren.initclt.Client;
import ixdaren.initclt.command.Command;
import ixdaren.initclt.command.api.CommandInfo;
import ixdaren.initclt.util.misc.TPAura;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.BlockPos;

@CommandInfo(name = "TP", description = "Teleports you to the position or player given", syntax = ".tp <location/name>", aliases = {"teleport", "tp"})
public final class Tp extends Command {
    
    @Override
    public void onCommand(String name, String[] args) throws Exception {
        if (args.length == constants[0]) {
            final double posX = Double.parseDouble(args[constants[1]]);
            final double posY = Double.parseDouble(args[constants[2]]);
            final double posZ = Double.parseDouble(args[constants[3]]);
            
            TPAura.tpToLocation(500.0D, 9.5D, 9.0D, new ArrayList<>(), new ArrayList<>(), new BlockPos(posX, posY, posZ));
            mc.thePlayer.setPosition(posX, posY, posZ);
            
            Client.INSTANCE.getNotificationManager().registerNotification(
                    new StringBuilder(messages[constants[1]]).append(posX).append(messages[constants[2]]).append(posY).append(messages[constants[3]])
                            .append(posZ).append(messages[constants[0]]).toString());
        } else {
            final EntityPlayer player = mc.theWorld.playerEntities.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(args[constants[1]]))
                    .findFirst().orElse(null);
            
            if (isNotNull(player)) {
                final double posX = player.posX;
                final double posY = player.posY;
                final double posZ = player.posZ;
                TPAura.tpToLocation(500.0D, 9.5D, 9.0D, new ArrayList<>(), new ArrayList<>(), new BlockPos(posX, posY, posZ));
                mc.thePlayer.setPosition(posX, posY, posZ);
                Client.INSTANCE.getNotificationManager().registerNotification(
                        new StringBuilder(messages[constants[4]]).append(player.getName()).append(messages[constants[5]]).toString());
            } else {
                Client.INSTANCE.getNotificationManager().registerNotification(messages[constants[6]]);
            }
        }
    }
    private static int[] constants;
    private static String[] messages;
    
    private static void initConstants() {
        constants = new int[9];
        constants[0] = " ".length() ^ "  ".length();
        constants[1] = (0x28 ^ 0x30 ^ (0x55 ^ 2)) & (0xf9 ^ 0xa2 ^ (0x7b ^ 0x6f) ^ -" ".length());
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = 0xc2 ^ 0xc6;
        constants[5] = 0x18 ^ 0x1d;
        constants[6] = 14 + 141 - -11 + 15 ^ 99 + 26 - 11 + 65;
        constants[7] = 8 + 179 - 169 + 167 ^ 83 + 118 - 162 + 151;
        constants[8] = 0x1d ^ 0x15;
    }
    
    private static boolean isNotNull(Object arg1) {
        return arg1 != null;
    }
    
    private static String decryptXor(String encrypted, String key) {

        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        
        final char[] keys = key.toCharArray();
        
        int keyIndex = constants[1];
        
        for (final char result : encrypted.toCharArray()) {
            decrypted.append((char)(result ^ keys[keyIndex % keys.length]));
            ++keyIndex;
      
        }
        return String.valueOf(decrypted);
    }
    
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            
            Cipher cipher = Cipher.getInstance("DES");
            
            cipher.init(Cipher.DECRYPT_MODE, spec);
            
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            
            Cipher cipher = Cipher.getInstance("");
            
            cipher.init(Cipher.DECRYPT_MODE, spec);
            
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    private static void initMessages() {
        messages = new String[constants[7]];
        messages[constants[1]] = Tp.decryptXor("", "");
        messages[constants[2]] = Tp.decryptXor("", "");
        messages[constants[3]] = Tp.decryptAes("", "");
        messages[constants[0]] = Tp.decryptXor("", "");
        messages[constants[4]] = Tp.decryptDes("", "");
        messages[constants[5]] = Tp.decryptAes("", "");
        messages[constants[6]] = Tp.decryptXor("", "");
    }
    
    static {
        Tp.initConstants();
        Tp.initMessages();
    }
}
