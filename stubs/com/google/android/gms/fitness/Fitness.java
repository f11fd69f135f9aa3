// Stand-in for Play services Fitness' entry point (not served): the Fitness Apis to add to a
// GoogleApiClient and the HistoryApi, a local history kept in memory (see HistoryApi).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api<Void> SESSIONS_API = new Api<>("Fitness.SESSIONS_API");
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
