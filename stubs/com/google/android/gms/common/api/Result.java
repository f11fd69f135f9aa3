// Stand-in for Play services' Result (com.google.android.gms.common.api, not served): the outcome
// of a call on a GoogleApiClient, which carries its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
