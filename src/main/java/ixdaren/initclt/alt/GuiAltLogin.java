/*
 * Shows a screen where the player types a username, starts an AltLoginThread with it, and draws
 * that thread's status under the title. Static setup fills an int table and then a label table
 * whose size and slots come from the int table, so initConstants must run before initStrings.
 * initGui builds two buttons and the text field, and keyTyped and mouseClicked pass input on to
 * that field. actionPerformed either returns to the screen given to the constructor or starts a
 * new thread, and drawScreen reads that thread's status every frame.
 */
package ixdaren.initclt.alt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

public class GuiAltLogin extends GuiScreen {
	/**
	 * Screen shown again when the button with id 1 is pressed; it is stored as given.
	 */
	private final GuiScreen previousScreen;
	private GuiTextField username;
	/**
	 * Null until the first login press; each press replaces it with a newly started thread.
	 */
	private AltLoginThread thread;
	/**
	 * Filled once from the static block; every layout number, colour, key comparison and array
	 * index below reads from it, so changing an entry moves or breaks several widgets at once.
	 */
	private static int[] constants;
	/**
	 * Sized and indexed through constants, so it can only be filled after that table exists.
	 */
	private static String[] strings;

	private static boolean isEqual(final int first, final int second) {
		return first == second;
	}

