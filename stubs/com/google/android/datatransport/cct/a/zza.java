/*
 * Stand-in for the transport library's android client info value, which this app only hands on to
 * zzp: no registry serves a version of transport-backend-cct whose zzp is this builder.
 */
package com.google.android.datatransport.cct.a;

public class zza {
}
