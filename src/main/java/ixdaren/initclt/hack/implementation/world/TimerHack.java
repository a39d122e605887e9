package ixdaren.initclt.hack.implementation.world;

import ixdaren.initclt.Client;
import ixdaren.initclt.event.implementation.motion.PreMotionEvent;
import ixdaren.initclt.event.implementation.packet.PacketReceiveEvent;
import ixdaren.initclt.event.implementation.render.Render2DEvent;
import ixdaren.initclt.font.CustomFont;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.setting.impl.ModeSetting;
import ixdaren.initclt.setting.impl.NumberSetting;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.network.login.server.S00PacketDisconnect;

@ModuleInfo(name = "Timer", description = "Change the game speed", category = Category.WORLD)
public class TimerHack extends Hack {

    private final NumberSetting timerSpeed = new NumberSetting(stringTable[0], this,
            1, 0.1, 10, 0.1);
    private final ModeSetting mode = new ModeSetting(stringTable[1],
            this, stringTable[2], new String[]{stringTable[3], stringTable[4]});

    private long lastPreMotion;
    private boolean sentMessage;
    private long balance;

    @Override
    protected void onDisable() {
        mc.timer.timerSpeed = 1;
        balance = 0;
    }

    @Override
    public void onPreMotion(PreMotionEvent event) {
        if (mode.is(stringTable[5])) {
            mc.timer.timerSpeed = (float) timerSpeed.getValue();
        } else {
            final long last = lastPreMotion;
            lastPreMotion = System.currentTimeMillis();

            // A tick is expected every 50 ms; the balance grows when ticks arrive late
            if (last != 0) {
                final long timeElapsed = System.currentTimeMillis() - last;

                balance += 50;
                balance -= timeElapsed;
            }

            if (balance < -1000) {
                mc.timer.timerSpeed = (float) timerSpeed.getValue();
            } else {
                if (timerSpeed.getValue() > 1.0 && !sentMessage) {
                    Client.addChatMessage(stringTable[6]);
                    sentMessage = true;
                }

                mc.timer.timerSpeed = 1;
            }

            if (timerSpeed.getValue() < 1.0) {
                mc.timer.timerSpeed = (float) timerSpeed.getValue();
            }
        }
    }

    @Override
    public void onPacketReceive(PacketReceiveEvent event) {
        if (event.getPacket() instanceof S00PacketDisconnect) {
            balance = 0;
            sentMessage = false;
            lastPreMotion = 0;
        }
    }

    @Override
    public void onRender2DEvent(Render2DEvent event) {
        final ScaledResolution scaledResolution = new ScaledResolution(mc);
        if (mode.is(stringTable[7])) {
            CustomFont.drawCenteredString(stringTable[8] + balance,
                    scaledResolution.getScaledWidth() / 2.0,
                    scaledResolution.getScaledHeight() - intTable[9],
                    Color.WHITE.getRGB());
        }
    }

    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[11];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 60;
        intTable[10] = 9;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[10]];
        stringTable[intTable[0]] = cipherDecrypt("", "");
        stringTable[intTable[1]] = desDecrypt("", "");
        stringTable[intTable[2]] = desDecrypt("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = cipherDecrypt("", "");
        stringTable[intTable[5]] = cipherDecrypt("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = cipherDecrypt("", "");
    }

    private static String cipherDecrypt(String paramString1, String paramString2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(paramString2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String paramString1, String paramString2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(paramString2.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String paramString1, String paramString2) {
        paramString1 = new String(Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString2.toCharArray();
        int j = intTable[0];
        for (char c : paramString1.toCharArray())
            stringBuilder.append((char) (c ^ arrayOfChar[j++ % arrayOfChar.length]));
        return String.valueOf(stringBuilder);
    }
}
