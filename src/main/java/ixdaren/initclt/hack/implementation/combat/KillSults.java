package ixdaren.initclt.hack.implementation.combat;

import ixdaren.initclt.Client;
import ixdaren.initclt.event.implementation.other.AttackEvent;
import ixdaren.initclt.event.implementation.other.UpdateEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.apache.commons.lang3.RandomUtils;

@ModuleInfo(name = "KillSults", category = Category.COMBAT, description = "Insult players when you kill them")
public class KillSults extends Hack {

    private static String[] insultTemplates;

    private static int[] intConstants;

    private final String[] insults()
    {
        String[] insults = new String[intConstants[8]];

        insults[intConstants[1]] = insultTemplates[intConstants[9]];
        insults[intConstants[2]] = insultTemplates[intConstants[10]];
        insults[intConstants[3]] = insultTemplates[intConstants[11]];
        insults[intConstants[4]] = insultTemplates[intConstants[12]];
        insults[intConstants[5]] = insultTemplates[intConstants[13]];
        insults[intConstants[6]] = insultTemplates[intConstants[14]];
        insults[intConstants[7]] = insultTemplates[intConstants[15]];
        insults[intConstants[9]] = insultTemplates[intConstants[16]];
        insults[intConstants[10]] = insultTemplates[intConstants[17]];
        insults[intConstants[11]] = insultTemplates[intConstants[18]];
        insults[intConstants[12]] = insultTemplates[intConstants[19]];
        insults[intConstants[13]] = insultTemplates[intConstants[20]];
        insults[intConstants[14]] = insultTemplates[intConstants[21]];
        insults[intConstants[15]] = insultTemplates[intConstants[0]];
        insults[intConstants[16]] = insultTemplates[intConstants[22]];
        insults[intConstants[17]] = insultTemplates[intConstants[23]];
        insults[intConstants[18]] = insultTemplates[intConstants[8]];
        insults[intConstants[19]] = insultTemplates[intConstants[24]];
        insults[intConstants[20]] = insultTemplates[intConstants[25]];
        insults[intConstants[21]] = insultTemplates[intConstants[26]];
        insults[intConstants[0]] = insultTemplates[intConstants[27]];
        insults[intConstants[22]] = insultTemplates[intConstants[28]];
        insults[intConstants[23]] = insultTemplates[intConstants[29]];

        return insults;
    }

    private EntityPlayer target;

    static
    {
        initIntConstants();
        initInsultTemplates();
    }

    private static int compareDoubles(double a, double b)
    {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static void initInsultTemplates()
    {
        insultTemplates = new String[intConstants[30]];

        insultTemplates[intConstants[1]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[2]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[3]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[4]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[5]] = xorDecode("", "");
        insultTemplates[intConstants[6]] = xorDecode("", "");
        insultTemplates[intConstants[7]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[9]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[10]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[11]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[12]] = xorDecode("", "");
        insultTemplates[intConstants[13]] = xorDecode("", "");
        insultTemplates[intConstants[14]] = xorDecode("", "");
        insultTemplates[intConstants[15]] = xorDecode("", "");
        insultTemplates[intConstants[16]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[17]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[18]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[19]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[20]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[21]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[0]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[22]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[23]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[8]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[24]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[25]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[26]] = decryptDesWithEmptyKey("", "");
        insultTemplates[intConstants[27]] = xorDecode("", "");
        insultTemplates[intConstants[28]] = decryptDesWithDigestKey("", "");
        insultTemplates[intConstants[29]] = decryptDesWithEmptyKey("", "");
    }

    private static void initIntConstants()
    {
        intConstants = new int[31];

        intConstants[0] = 20;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 23;
        intConstants[9] = 7;
        intConstants[10] = 8;
        intConstants[11] = 9;
        intConstants[12] = 10;
        intConstants[13] = 11;
        intConstants[14] = 12;
        intConstants[15] = 13;
        intConstants[16] = 14;
        intConstants[17] = 15;
        intConstants[18] = 16;
        intConstants[19] = 17;
        intConstants[20] = 18;
        intConstants[21] = 19;
        intConstants[22] = 21;
        intConstants[23] = 22;
        intConstants[24] = 24;
        intConstants[25] = 25;
        intConstants[26] = 26;
        intConstants[27] = 27;
        intConstants[28] = 28;
        intConstants[29] = 29;
        intConstants[30] = 30;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static String decryptDesWithDigestKey(String textToDecrypt, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]),
                    "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(c.doFinal(Base64.getDecoder().decode(textToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNegative(int n)
    {
        return n < 0;
    }

    @Override
    public void onUpdate(UpdateEvent event)
    {
        // The target counts as killed once it is gone from the world's player list while still close by
        if (isNotNull(target) && isZero(mc.theWorld.playerEntities.contains(target) ? 1 : 0) &&
                isNegative(
                        compareDoubles(
                                mc.thePlayer.getDistanceSq(target.posX, mc.thePlayer.posY, target.posZ),
                                900.0)))
        {
            if (isGreater(mc.thePlayer.ticksExisted, intConstants[0]))
            {
                mc.thePlayer.sendChatMessage(
                        insults()[RandomUtils.nextInt(intConstants[1], insults().length)]
                                .replaceAll(insultTemplates[intConstants[1]], target.getName())
                                .replaceAll(insultTemplates[intConstants[2]],
                                        String.valueOf(new StringBuilder(
                                                String.valueOf(Math.round(mc.thePlayer.getHealth())))))
                                .replaceAll(insultTemplates[intConstants[3]], Client.CLIENT_NAME)
                                .replaceAll(insultTemplates[intConstants[4]], Client.VERSION)
                                .replaceAll(insultTemplates[intConstants[5]], Client.WEBSITE)
                                .replaceAll(insultTemplates[intConstants[6]], Client.PRICE)
                                .replaceAll(insultTemplates[intConstants[7]], mc.getSession().getUsername())
                );
            }
            target = null;
        }
    }

    private static boolean isNotNull(Object target)
    {
        return target != null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isGreater(int ticksExisted, int i)
    {
        return ticksExisted > i;
    }

    @Override
    public void onAttackEvent(AttackEvent event)
    {
        Entity entity = event.getTarget();
        if (isNonZero(entity instanceof EntityPlayer ? 1 : 0))
        {
            target = (EntityPlayer) entity;
        }
    }

    private static boolean isLess(int n, int i)
    {
        return n < i;
    }

    private static String decryptDesWithEmptyKey(String textToDecrypt, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher c = Cipher.getInstance("");
            c.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(c.doFinal(Base64.getDecoder().decode(textToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String textToDecrypt, String key)
    {
        textToDecrypt = new String(
                Base64.getDecoder().decode(textToDecrypt.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = key.toCharArray();
        int i = intConstants[1];
        char[] c;
        int l = (c = textToDecrypt.toCharArray()).length;
        for (int m = intConstants[1]; isLess(m, l); m++)
        {
            char ch = c[m];
            ch = (char) (ch ^ chars[i % chars.length]);
            stringBuilder.append(ch);
            i++;
        }
        return String.valueOf(stringBuilder);
    }
}
