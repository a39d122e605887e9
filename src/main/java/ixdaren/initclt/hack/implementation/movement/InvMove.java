package ixdaren.initclt.hack.implementation.movement;

import ixdaren.initclt.event.implementation.motion.PreMotionEvent;
import ixdaren.initclt.event.implementation.packet.PacketSendEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.hud.clickgui.ClickGUI;
import ixdaren.initclt.setting.impl.BooleanSetting;
import ixdaren.initclt.setting.impl.NumberSetting;
import ixdaren.initclt.util.player.PacketUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.C0DPacketCloseWindow;
import net.minecraft.network.play.client.C0EPacketClickWindow;
import net.minecraft.network.play.client.C16PacketClientStatus;

@ModuleInfo(name = "InvMove", category = Category.MOVEMENT, description = "Move when inventory is open")
public class InvMove extends Hack {
	private final NumberSetting slowdown = new NumberSetting(settingNames[0], this, 1.0D, 0.1D, 1.0D, 0.1D);
	private static String[] settingNames;
	private static int[] indexConstants;
	// Base64 text encrypted with Blowfish, keyed by the MD5 digest of key
	private static String decryptBlowfish(String code, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return (new String(cipher.doFinal(Base64.getDecoder().decode(code.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private final BooleanSetting packet = new BooleanSetting(settingNames[1], this, indexConstants[0] != 0);
	// Base64 text encrypted with DES, keyed by the first 8 bytes of the MD5 digest of key
	private static String decryptDes(String code, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), indexConstants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return (new String(cipher.doFinal(Base64.getDecoder().decode(code.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private final KeyBinding[] affectedBindings;
	static {
		initIndexConstants();
		initSettingNames();
	}

	@Override
	public void onPreMotion(PreMotionEvent event) {
		if (isNotNull(mc.currentScreen) && isZero(mc.currentScreen instanceof GuiChat ? indexConstants[1] : indexConstants[0])) {
			KeyBinding[] arrkeyBinding;
			int n = (arrkeyBinding = this.affectedBindings).length;
			for (int i = indexConstants[0]; !isGreaterOrEqual(i, n); i += indexConstants[1]) {
				KeyBinding keyBinding = arrkeyBinding[i];
				keyBinding.setKeyPressed(GameSettings.isKeyDown(keyBinding));
			}
			if (isNotNull(mc.currentScreen)) {
				double slowdown = this.slowdown.getValue();
				if (isZero(mc.currentScreen instanceof ClickGUI ? indexConstants[1] : indexConstants[0])) {
					mc.thePlayer.motionX *= slowdown;
					mc.thePlayer.motionZ *= slowdown;
				}
			}
		}
	}
	private static boolean isGreaterOrEqual(int n, int n1) {
		return n >= n1;
	}
	private static boolean isZero(int ordinal) {
		return ordinal == 0;
	}

	private static boolean isNonZero(int ordinal) {
		return ordinal != 0;
	}
	public InvMove() {
		KeyBinding[] arrkeyBinding = new KeyBinding[indexConstants[2]];
		arrkeyBinding[indexConstants[0]] = InvMove.mc.gameSettings.keyBindForward;
		arrkeyBinding[indexConstants[1]] = InvMove.mc.gameSettings.keyBindBack;
		arrkeyBinding[indexConstants[3]] = InvMove.mc.gameSettings.keyBindRight;
		arrkeyBinding[indexConstants[4]] = InvMove.mc.gameSettings.keyBindLeft;
		arrkeyBinding[indexConstants[5]] = InvMove.mc.gameSettings.keyBindJump;
		this.affectedBindings = arrkeyBinding;
	}


	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isSameObject(Object object, Object object2) {
		return object == object2;
	}

	private static void initIndexConstants() {
		indexConstants = new int[7];
		indexConstants[0] = 0;
		indexConstants[1] = '\u0016' >= '\u0019' ? 10 : 1;
		indexConstants[2] = 5;
		indexConstants[3] = 17 ^ 19;
		indexConstants[4] = 65 ^ 66;
		indexConstants[5] = 4 ^ 0;
		indexConstants[6] = 5 ^ 5 ^ (0x0 ^ 0x8);
	}

	private static void initSettingNames() {
		settingNames = new String[indexConstants[3]];
		settingNames[indexConstants[0]] = InvMove.decryptDes("vkSdnj9AVM3MQq4YLGcIPg==", "Hjbzb");
		settingNames[indexConstants[1]] = InvMove.decryptBlowfish("ynRZsmtC7xk=", "HqFrW");
	}
	@Override
	public void onPacketSend(PacketSendEvent event) {
		Packet<?> packet = event.getPacket();
		if (isNonZero(this.packet.isEnabled() ? indexConstants[1] : indexConstants[0])) {
			if (isNonZero(packet instanceof C0DPacketCloseWindow ? indexConstants[1] : indexConstants[0])) {
				event.setCancelled(indexConstants[1] != 0);
			}
			if (isNonZero(packet instanceof C0EPacketClickWindow ? indexConstants[1] : indexConstants[0])) {
				event.setCancelled(indexConstants[1] != 0);
				PacketUtil.sendPacketWithoutEvent(new C16PacketClientStatus(C16PacketClientStatus.EnumState.OPEN_INVENTORY_ACHIEVEMENT));
				PacketUtil.sendPacketWithoutEvent(event.getPacket());
				PacketUtil.sendPacketWithoutEvent(new C0DPacketCloseWindow(mc.thePlayer.inventoryContainer.windowId));
			}
			if (isNonZero(packet instanceof C16PacketClientStatus ? indexConstants[1] : indexConstants[0])) {
				C16PacketClientStatus status = (C16PacketClientStatus)event.getPacket();
				if (isSameObject(status.getStatus(), C16PacketClientStatus.EnumState.OPEN_INVENTORY_ACHIEVEMENT)) {
					event.setCancelled(indexConstants[1] != 0);
				}
			}
		}
	}
}
