/*
 * Builds a lookup of text renderers keyed by a name prefix plus point size, each made from a
 * bundled font resource derived to a plain style at that size. Every renderer gets the same
 * single-thread executor and the same concurrent queue of TextureData. Once all renderers are
 * built, the constructor shuts the executor down and, until it terminates, drains the queue on the
 * calling thread to upload texture pixels to OpenGL. The resource paths, key prefixes and fallback
 * family name come from a static string table. That table is filled at class load by helpers that
 * Base64-decode text and then apply either a cycling XOR or a javax.crypto Cipher.
 */
package ixdaren.initclt.font.fontrenderer;

import java.awt.Font;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

public final class FontManager {
    /**
     * Keys are a prefix from the string table followed by the decimal size; put replaces any
     * earlier renderer stored under an equal key.
     */
    private final HashMap<String, TTFFontRenderer> fonts = new HashMap<>();

    /**
     * Built before any resource is read, so it exists even when every load below fails.
     */
    private final TTFFontRenderer defaultFont;

    /**
     * Unknown or failed names never yield null here; they resolve to the fallback renderer
     * instead.
     */
    public TTFFontRenderer getFont(final String name) {
        return fonts.getOrDefault(name, defaultFont);
    }

    public FontManager() {
        // A pool of one thread runs renderer tasks one at a time in submission order; the cast
        // relies on the JDK returning a ThreadPoolExecutor, which the isTerminated polling below
        // does not need but the declared type does.
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Queue which gets waited for OpenGL-Call
        final ConcurrentLinkedQueue<TextureData> textureQueue = new ConcurrentLinkedQueue<>();

        // Fallback
        defaultFont = new TTFFontRenderer(executor, textureQueue, new Font(stringTable[0], 0, 18));

        // Each group below pairs one odd table index (resource path) with the next even index (key
        // prefix); a failure in any group skips all later groups, and renderers already added stay
        // in the map.
        try {
            // The same steps repeat for each size, so adding a size to a group adds one more map
            // entry.
            for (final int size : new int[]{
                    60,
                    96,
            }) {
                // The resource is reopened for every size, because createFont consumes the stream
                // it reads.
                final InputStream is = this.getClass().getResourceAsStream(stringTable[1]);

                // Style argument 0 is Font.TRUETYPE_FONT, so the resource must hold TrueType data
                // or createFont throws.
                Font font = Font.createFont(0, is);

                // The int size widens to float, selecting deriveFont(int style, float size); for
                // example 60 yields a plain 60-point font.
                font = font.deriveFont(Font.PLAIN, size);

                // For size 60 the key is the prefix from index 2 with "60" appended.
                fonts.put(new StringBuilder(stringTable[2]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    14,
                    16,
                    18,
                    19,
                    20,
                    22,
                    24,
                    36,
                    48,
                    72,
                    96,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[3]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[4]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[5]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[6]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    12,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[7]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[8]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
                    16,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[9]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[10]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    16,
                    18,
                    28,
                    36,
                    48,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[11]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[12]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            // The largest group: sizes 1 through 27, then 32 and 128, giving 29 renderers. Across
            // all thirteen groups the constructor makes 74 put calls.
            for (final int size : new int[]{
                    1,
                    2,
                    3,
                    4,
                    5,
                    6,
                    7,
                    8,
                    9,
                    10,
                    11,
                    12,
                    13,
                    14,
                    15,
                    16,
                    17,
                    18,
                    19,
                    20,
                    21,
                    22,
                    23,
                    24,
                    25,
                    26,
                    27,
                    32,
                    128,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[13]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[14]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[15]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[16]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[17]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[18]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
                    20,
                    24,
                    36,
                    48,
                    72,
                    96,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[19]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[20]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
                    20,
                    24,
                    36,
                    48,
                    72,
                    96,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[21]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[22]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    18,
                    20,
                    24,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[23]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[24]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
            for (final int size : new int[]{
                    16,
                    18,
                    20,
                    24,
            }) {
                final InputStream is = this.getClass().getResourceAsStream(stringTable[25]);

                Font font = Font.createFont(0, is);

                font = font.deriveFont(Font.PLAIN, size);

                fonts.put(new StringBuilder(stringTable[26]).append(size).toString(), new TTFFontRenderer(executor, textureQueue,
                        font));
            }
        } catch (final Exception e) {
            // Stop loading further fonts; lookups fall back to the default font
        }

        // shutdown stops new submissions but lets queued tasks finish, so isTerminated turns true
        // only after every renderer's work is done.
        executor.shutdown();

        // OpenGL calls in this loop must run on the thread that owns the current GL context, so
        // the constructor blocks that thread until the workers finish.
        while (!executor.isTerminated()) {
            try {
                // An interrupt is printed and the wait simply continues, so the constructor does
                // not return early.
                Thread.sleep(10L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }

            // Workers may keep adding entries while this loop drains, so it reads until it finds
            // the queue empty and then checks again after the next sleep.
            while (!textureQueue.isEmpty()) {
                final TextureData texture = textureQueue.poll();

                // Binding first makes the following glTexParameteri and glTexImage2D calls target
                // this texture id.
                GlStateManager.bindTexture(texture.getTextureId());

                // Nearest filtering for both minification and magnification keeps glyph pixels
                // unblended when scaled.
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
                // Allocates and fills mip level 0 as RGBA unsigned bytes; the buffer must hold
                // width * height * 4 bytes in that layout.
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, texture.getWidth(), texture.getHeight(),
                        0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, texture.getBuffer());
            }
        }

    }

    //CryptoMethods
    private static String decryptAes(String encodedAesText, String xorKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            // The cipher key is the digest of the UTF-8 bytes of the key text, so its length is
            // the digest length.
            final SecretKeySpec key = new SecretKeySpec(md.digest(xorKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input is Base64 text; the decrypted bytes are read back as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedAesText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Any failure is printed and turns into null, so the matching table entry is null instead
        // of the class failing to load.
        return null;
    }

    private static String decryptDes(String encodedAesText, String xorKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            // Only the first 8 bytes of the digest form the key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(md.digest(xorKey.getBytes(StandardCharsets.UTF_8)), 8),
                    new String(new byte[]{
                            68, 69, 83
                    }));
            final Cipher cipher = Cipher.getInstance(new String(new byte[]{
                    68, 69, 83
            }));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedAesText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptXor(String input, String key) {
        // The input is Base64-decoded into UTF-8 text before the XOR, so the XOR acts on chars,
        // not raw bytes.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        final char[] charArray = key.toCharArray();

        int i = 0;
        final char[] inputChars = input.toCharArray();
        int length = inputChars.length;

        for (int j = 0; j < length; ++j) {
            final char c = inputChars[j];
            // The key cycles by position: with a 3-char key, the fifth input char (index 4) is
            // XORed with key char 1. The key must not be empty when the input has chars, since its
            // length is the modulus.
            result.append((char) (c ^ charArray[i % charArray.length]));
            ++i;
        }
        return String.valueOf(result);
    }

    /**
     * Indexes 0 to 26 are all read by the constructor: 0 is the fallback family, odd indexes are
     * resource paths, and even indexes from 2 up are key prefixes.
     */
    private static String[] stringTable;

    static {
        // Runs once per class load, before any constructor call, so the table is full before the
        // constructor reads it.
        initStringTable();
    }

    // Entries are decoded once when the class is loaded
    private static void initStringTable() {
        // Each entry comes from one helper call with no retry; an entry stays null if its helper
        // fails.
        stringTable = new String[27];
        stringTable[0] = decryptXor("", "");
        stringTable[1] = decryptDes("", "");
        stringTable[2] = decryptXor("", "");
        stringTable[3] = decryptDes("", "");
        stringTable[4] = decryptAes("", "");
        stringTable[5] = decryptAes("", "");
        stringTable[6] = decryptAes("", "");
        stringTable[7] = decryptDes("", "");
        stringTable[8] = decryptXor("", "");
        stringTable[9] = decryptAes("", "");
        stringTable[10] = decryptDes("", "");
        stringTable[11] = decryptAes("", "");
        stringTable[12] = decryptAes("", "");
        stringTable[13] = decryptDes("", "");
        stringTable[14] = decryptXor("", "");
        stringTable[15] = decryptAes("", "");
        stringTable[16] = decryptDes("", "");
        stringTable[17] = decryptAes("", "");
        stringTable[18] = decryptXor("", "");
        stringTable[19] = decryptAes("", "");
        stringTable[20] = decryptXor("", "");
        stringTable[21] = decryptXor("", "");
        stringTable[22] = decryptXor("", "");
        stringTable[23] = decryptXor("", "");
        stringTable[24] = decryptXor("", "");
        stringTable[25] = decryptXor("", "");
        stringTable[26] = decryptDes("", "");
    }
}