	private static boolean isZero(final int value) {
		return value == 0;
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	// Numeric table used for layout values, colours, key codes and array indices
	private static void initConstants() {
		(constants = new int[20])[0] = (0x9e ^ 0xb7) & ~(0xb0 ^ 0x99);
		GuiAltLogin.constants[1] = "  ".length();
		GuiAltLogin.constants[2] = -" ".length();
		GuiAltLogin.constants[3] = " ".length();
		GuiAltLogin.constants[4] = 0x79 ^ 0x19;
		GuiAltLogin.constants[5] = 0x99 ^ 0x86 ^ (0x3e ^ 0x63);
		GuiAltLogin.constants[6] = -(~7 & 0x77777f);
		GuiAltLogin.constants[7] = 25 + 67 - -39 + 10 ^ 117 + 13 - 61 + 68;
		GuiAltLogin.constants[8] = 0x12 ^ 0xa;
		GuiAltLogin.constants[9] = 79 + 241 - 310 + 240 ^ 0 + 3 - -6 + 149;
		GuiAltLogin.constants[10] = 0x16 ^ 0x5e;
		GuiAltLogin.constants[11] = 0xe4 ^ 0xbe ^ (0x76 ^ 0x20);
		GuiAltLogin.constants[12] = "   ".length();
		GuiAltLogin.constants[13] = 0x86 ^ 0xb1 ^ (0x91 ^ 0x9a);
		GuiAltLogin.constants[14] = 110 + 128 - 51 + 9 + (158 + 35 - 189 + 176) - (210 + 134 - 160 + 34) + (0x92 ^ 0xb8);
		GuiAltLogin.constants[15] = 82 + 29 - 73 + 113 ^ 68 + 89 - 148 + 122;
		GuiAltLogin.constants[16] = 0xac ^ 0x8d ^ (0x7f ^ 0x57);
		GuiAltLogin.constants[17] = 0x75 ^ 0x78;
		GuiAltLogin.constants[18] = 19 + 67 - 33 + 102 ^ 19 + 43 - -61 + 35;
		GuiAltLogin.constants[19] = 0xa4 ^ 0x87 ^ (0 ^ 0x2b);
	}

	// Decodes the screen's text labels
	private static void initStrings() {
		// Array length and slot positions come from the constant table rather than from literals.
		strings = new String[constants[18]];
		strings[constants[0]] = decryptDigestKey("", "");
		strings[constants[3]] = decryptDes("", "");
		strings[constants[1]] = decryptXor("", "");
		strings[constants[12]] = decryptDigestKey("", "");
		strings[constants[7]] = decryptXor("", "");
	}

	/**
	 * Hashes the key and keeps a prefix of the digest, whose length is a table entry, as the DES
	 * key, then runs the Base64-decoded text through the cipher using the mode from constants[1].
	 * Any exception prints its trace and yields null.
	 */
	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), GuiAltLogin.constants[19]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(GuiAltLogin.constants[1], keySpec);
			return new String(
					cipher.doFinal(
							Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Same steps as decryptDes, except the whole digest becomes the key.
	 */
	private static String decryptDigestKey(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(GuiAltLogin.constants[1], keySpec);
			return new String(
					cipher.doFinal(
							Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	@Override
	public void drawScreen(final int mouseX, final int mouseY,
			final float partialTicks) {
		// The background goes first so the text box and labels are drawn over it.
		this.drawDefaultBackground();
		this.username.drawTextBox();
		this.drawCenteredString(this.mc.fontRendererObj, GuiAltLogin.strings[GuiAltLogin.constants[0]], this.width / GuiAltLogin.constants[1], 20.0,
				GuiAltLogin.constants[2]);
		final FontRenderer fontRendererObj = this.mc.fontRendererObj;
		final String s;
		// Before any login attempt there is no thread to ask, so a fixed grey label is shown
		// instead.
		if (isNull(this.thread)) {
			s = EnumChatFormatting.GRAY + GuiAltLogin.strings[GuiAltLogin.constants[3]];
		} else {
			s = this.thread.getStatus();
		}
		this.drawCenteredString(fontRendererObj, s, this.width / GuiAltLogin.constants[1], 29.0, GuiAltLogin.constants[2]);
		// The hint label is drawn only while the field is empty, so it disappears as soon as the
		// player types.
		if (isNonZero(this.username.getText().isEmpty() ? 1 : 0)) {
			this.drawString(this.mc.fontRendererObj, GuiAltLogin.strings[GuiAltLogin.constants[1]],
					this.width / GuiAltLogin.constants[1] - GuiAltLogin.constants[4], GuiAltLogin.constants[5],
					GuiAltLogin.constants[6]);
		}
		// The superclass draws the buttons last, on top of the text.
		super.drawScreen(mouseX, mouseY, partialTicks);
	}

	public GuiAltLogin(final GuiScreen previousScreen) {
		this.previousScreen = previousScreen;
	}

	@Override
	protected void mouseClicked(final int mouseX, final int mouseY,
			final int mouseButton) {
		try {
			// An IOException from the base handler is printed and swallowed so that the text field
			// still receives the click.
			super.mouseClicked(mouseX, mouseY, mouseButton);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		this.username.mouseClicked(mouseX, mouseY, mouseButton);
	}

	@Override
	public void initGui() {
		// Every widget position depends on baseY, which scales with screen height; the second
		// button sits constants[8] pixels below the first.
		final int baseY = this.height / GuiAltLogin.constants[7] + GuiAltLogin.constants[8];
		this.buttonList.add(new GuiButton(GuiAltLogin.constants[0], this.width / GuiAltLogin.constants[1] - GuiAltLogin.constants[9],
				baseY + GuiAltLogin.constants[10]
						+ GuiAltLogin.constants[11],
				GuiAltLogin.strings[GuiAltLogin.constants[12]]));
		this.buttonList.add(new GuiButton(GuiAltLogin.constants[3],
				this.width / GuiAltLogin.constants[1] - GuiAltLogin.constants[9],
				baseY + GuiAltLogin.constants[10] + GuiAltLogin.constants[11]
						+ GuiAltLogin.constants[8],
				GuiAltLogin.strings[GuiAltLogin.constants[7]]));
		(this.username = new GuiTextField(baseY, this.mc.fontRendererObj,
				this.width / GuiAltLogin.constants[1] - GuiAltLogin.constants[9], GuiAltLogin.constants[13],
				GuiAltLogin.constants[14], GuiAltLogin.constants[15])).setFocused(" ".length() != 0);
		// Key repeat stays on while this screen is open; onGuiClosed sets it again from the
		// constant table.
		Keyboard.enableRepeatEvents("  ".length() != 0);
	}

	@Override
	protected void keyTyped(final char typedChar, final int keyCode) {
		try {
			super.keyTyped(typedChar, keyCode);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		// Tab focuses the text field, Enter triggers the login button
		if (isEqual(typedChar, GuiAltLogin.constants[16]) && isZero(this.username.isFocused() ? 1 : 0)) {
			this.username.setFocused(" ".length() != 0);
		}
		if (isEqual(typedChar, GuiAltLogin.constants[17])) {
			// Hands the button at index constants[0] of buttonList to actionPerformed, as if it
			// had been clicked.
			this.actionPerformed(this.buttonList.get(GuiAltLogin.constants[0]));
		}
		// The field sees every key after the checks above, including the one that triggered the
		// button.
		this.username.textboxKeyTyped(typedChar, keyCode);
	}

	@Override
	protected void actionPerformed(final GuiButton button) {
		// The ids match those given to the buttons in initGui; any other id is ignored.
		switch (button.id) {
		case 1: {
			this.mc.displayGuiScreen(this.previousScreen);
			break;
		}
		// Each press starts a fresh thread with the current text and drops the reference to any
		// earlier thread, which may still be running.
		case 0: {
			(this.thread = new AltLoginThread(this.username.getText())).start();
			break;
		}
		default:
			break;
		}
	}

	private static boolean isNonZero(final int value) {
		return value != 0;
	}

	@Override
	public void onGuiClosed() {
		Keyboard.enableRepeatEvents(GuiAltLogin.constants[0] != 0);
	}

	@Override
	public void updateScreen() {
		// Advances the caret blink once per tick.
		this.username.updateCursorCounter();
	}

	/**
	 * Base64-decodes the input into a UTF-8 string, then XORs each char with the key char at
	 * keyIndex modulo the key length. For example, a key of "ab" is applied as a, b, a, b over
	 * four chars.
	 */
	private static String decryptXor(String encoded, final String key) {
		encoded = new String(
				Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = GuiAltLogin.constants[0];
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		int index = GuiAltLogin.constants[0];
		while (isLess(index, length)) {
			final char current = chars[index];
			result
					.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (-" ".length() >= " ".length()) {
				return null;
			}
		}
		return String.valueOf(result);
	}

	private static boolean isLess(final int first, final int second) {
		return first < second;
	}

	static {
		// The order matters, because initStrings reads constants for its array size and slots.
		initConstants();
		initStrings();
	}
}
