package com.mk.water.add_drink;

import com.mk.water.models.DrinkModel;

import java.util.Calendar;
import java.util.List;

public final class AddDrinkContract {

    public interface View {
        /**
         * editable is true only when the drinks are sorted by ORDER.
         */
        void showDrinks(List<DrinkModel> items, boolean editable);

        void onTimeSelected(Calendar time);

        void refreshView();
    }

}
