/*
 * Lists the drinks recorded today, one row per DrinkModel. Each row shows a tinted icon, the
 * title, the capacity in the profile's unit system, a temperature label and the time the drink was
 * taken. Tapping a row finds the matching entry in GoalsHelper.lastGoal's drink map and opens
 * EditDrink with that entry's key. The list passed to the constructor is kept by reference.
 */
package com.mk.water.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mk.water.R;
import com.mk.water.activities.EditDrink;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.DateUtils;
import com.mk.water.util.Utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TodayDrinkAdapter extends RecyclerView.Adapter<TodayDrinkAdapter.ViewHolder> {
    private Context ctx;
    private List<DrinkModel> drinks;


    public TodayDrinkAdapter(Context context, List<DrinkModel> models) {
        ctx = context;
        drinks = models;
    }

    @NonNull
    @Override
    public TodayDrinkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TodayDrinkAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.old_drink_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TodayDrinkAdapter.ViewHolder holder, int position) {
        // The capacity is converted from the drink's own unit key into this unit system,
        // formatted, and followed by a space and the current unit.
        String units = ProfileHelper.getUnitSystem();
        String unit = " " + Helper.getCurrentUnit(ctx);
        // The temperature label is the entry of the temperature_levels array at the index
        // Helper.getPosition returns for the drink's temperature.
        DecimalFormat decimalFormat = Helper.getFormat();

        //Get the Drink from the List
        DrinkModel drink = drinks.get(position);

        //Get a Calendar Instance and Calendarize the String Date
        Calendar date = DateUtils.parseDateTime(drink.getDate());

        //Set the Drink Icon or the default one
        if (drink.getIcon() == null || drink.getIcon().isEmpty())
            holder.icon.setImageDrawable(ctx.getDrawable(R.drawable.ic_drink_cup).mutate());
        else
            holder.icon.setImageDrawable(Utils.getDrawableByName(drink.getIcon(), ctx).mutate());

        //Tint the Icon with the color of the Drink
        if (drink.getColor() != 0) {
            // With a drink color set, both the icon tint and the capacity text use it. With color
            // 0, the icon is tinted in the primary color and the capacity text gets back the plain
            // text color, which the temperature text keeps.
            holder.icon.getDrawable().setColorFilter(drink.getColor(), PorterDuff.Mode.SRC_ATOP);
            holder.capacity.setTextColor(drink.getColor());
        } else {
            holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            holder.capacity.setTextColor(holder.temperature.getTextColors());
        }

        //Set the Drinks title
        holder.title.setText(drink.getTitle());

        //Set the Drinks capacity
        holder.capacity.setText(String.valueOf(decimalFormat
                .format(Helper.convert(drink.getCapacity(), drink.getCapacityKey(), units)) + unit));

        //Set the Drinks Temperature
        holder.temperature.setText(String.valueOf(
                ctx.getResources().getStringArray(R.array.temperature_levels)[
                        Helper.getPosition(drink.getTemperature())]));

        //Set the Drinks Consumption Time
        SpannableString seconds = new SpannableString(" " +
                (date.get(Calendar.SECOND) < 10 ? "0" + date.get(Calendar.SECOND) : date.get(Calendar.SECOND)));
        // Seconds are zero-padded and shown smaller (60%) in the textLevel6 color.
        seconds.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.textLevel6)), 0, seconds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        seconds.setSpan(new RelativeSizeSpan(0.6f), 0, seconds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder time = new SpannableStringBuilder();
        // Minutes are zero-padded but the hour is not. For example, 9:05:07 becomes "9:05"
        // followed by a smaller " 07".
        time.append(date.get(Calendar.HOUR_OF_DAY) + ":" + (date.get(Calendar.MINUTE) < 10 ? "0" + date.get(Calendar.MINUTE) : date.get(Calendar.MINUTE)));
        time.append(seconds);
        // SPANNABLE keeps the color and size spans on the seconds.
        holder.time.setText(time, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return drinks != null ? drinks.size() : 0;
    }

    /**
     * Taps are taken on the drinkView layout, not on the whole item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.drinkView)
        ConstraintLayout drinkView;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.monthNoDataHint)
        TextView title;
        @Bind(R.id.capacity)
        TextView capacity;
        @Bind(R.id.temperature)
        TextView temperature;
        @Bind(R.id.time)
        TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            drinkView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position matches the tapped row, so it indexes the adapter's list.
            int position = this.getLayoutPosition();
            HashMap<String, DrinkModel> goalDrinks = GoalsHelper.lastGoal.getDrinks();
            // Entries are matched with DrinkModel.equals. Every matching key starts its own
            // EditDrink, and if nothing matches, nothing opens.
            for (String key : goalDrinks.keySet()) {
                if (goalDrinks.get(key).equals(drinks.get(position))) {
                    Log.d("Test", "onClick: Position: " + position + " - DrinkModel Key: " + key);
                    // The editor gets the map key rather than the drink object, unlike the
                    // long-press path in AddDrinkAdapter.
                    ctx.startActivity(new Intent(ctx, EditDrink.class)
                            .putExtra("key", key));
                }
            }
        }
    }
}
