package ixdaren.initclt.command;

import ixdaren.initclt.Client;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.setting.Setting;
import ixdaren.initclt.setting.impl.BooleanSetting;
import ixdaren.initclt.setting.impl.ModeSetting;
import ixdaren.initclt.setting.impl.NumberSetting;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CommandManager
{
	private static int[] intConstants;
	
	private static String[] stringTable;
	
	static
	{
		initConstants();
		initStrings();
	}
	
	public static Command[] COMMANDS;
	
	public void callCommand(String input)
	{
		String[] split = input.split(stringTable[intConstants[0]]);
		String label = split[intConstants[0]];
		String args = input.substring(label.length()).trim();
		for (Command command : COMMANDS)
		{
			for (String alias : command.getCommandInfo().aliases())
			{
				if (toBoolean(alias.equalsIgnoreCase(label) ? 1 : 0))
				{
					try
					{
						command.onCommand(args, args.split(stringTable[intConstants[1]]));
					} catch (Exception e)
					{
						e.printStackTrace();
						Client.INSTANCE.getNotificationManager().registerNotification(String.valueOf(new StringBuilder(stringTable[intConstants[2]]).append(command.getCommandInfo().syntax()).append(stringTable[intConstants[3]])));
					}
					return;
				}
			}
		}
		// No command matched: treat the input as "<module> <setting> <value>"
		for (Hack hack : Client.INSTANCE.getModuleManager().getModuleList())
		{
			if (toBoolean(hack.getModuleInfo().name().equalsIgnoreCase(label) ? 1 : 0) && isGreater(split.length, intConstants[1]))
			{
				if (isNotNull(hack.getSettingAlternative(split[intConstants[1]])))
				{
					Setting setting = hack.getSettingAlternative(split[intConstants[1]]);
					try
					{
						if (toBoolean(setting instanceof BooleanSetting ? 1 : 0))
							((BooleanSetting) setting).setEnabled(Boolean.parseBoolean(split[intConstants[2]]));
						else if (toBoolean(setting instanceof NumberSetting ? 1 : 0))
							((NumberSetting) setting).setValue(Double.parseDouble(split[intConstants[2]]));
						else if (toBoolean(setting instanceof ModeSetting ? 1 : 0))
							((ModeSetting) setting).set(split[intConstants[2]]);
					} catch (NumberFormatException e)
					{
						Client.INSTANCE.getNotificationManager().registerNotification(stringTable[intConstants[4]]);
					} catch (ArrayIndexOutOfBoundsException e)
					{
						Client.INSTANCE.getNotificationManager().registerNotification(stringTable[intConstants[5]]);
					}
				} else
					Client.INSTANCE.getNotificationManager().registerNotification(String.valueOf(new StringBuilder(stringTable[intConstants[6]]).append(split[intConstants[1]].toLowerCase()).append(stringTable[intConstants[7]]).append(label.toLowerCase()).append(stringTable[intConstants[8]])));
				return;
			}
		}
		Client.INSTANCE.getNotificationManager().registerNotification(String.valueOf(new StringBuilder(stringTable[intConstants[9]]).append(label.toLowerCase()).append(stringTable[intConstants[10]])));
	}
	
	private static boolean toBoolean(int i)
	{
		return i != 0;
	}
	
	private static boolean isNotNull(Object object)
	{
		return object != null;
	}
	
	private static boolean isGreater(int i1, int i2)
	{
		return i1 > i2;
	}
	
	private static void initConstants()
	{
		intConstants = new int[12];
		intConstants[0] = (0x1E ^ 0x3D ^ (0x62 ^ 7)) & (32 + 228 - 256 + 233 ^ 125 + 114 - 210 + 142 ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x24 ^ 0x1B ^ (0xE ^ 0x35);
		intConstants[5] = 0x6C ^ 0x68 ^ " ".length();
		intConstants[6] = 0x28 ^ 0x2E;
		intConstants[7] = 102 + 111 - 83 + 4 ^ 1 + 71 - 48 + 105;
		intConstants[8] = 0x7B ^ 0x73 ^ (0xA9 ^ 0xBB) & ~(0x11 ^ 3);
		intConstants[9] = 0xEF ^ 0xB5 ^ (0xDA ^ 0x89);
		intConstants[10] = 0x26 ^ 0xA ^ (0xE2 ^ 0xC4);
		intConstants[11] = 0x18 ^ 0x13;
	}
	
	private static void initStrings()
	{
		stringTable = new String[intConstants[11]];
		stringTable[intConstants[0]] = xorDecode("", "");
		stringTable[intConstants[1]] = xorDecode("", "");
		stringTable[intConstants[2]] = decryptWithDigestKey("", "");
		stringTable[intConstants[3]] = decryptDes("", "");
		stringTable[intConstants[4]] = decryptWithDigestKey("", "");
		stringTable[intConstants[5]] = decryptDes("", "");
		stringTable[intConstants[6]] = decryptDes("", "");
		stringTable[intConstants[7]] = decryptDes("", "");
		stringTable[intConstants[8]] = xorDecode("", "");
		stringTable[intConstants[9]] = decryptWithDigestKey("", "");
		stringTable[intConstants[10]] = decryptWithDigestKey("", "");
	}
	
	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = intConstants[0];
		for (char c : encoded.toCharArray())
			stringBuilder.append((char) (c ^ keyChars[i++ % keyChars.length]));
		return String.valueOf(stringBuilder);
	}
	
	private static String decryptDes(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] digestBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestBytes, intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptWithDigestKey(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] digestBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(digestBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
