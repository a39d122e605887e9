/*
 * Holds one rule for choosing a replacement texture for a living entity from a list of skin
 * indices, with optional filters on spawn biome and spawn height and optional weights. isValid
 * must run before getTextureLocation: it turns each skin index into a ResourceLocation, fits the
 * weights array to the skin count, and builds the running totals in sumWeights and sumAllWeights.
 * matches tests an entity's spawn data against the filters, and getTextureLocation maps a random
 * integer onto one resolved location. Warning texts come from the messages table, which is filled
 * once when the class loads.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.BiomeGenBase;

public class RandomMobsRule {
   private static String[] messages;
   private RangeListInt heights = null;
   private BiomeGenBase[] biomes = null;
   private int[] weights = null;
   private ResourceLocation baseResLoc = null;
   private int[] skins = null;
   private ResourceLocation[] resourceLocations = null;
   /**
    * Running totals of weights, built by isValid, which getTextureLocation searches; null while
    * the rule has no weights.
    */
   public int[] sumWeights = null;
   /**
    * Starts at 1, so the modulo in getTextureLocation has a non-zero divisor even before isValid
    * sets the real total.
    */
   public int sumAllWeights = 1;

   static {
      loadMessages();
   }

   public RandomMobsRule(ResourceLocation baseResLoc, int[] skins, int[] weights, BiomeGenBase[] biomes, RangeListInt heights) {
      this.baseResLoc = baseResLoc;
      this.skins = skins;
      this.weights = weights;
      this.biomes = biomes;
      this.heights = heights;
   }

   public boolean isValid(String path) {
      // The array is rebuilt on every call and filled in skin order, so a check that fails returns
      // false and leaves the later entries null.
      this.resourceLocations = new ResourceLocation[this.skins.length];
      ResourceLocation mcpSkinLoc =RandomMobs.getMcpatcherLocation(this.baseResLoc);
      if(isNull(mcpSkinLoc)) {
         Config.warn(String.valueOf(new StringBuilder(messages[1]).append(this.baseResLoc.getResourcePath())));
         return false;
      }

      for(int nbSkins = 0; !isAtLeast(nbSkins, this.resourceLocations.length); ++nbSkins) {
         int rr = this.skins[nbSkins];
         ResourceLocation loc;
         // Indices of 1 or below, including 0 and negatives, reuse the base texture itself; higher
         // indices resolve to indexed variants of the mcpatcher location, and each variant must
         // exist as a resource.
         if(isAtMost(rr, 1)) {
            loc = this.baseResLoc;
         } else {
            loc =RandomMobs.getLocationIndexed(mcpSkinLoc, rr);
            if(isNull(loc)) {
               Config.warn(String.valueOf(new StringBuilder(messages[0]).append(this.baseResLoc.getResourcePath())));
               return false;
            }

            if(isZero(Config.hasResource(loc) ? 1 : 0)) {
               Config.warn(String.valueOf(new StringBuilder(messages[2]).append(loc.getResourcePath())));
               return false;
            }
         }

         this.resourceLocations[nbSkins] = loc;
      }

      if(isNotNull(this.weights)) {
         // Extra weights are cut off, for example weights {5,3,2} with two skins become {5,3}.
         if(isGreater(this.weights.length, this.resourceLocations.length)) {
            Config.warn(String.valueOf(new StringBuilder(messages[3]).append(path)));
            int[] trimmedWeights = new int[this.resourceLocations.length];
            System.arraycopy(this.weights, 0, trimmedWeights, 0, trimmedWeights.length);
            this.weights = trimmedWeights;
         }

         // Missing weights are padded with the average of the given ones, for example {4,2} for
         // four skins becomes {4,2,3,3} if getAverage yields 3.
         if(isLess(this.weights.length, this.resourceLocations.length)) {
            Config.warn(String.valueOf(new StringBuilder(messages[4]).append(path)));
            int[] expandedWeights = new int[this.resourceLocations.length];
            System.arraycopy(this.weights, 0, expandedWeights, 0, this.weights.length);
            int averageWeight = MathUtils.getAverage(this.weights);

            for(int i = this.weights.length; !isAtLeast(i, expandedWeights.length); ++i) {
               expandedWeights[i] = averageWeight;
            }

            this.weights = expandedWeights;
         }

         // Builds running totals: weights {1,3,2} give sumWeights {1,4,6} and sumAllWeights 6, and
         // any negative weight makes the whole rule invalid.
         this.sumWeights = new int[this.weights.length];
         int sum = 0;

         int i;
         for(i = 0; !isAtLeast(i, this.weights.length); ++i) {
            if(isNegative(this.weights[i])) {
               Config.warn(String.valueOf(new StringBuilder(messages[5]).append(this.weights[i])));
               return false;
            }

            sum += this.weights[i];
            this.sumWeights[i] = sum;
         }

         this.sumAllWeights = sum;
         // A zero total, when every weight is 0, is reset to 1 so that the modulo cannot divide by
         // zero; the rule still counts as valid.
         if(isNonPositive(this.sumAllWeights)) {
            Config.warn(String.valueOf(new StringBuilder(messages[6]).append(sum)));
            this.sumAllWeights = 1;
         }
      }

      return true;
   }

   /**
    * The biome test comes first; the height range is checked only when both a range and a spawn
    * position exist, so if either is missing the height filter passes.
    */
   public boolean matches(EntityLiving entity) {
      boolean result;
       if(isZero(Matches.biome(entity.spawnBiome, this.biomes) ? 1 : 0)) {
      result = false;
   } else if(isNotNull(this.heights) && isNotNull(entity.spawnPosition)) {
      int posY = entity.spawnPosition.getY();
      result = this.heights.isInRange(posY);
   } else {
      result = true;
   }

      return result;
   }

   public ResourceLocation getTextureLocation(ResourceLocation loc, int randomValue) {
       int index = 0;
      if(!isNull(this.weights)) {
         // Picks the first running total greater than the reduced value, for example sumWeights
         // {1,4,6} and randomValue 9 give 9 % 6 = 3, and 4 is the first total above 3, so index 1.
         // If no total is greater, index stays 0.
         int i1 = randomValue % this.sumAllWeights;

         for(int i = 0; !isAtLeast(i, this.sumWeights.length); ++i) {
            if(isGreater(this.sumWeights[i], i1)) {
               index = i;
               break;
            }
         }
      } else {
         // Without weights, every resolved location has the same chance, chosen by modulo over
         // their count.
         index = randomValue % this.resourceLocations.length;
      }

      return this.resourceLocations[index];
   }

    /**
     * Slots by use in isValid: 0 missing indexed variant, 1 no mcpatcher location, 2 missing
     * resource, 3 too many weights, 4 too few weights, 5 negative weight, 6 non-positive total.
     */
    private static void loadMessages() {
        messages = new String[7];
        messages[0] = decryptXor("", "");
        messages[1] = decryptCipher("", "");
        messages[2] = decryptXor("", "");
        messages[3] = decryptCipher("", "");
        messages[4] = decryptCipher("", "");
        messages[5] = decryptDes("", "");
        messages[6] = decryptDes("", "");
    }

    // Base64 text XOR-ed with the repeated key
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int i = 0;
        while (isLess(i, length)) {
            char c = dataChars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    /**
     * The key is a message digest of the UTF-8 key text, and the data is Base64-decoded before
     * decryption; any exception prints its stack trace and returns null.
     */
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            // The digest is cut to 8 bytes because a DES key is 8 bytes long.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Small comparison helpers that stand in for the plain operators throughout the class.
     */
    private static boolean isZero(int number) {
        return number ==  0;
    }

    private static boolean isAtLeast(int i, int i1) {
        return i >= i1;
    }

    private static boolean isNonPositive(int i) {
        return i <=  0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isNegative(int number) {
        return number < 0;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    private static boolean isNull(Object o) {
        return o ==  null;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }
}
