/*
 * Checks that GiftcardRedeemCode generates four capital letters. It also checks that encrypt
 * returns Base64 that decodes to 128 bytes, one RSA block for a 1024-bit key.
 */
package fi.brataza.androidapp.google.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Conscrypt off: Robolectric's BouncyCastle then serves RSA/NONE/PKCS1Padding alike on x86 and Arm.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GiftcardRedeemCodeTest {

    @Test
    public void generatedCodeEncryptsToOneRsaBlock() {
        GiftcardRedeemCode redeemCode = new GiftcardRedeemCode();
        String code = redeemCode.generateCode();
        // The code itself is the failure message, so a code that doesn't match shows in the
        // report.
        assertTrue(code, code.matches("[A-Z]{4}"));

        String secret = redeemCode.encrypt();
        assertEquals(128, Base64.decode(secret, Base64.NO_WRAP).length);
    }
}
