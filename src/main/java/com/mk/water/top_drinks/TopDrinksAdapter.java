/*
 * RecyclerView adapter that lists drinks as rows, each built from a Triple of display name, how
 * many times it was drunk, and the matching DrinkModel entries. createHolder inflates
 * top_drinks_item, and the ViewHolder looks its views up once. bindDrink then fills a row from the
 * triple at that position: icon and tint from the first drink, the name, the count as "Nx", a rank
 * worked out from the counts of the earlier rows, and the summed volume in the user's unit.
 */
package com.mk.water.top_drinks;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.water.R;
import com.mk.water.ResourceIds;
import com.mk.water.goal.HistoryHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.Utils;

import java.util.List;

import kotlin.Triple;

public final class TopDrinksAdapter extends RecyclerView.Adapter {

  private final String tag = TopDrinksAdapter.class.getSimpleName();

  private final Activity activity;

  /**
   * Each entry holds first the name shown, second the count shown and ranked on, and third the
   * drinks whose volumes are added up; every third list needs at least one element, since the row
   * reads its first drink.
   */
  private final List<Triple<String, Integer, List<DrinkModel>>> topDrinks;

  public TopDrinksAdapter(
    Activity act,
    List<Triple<String, Integer, List<DrinkModel>>> topDrinks) {
    super();
    this.activity = act;
    this.topDrinks = topDrinks;
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout layout;

    private final TextView rankView;

    private final ImageView iconView;

    private final TextView nameView;

    private final TextView capacityView;

    private final TextView amountView;

    /**
     * Looks every child up once per inflated row, so binding only sets values.
     */
    public ViewHolder(View view) {
      super(view);
      TextView textView = (TextView) itemView.findViewById(ResourceIds.ViewIds.topDrinkAmount);
      this.amountView = textView;
      TextView textView2 = (TextView) itemView.findViewById(ResourceIds.ViewIds.topDrinkRank);
      this.rankView = textView2;
      ImageView imageView = (ImageView) itemView.findViewById(ResourceIds.ViewIds.topDrinkIcon);
      this.iconView = imageView;
      TextView textView3 = (TextView) itemView.findViewById(ResourceIds.ViewIds.topDrinkName);
      this.nameView = textView3;
      TextView textView4 = (TextView) itemView.findViewById(ResourceIds.ViewIds.topDrinkCapacity);
      this.capacityView = textView4;
      ConstraintLayout constraintLayout = (ConstraintLayout) itemView.findViewById(ResourceIds.ViewIds.topDrink);
      this.layout = constraintLayout;
    }

    public final ImageView getIcon() {
      return this.iconView;
    }

    public final TextView getName() {
      return this.nameView;
    }

    public final TextView getCapacity() {
      return this.capacityView;
    }

    public final TextView getAmount() {
      return this.amountView;
    }

    public final TextView getRank() {
      return this.rankView;
    }

  }

  @Override
  public int getItemCount() {
    return this.topDrinks.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createHolder(viewGroup, i);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    bindDrink((ViewHolder) holder, i);
  }

  public void bindDrink(ViewHolder holder, int position) {
    String drinkName = topDrinks.get(position).getFirst();
    int drinksCount = topDrinks.get(position).getSecond();
    List<DrinkModel> drinks = topDrinks.get(position).getThird();
    // The first drink stands for the whole group's icon and color; an empty list throws here.
    DrinkModel d = drinks.get(0);

    // icon
    if (d.getIcon() == null || d.getIcon().length() == 0) {
      holder.getIcon().setImageDrawable(
              activity.getDrawable(R.drawable.ic_drink_cup).mutate());
    } else {
      holder.getIcon().setImageDrawable(Utils.getDrawableByName(d.getIcon(), activity).mutate());
    }

    // A color of 0 means none is set, and the icon and the volume take colorPrimary.
    if (d.getColor() != 0) {
      holder.getIcon().getDrawable().setColorFilter(
              d.getColor(), PorterDuff.Mode.SRC_ATOP);
      holder.getCapacity().setTextColor(d.getColor());
    } else {
      holder.getIcon().getDrawable().setColorFilter(
              ContextCompat.getColor(activity, R.color.colorPrimary),
              PorterDuff.Mode.SRC_ATOP);
      holder.getCapacity().setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    // drink name
    holder.getName().setText(drinkName);

    // drinks counter
    holder.getAmount().setText(String.valueOf(drinksCount) + "x");

    // rank: it moves up at each entry whose count is lower than the one before, so equal counts
    // share a rank. For counts 5, 5, 3 the ranks are 1, 1, 2, whichever row is bound when.
    int rank = 1;
    // Compares each pair up to and including the bound row, so i + 1 never passes position and
    // stays inside the list.
    for (int i = 0; i < position; i++) {
      if (topDrinks.get(i).getSecond() > topDrinks.get(i + 1).getSecond()) {
        rank += 1;
      }
    }
    holder.getRank().setText(String.valueOf(rank) + ".");

    // drinks capacity
    String unit = UnitHelper.getVolumeLabel();
    String unitSystem = ProfileHelper.INSTANCE.getUnitSystem();
    String userUnitLabel = ProfileHelper.INSTANCE.getUnitLabel();

    // HistoryHelper sums the volumes. The total is converted with the profile's unit system and
    // label and formatted through Utils.getNumberFormat(2), and then the volume label is appended.
    double capacity = HistoryHelper.INSTANCE.sumCapacity(drinks);

    String value = String.valueOf(Utils.getNumberFormat(2).format(
        UnitHelper.convertValue(capacity, unitSystem, userUnitLabel)));
    value = value + " " + unit;

    holder.getCapacity().setText(value);
  }

  /**
   * The item is inflated against the parent for its layout params but not attached, as
   * RecyclerView attaches it itself.
   */
  public ViewHolder createHolder(ViewGroup viewGroup, int i) {
    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_drinks_item, viewGroup, false);
    return new ViewHolder(itemView);
  }

}
