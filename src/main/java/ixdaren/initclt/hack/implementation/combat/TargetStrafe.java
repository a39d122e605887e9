package ixdaren.initclt.hack.implementation.combat;

import ixdaren.initclt.Client;
import ixdaren.initclt.event.implementation.other.StrafeEvent;
import ixdaren.initclt.event.implementation.render.Render3DEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.setting.impl.BooleanSetting;
import ixdaren.initclt.setting.impl.NumberSetting;
import ixdaren.initclt.util.player.MoveUtil;
import ixdaren.initclt.util.player.PlayerUtil;
import ixdaren.initclt.util.render.RenderUtil;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.block.BlockAir;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.opengl.GL11;

@ModuleInfo(description = "Strafe around your target", name = "TargetStrafe", category = Category.COMBAT)
public class TargetStrafe extends Hack {

 static {

  TargetStrafe.initIntConstants();
  TargetStrafe.initStringConstants();
 }
 private static String[] stringConstants;
 private float distance;
 private boolean reset;
 private Entity target;
 private boolean direction;
 public final NumberSetting range = new NumberSetting(stringConstants[0], this, 3.0D, 1.0D, 6.0D, 0.1D);
 public final BooleanSetting thirdPerson = new BooleanSetting(stringConstants[1], this, intConstants[0] != 0);
 public final BooleanSetting jumpOnly = new BooleanSetting(stringConstants[2], this, intConstants[0] != 0);
 private static int[] intConstants;

 @Override
 public void onRender3DEvent(Render3DEvent event) {
  if (isNull(this.target)) return;
  Color themeColor = new Color(Client.CLIENT_THEME_COLOR);
  Color circleColor = new Color(themeColor.getRed(), themeColor.getGreen(), themeColor.getBlue(), intConstants[3]);
  if (!isZero(this.mc.gameSettings.keyBindJump.isKeyDown() ? 1 : 0) || isZero(this.jumpOnly.isEnabled() ? 1 : 0)) {
   this.circle(this.target, this.range.getValue() - 0.5D, circleColor);
  }
 }

 @Override
 public void onStrafe(StrafeEvent event) {
  if (isZero(this.mc.gameSettings.keyBindJump.isKeyDown() ? 1 : 0) && isNonZero(this.jumpOnly.isEnabled() ? 1 : 0)) {
   EntityPlayer.movementYaw = null;
  } else {
   float rangeValue = (float) this.range.getValue();
   this.target = Aura.target;
   if (isNull(this.target)) {
    if (isNonZero(this.reset ? 1 : 0)) {
     this.mc.gameSettings.thirdPersonView = intConstants[0];
     this.reset = (intConstants[0] != 0);
    }
    EntityPlayer.movementYaw = null;
   } else {
    float targetYaw = this.getYaw();
    this.distance = this.mc.thePlayer.getDistanceToEntity(this.target);
    if (isNonZero(this.thirdPerson.isEnabled() ? 1 : 0)) {
     this.mc.gameSettings.thirdPersonView = intConstants[1];
     this.reset = (intConstants[1] != 0);
    }
    float yaw;
    if (isNull(EntityPlayer.movementYaw)) {
     yaw = targetYaw;
    } else {
     yaw = EntityPlayer.movementYaw;
    }
    double moveDirection = MoveUtil.getDirection(yaw);
    double motionX = -Math.sin(moveDirection) * MoveUtil.getSpeed() * 5.0D;
    double motionZ = Math.cos(moveDirection) * MoveUtil.getSpeed() * 5.0D;
    // Flip the strafe direction when the path ahead is blocked or has no ground below it
    if (!isNonZero(PlayerUtil.getBlockRelativeToPlayer(motionX, 0.0D, motionZ) instanceof BlockAir ? 1 : 0) || isNonZero(PlayerUtil.getBlockRelativeToPlayer(motionX, -1.0D, motionZ) instanceof BlockAir ? 1 : 0)) {
     int directionValue;
     if (isNonZero(this.direction ? 1 : 0)) {
      directionValue = intConstants[0];
     } else {
      directionValue = intConstants[1];
     }
     this.direction = ((directionValue & 1) != 0);
    }
    if (isPositive(compareFloats(this.distance, rangeValue))) {
     EntityPlayer.movementYaw = targetYaw;
    } else if (isNonZero(this.direction ? 1 : 0)) {
     EntityPlayer.movementYaw = targetYaw + 78.0F + (this.distance - rangeValue) * 2.0F;
    } else {
     EntityPlayer.movementYaw = targetYaw - 78.0F - (this.distance - rangeValue) * 2.0F;
    }
   }
  }
 }

 private static boolean isLessThan(int value, int other) {
  return value < other;
 }

 private static String decryptBlowfish(String data, String key) {
  try {
   SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
   Cipher cipher = Cipher.getInstance("Blowfish");
   cipher.init(intConstants[2], keySpec);
   return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
  } catch (Exception e) {
   e.printStackTrace();
   return null;
  }
 }

 private static void initStringConstants() {
  stringConstants = new String[intConstants[17]];
  stringConstants[intConstants[0]] = decodeXor("FxUMES8=", "EtbvJ");
  stringConstants[intConstants[1]] = decryptDes("IVv3xkXZSM5QRTpkLK3XQw==", "aHSNL");
  stringConstants[intConstants[2]] = decryptBlowfish("5K5T+tX6XX3nWMR1vYF0jQ==", "qSwuG");
 }

