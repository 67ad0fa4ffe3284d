/*
 * Checks how AdType reports bad input. Type 1 records one throwable, "Invalid ad type", in
 * Crashlytics' recorded list. The ids max_unlock and reward print an id format error to
 * System.err. unlock with type 2 does neither and prints as REWARDED.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AdTypeTest {
    /**
     * Swaps System.err for a buffer while run executes, and restores it in finally so that a throw
     * inside run still gives the real stream back.
     */
    private String errorsOf(Runnable run) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            run.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }

    @Test
    public void invalidTypeIsRecordedAndInvalidIdPrinted() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Cleared first so that only entries made by this test are counted.
        crashlytics.recorded.clear();

        assertEquals("", errorsOf(() -> new AdType("unlock", 2)));
        assertTrue(crashlytics.recorded.isEmpty());

        new AdType("unlock", 1);
        assertEquals(1, crashlytics.recorded.size());
        assertEquals("Invalid ad type", crashlytics.recorded.get(0).getMessage());

        assertTrue(errorsOf(() -> new AdType("max_unlock", 2)).contains("Invalid ad id format: max_unlock"));
        assertTrue(errorsOf(() -> new AdType("reward", 2)).contains("Invalid ad id format: reward"));
        assertEquals("AdType(adId = unlock, type = REWARDED)", new AdType("unlock", 2).toString());
    }
}
