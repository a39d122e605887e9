package ixdaren.initclt.launch;

import ixdaren.initclt.Client;
import ixdaren.initclt.alt.AltManager;
import ixdaren.initclt.command.Command;
import ixdaren.initclt.command.CommandManager;
import ixdaren.initclt.command.impl.Bind;
import ixdaren.initclt.command.impl.Crash;
import ixdaren.initclt.command.impl.Friend;
import ixdaren.initclt.command.impl.Help;
import ixdaren.initclt.command.impl.Info;
import ixdaren.initclt.command.impl.Panic;
import ixdaren.initclt.command.impl.Say;
import ixdaren.initclt.command.impl.Toggle;
import ixdaren.initclt.command.impl.Tp;
import ixdaren.initclt.notifications.NotificationManager;
import ixdaren.initclt.util.misc.FileUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.Display;

public class Launcher {

   private static int[] intConstants;
   private static String[] stringConstants;

   private static void initIntConstants() {
      intConstants = new int[10];
      intConstants[0] = 0;
      // Java's ^ binds looser than + and -, so this is 207 ^ 198, which is 9.
      intConstants[1] = 107 + 30 - 17 + 87 ^ 189 + 107 - 274 + 176;
      intConstants[2] = 1;
      intConstants[3] = 2;
      intConstants[4] = 3;
      intConstants[5] = 65 ^ 69;
      intConstants[6] = 5;
      intConstants[7] = 6;
      intConstants[8] = 7;
      intConstants[9] = 42 ^ 34;
   }

   private static void initStringConstants() {
      stringConstants = new String[intConstants[2]];
      // On failure, the null is concatenated into the window title as "null".
      stringConstants[intConstants[0]] = decryptBlowfish("93DyFnUjQlI=", "BvkKv");
   }

   static {
      initIntConstants();
      initStringConstants();
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   public static void start() {
      Client.altManager = new AltManager();
      Display.setTitle(Client.CLIENT_NAME + stringConstants[intConstants[0]] + Client.AUTHOR);
      Client client = Client.INSTANCE;

      try {
         client.notificationManager = new NotificationManager();
         client.cmdManager = new CommandManager();
         // This replaces the static command list each time start runs.
         CommandManager.COMMANDS = new Command[]{
            new Bind(),
            new Toggle(),
            new Say(),
            new Friend(),
            new Crash(),
            new Panic(),
            new Tp(),
            new Help(),
            new Info()
         };
      } catch (Exception e) {
         e.printStackTrace();
      }

      Minecraft.getMinecraft();

      // Each stage has its own try, so a failure is printed and the later stages still run.
      // Missing directory creation does not stop loadClient.
      try {
         if (isZero(FileUtil.clientDirectoryExists() ? 1 : 0)) {
            FileUtil.createClientDirectory();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         client.loadClient();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Decrypts a Base64 Blowfish string; the key is the MD5 digest of the given passphrase
   private static String decryptBlowfish(String string, String key) {
      try {
         SecretKeySpec sks = new SecretKeySpec(
            MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish"
         );
         Cipher cipher = Cipher.getInstance("Blowfish");
         // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE. This only works because the
         // static block fills intConstants before it fills the strings.
         cipher.init(intConstants[3], sks);
         return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         // Any failure, such as bad Base64, a bad key or bad padding, yields null.
         return null;
      }
   }
}
