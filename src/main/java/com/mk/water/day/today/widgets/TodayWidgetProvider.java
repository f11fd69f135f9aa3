/*
 * Drives the home-screen widget for today. onUpdate fills each widget's RemoteViews from the tiles
 * AppSettings returns and wires a tap to broadcast clickAction back to this provider, and
 * onReceive catches that broadcast and opens Splash. When the auth settings report a preview, the
 * widget shows one chosen tile and a progress bar; otherwise it shows the empty view. Companion
 * forwards to the static click action.
 */
package com.mk.water.day.today.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.mk.water.R;
import com.mk.water.splash.Splash;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.Tile;
import com.mk.water.util.AppSettings;

import java.util.List;

public final class TodayWidgetProvider extends AppWidgetProvider {

    public static final TodayWidgetProvider.Companion Companion = new TodayWidgetProvider.Companion();

    public static final String getClickAction() {
        return TodayWidgetProvider.clickAction;
    }

    private final String tag;
    private static String clickAction = "click_drink";

    public  TodayWidgetProvider() {
        super();
        this.tag = "TodayWidgetProvider";
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        super.onReceive(ctx, intent);
        String action = intent.getAction();
        // Comparing from the constant side keeps a null action from throwing.
        if (Companion.getClickAction().equals(action)) {
            Intent i = new Intent(ctx, Splash.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        // Read once and shared by every widget id in this update.
        List<Tile> tiles = AppSettings.getTodayTiles();

        for (int i = 0; i < widgetIds.length; i++) {
            int appWidgetId = widgetIds[i];
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.today_widget);
            Intent intent = new Intent(context, TodayWidgetProvider.class);
            intent.setAction(TodayWidgetProvider.Companion.getClickAction());
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for this intent and request code, shared
            // across all widgets.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 42, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.todayWidget, pIntent);
            if (AppHelper.authSettings.hasPreview()) {
                // getShortcutInfo is used as a list index, and get(4) below needs at least five
                // tiles, or List.get throws.
                Tile preTile = tiles.get(AppSettings.getShortcutInfo());
                int totalGoal = (int) tiles.get(4).getValue();
                int totalCap = (int) tiles.get(2).getValue();
                rv.setTextViewText(R.id.previewInfoValue, preTile.getFormattedValue());
                rv.setTextViewText(R.id.previewInfoName, preTile.getName());
                // Tile 4 sets the bar's max and tile 2 its progress, both truncated: values of
                // 2500.0 and 1800.7 give 1800 of 2500.
                rv.setProgressBar(R.id.progressBar, totalGoal, totalCap, false);
                // Exactly one of the preview and the empty view shows.
                rv.setViewVisibility(R.id.previewInfo, View.VISIBLE);
                rv.setViewVisibility(R.id.widgetEmpty, View.GONE);
            } else {
                rv.setViewVisibility(R.id.previewInfo, View.GONE);
                rv.setViewVisibility(R.id.widgetEmpty, View.VISIBLE);
            }
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        super.onUpdate(context, appWidgetManager, widgetIds);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getClickAction() {
            return TodayWidgetProvider.getClickAction();
        }

    }
}
