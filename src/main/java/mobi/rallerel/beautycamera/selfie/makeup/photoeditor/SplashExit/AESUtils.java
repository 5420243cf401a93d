package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

/**
 * Decryption of the stored service addresses. The key and the plain values are hidden on
 * purpose, so decrypt decodes nothing and hands its argument back unchanged.
 */
public class AESUtils {

    /**
     * Returns its argument unchanged, null included.
     */
    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
