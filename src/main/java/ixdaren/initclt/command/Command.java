package ixdaren.initclt.command;

import ixdaren.initclt.Client;
import ixdaren.initclt.command.api.CommandInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;

public abstract class Command
{
	private static int[] constants;
	
	static
	{
		initConstants();
		initStrings();
	}
	
	protected final Minecraft mc = Minecraft.getMinecraft();
	
	private static String[] strings;
	
	protected CommandInfo commandInfo;
	
	protected final void sendMessage(Object message)
	{
		Client.addChatMessage(message);
	}
	
	protected final void addChatMessage(Object message)
	{
		sendMessage(message);
	}
	
	public Command()
	{
		if (isNonZero(this.getClass().isAnnotationPresent(CommandInfo.class) ? 1 : 0))
			commandInfo = this.getClass().getAnnotation(CommandInfo.class);
		else
			throw new RuntimeException(String.valueOf(new StringBuilder(strings[constants[0]]).append(this.getClass().getSimpleName())));
	}
	
	public CommandInfo getCommandInfo()
	{
		return commandInfo;
	}
	
	public abstract void onCommand(String rawArgs, String[] args) throws Exception;
	
	public Minecraft getMc()
	{
		return mc;
	}
	
	private static boolean isNonZero(int i)
	{
		return i != 0;
	}
	
	private static void initStrings()
	{
		strings = new String[constants[1]];
		strings[constants[0]] = decryptBlowfish("", "");
	}
	
	private static String decryptBlowfish(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] digestBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(digestBytes, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static void initConstants()
	{
		constants = new int[3];
		constants[0] = (0x4B ^ 0x62 ^ (0xAE ^ 0xBB)) & (0xBF ^ 0x93 ^ (0x8C ^ 0x9C) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = "  ".length();
	}
}
