/*
 * Abstract value holding a client-info object and a zzb client type, with an abstract builder
 * whose setters return it for chaining.
 */
package com.google.android.datatransport.cct.a;

public abstract class zzp {

    public enum zzb {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        /**
         * The constructor ignores its argument, so the constants keep no number.
         */
        zzb(int number) {
        }
    }

    public abstract static class zza {
        public abstract zzp zza();

        public abstract zza zza(com.google.android.datatransport.cct.a.zza androidClientInfo);

        public abstract zza zza(zzb clientType);
    }

    public abstract com.google.android.datatransport.cct.a.zza zzb();

    public abstract zzb zzc();

    public static zza zza() {
        return new zzg.zza();
    }
}
