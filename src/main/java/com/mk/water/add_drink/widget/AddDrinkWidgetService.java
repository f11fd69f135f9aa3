/*
 * Supplies the rows of the widget's drink grid to the remote adapter that AddDrinkWidgetProvider
 * binds. onGetViewFactory returns a DrinkViewsFactory that reads and writes the drinks, loaded,
 * unit and numberFormat fields of this service. onDataSetChanged reloads the stored drinks, sorts
 * them and sets loaded, and getCount reports zero rows while loaded is false. Each row shows an
 * icon, a tint colour, a title, a factor and a capacity converted to the profile unit, plus a
 * fill-in intent that carries its index back to the provider.
 */
package com.mk.water.add_drink.widget;

import android.content.Intent;
import android.os.Binder;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import kotlin.jvm.internal.Intrinsics;

import com.mk.water.R;
import com.mk.water.bases.Source;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DrinkSorter;
import com.mk.water.util.SortKey;
import com.mk.water.util.Utils;

import java.text.NumberFormat;
import java.util.List;

/**
 * desc 部件服务
 */
public final class AddDrinkWidgetService extends RemoteViewsService {

    //region Properties
    private final String tag = "TodayWidgetService";
    /**
     * Read when the service is created; onDataSetChanged replaces it with a fresh, sorted read.
     */
    private List<DrinkModel> drinks = AppSettings.getStorageDrinks();
    /**
     * Stays false until onDataSetChanged sets it, so the grid is empty before the first reload.
     */
    private boolean loaded;
    /**
     * Read once when the service is created; onDataSetChanged does not refresh it.
     */
    private final String unit = ProfileHelper.INSTANCE.getUnitSystem();
    private final NumberFormat numberFormat = Utils.getNumberFormat(1);
    //endregion

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Each call returns a new factory, but every factory uses the same fields of this service.
        return (RemoteViewsService.RemoteViewsFactory) (new DrinkViewsFactory());
    }

    public final class DrinkViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        @Override
        public int getCount() {
            // Zero when no reload has succeeded or no drinks are stored, which makes the widget
            // show its empty view.
            return loaded && drinks != null ? drinks.size() : 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int index) {
            // Ids are positions, so after a reorder an id points to whatever drink now sits at
            // that position.
            return (long) index;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public RemoteViews getViewAt(int index) {
            RemoteViews view = null;
            // An index of -1 returns a null view.
            if (index != -1) {
                DrinkModel drink = drinks != null ? (DrinkModel) drinks.get(index) : null;
                view = new RemoteViews(getPackageName(), R.layout.add_drink_widget_item);
                if (drink != null) {
                    CharSequence icon = (CharSequence) drink.getIcon();
                    // A null or empty icon name falls back to the default cup drawable.
                    boolean noIcon = icon == null || icon.length() == 0;
                    if (noIcon) {
                        view.setImageViewBitmap(R.id.drinkImage,
                                Utils.drawableToBitmap(Source.Companion.
                                        getAppContext().getDrawable(R.drawable.ic_drink_cup)));
                        // In this branch the factor text is always colorPrimary, while the icon
                        // branch uses the drink colour when it is non-zero.
                        view.setTextColor(R.id.drinkFactor,
                                ContextCompat.getColor(Source.Companion.getAppContext(), R.color.colorPrimary));
                        // A colour of 0 counts as unset, so the tint falls back to colorPrimary.
                        if (drink.getColor() != 0) {
                            view.setInt(R.id.drinkImage, "setColorFilter", drink.getColor());
                        } else {
                            view.setInt(R.id.drinkImage, "setColorFilter",
                                    ContextCompat.getColor(Source.Companion.getAppContext(), R.color.colorPrimary));
                        }
                    } else {
                        // Any failure while looking up or converting the named drawable falls back
                        // to the cup icon.
                        try {
                            String iconName = drink.getIcon();
                            if (iconName != null) {
                                view.setImageViewBitmap(R.id.drinkImage, Utils.drawableToBitmap(
                                        Utils.getDrawableByName(iconName, Source.Companion.getAppContext()).mutate()));
                            }
                        } catch (Exception e) {
                            view.setImageViewBitmap(R.id.drinkImage,
                                    Utils.drawableToBitmap(Source.Companion.
                                            getAppContext().getDrawable(R.drawable.ic_drink_cup)));
                        }
                        view.setTextColor(R.id.drinkFactor, drink.getColor() != 0 ? drink.getColor()
                                : ContextCompat.getColor(Source.Companion.getAppContext(), R.color.colorPrimary));
                        if (drink.getColor() != 0) {
                            view.setInt(R.id.drinkImage, "setColorFilter", drink.getColor());
                        } else {
                            view.setInt(R.id.drinkImage, "setColorFilter",
                                    ContextCompat.getColor(Source.Companion.getAppContext(),
                                            R.color.colorPrimary));
                        }
                    }
                    view.setTextViewText(R.id.drinkTitle, (CharSequence) drink.getTitle());
                    // Example: a factor of 80 is shown as "80 %".
                    view.setTextViewText(R.id.drinkFactor, drink.getFactor() + " %");
                    String capacity;
                    String capacityKey = drink.getCapacityKey();
                    // The capacity is converted from the drink's own unit key to the profile unit,
                    // formatted, and given the volume suffix. A null key leaves the capacity text
                    // null.
                    if (capacityKey != null) {
                        capacity = numberFormat.format(UnitHelper.convertValue(drink.getCapacity(),
                                capacityKey, unit)) + UnitHelper.getVolumeSuffix();
                    } else {
                        capacity = null;
                    }
                    view.setTextViewText(R.id.drinkCapacity, capacity);
                }
                // Holds only the index, which is merged into the provider's template intent when
                // the item is tapped.
                Intent intent = new Intent();
                intent.putExtra(AddDrinkWidgetProvider.Companion.getDrinkIndexExtra(), index);
                view.setOnClickFillInIntent(R.id.widgetDrinkItem, intent);
            }
            return view;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public void onDataSetChanged() {
            // Storage is read under this app's identity instead of the binder caller's, and the
            // token restores the caller's identity afterwards.
            long identityToken = Binder.clearCallingIdentity();

            drinks = AppSettings.getStorageDrinks();
            // Rows in ORDER, the order in which a tap's index is resolved (AddSpecificDrinkTask).
            if (drinks != null) DrinkSorter.INSTANCE.sortDrinks(drinks, SortKey.ORDER);
            // The loaded flag comes from AuthSettings, so getCount can still report zero after the
            // drinks have been read.
            loaded = AppHelper.AuthSettings.getTodayDrinks();
            Binder.restoreCallingIdentity(identityToken);
        }

        @Override
        public void onDestroy() {
        }
    }


}
