// Stand-in for Play services' Api (not served): names a service (sign-in, Fitness, Games) added to
// a GoogleApiClient; O is the type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
