/*
 * Checks that the splash screen waits before moving on. Nothing starts at once; after 2.5 seconds
 * MainActivity has been started and the splash screen is finishing.
 */
package com.valviria.gpslab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fSplashTest {

    @Test
    public void opensMainActivityAfterTwoSeconds() throws Exception {
        fSplash a = Robolectric.buildActivity(fSplash.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Waits on the wall clock half a second past the two-second delay, so this test takes at
        // least 2.5 seconds to run.
        Thread.sleep(2500);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
