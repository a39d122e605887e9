package ixdaren.initclt.hack.implementation.combat;

import ixdaren.initclt.event.implementation.render.Render3DEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.setting.impl.NumberSetting;
import ixdaren.initclt.util.math.MathUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.MovingObjectPosition;

import org.lwjgl.input.Mouse;

@ModuleInfo(name = "AutoClicker", description = "Automatically Click", category = Category.COMBAT)
public class AutoClicker extends Hack {

	private final NumberSetting minCps = new NumberSetting(settingLabels[constants[0]], this, 8.0,
			1.0, 20.0, 1.0);
	private final NumberSetting maxCps;
	private static String[] settingLabels;
	private static int[] constants;
	
	private static int compareDoubles(double x, double y) {
		return x < y? -constants[1] : (x == y? constants[0]: constants[1]);
	}

	public AutoClicker() {
		this.maxCps = new NumberSetting(settingLabels[constants[1]], this, 18.0, 1.0, 20.0,
				1.0);
	}

	// Base64 input, Blowfish-decrypted with the MD5 digest of the password as key
	private static String decryptString(String encryptedMessage, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] keyBytes = digest
					.digest(password.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
					"Blowfish");
			javax.crypto.Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			String decryptedString = new String(decryptedBytes, StandardCharsets.UTF_8);
			return decryptedString;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private static boolean isSameReference(Object x, Object y) {
		return x==y;
	}
	
	private static boolean isNull(Object x) {
		return x==null;
	}
	
	private static boolean isNotNull(Object x) {
		return x!=null;
	}
	
	private static boolean isZero(int x) {
		return x==constants[0];
	}
	
	private static boolean isNonZero(int x) {
		return x!=constants[0];
	}
	
	private static boolean isNonPositive(int x) {
		return x<=constants[0];
	}

	@Override
	public void onRender3DEvent(Render3DEvent event) {
		// Holding left click on a block keeps the attack key down so breaking is not interrupted
		if (isNonZero(Mouse.isButtonDown(constants[0]) ? constants[1] : constants[0]) && isNotNull(mc.objectMouseOver)
				&& isSameReference(mc.objectMouseOver.typeOfHit, MovingObjectPosition.MovingObjectType.BLOCK)) {
			mc.gameSettings.keyBindAttack.setKeyPressed(constants[1]!=constants[0]);
		} else if (isNull(mc.currentScreen) && isZero(mc.thePlayer.isBlocking() ? constants[1] : constants[0])) {
			Mouse.poll();
			if (isNonZero(Mouse.isButtonDown(constants[0]) ? constants[1] : constants[0]) && isNonPositive(compareDoubles(Math.random() * 50.0, minCps.getValue()
					+ MathUtil.RANDOM.nextDouble() * (maxCps.getValue() - minCps.getValue())))) {
				sendClick(constants[0], constants[1]!=constants[0]);
				sendClick(constants[0], constants[0]!=constants[0]);
			}
		}
	}

	private void sendClick(int button, boolean state) {
		Minecraft minecraft = Minecraft.getMinecraft();
		int keyCode = isZero(button) ? minecraft.gameSettings.keyBindAttack.getKeyCode()
				: minecraft.gameSettings.keyBindUseItem.getKeyCode();

		KeyBinding.setKeyBindState(
				isZero(button) ? minecraft.gameSettings.keyBindAttack.getKeyCode()
						: minecraft.gameSettings.keyBindUseItem.getKeyCode(),
				state);
		if (isNonZero(state ? constants[1] : constants[0]))
			KeyBinding.onTick(keyCode);
	}

	private static void initSettingLabels() {
		settingLabels = new String[constants[2]];
		settingLabels[constants[0]] = decryptString("ZJgTRjJlrb8=", "kEXAi");
		settingLabels[constants[1]] = decryptString("H665Fc6WXEs=", "ztayv");
	}

	private static void initConstants() {
		constants = new int[3];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
	}

	static {
		initConstants();
		initSettingLabels();
	}
}
