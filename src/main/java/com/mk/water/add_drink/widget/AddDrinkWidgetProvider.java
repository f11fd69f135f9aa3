/*
 * A home-screen widget that lists drinks and adds one when it is tapped. onUpdate builds the
 * RemoteViews for each widget id, binds the drink grid to AddDrinkWidgetService, and attaches
 * broadcast PendingIntents that target this provider. onReceive handles those broadcasts. A grid
 * tap arrives with the drink action and the row index that the service put in each item's fill-in
 * intent, and that index goes to GoalHelper.addSpecificDrink. A toolbar tap opens Splash. The
 * action and extra names reach the service through Companion.
 */
package com.mk.water.add_drink.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;

import com.mk.water.R;
import com.mk.water.splash.Splash;
import com.mk.water.goal.GoalHelper;

/**
 * desc 小部件提供程序
 */
public final class AddDrinkWidgetProvider extends AppWidgetProvider {

    //region Properties
    private static String clickToolbarAction = "click_toolbar";
    /**
     * The action set on the grid's PendingIntent template; onReceive matches incoming broadcasts
     * against it.
     */
    private static String clickDrinkAction = "click_drink";
    /**
     * The extra key under which each grid item's fill-in intent carries its row index.
     */
    private static String clickDrinkIndexExtra = "click_drink_index";
    private final String tag = "TodayWidgetProvider";
    //endregion

    //region [Override Methods]
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        super.onReceive(ctx, intent);
        String action = intent.getAction();
        // The action comes from the template set in onUpdate, and the index comes from the tapped
        // item's fill-in intent merged in at click time.
        if (Intrinsics.areEqual(action, Companion.getDrinkAction())) {
            // If the extra is missing, -1 is passed on unchanged.
            int index = intent.getIntExtra(Companion.getDrinkIndexExtra(), -1);
            GoalHelper.INSTANCE.addSpecificDrink(ctx, index);
        } else if (Intrinsics.areEqual(action, Companion.getToolbarAction())) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing Splash instead of stacking another one;
            // NEW_TASK because a receiver context has no task to start an activity in.
            Intent i = new Intent(ctx, Splash.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] widgetIds) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(appWidgetManager, "appWidgetManager");
        Intrinsics.checkParameterIsNotNull(widgetIds, "widgetIds");

        for (int appWidgetId : widgetIds) {
            // A separate RemoteViews tree is built and pushed for each widget id.
            RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.add_drink_widget);
            bindRemoteAdapter(ctx, views);

            Intent drinkIntent = new Intent(ctx, AddDrinkWidgetProvider.class);
            drinkIntent.setAction(Companion.getDrinkAction());
            // FLAG_UPDATE_CURRENT updates an existing matching PendingIntent in place, so repeated
            // updates do not pile up copies.
            PendingIntent drinkPendingIntent = PendingIntent.getBroadcast(ctx, 0, drinkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // A collection item cannot hold its own PendingIntent, so the grid gets this template
            // and each item adds only its index.
            views.setPendingIntentTemplate(R.id.widgetGridDrinks, drinkPendingIntent);

            Intent toolbarIntent = new Intent(ctx, AddDrinkWidgetProvider.class);
            toolbarIntent.setAction(Companion.getToolbarAction());
            PendingIntent toolbarPendingIntent = PendingIntent.getBroadcast(ctx, 1, toolbarIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widgetToolbar, toolbarPendingIntent);
            // widget_empty is shown in place of the grid whenever the factory reports zero items.
            views.setEmptyView(R.id.widgetGridDrinks, R.id.widget_empty);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(ctx, appWidgetManager, widgetIds);
    }
    //endregion

    //region [Private Methods]
    private void bindRemoteAdapter(Context context, RemoteViews views) {
        // The service ignores this intent's contents and always returns a new DrinkViewsFactory.
        Intent adapter = new Intent(context, AddDrinkWidgetService.class);
        views.setRemoteAdapter(R.id.widgetGridDrinks, adapter);
    }
    //endregion

    //region Companion Object
    public static final class Companion {
        /**
         * Not meant to be built from outside; the single shared instance is the Companion field.
         */
        private Companion() {
        }

        public final String getToolbarAction() {
            return AddDrinkWidgetProvider.clickToolbarAction;
        }

        public final String getDrinkAction() {
            return AddDrinkWidgetProvider.clickDrinkAction;
        }

        public final String getDrinkIndexExtra() {
            return AddDrinkWidgetProvider.clickDrinkIndexExtra;
        }
    }

    static {
        // Reassigns the same values the field initializers already set.
        clickToolbarAction = "click_toolbar";
        clickDrinkAction = "click_drink";
        clickDrinkIndexExtra = "click_drink_index";
    }

    public static final Companion Companion = new Companion();
    //endregion

}
