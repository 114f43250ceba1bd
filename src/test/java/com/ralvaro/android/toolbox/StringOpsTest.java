/*
 * Checks the string helpers on plain JUnit with no Robolectric runner: the email and URL rules,
 * slugging, and MD5 hex formatting.
 */
package com.ralvaro.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringOpsTest {

    @Test
    public void emailRule() {
        // A plus tag and a multi-part domain are accepted. A domain without a dot, a space, or an
        // empty name before the at sign is refused.
        assertTrue(StringOps.checkifValidEmail("ali.veli+test@posta.example.com.tr"));
        assertFalse(StringOps.checkifValidEmail("ali@posta"));
        assertFalse(StringOps.checkifValidEmail("ali veli@posta.com"));
        assertFalse(StringOps.checkifValidEmail("@posta.com"));
    }

    @Test
    public void urlRules() {
        assertTrue(StringOps.isURL("https://example.com/a"));
        assertFalse(StringOps.isURL("example.com/a"));
        // addHttp adds http only when neither an http nor an https scheme is present. ripHttp
        // removes either scheme.
        assertEquals("http://example.com", StringOps.addHttp("example.com"));
        assertEquals("http://example.com", StringOps.addHttp("http://example.com"));
        assertEquals("https://example.com", StringOps.addHttp("https://example.com"));
        assertEquals("example.com/a", StringOps.ripHttp("https://example.com/a"));
    }

    @Test
    public void slugNameHasOnlyEnglishLetters() {
        // Turkish letters become their English base letters, the result is lowercased, and the
        // space is dropped.
        assertEquals("cicekcilikcay", StringOps.getSlugName("Çiçekçilik Çay"));
    }

    @Test
    public void md5IsZeroPaddedHex() {
        // Each byte must give two lowercase hex digits, 32 digits in all.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringOps.MD5(""));
    }
}
