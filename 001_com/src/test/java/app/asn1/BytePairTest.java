/*
 * Checks BytePairEncoder against one fixed DER encoding of two byte arrays, reads that encoding
 * back part by part through BytePairDecoder, and checks that the decoder throws
 * IllegalArgumentException with an exact message for a changed input.
 */
package app.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class BytePairTest {

    @Test
    public void encodesTheDerSequenceAndReadsItBack() throws Exception {
        byte[] der = new BytePairEncoder(new byte[]{1, 2}, new byte[]{3}).getEncoded();
        assertEquals("300a020100040201020401" + "03", Hex.toHexString(der));

        BytePairDecoder pair = BytePairDecoder.getInstance(der);
        assertArrayEquals(new byte[]{1, 2}, pair.getFirstPart());
        assertArrayEquals(new byte[]{3}, pair.getSecondPart());
        assertArrayEquals(der, pair.getEncoded());
    }

    @Test
    public void refusesAnotherVersion() {
        try {
            // This input differs from the first test's encoding in one byte; reaching fail() means
            // the decoder accepted it.
            BytePairDecoder.getInstance(Hex.decode("300a020101040201020401" + "03"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("unknown version of sequence", e.getMessage());
        }
    }
}
