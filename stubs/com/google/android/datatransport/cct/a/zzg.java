/*
 * Stand-in for the transport library's zzp value and its builder zzg.zza, written for zzp.zza(): no
 * registry serves a version of transport-backend-cct whose zzp is this builder.
 */
package com.google.android.datatransport.cct.a;

final class zzg extends zzp {

    private final zzb clientType;
    private final com.google.android.datatransport.cct.a.zza androidClientInfo;

    private zzg(zzb clientType, com.google.android.datatransport.cct.a.zza androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public com.google.android.datatransport.cct.a.zza zzb() {
        return androidClientInfo;
    }

    @Override
    public zzb zzc() {
        return clientType;
    }

    static final class zza extends zzp.zza {

        private zzb clientType;
        private com.google.android.datatransport.cct.a.zza androidClientInfo;

        @Override
        public zzp zza() {
            return new zzg(clientType, androidClientInfo);
        }

        @Override
        public zzp.zza zza(com.google.android.datatransport.cct.a.zza androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        @Override
        public zzp.zza zza(zzb clientType) {
            this.clientType = clientType;
            return this;
        }
    }
}
