/*
 * Binds a list of drinks to RecyclerView rows so the user can pick one to log. Each row shows the
 * title, the capacity converted into the profile's unit system, a percentage factor and a tinted
 * icon. Tapping a row hands the drink to the presenter and closes the activity; a long press opens
 * the editor instead. In editable mode a handle starts drags through OnStartDragListener,
 * onItemMove reorders the list in memory, and saveOrder writes each keyed drink's index as its
 * position and then reports the change. The adapter keeps the list it is given, so moves and
 * removals change the caller's list.
 */
package com.mk.water.add_drink;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.water.R;
import com.mk.water.ResourceIds;
import com.mk.water.add_drink.touch.ItemStateListener;
import com.mk.water.edit_drink.EditDrink;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.util.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class AddDrinkAdapter
extends RecyclerView.Adapter<AddDrinkAdapter.DrinkViewHolder> {
    private final String TAG;
    private final AddDrink activity;
    /**
     * Passed as the last argument of saveDrink when a row is tapped. It stays null until
     * setGoalKey is called.
     */
    private String goalKey;
    /**
     * Held by reference, not copied, so onItemMove, removeItem and saveOrder act directly on the
     * list the caller passed in.
     */
    private List<DrinkModel> items;
    /**
     * Decides on each bind whether the reorder handle is shown and active. Both the constructor
     * and updateItems set it.
     */
    private boolean editable;
    private final AddDrinkPresenter presenter;
    private final OnStartDragListener dragListener;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final DrinkViewHolder holder, final int position) {
        final DrinkModel drink = this.items.get(position);
        // Read again on every bind, so the displayed unit follows the profile whenever rows are
        // rebound.
        final String volumeUnit = ProfileHelper.INSTANCE.getUnitSystem();
        holder.getTitleView().setText((CharSequence) drink.getTitle());
        final String capacityKey = drink.getCapacityKey();
        // The capacity is converted from the drink's own unit key into the profile's unit system
        // and then formatted with the unit suffix. When the drink has no unit key, the capacity
        // text is set to null.
        holder.getCapacityView().setText((CharSequence) (capacityKey != null
                ? Utils.getNumberFormat(1).format(UnitHelper.convertValue(drink.getCapacity(), capacityKey, volumeUnit)) + UnitHelper.getVolumeSuffix()
                : null));
        // The factor is shown as a percentage, so a factor of 100 reads "100 %".
        holder.getFactorView().setText((CharSequence) (String.valueOf(drink.getFactor()) + " %"));
        final CharSequence icon = (CharSequence) drink.getIcon();
        // A missing or empty icon name uses the cup icon and the primary color for the factor
        // text. A name that fails to resolve also falls back to the cup, but keeps the drink's
        // color (the primary one when it has none).
        if (icon != null && icon.length() != 0) {
            try {
                String iconName = drink.getIcon();
                if (iconName != null) {
                    // The resolved drawable is mutated so the color filter applied below tints
                    // only this row's copy, not the drawable shared by other rows that use the
                    // same resource.
                    holder.getImageView().setImageDrawable(Utils.getDrawableByName(iconName, (Context) this.activity).mutate());
                }
            } catch (Exception e) {
                // fall back to the default icon when the stored one cannot be resolved
                holder.getImageView().setImageDrawable(this.activity.getDrawable(R.drawable.ic_drink_cup).mutate());
            }
            // Runs for any non-empty icon name, whether or not the name resolved to a drawable.
            holder.getFactorView().setTextColor(drink.getColor() != 0 ? drink.getColor() : ContextCompat.getColor((Context) this.activity, R.color.colorPrimary));
        } else {
            holder.getImageView().setImageDrawable(this.activity.getDrawable(R.drawable.ic_drink_cup).mutate());
            holder.getFactorView().setTextColor(ContextCompat.getColor((Context) this.activity, R.color.colorPrimary));
        }
        // SRC_ATOP tints the opaque pixels of whichever drawable was set above. It uses the
        // drink's color, or the primary color when that color is 0.
        if (drink.getColor() != 0) {
            holder.getImageView().getDrawable().setColorFilter(drink.getColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.getImageView().getDrawable().setColorFilter(ContextCompat.getColor((Context) this.activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        if (this.editable) {
            holder.getReorderView().setVisibility(View.VISIBLE);
            // The listener captures this bind's holder, so a drag always starts on the row being
            // bound.
            holder.getReorderView().setOnTouchListener((View.OnTouchListener) (new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Dragging starts as soon as the handle is touched. Returning false lets the
                    // event continue to other handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        AddDrinkAdapter.getDragListener(AddDrinkAdapter.this).onStartDrag(holder);
                    }

                    return false;
                }
            }));
        } else {
            // The handle is hidden but keeps its space in the layout.
            holder.getReorderView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public DrinkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, and the parent only
        // supplies layout params.
        final View view = LayoutInflater.from((Context) this.activity).inflate(R.layout.add_drink_item, viewGroup, false);
        return new DrinkViewHolder(view);
    }

    public void setGoalKey(final String value) {
        this.goalKey = value;
    }

    /**
     * Replaces the whole list and redraws every row, which also reapplies the editable flag to
     * each handle.
     */
    public void updateItems(final List<DrinkModel> storage, final boolean editable) {
        this.editable = editable;
        this.items = storage;
        this.notifyDataSetChanged();
    }

    /**
     * Moves the item at fromPosition to toPosition and shifts the items in between by one. It
     * swaps the two ends, then bubbles the in-between items back into order. Example: moving 1 to
     * 4 in [a,b,c,d,e] swaps to [a,e,c,d,b], then swaps at 2 and 3 give [a,c,d,e,b]. Adjacent
     * positions need only the first swap. If either position is not below the list size, the list
     * is left unchanged. True is returned in every case.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < this.items.size() && toPosition < this.items.size()) {
            Collections.swap(this.items, fromPosition, toPosition);
            this.notifyItemMoved(fromPosition, toPosition);
            // restore the order of the items between the two positions
            if (fromPosition > toPosition) {
                for (int i = fromPosition - 1; i >= toPosition + 1; i--) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i = fromPosition + 1; i <= toPosition - 1; i++) {
                    Collections.swap(this.items, i, i - 1);
                }
            }
        }

        return true;
    }

    /**
     * Persists the on-screen order. Each drink with a non-null key gets its list index as its
     * position, on the model and through AppHelper.setDrinkPosition. Keyless drinks are skipped
     * but still occupy an index, so positions always equal list indexes. On an empty list n is -1
     * and the loop never runs. onDrinksChanged is called in every case.
     */
    public void saveOrder() {
        int n = this.items.size() - 1;
        byte startIndex = 0;
        if (startIndex <= n) {
            int i = startIndex;

            while (true) {
                String key = this.items.get(i).getKey();
                if (key != null) {
                    this.items.get(i).setPosition(i);
                    AppHelper.INSTANCE.setDrinkPosition(i, key);
                }

                if (i == n) {
                    break;
                }

                ++i;
            }
        }

        this.dragListener.onDrinksChanged();
    }

    /**
     * Removes the row from the list and animates it out. Nothing here writes the removal to
     * storage.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * Static accessors through which the anonymous listeners in this file read the adapter's
     * private fields.
     */
    public static final AddDrinkPresenter getPresenter(AddDrinkAdapter adapter) {
        return adapter.presenter;
    }

    public static final List getItems(AddDrinkAdapter adapter) {
        return adapter.items;
    }

    public static final String getGoalKey(AddDrinkAdapter adapter) {
        return adapter.goalKey;
    }

    public static final AddDrink getActivity(AddDrinkAdapter adapter) {
        return adapter.activity;
    }

    public static final OnStartDragListener getDragListener(AddDrinkAdapter adapter) {
        return adapter.dragListener;
    }

    /**
     * editable sets the initial state of the reorder handles. If presenter is null, tapping a row
     * only closes the activity.
     */
    public AddDrinkAdapter(AddDrinkPresenter presenter, AddDrink act, List<DrinkModel> storage, OnStartDragListener onStartDragListener, boolean editable) {
        super();
        this.presenter = presenter;
        this.activity = act;
        this.items = storage;
        this.dragListener = onStartDragListener;
        this.editable = editable;
        this.TAG = "AddDrinkAdapter";
    }

    /**
     * Looks up its views once and routes a tap to logging the drink and a long press to the
     * editor. Through ItemStateListener it also reflects the row's selected or cleared state.
     */
    public final class DrinkViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        private final TextView capacityView;
        private final TextView titleView;
        private final TextView factorView;
        private final ImageView imageView;
        private final ImageView reorderView;
        private final ConstraintLayout rootLayout;

        @Override
        public void onItemSelected() {
            // Dims the row to 80% opacity on selection; onItemCleared restores full opacity.
            this.itemView.setAlpha(0.8F);
        }

        @Override
        public void onItemCleared() {
            this.itemView.setAlpha(1.0F);
        }

        public final TextView getFactorView() {
            return this.factorView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ImageView getReorderView() {
            return this.reorderView;
        }

        public final TextView getCapacityView() {
            return this.capacityView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public DrinkViewHolder(View view) {
            super(view);
            this.capacityView = (TextView) this.itemView.findViewById(ResourceIds.ViewIds.capacity);
            this.titleView = (TextView) this.itemView.findViewById(ResourceIds.ViewIds.title);
            this.factorView = (TextView) this.itemView.findViewById(ResourceIds.ViewIds.factor);
            this.imageView = (ImageView) this.itemView.findViewById(ResourceIds.ViewIds.image);
            this.reorderView = (ImageView) this.itemView.findViewById(ResourceIds.ViewIds.reorder);
            this.rootLayout = (ConstraintLayout) this.itemView.findViewById(ResourceIds.ViewIds.root);
            // The drink is read at the holder's adapter position at click time, so it reflects any
            // earlier moves. It is passed along with the activity-wide time type and goal key and
            // with the adapter's own goal key. The activity finishes even when no presenter is
            // set.
            this.rootLayout.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AddDrinkPresenter adapterPresenter = AddDrinkAdapter.getPresenter(AddDrinkAdapter.this);
                    if (adapterPresenter != null) {
                        adapterPresenter.saveDrink(AddDrink.Companion.getTimeType(), AddDrink.Companion.getGoalKey(), (DrinkModel) AddDrinkAdapter.getItems(AddDrinkAdapter.this).get(DrinkViewHolder.this.getAdapterPosition()), AddDrinkAdapter.getGoalKey(AddDrinkAdapter.this));
                    }

                    AddDrinkAdapter.getActivity(AddDrinkAdapter.this).finish();
                }
            }));
            this.rootLayout.setOnLongClickListener((View.OnLongClickListener) (new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    // Opens the editor in edit mode, passing the row position and the drink as a
                    // Serializable extra. Returning true consumes the press, so no click (which
                    // logs the drink and closes) follows it.
                    AddDrinkAdapter.getActivity(AddDrinkAdapter.this).startActivity((new Intent((Context) AddDrinkAdapter.getActivity(AddDrinkAdapter.this), EditDrink.class)).putExtra(EditDrink.Companion.getTemplateDrinkKey(), true).putExtra(EditDrink.Companion.getDrinkIndexKey(), DrinkViewHolder.this.getAdapterPosition()).putExtra(EditDrink.Companion.getDrinkExtraKey(), (Serializable) ((DrinkModel) AddDrinkAdapter.getItems(AddDrinkAdapter.this).get(DrinkViewHolder.this.getAdapterPosition()))));
                    return true;
                }
            }));
        }
    }

    /**
     * Implemented by the host. onStartDrag is called when a row's handle is pressed, and
     * onDrinksChanged is called after saveOrder has written the positions.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

        void onDrinksChanged();
    }
}
