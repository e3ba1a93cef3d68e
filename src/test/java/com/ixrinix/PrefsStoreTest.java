package com.ixrinix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    @Test
    public void missingKeyIsEmptyAndSavedValueReadsBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", PrefsStore.getConfig(ctx, "city"));
        PrefsStore.putConfig(ctx, "city", "101010100");
        assertEquals("101010100", PrefsStore.getConfig(ctx, "city"));
    }
}
