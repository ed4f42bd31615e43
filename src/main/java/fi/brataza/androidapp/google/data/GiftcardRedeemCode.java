/*
 * Holds a product code, either passed in or generated as four random capital letters, and turns it
 * into an RSA-encrypted Base64 string using a public key embedded in the class. The code must be
 * set, by the one-argument constructor, generateCode or setCode, before encrypt is called. encrypt
 * both stores its result as the secret code and returns it.
 */
package fi.brataza.androidapp.google.data;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

public class GiftcardRedeemCode {

    /**
     * generateCode draws LENGTH characters from DATA, so a code is four of its 26 letters, which
     * gives 26^4 = 456976 possible codes.
     */
    private static final int LENGTH = 4;
    private static final String DATA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String secretCode;
    private String code;

    public GiftcardRedeemCode(String productCode) {
        this.code = productCode;
    }

    public GiftcardRedeemCode() {

    }

    /**
     * Returns null and clears the secret code when any step throws, such as a null code or a key
     * that failed to load.
     */
    public String encrypt() {
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            PublicKey key = getPublicKey();

            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encodedBytes = cipher.doFinal(code.getBytes(StandardCharsets.UTF_8));

            // NO_WRAP keeps the Base64 output on one line, with no line breaks.
            String encryptedFromString = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
            setSecretCode(encryptedFromString);
            return encryptedFromString;
        } catch (Exception e) {
            e.printStackTrace();
            secretCode = null;
            return null;
        }
    }

    public String generateCode() {
        Random rndm = new SecureRandom();
        StringBuilder generatedCodeBuilder = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            generatedCodeBuilder.append(DATA.charAt(rndm.nextInt(DATA.length())));
        }
        setCode(generatedCodeBuilder.toString());
        return code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Decodes the embedded Base64 X.509 key and builds an RSA public key from it. If the spec is
     * bad or the algorithm is missing, it prints the stack trace and returns null.
     */
    public final PublicKey getPublicKey() {
        PublicKey publicKey = null;
        try {
            String keyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC59UXHqea0s55I4TGS9uhsCo5nZjNYJ4+0F/9oES0T/+F/vISYdugOR2xb5r4aiT3eH7FllBaBKAGdkKGiN5mp3v3rUjJCLNkP7IbJ5GMmtTbljY9sgwxieSlpDhXRC+3I3vj8gpxf5D06cqESg3fh/WyqlXmeX3+edWma7WXMKwIDAQAB";
            byte[] publicBytes = Base64.decode(keyBase64, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();

        }
        return publicKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

}
