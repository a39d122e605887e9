/*
 * Finds a declared method on the class supplied by a ReflectorClass, either by name alone or by
 * name plus parameter types, then caches it and makes it accessible. The checked flag records that
 * a lookup was tried, so later calls to getTargetMethod, exists and getReturnType reuse the cached
 * method, or null, without searching again. Missing or ambiguous matches are reported through
 * Config and give null. Static setup fills the constants table before the messages table, because
 * the message helpers and indices read constants.
 */
package optifine;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReflectorMethod {
   /**
    * Supplies the class to search; the lookup returns null while it has no target class.
    */
   private ReflectorClass reflectorClass = null;
   private String targetMethodName = null;
   private Class[] targetMethodParameterTypes = null;
   /**
    * Set once a lookup has started, so a failed lookup is not retried.
    */
   private boolean checked = false;
   private Method targetMethod = null;

   /**
    * Index values and flags used in place of literals; filled by initConstants.
    */
   private static int[] constants;

   /**
    * Log text pieces that getTargetMethod joins with class and method names.
    */
   private static String[] messages;

   static {
      // initMessages reads constants, so this order must stay.
      initConstants();
      initMessages();
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initConstants() {
      constants = new int[9];
      constants[0] = (0x4F ^ 0x3B ^ (0xC4 ^ 0xAE)) & (0xE5 ^ 0x8A ^ (0x46 ^ 0x37) ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = (152 + 84 - 106 + 35 ^ 136 + 152 - 225 + 98);
      constants[5] = (0xC ^ 0x9);
      constants[6] = (0x9E ^ 0x98);
      constants[7] = (0xDF ^ 0x96 ^ (0x5F ^ 0x11));
      constants[8] = (0x87 ^ 0x8B ^ (0x78 ^ 0x7C));
   }

   private static boolean isNonPositive(int value) {
      return value <= 0;
   }

   /**
    * A non-lazy instance resolves at construction, so a missing method is logged right away.
    */
   public ReflectorMethod(ReflectorClass reflectorClass, String targetMethodName, Class[] targetMethodParameterTypes, boolean lazyResolve) {
      this.reflectorClass = reflectorClass;
      this.targetMethodName = targetMethodName;
      this.targetMethodParameterTypes = targetMethodParameterTypes;
      // Resolve the target method right away unless lazy resolution was requested
      if (isZero(lazyResolve ? 1 : 0)) {
         this.getTargetMethod();
      }

   }

   /**
    * Hashes the key text, uses the digest as the key, and decrypts the Base64 input with mode
    * constants[2], which is two, the value of Cipher.DECRYPT_MODE. Any failure prints the stack
    * trace and returns null.
    */
   private static String decryptCipher(String encryptedBase64, String keyString) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Base64-decodes the input to text, then XORs each char with the key chars in turn, wrapping
    * round the key through the modulo.
    */
   private static String decryptXor(String src, String keyString) {
      src = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder strb = new StringBuilder();
      char[] sou = keyString.toCharArray();
      int odx = constants[0];
      for (char c : src.toCharArray()) {
         strb.append((char) (c ^ sou[odx++ % sou.length]));
      }
      return String.valueOf(strb);
   }

   public ReflectorMethod(ReflectorClass reflectorClass, String targetMethodName, Class[] targetMethodParameterTypes) {
      // Passes constants[0] != 0 as the lazy flag.
      this(reflectorClass, targetMethodName, targetMethodParameterTypes, constants[0] != 0);
   }

   /**
    * Searches only methods declared by cls itself, not inherited ones, and returns every overload
    * with that name in getDeclaredMethods order, or an empty array.
    */
   public static Method[] getMethods(Class cls, String methodName) {
      List list = new ArrayList();
      Method[] methods = cls.getDeclaredMethods();

      for (int i = constants[0]; !isAtLeast(i, methods.length); ++i) {
         Method method = methods[i];
         if (isNonZero(method.getName().equals(methodName) ? 1 : 0)) {
            list.add(method);
         }
      }

      Method[] methods2 = (Method[]) list.toArray(new Method[list.size()]);
      return methods2;
   }

   public Method getTargetMethod() {
      if (isNonZero(this.checked ? 1 : 0)) {
         return this.targetMethod;
      } else {
         // Marked before the search, so even a failing lookup is not repeated on later calls.
         this.checked = (constants[1] != 0);
         Class cls = this.reflectorClass.getTargetClass();
         if (isNull(cls)) {
            return null;
         } else {
            try {
               // Null parameter types mean the method is matched by name alone.
               if (isNull(this.targetMethodParameterTypes)) {
                  Method[] methods = getMethods(cls, this.targetMethodName);
                  if (isNonPositive(methods.length)) {
                     Config.log(String.valueOf((new StringBuilder(messages[constants[0]])).append(cls.getName()).append(messages[constants[1]]).append(this.targetMethodName)));
                     return null;
                  }

                  // A name-only lookup needs exactly one match; for example two overloads named
                  // the same give a warning listing both and a null result.
                  if (isGreaterThan(methods.length, constants[1])) {
                     Config.warn(String.valueOf((new StringBuilder(messages[constants[2]])).append(cls.getName()).append(messages[constants[3]]).append(this.targetMethodName)));

                     for (int i = constants[0]; !isAtLeast(i, methods.length); ++i) {
                        Method method = methods[i];
                        Config.warn(String.valueOf((new StringBuilder(messages[constants[4]])).append(method)));
                     }

                     return null;
                  }

                  // Exactly one candidate remains here.
                  this.targetMethod = methods[constants[0]];
               } else {
                  this.targetMethod = getMethod(cls, this.targetMethodName, this.targetMethodParameterTypes);
               }

               if (isNull(this.targetMethod)) {
                  Config.log(String.valueOf((new StringBuilder(messages[constants[5]])).append(cls.getName()).append(messages[constants[6]]).append(this.targetMethodName)));
                  return null;
               }

               // Lets a private or protected method be invoked.
               this.targetMethod.setAccessible(constants[1] != 0);
               return this.targetMethod;
            } catch (Throwable e) {
               e.printStackTrace();
               return null;
            }
         }
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Marks the lookup as done with no method, so exists returns false and getTargetMethod returns
    * null without searching again.
    */
   public void deactivate() {
      this.checked = (constants[1] != 0);
      this.targetMethod = null;
   }

   /**
    * Returns the first declared method with the name whose parameter types pass
    * Reflector.matchesTypes, or null when none does.
    */
   public static Method getMethod(Class cls, String methodName, Class[] paramTypes) {
      Method[] methods = cls.getDeclaredMethods();

      for (int i = constants[0]; !isAtLeast(i, methods.length); ++i) {
         Method method = methods[i];
         if (isNonZero(method.getName().equals(methodName) ? 1 : 0)) {
            Class[] params = method.getParameterTypes();
            if (isNonZero(Reflector.matchesTypes(paramTypes, params) ? 1 : 0)) {
               return method;
            }
         }
      }

      return null;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   private static boolean isAtLeast(int value, int min) {
      return value >= min;
   }

   /**
    * Like decryptCipher, but the digest is cut or padded to constants[8] bytes by Arrays.copyOf to
    * form a DES key.
    */
   private static String decryptDes(String encryptedBase64, String keyString) {
      try {
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public ReflectorMethod(ReflectorClass reflectorClass, String targetMethodName) {
      // With null parameter types the name alone must pick exactly one method.
      this(reflectorClass, targetMethodName, (Class[]) null, constants[0] != 0);
   }

   /**
    * Triggers resolution if it has not run yet and gives null when no method was found.
    */
   public Class getReturnType() {
      Method method = this.getTargetMethod();
      return isNull(method) ? null : method.getReturnType();
   }

   private static boolean isGreaterThan(int value, int min) {
      return value > min;
   }

   private static void initMessages() {
      // Array size comes from constants[7]; each slot is filled by one of the three decoding
      // helpers.
      messages = new String[constants[7]];
      messages[constants[0]] = decryptCipher("", "");
      messages[constants[1]] = decryptDes("", "");
      messages[constants[2]] = decryptXor("", "");
      messages[constants[3]] = decryptXor("", "");
      messages[constants[4]] = decryptCipher("", "");
      messages[constants[5]] = decryptDes("", "");
      messages[constants[6]] = decryptCipher("", "");
   }

   public boolean exists() {
      // Once checked, answers from the cache without a new lookup; otherwise runs the lookup
      // first.
      return isNonZero(this.checked ? 1 : 0) ? isNotNull(this.targetMethod) : isNotNull(this.getTargetMethod());
   }
}
