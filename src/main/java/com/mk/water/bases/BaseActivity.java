/*
 * Base activity that caches views by id and runs the theme helper's night-mode step after the
 * framework's onCreate, for every subclass that calls super.onCreate.
 */
package com.mk.water.bases;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mk.water.util.ThemeHelper;

import java.util.HashMap;

/*
 Shared behaviour for all activities that extend this class.
*/
public class BaseActivity extends AppCompatActivity {

    private HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View result = (View) viewCache.get(id);
        // A null lookup result is stored but still misses here, so a view that is absent is
        // searched for again on every call.
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.INSTANCE.toggleNightMode();
    }
}
