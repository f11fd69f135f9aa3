/*
 * Shows the user's drink presets as list rows and lets the user pick, edit or reorder them. Each
 * row shows the preset's title, its capacity in the profile's unit system, its factor and a tinted
 * icon. Tapping a row adds that preset to the current goal and closes the activity, while a long
 * press opens the editor. When dragging is enabled, touching a row's reorder handle asks the
 * listener to start a drag. The drag helper then calls onItemMove for each swap and onFinished at
 * the end, which renumbers and stores every preset.
 */
package com.mk.water.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.mk.water.interfaces.ItemTouchHelperAdapter;
import com.mk.water.interfaces.ItemTouchHelperViewHolder;
import com.mk.water.models.DrinkModel;
import com.mk.water.utilities.Stock;
import com.mk.water.util.Utils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * Class that handles the RecyclerView containing the User's Drink Presets
 */
public class AddDrinkAdapter extends RecyclerView.Adapter<AddDrinkAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {
    private static final String TAG = "AddDrinkAdapter";

    /**
     * The Activity the Adapter is used for
     */
    private Activity act;

    /**
     * List of the User selected Presets
     */
    private List<DrinkModel> drinks;

    /**
     * The Interface for the Drag'n'Drop Functionality
     */
    private OnStartDragListener onStartDragListener;

    /**
     * Defines if the user is allowed to rearrange the Elements
     */
    private boolean dragEnabled;

    /**
     * Source and target of the latest onItemMove call, kept only for the log line in onFinished.
     */
    private int before;
    private int after;

    /**
     * Constructor
     *
     * @param activity the Activity the Adapter is used for
     */
    public AddDrinkAdapter(Activity activity, List<DrinkModel> data,
                           OnStartDragListener listener, boolean dragEnabled) {
        // The list is stored as passed, so the caller's list and this adapter see the same swaps
        // and removals.
        act = activity;
        this.dragEnabled = dragEnabled;
        drinks = data;
        onStartDragListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_drink_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Capacity is converted from the unit stored with the drink (its capacity key) into the
        // profile's unit system, then formatted with a space and the current unit appended.
        DrinkModel drink = drinks.get(position);
        String units = ProfileHelper.getUnitSystem();
        String unit = " " + Helper.getCurrentUnit(act);
        DecimalFormat decimalFormat = Helper.getFormat();

        //Set Values
        holder.title.setText(drink.getTitle());
        holder.capacity.setText(String.valueOf(decimalFormat
                .format(Helper.convert(drink.getCapacity(), drink.getCapacityKey(), units)) + unit));
        holder.factor.setText(drink.getFactor() + " %");
        // A drink with no icon name gets the default cup, and its factor text uses the primary
        // color.
        if (drink.getIcon() == null || drink.getIcon().isEmpty()) {
            holder.icon.setImageDrawable(act.getDrawable(R.drawable.ic_drink_cup).mutate());
            holder.factor.setTextColor(ContextCompat.getColor(act, R.color.colorPrimary));
        } else {
            //Set the Icon
            try {
                // If the named drawable cannot be loaded, any exception falls back to the default
                // cup. mutate() gives this row its own drawable state, so the color filter set
                // below does not tint other rows that use the same resource.
                holder.icon.setImageDrawable(Utils.getDrawableByName(drink.getIcon(), act).mutate());
            } catch (Exception e) {
                holder.icon.setImageDrawable(act.getDrawable(R.drawable.ic_drink_cup).mutate());
            }
            // A color of 0 counts as unset, both here and for the icon filter below, and is
            // replaced by the primary color.
            holder.factor.setTextColor(drink.getColor() != 0 ? drink.getColor() : ContextCompat.getColor(act, R.color.colorPrimary));
        }

        //Set the Color as filter
        if (drink.getColor() != 0)
            holder.icon.getDrawable().setColorFilter(drink.getColor(), PorterDuff.Mode.SRC_ATOP);
        else
            holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(act, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        //Enable Drag'n'Drop if allowed
        if (dragEnabled) {
            // Only ACTION_DOWN on the reorder handle starts a drag, so dragging begins as soon as
            // the handle is touched rather than after a long press.
            holder.reorder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        onStartDragListener.onStartDrag(holder);
                    }
                    // Returning false leaves the touch event unconsumed, so it still reaches other
                    // handlers.
                    return false;
                }
            });
        } else
            holder.reorder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemDismiss(int position) {
        // The item is removed from the shared list before the RecyclerView is notified, so the
        // list and the view stay the same size.
        drinks.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onFinished() {
        // Called once a drag is over, after any number of onItemMove swaps.
        Log.d(TAG, "onFinished: " + before + " --> " + after);
        // Every row is rebound, because after a drag any item may sit at a new index.
        notifyItemRangeChanged(0, drinks != null ? drinks.size() : 0);
        // The stored position of each drink is rewritten to its list index. For example, dragging
        // A in [A, B, C] from 0 to 1 gives [B, A, C], so B gets position 0 and A gets 1.
        for (int i = 0; i < drinks.size(); i++)
            drinks.get(i).setPosition(i);

        // Each drink is saved through Stock, including drinks whose position did not change.
        for (int i = 0; i < drinks.size(); i++)
            Stock.updateDrink(act, drinks.get(i));

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Each step of a drag swaps the two neighbouring entries, so a longer drag is a chain of
        // single swaps.
        Collections.swap(drinks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        before = fromPosition;
        after = toPosition;
        // Returning true tells the drag helper the move was accepted.
        return true;
    }

    @Override
    public int getItemCount() {
        return drinks != null ? drinks.size() : 0;
    }

    public interface OnStartDragListener {

        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The holder of the view to drag.
         */
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Both clicks and long presses on the row look up the drink by getLayoutPosition(), so they
     * use the row's current place after reordering.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener, ItemTouchHelperViewHolder {
        @Bind(R.id.image)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.capacity)
        TextView capacity;
        @Bind(R.id.factor)
        TextView factor;
        @Bind(R.id.reorder)
        ImageView reorder;
        @Bind(R.id.root)
        ConstraintLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the listeners are set on root.
            ButterKnife.bind(this, itemView);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The chosen preset is added as a drink, and the activity is then closed.
            GoalsHelper.addDrink(drinks.get(getLayoutPosition()));

            act.finish();
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press opens the editor with the preset passed as a Serializable extra under
            // "drink".
            act.startActivity(new Intent(act, EditDrink.class).putExtra("drink", drinks.get(getLayoutPosition())));
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }

        @Override
        public void onItemSelected() {
            // While a row is dragged it is lifted and made slightly see-through. onItemClear
            // undoes both changes.
            itemView.setAlpha(0.9f);
            itemView.setElevation(12);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
            itemView.setElevation(0);
        }
    }


}
