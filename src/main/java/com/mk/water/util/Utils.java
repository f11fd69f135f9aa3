package com.mk.water.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mk.water.add_drink.AddDrink;
import com.mk.water.goal.GoalHelper;

import com.mk.water.R;
import com.mk.water.add_drink.widget.AddDrinkWidgetProvider;
import com.mk.water.bases.Source;
import com.mk.water.day.today.widgets.TodayWidgetProvider;
import com.mk.water.goal.StorageHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.services.ShortcutProcess;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Small shared helpers: number format, resources looked up by entry name (drink icons are stored
 * by name), widget refresh and the launcher shortcuts.
 */
public final class Utils {
    public static NumberFormat getNumberFormat(int maxFractionDigits) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }

    /** The entry name of a resource, e.g. "ic_water" for R.drawable.ic_water. */
    public static String getResourceName(int resId, Context ctx) {
        return ctx.getResources().getResourceEntryName(resId);
    }

    /** The drawable id for a stored entry name, or 0 when there is none. */
    public static int getDrawableId(String name, Context ctx) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static int getColor(Context ctx, int colorRes) {
        return ContextCompat.getColor(ctx, colorRes);
    }

    public static void updateTodayWidget() {
        updateWidgets(new TodayWidgetProvider());
    }

    public static void updateAddDrinkWidget() {
        int[] ids = updateWidgets(new AddDrinkWidgetProvider());
        // The grid's factory reads the templates again.
        AppWidgetManager.getInstance(Source.Companion.getAppContext()).notifyAppWidgetViewDataChanged(ids, R.id.widgetGridDrinks);
    }

    /** Rebinds every placed widget of the provider through AppWidgetManager; returns their ids. */
    private static int[] updateWidgets(AppWidgetProvider provider) {
        Context ctx = Source.Companion.getAppContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        int[] ids = manager.getAppWidgetIds(new ComponentName(ctx, provider.getClass()));
        if (ids.length > 0) {
            provider.onUpdate(ctx, manager, ids);
        }
        return ids;
    }

    /**
     * One launcher shortcut per template drink, in ORDER, as many as the launcher takes. Each
     * starts ShortcutProcess with the drink's index in that order as "drinkPos". The icons are
     * dark or light as the dynamic-shortcuts setting says.
     */
    public static void createDynamicShortcuts(Context ctx) {
        List<DrinkModel> drinks = StorageHelper.INSTANCE.getDrinks();
        if (Build.VERSION.SDK_INT < 25 || drinks == null) return;
        ShortcutManager manager = ctx.getSystemService(ShortcutManager.class);
        List<DrinkModel> sorted = DrinkSorter.INSTANCE.sortDrinks(new ArrayList<>(drinks), SortKey.ORDER);
        int tint = getColor(ctx, AppSettings.isDynamicShortcutsTheme() ? R.color.shortcutIconDark : R.color.shortcutIconLight);
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (int i = 0; i < sorted.size() && i < manager.getMaxShortcutCountPerActivity(); i++) {
            DrinkModel drink = sorted.get(i);
            Intent intent = new Intent(Intent.ACTION_VIEW).setClass(ctx, ShortcutProcess.class).putExtra("drinkPos", i);
            Drawable icon;
            try {
                icon = getDrawableByName(drink.getIcon(), ctx).mutate();
            } catch (Exception e) {
                icon = ContextCompat.getDrawable(ctx, R.drawable.ic_drink_cup).mutate();
            }
            icon.setTint(tint);
            shortcuts.add(new ShortcutInfo.Builder(ctx, String.valueOf(drink.getKey())).setShortLabel(TextUtils.isEmpty(drink.getTitle()) ? ctx.getString(R.string.drink) : drink.getTitle())
                    .setIcon(Icon.createWithBitmap(drawableToBitmap(icon))).setIntent(intent).build());
        }
        manager.setDynamicShortcuts(shortcuts);
    }

    /** Opens the page in a browser; the toolbar colour has no use for a plain view intent. */
    public static void openCustomTab(Activity activity, String url, int toolbarColor) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens AddDrink for the given day type and goal, with the extras AddDrink reads. */
    public static void startAddDrink(Activity activity, GoalHelper.DayType type, String goalKey) {
        activity.startActivity(new Intent(activity, AddDrink.class)
                .putExtra(AddDrink.Companion.getARG_GOAL_KEY(), goalKey)
                .putExtra(AddDrink.Companion.getTimeTypeKey(), type));
    }

    /** Both home-screen widgets read their data again. */
    public static void refreshWidgets() {
        updateTodayWidget();
        updateAddDrinkWidget();
    }

    /** True when the value is whole, so its text would end in ".0". */
    public static boolean hasSingleDecimal(float value) {
        return value % 1 == 0;
    }

    /** The drawable stored by its entry name, e.g. a drink's icon "ic_water". */
    public static Drawable getDrawableByName(String name, Context ctx) {
        return ContextCompat.getDrawable(ctx, getDrawableId(name, ctx));
    }

    /** Requests an ad; its parent shows only once an ad has loaded. */
    public static void loadAdView(NativeExpressAdView adView, final LinearLayout parent) {
        parent.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                parent.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Free users get an interstitial ad, shown once it has loaded. */
    public static void showInterstitialAd(Activity activity) {
        if (AppSettings.isPremium()) return;
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(AppConstants.getAdUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Draws the drawable at its intrinsic size (24 px when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
