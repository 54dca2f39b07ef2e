// Stand-in for Google Play services' API client (com.google.android.gms.common.api.GoogleApiClient):
// only a handle that GameHelper hands out and the Games calls take.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
