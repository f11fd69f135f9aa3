// Stand-in for Play services Fitness' Device (not served): the device data comes from; here
// always this one.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class Device {
    private Device() {
    }

    public static Device getLocalDevice(Context context) {
        return new Device();
    }
}
