/*
 * Shows the stored drinks in a two-column grid that the user can reorder by dragging, re-sort
 * through a filter dialog, or add to by opening EditDrink. update rebuilds the adapter from
 * Stock's drinks sorted by Comparing, and updateRest builds a fresh ItemTouchHelper around
 * whatever adapter is current. onCreate runs update before updateRest, so the first helper wraps
 * the first adapter. The activity is registered on the EventBus from onCreate to onDestroy, so any
 * Update event rebuilds the list in ORDER.
 */
package com.mk.water.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mk.water.R;
import com.mk.water.adapters.AddDrinkAdapter;
import com.mk.water.adapters.helper.SimpleItemTouchHelperCallback;
import com.mk.water.models.DrinkModel;
import com.mk.water.utilities.Comparing;
import com.mk.water.utilities.Dialogs;
import com.mk.water.utilities.Enums;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Preferences;
import com.mk.water.utilities.Stock;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddDrink extends AppCompatActivity implements AddDrinkAdapter.OnStartDragListener {
    private static final String  TAG = "AddDrink";
    private AddDrinkAdapter adapter;
    /**
     * Context handed to Stock, the adapter, dialogs and intents.
     */
    private Activity act     = this;
    private ItemTouchHelper.Callback callback;
    /**
     * Stays null until onCreate's first updateRest; update uses that null to tell the first build
     * from later rebuilds.
     */
    private ItemTouchHelper itemTouchHelper;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.drinks) RecyclerView drinks;

    /**
     * A posted Update event rebuilds the list with no sort, which update treats as ORDER.
     */
    @Subscribe public void onUpdate(Events.Update update) { new Thread(new Runnable() {
        @Override public void run() { update(null); }
    }).run(); }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter with the row to move, so the helper starts dragging that row.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Rebuilds the adapter, treating a null sort as ORDER. When drinks exist, the last constructor
     * argument is true only for ORDER, so update(null) passes true and update(TIME) passes false.
     * When Stock returns null the adapter gets a null list, and that flag is true only for an
     * explicit ORDER.
     */
    private void update(Enums.SortTypes sort) {
        // drinks is null before ButterKnife binds it, so a call that early does nothing.
        if (drinks != null) {
            DrinkModel[] drinkModelArray = Stock.getDrinks(act);
            if (drinkModelArray != null) {
                List<DrinkModel> drinkModels = Arrays.asList(drinkModelArray);
                // The result is reassigned because the adapter receives whatever list Comparing
                // returns.
                drinkModels = Comparing.sortDrinks(drinkModels, sort != null ? sort : Enums.SortTypes.ORDER);
                adapter     = new AddDrinkAdapter(act, drinkModels, this,
                        sort == null || sort == Enums.SortTypes.ORDER);
            } else {
                adapter = new AddDrinkAdapter(act, null, this,
                        sort == Enums.SortTypes.ORDER);
            }
            drinks.setAdapter(adapter);
            // Once the touch helper exists, a new adapter needs a helper of its own, or drags
            // would still move the items of the adapter no longer shown.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
                updateRest();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_add_drink);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Two columns, scrolling vertically, not reversed.
        drinks.setLayoutManager(new GridLayoutManager(act, 2,
                GridLayoutManager.VERTICAL, false));
        update(null);
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        drinks.setHasFixedSize(true);
        // Runs after update(null) so that the first helper wraps the adapter just built; update
        // skipped this step because itemTouchHelper was still null.
        updateRest();
        // The add-drink help dialog appears only when Preferences.isDialog returns false for this
        // key.
        if (!Preferences.isDialog(3, act))
            Dialogs.addDrinkDialog(act);

    }

    private void updateRest() {
        callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(drinks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated inflate from duplicating the items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_add_drink, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The three ids are checked independently, and every item returns true, so each selection
        // is consumed here.
        int id = item.getItemId();
        if (id == android.R.id.home) finish();
        if (id == R.id.filter) new MaterialDialog.Builder(act)
                    .title(R.string.filter_title)
                    .items(R.array.filter_content)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView,
                                                int position, CharSequence text) {
                            // Maps the picked row index to a sort type, and any index past 5 falls
                            // back to TIME. For example, position 1 gives update(TIME), which
                            // rebuilds with the drag flag false.
                            Enums.SortTypes selected;
                            if (position == 0) selected = Enums.SortTypes.ORDER;
                            else if (position == 1) selected = Enums.SortTypes.TIME;
                            else if (position == 2) selected = Enums.SortTypes.ML;
                            else if (position == 3) selected = Enums.SortTypes.NAME;
                            else if (position == 4) selected = Enums.SortTypes.FACTOR;
                            else if (position == 5) selected = Enums.SortTypes.ICON_RES;
                            else selected = Enums.SortTypes.TIME;
                            Log.d(TAG, "onSelection: " + selected);
                            update(selected);
                        }
                    }).show();
        if (id == R.id.add)
        startActivity(new Intent(act, EditDrink.class));
        return true;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
