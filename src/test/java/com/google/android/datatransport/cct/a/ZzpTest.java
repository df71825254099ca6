/*
 * Builds a zzp with a client type and an info object, then checks that zzc and zzb return the very
 * values given.
 */
package com.google.android.datatransport.cct.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ZzpTest {

    @Test
    public void builderKeepsClientTypeAndInfo() {
        zza info = new zza();
        zzp built = zzp.zza().zza(zzp.zzb.ANDROID_FIREBASE).zza(info).zza();
        assertEquals(zzp.zzb.ANDROID_FIREBASE, built.zzc());
        // assertSame requires the same info instance, not just an equal one.
        assertSame(info, built.zzb());
    }
}
