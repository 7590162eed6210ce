// Stand-in for a Google Play services API (added to a GoogleApiClient).
package com.google.android.gms.common.api;

public class Api {
}
