/*
 * Builds a self-signed X.509 certificate with the JDK's internal sun.security.x509 classes and
 * passes it, with the private key, to SelfSignedCertificate. A static initializer fills an int
 * table and then a string table whose entries come from three decoding helpers. generate reads
 * every certificate field key and signing algorithm name from the string table, using indices
 * taken from the int table. The int table must be filled first, because the string table's size
 * and the decoders' cipher mode and key length are read from it.
 */
package io.netty.handler.ssl.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateIssuerName;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateSubjectName;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

final class OpenJdkSelfSignedCertGenerator {
    
    
    /**
     * Holds fourteen decoded strings. initStrings sets each of slots 0 to 13 once, and generate
     * uses them as field keys and algorithm names.
     */
    private static String[] strings;
    /**
     * ints[0] is zero, ints[1] and ints[2] are 1 and 2, ints[3] is 64, and ints[4] to ints[15] are
     * 3 to 14. So strings slot k is reached through ints[k] for k up to 2 and through ints[k+1]
     * above that.
     */
    private static int[] ints;
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * Private, since every member is static and the class is never instantiated.
     */
    private OpenJdkSelfSignedCertGenerator() {
    }
    
    // Base64-decodes the data and XORs it with the repeating key.
    private static String decodeXorString(String stringData, final String key) {
        stringData = new String(Base64.getDecoder().decode(stringData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        // n indexes the key and i indexes the decoded data; both start at ints[0], which is zero,
        // and they advance together.
        int n = ints[0];
        final char[] charArray2 = stringData.toCharArray();
        final int length = charArray2.length;
        int i = ints[0];
        while (isLessThan(i, length)) {
            // The key repeats through the modulo: with a 3-character key, data index 4 uses key
            // character 4 % 3 = 1. An empty key with non-empty data throws ArithmeticException
            // here.
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ((0xB2 ^ 0xAB) <= ((0x33 ^ 0x19) & ~(0xB1 ^ 0x89))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    static String[] generate(final String s, final KeyPair keyPair, final SecureRandom secureRandom) throws Exception {
        final PrivateKey privateKey = keyPair.getPrivate();
        final X509CertInfo x509CertInfo = new X509CertInfo();
        // The subject name is strings[0] followed directly by the caller's s, so s ends the
        // distinguished-name text.
        final X500Name x500Name = new X500Name(String.valueOf(new StringBuilder().append(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[0]]).append(s)));
        // Version value ints[2] is 2, which X.509 encodes to mean v3.
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[1]], new CertificateVersion(OpenJdkSelfSignedCertGenerator.ints[2]));
        // BigInteger(64, random) picks a value uniformly from 0 to 2^64 − 1, so the serial is
        // never negative.
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[2]], new CertificateSerialNumber(new BigInteger(OpenJdkSelfSignedCertGenerator.ints[3], secureRandom)));
        try {
            x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[4]], new CertificateSubjectName(x500Name));
            "".length();
            if (" ".length() < 0) {
                return null;
            }
        }
        catch (final CertificateException ex) {
            // Older JDKs take the X500Name directly
            x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[5]], x500Name);
        }
        try {
            // The issuer reuses the subject's X500Name, which makes the certificate self-issued;
            // the catch below falls back the same way as for the subject.
            x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[6]], new CertificateIssuerName(x500Name));
            "".length();
            if (" ".length() << " ".length() < -" ".length()) {
                return null;
            }
        }
        catch (final CertificateException ex) {
            x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[7]], x500Name);
        }
        // The validity bounds come from SelfSignedCertificate's shared constants, so every
        // generated certificate has the same window.
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[8]], new CertificateValidity(SelfSignedCertificate.NOT_BEFORE, SelfSignedCertificate.NOT_AFTER));
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[9]], new CertificateX509Key(keyPair.getPublic()));
        // The algorithm ID is set to SHA-1 with RSA before the first signing.
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[10]], new CertificateAlgorithmId(new AlgorithmId(AlgorithmId.sha1WithRSAEncryption_oid)));
        X509CertImpl x509CertImpl = new X509CertImpl(x509CertInfo);
        // This first signed certificate is only used as a source for the value read on the next
        // line and is then discarded.
        x509CertImpl.sign(privateKey, OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[11]]);
        // Copies a field read from the signed certificate back into the info under another key, so
        // the certificate rebuilt below carries what signing produced.
        x509CertInfo.set(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[12]], x509CertImpl.get(OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[13]]));
        // A fresh X509CertImpl is built because the updated info must be signed again; the earlier
        // signature covered the info before the copy.
        x509CertImpl = new X509CertImpl(x509CertInfo);
        x509CertImpl.sign(privateKey, OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[14]]);
        // verify throws if the signature does not check against the public key, so generate fails
        // rather than returning a mismatched certificate.
        x509CertImpl.verify(keyPair.getPublic());
        // Hands the hostname, private key and final certificate to SelfSignedCertificate, whose
        // result is returned unchanged.
        return SelfSignedCertificate.newSelfSignedCertificate(s, privateKey, x509CertImpl);
    }
    
    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest.
    private static String decryptDesString(String stringData, final String s) {
        try {
            // DES keys are 8 bytes, so the digest is cut to ints[9], which is 8; Arrays.copyOf
            // would pad a shorter digest with zero bytes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), OpenJdkSelfSignedCertGenerator.ints[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(OpenJdkSelfSignedCertGenerator.ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(stringData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            // On any failure the stack trace is printed and null is returned, so that strings slot
            // holds null.
            return null;
        }
    }
    
    static {
        // initInts must come first: initStrings and both cipher helpers index ints while they run.
        initInts();
        initStrings();
    }
    
    private static void initStrings() {
        (OpenJdkSelfSignedCertGenerator.strings = new String[OpenJdkSelfSignedCertGenerator.ints[15]])[OpenJdkSelfSignedCertGenerator.ints[0]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[1]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[2]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[4]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[5]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[6]] = decryptDesString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[7]] = decryptDesString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[8]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[9]] = decryptDesString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[10]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[11]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[12]] = decodeXorString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[13]] = decryptDigestKeyString("", "");
        OpenJdkSelfSignedCertGenerator.strings[OpenJdkSelfSignedCertGenerator.ints[14]] = decryptDigestKeyString("", "");
    }
    
    private static void initInts() {
        (OpenJdkSelfSignedCertGenerator.ints = new int[16])[0] = (0x7E ^ 0x6C) & ~(0x9B ^ 0x8D);
        OpenJdkSelfSignedCertGenerator.ints[1] = " ".length();
        OpenJdkSelfSignedCertGenerator.ints[2] = "  ".length();
        OpenJdkSelfSignedCertGenerator.ints[3] = 64;
        OpenJdkSelfSignedCertGenerator.ints[4] = "   ".length();
        OpenJdkSelfSignedCertGenerator.ints[5] = 4;
        OpenJdkSelfSignedCertGenerator.ints[6] = 5;
        OpenJdkSelfSignedCertGenerator.ints[7] = 6;
        OpenJdkSelfSignedCertGenerator.ints[8] = 7;
        OpenJdkSelfSignedCertGenerator.ints[9] = 8;
        OpenJdkSelfSignedCertGenerator.ints[10] = 9;
        OpenJdkSelfSignedCertGenerator.ints[11] = 10;
        OpenJdkSelfSignedCertGenerator.ints[12] = 11;
        OpenJdkSelfSignedCertGenerator.ints[13] = 12;
        OpenJdkSelfSignedCertGenerator.ints[14] = 13;
        OpenJdkSelfSignedCertGenerator.ints[15] = 14;
    }
    
    // Decrypts Base64 data with a cipher keyed by the key's digest.
    private static String decryptDigestKeyString(String toString, final String s) {
        try {
            // The whole digest is used as the key, so the key length is set by the digest
            // algorithm.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(OpenJdkSelfSignedCertGenerator.ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(toString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            // As with the DES helper, a failure leaves null in the corresponding strings slot.
            return null;
        }
    }
}
