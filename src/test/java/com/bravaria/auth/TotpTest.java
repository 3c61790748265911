package com.bravaria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ViewUtils;
import org.junit.Test;

/** The code every caller computes, and the secret check the add-account paths apply. */
public class TotpTest {
    /** Base32 of the RFC 6238 SHA-1 key "12345678901234567890" */
    static final String RFC_KEY = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void codesMatchTheRfc6238Sha1VectorsCutToSixDigits() {
        long[] times = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        int[] codes = {287082, 81804, 50471, 5924, 279037, 353130};
        for (int i = 0; i < times.length; i++) {
            assertEquals("T = " + times[i], codes[i], ViewUtils.generateCode(RFC_KEY, times[i]));
        }
        // the same 30 s step gives the same code; a typed secret's case, spaces and padding do not count
        assertEquals(287082, ViewUtils.generateCode(RFC_KEY, 30L));
        assertEquals(5924, ViewUtils.generateCode("gezd gnbv gy3t qojq gezd gnbv gy3t qojq====", 1234567890L));
        assertEquals("005 924", ViewUtils.formatCode(5924));
    }

    @Test
    public void aSecretWithNoBase32CharacterIsRefused() {
        assertEquals(-1, ViewUtils.checkSecret("0189", ViewUtils.secretCharset()));
        assertEquals(-1, ViewUtils.checkSecret("", ViewUtils.secretCharset()));
        assertTrue(ViewUtils.checkSecret("jbswy3dp", ViewUtils.secretCharset()) >= 0);
    }
}