 private static boolean isGreaterThan(int value, int other) {
  return value > other;
 }

 @Override
 protected void onDisable() {
  EntityPlayer.movementYaw = null;
 }

 // Base64-decodes the input, then XORs it with the repeating key
 private static String decodeXor(String encoded, String key) {
  encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
  StringBuilder decoded = new StringBuilder();
  char[] keyChars = key.toCharArray();
  int keyIndex = intConstants[0];
  char[] chars = encoded.toCharArray();
  int length = chars.length;
  for (int i = intConstants[0]; isLessThan(i, length); i++) {
   char c = chars[i];
   decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
   keyIndex++;
  }
  return String.valueOf(decoded);
 }

 private static boolean isNull(Object o) {
  return o == null;
 }

 private static void initIntConstants() {
  intConstants = new int[19];
  intConstants[0] = (0x12 ^ 0x3) & (~(0x65 ^ 0x74));
  intConstants[1] =  " ".length();
  intConstants[2] =  "  ".length();
  intConstants[3] =  ((0x45 ^ 0x79) & (~(0x33 ^ 0xF))) ^ (0x23 ^ 0x1D);
  intConstants[4] = ~0x3214 & 0x3FF5;
  intConstants[5] = -(~0x808 & 0x785B) & (~0xD & 0x7B7F);
  intConstants[6] = -(~0x1880 & 0x78CC) & (~0x1000 & 0x7B5B);
  intConstants[7] = ~0x4009 & 0x4BEB;
  intConstants[8] = -(69 + 72 - 115 + 115) & (~0x3801 & 0x3B8F);
  intConstants[9] = -(~0x52 & 0x6CFF) & (~0x1040 & 0x7FEF);
  intConstants[10] = -(~0x86A & 0x19EB) & (~0x2025 & 0x3DF7);
  intConstants[11] = ~0xA9D & 0x1B9F;
  intConstants[12] = -(~0x252 & 0x73FB) & (~0x0 & 0x7DFB);
  intConstants[13] = -(~0x4C00 & 0x5D2F) & (~0x200 & 0x1F7F);
  intConstants[14] = 0x54 ^ 0x51;
  intConstants[15] = 0xCA ^ 0x90;
  intConstants[16] = -(~0x6E20 & 0x7EA3) & (~0x6008 & 0x7BFB);
  intConstants[17] =  "   ".length();
  intConstants[18] = 0x5C ^ 0x54;
 }

 private static boolean isNonZero(int value) {
  return value != 0;
 }

 // Yaw from the player towards the target's extrapolated next position
 private float getYaw() {
  double targetX = target.posX - (target.lastTickPosX - target.posX) - mc.thePlayer.posX;
  double targetZ = target.posZ - (target.lastTickPosZ - target.posZ) - mc.thePlayer.posZ;
  return (float) (Math.toDegrees(Math.atan2(targetZ, targetX)) - 90.0D);
 }

 private static int compareFloats(float a, float b) {
  return a > b ?  1 :  a == b ?  0 : -1;
 }

 private static boolean isZero(int value) {
  return value == 0;
 }

 private static boolean isPositive(int value) {
  return value > 0;
 }

 private void circle(Entity entity, double radius, Color color) {
  GL11.glPushMatrix();
  GL11.glDisable(intConstants[4]);
  GL11.glEnable(intConstants[5]);
  GL11.glEnable(intConstants[6]);
  GL11.glEnable(intConstants[7]);
  GL11.glBlendFunc(intConstants[8], intConstants[9]);
  GL11.glHint(intConstants[10], intConstants[11]);
  GL11.glHint(intConstants[12], intConstants[11]);
  GL11.glHint(intConstants[13], intConstants[11]);
  GL11.glDepthMask(intConstants[0] != 0);
  GlStateManager.disableCull();
  GL11.glBegin(intConstants[14]);
  double renderX = entity.lastTickPosX + (entity.posX - entity.lastTickPosX) * this.mc.timer.renderPartialTicks - this.mc.getRenderManager().viewerPosX;
  double renderY = entity.lastTickPosY + (entity.posY - entity.lastTickPosY) * this.mc.timer.renderPartialTicks - this.mc.getRenderManager().viewerPosY + 0.01D;
  double renderZ = entity.lastTickPosZ + (entity.posZ - entity.lastTickPosZ) * this.mc.timer.renderPartialTicks - this.mc.getRenderManager().viewerPosZ;
  for (int i = intConstants[0]; !isGreaterThan(i, intConstants[15]); i++) {
   RenderUtil.color(color);
   GL11.glVertex3d(renderX + radius * Math.cos(i * 6.283185307179586D / 45.0D), renderY, renderZ + radius * Math.sin(i * 6.283185307179586D / 45.0D));
  }
  GL11.glEnd();
  GL11.glDepthMask(intConstants[1] != 0);
  GL11.glEnable(intConstants[16]);
  GlStateManager.enableCull();
  GL11.glDisable(intConstants[5]);
  GL11.glDisable(intConstants[5]);
  GL11.glEnable(intConstants[6]);
  GL11.glEnable(intConstants[4]);
  GL11.glPopMatrix();
  GL11.glColor3f(255.0F, 255.0F, 255.0F);
 }

 private static String decryptDes(String data, String key) {
  try {
   SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[18]), "DES");
   Cipher cipher = Cipher.getInstance("DES");
   cipher.init(intConstants[2], keySpec);
   return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
  } catch (Exception e) {
   e.printStackTrace();
   return null;
  }
 }
}
