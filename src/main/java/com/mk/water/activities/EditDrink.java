/*
 * Lets the user edit one drink's title, quantity, hydration factor, temperature, icon and color,
 * then save or delete it. onCreate chooses the drink from the intent: a non-empty "key" extra
 * copies that drink from the last goal, otherwise a "drink" extra is edited directly, and an
 * intent without extras gets a new default drink. Listeners on each input write straight into
 * currentDrink. Each color pick re-tints the toolbar, system bars, labels and underlines, and
 * previousColor and previousDarkColor keep the start point for the next animation. The menu
 * actions write the result back through Firebase for keyed drinks or through Stock otherwise, post
 * an update event, and close the screen.
 */
package com.mk.water.activities;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mk.water.R;
import com.mk.water.firebase.Firebase;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.utilities.Data;
import com.mk.water.utilities.Dialogs;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Preferences;
import com.mk.water.utilities.Stock;
import com.mk.water.util.ThemeHelper;
import com.mk.water.util.Utils;
import com.mk.water.views.ColorSelector;
import com.mk.water.views.IconSelector;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class EditDrink extends AppCompatActivity {
    /**
     * The activity itself, used as the context for resource and helper calls, including calls made
     * inside the anonymous listeners.
     */
    private Activity act = this;
    private static final String TAG = "EditDrink";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drinkImage)
    ImageView drinkImage;
    @Bind(R.id.drinkTitle)
    TextView drinkTitle;
    @Bind(R.id.drinkTitleLabel)
    TextView drinkTitleLabel;
    @Bind(R.id.quantityLabel)
    TextView quantityLabel;
    @Bind(R.id.hydrationFactorLabel)
    TextView hydrationFactorLabel;
    @Bind(R.id.temperatureLabel)
    TextView temperatureLabel;
    @Bind(R.id.iconLabel)
    TextView iconLabel;
    @Bind(R.id.colorLabel)
    TextView colorLabel;
    @Bind(R.id.drinkTitleValue)
    TextInputEditText drinkTitleValue;
    @Bind(R.id.quantityValue)
    TextInputEditText quantityValue;
    @Bind(R.id.hydrationFactorValue)
    TextInputEditText hydrationFactorValue;
    @Bind(R.id.temperatureValue)
    Spinner temperatureValue;
    @Bind(R.id.colorSelector)
    ColorSelector colorSelector;
    @Bind(R.id.iconSelector)
    IconSelector iconSelector;

    /**
     * Color the toolbar and labels show at present, used as the start value of the next color
     * animation.
     */
    private int previousColor;
    /**
     * Darkened form of previousColor, shown on the status and navigation bars.
     */
    private int previousDarkColor;
    /**
     * Working drink that every listener edits. For a keyed drink it is a separate copy, so the
     * goal's own drink changes only when the user finishes. For a template drink it is the same
     * object as templateDrink.
     */
    private DrinkModel currentDrink;
    private DrinkModel templateDrink;
    /**
     * A non-empty key marks a drink that belongs to the last goal. onOptionsItemSelected uses it
     * to choose between the Firebase path and the Stock path.
     */
    private String drinkKey = "";

    /**
     * Stores the colors, the template drink and the key under fixed names, which
     * onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("previousColor", previousColor);
        outState.putInt("previousDarkColor", previousDarkColor);
        outState.putSerializable("drink", templateDrink);
        outState.putString("drinkKey", drinkKey);
    }

    /**
     * Runs after onCreate, so the values restored here replace the ones onCreate took from the
     * intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            previousColor = savedInstanceState.getInt("previousColor");
            previousDarkColor = savedInstanceState.getInt("previousDarkColor");
            templateDrink = (DrinkModel) savedInstanceState.getSerializable("drink");
            drinkKey = savedInstanceState.getString("drinkKey");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_edit_drink);
        ButterKnife.bind(this);
        // format and unitKey are final because the quantity listener and the initial display below
        // capture them.
        final DecimalFormat format = Helper.getFormat();
        final String unitKey = ProfileHelper.getUnitSystem();
        String unit = " " + Helper.getCurrentUnit(act);

        if (getIntent() != null && getIntent().getExtras() != null) {
            drinkKey = getIntent().getExtras().getString("key");
            templateDrink = (DrinkModel) getIntent().getExtras().getSerializable("drink");
            // setDataFrom copies the goal's drink into a new model, so edits stay off the goal's
            // drink until the finish action writes them back.
            if (drinkKey != null && !drinkKey.isEmpty()) {
                currentDrink = new DrinkModel();
                currentDrink.setDataFrom(GoalsHelper.lastGoal.getDrinks().get(drinkKey));
            } else if (templateDrink != null) {
                currentDrink = templateDrink;
            }
        } else {
            // With no extras, builds a fresh drink from the custom-drink title, the cup icon and
            // the indigo color. It has no key and no template, so finishing adds it through
            // Stock.add.
            currentDrink = new DrinkModel(-1, act.getString(R.string.drink_custom), 200, "ml", "drink_normal", Utils.getResourceName(R.drawable.ic_drink_cup, act), ContextCompat.getColor(act, R.color.blue_indigo_1), 100);
        }

        // A color of 0 counts as unset. The screen then falls back to the theme's primary colors
        // and leaves the icon selector and the underlines untinted.
        if (currentDrink.getColor() != 0) {
            previousColor = currentDrink.getColor();
            previousDarkColor = ThemeHelper.INSTANCE.darkenColor(previousColor);
            iconSelector.setColor(currentDrink.getColor());
            dyeUnderline(drinkTitleValue, currentDrink.getColor());
            dyeUnderline(quantityValue, currentDrink.getColor());
            dyeUnderline(hydrationFactorValue, currentDrink.getColor());
        } else {
            previousColor = ContextCompat.getColor(act, R.color.colorPrimary);
            previousDarkColor = ContextCompat.getColor(act, R.color.colorPrimaryDark);
        }
        // Called with a zero duration to set the starting label color, not to animate it.
        colorLabels(0, previousColor, 0);

        if (currentDrink.getIcon() != null && !currentDrink.getIcon().isEmpty()) {
            // mutate keeps later changes to this drawable from reaching other users of the same
            // resource.
            drinkImage.setImageDrawable(Utils.getDrawableByName(currentDrink.getIcon(), act).mutate());
        }

        if (!currentDrink.getTitle().isEmpty()) {
            drinkTitle.setText(currentDrink.getTitle());
            drinkTitleValue.setText(currentDrink.getTitle());
        }

        if (currentDrink.getCapacity() != 0) {
            // The stored capacity is converted from the drink's own unit key into the profile's
            // unit before it is formatted, so the field shows the quantity in the unit named on
            // its label.
            quantityValue.setText(format.format(Helper.convert(currentDrink.getCapacity(), currentDrink.getCapacityKey(), unitKey)));
        }

        hydrationFactorValue.setText(String.valueOf(currentDrink.getFactor()));

        if (currentDrink.getTemperature() != null && !currentDrink.getTemperature().isEmpty()) {
            // Helper.getPosition turns the stored temperature into a spinner index. With no
            // temperature, index 1 is chosen, which the spinner listener maps to "drink_normal".
            temperatureValue.setSelection(Helper.getPosition(currentDrink.getTemperature()));
        } else {
            temperatureValue.setSelection(1);
        }

        // Adds the unit suffix, which begins with a space, to the label text that comes from the
        // layout.
        quantityLabel.setText(quantityLabel.getText() + unit);

        toolbar.setBackgroundColor(previousColor);

        // Set at once here; later color picks animate these bars starting from previousDarkColor.
        getWindow().setStatusBarColor(previousDarkColor);
        getWindow().setNavigationBarColor(previousDarkColor);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drinkTitleValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates on every keystroke, and the header title mirrors the field.
                currentDrink.setTitle(s.toString());
                drinkTitle.setText(currentDrink.getTitle());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        quantityValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so clearing the field keeps the last capacity.
                // Fluid-ounce input is converted to ml and truncated to an int. For any other
                // unit, the typed number is stored as it is, without conversion.
                if (!s.toString().isEmpty()) {
                    if (unitKey.equals("fluid_ounce")) {
                        currentDrink.setCapacity((int) Helper.convert(Double.valueOf(s.toString()), unitKey, "ml"));
                    } else {
                        currentDrink.setCapacity(Integer.valueOf(s.toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        hydrationFactorValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    // As with quantity, an empty field leaves the previous factor in place.
                    currentDrink.setFactor(Integer.valueOf(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        temperatureValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 map to cold, normal and warm, and any other position keeps
                // "drink_normal". This mapping must match the index chosen from Helper.getPosition
                // above for a drink's temperature to survive editing unchanged.
                String temperature = "drink_normal";

                if (position == 0) {
                    temperature = "drink_cold";
                } else if (position == 1) {
                    temperature = "drink_normal";
                } else if (position == 2) {
                    temperature = "drink_warm";
                }

                currentDrink.setTemperature(temperature);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        iconSelector.setDrawables(Utils.getDrawableId(currentDrink.getIcon(), act), Data.drawableRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the clicked view's tag as a drawable resource id. The drawable is mutated
                // before the white filter so the tint stays off the shared resource. The drink
                // stores the resource name, not the id.
                int drawableRes = (int) v.getTag();
                Drawable drawable = act.getDrawable(drawableRes);
                drawable.mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                drinkImage.setImageDrawable(drawable);
                currentDrink.setIcon(Utils.getResourceName(drawableRes, act));
            }
        });

        colorSelector.setColors(Data.colors, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag as a color int. The animations start from previousColor and
                // previousDarkColor, which are reassigned only at the end. Updating them first
                // would make each animation start from the new color.
                int color = (int) v.getTag();
                currentDrink.setColor(color);
                ThemeHelper.INSTANCE.animateBackgroundColor(toolbar, previousColor, color, 2000);
                ThemeHelper.INSTANCE.animateBackgroundColor(getWindow().findViewById(android.R.id.statusBarBackground), previousDarkColor, ThemeHelper.INSTANCE.darkenColor(color), 2000);
                ThemeHelper.INSTANCE.animateBackgroundColor(getWindow().findViewById(android.R.id.navigationBarBackground), previousDarkColor, ThemeHelper.INSTANCE.darkenColor(color), 2000);
                colorLabels(previousColor, color, 2000);
                iconSelector.changeColor(color);
                // currentDrink.getColor() is the color just chosen, so the underlines match the
                // new toolbar color.
                dyeUnderline(drinkTitleValue, currentDrink.getColor());
                dyeUnderline(quantityValue, currentDrink.getColor());
                dyeUnderline(hydrationFactorValue, currentDrink.getColor());
                previousColor = color;
                previousDarkColor = ThemeHelper.INSTANCE.darkenColor(color);
            }
        });

        // Shows the edit-drink dialog unless Preferences.isDialog returns true for index 4.
        if (!Preferences.isDialog(4, act)) {
            Dialogs.editDrinkDialog(act);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops repeated calls from adding duplicate items. The delete icon is then
        // tinted white.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_edit_drink, menu);
        MenuItem item = menu.findItem(R.id.delete);
        item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Up navigation closes the screen without writing currentDrink anywhere.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.delete) {
            // A keyed drink is deleted by passing null to Firebase.updateDrink. Any other drink,
            // including a new default one, goes to Stock.removeDrink.
            if (drinkKey != null && !drinkKey.isEmpty()) {
                Firebase.updateDrink(null, GoalsHelper.lastGoalIndex, drinkKey);
            } else {
                Stock.removeDrink(act, currentDrink);
            }
            EventBus.getDefault().post(new Events.Update());
            finish();
        } else if (id == R.id.finish) {
            // A keyed drink is written to Firebase, and the cached last-goal drink is updated in
            // memory as well. A template drink is updated in Stock, and a new drink is added to
            // it. The update event is posted only after the write, so subscribers see the new
            // data.
            if (drinkKey != null && !drinkKey.isEmpty()) {
                Firebase.updateDrink(currentDrink, GoalsHelper.lastGoalIndex, drinkKey);
                GoalsHelper.lastGoal.getDrinks().get(drinkKey).setDataFrom(currentDrink);
            } else if (templateDrink != null) {
                Stock.updateDrink(act, currentDrink);
            } else {
                Stock.add(act, currentDrink);
            }
            EventBus.getDefault().post(new Events.Update());
            finish();
        }
        return true;
    }

    /**
     * The previousColor parameter shadows the field. Callers pass the start color explicitly, with
     * 0 for the initial, non-animated call.
     */
    private void colorLabels(int previousColor, int color, int duration) {
        ThemeHelper.INSTANCE.animateTextColor(drinkTitleLabel, previousColor, color, duration);
        ThemeHelper.INSTANCE.animateTextColor(quantityLabel, previousColor, color, duration);
        ThemeHelper.INSTANCE.animateTextColor(hydrationFactorLabel, previousColor, color, duration);
        ThemeHelper.INSTANCE.animateTextColor(temperatureLabel, previousColor, color, duration);
        ThemeHelper.INSTANCE.animateTextColor(iconLabel, previousColor, color, duration);
        ThemeHelper.INSTANCE.animateTextColor(colorLabel, previousColor, color, duration);
    }

    /**
     * A single-color state list gives the field's background tint, its underline, the same color
     * in every state.
     */
    private void dyeUnderline(TextInputEditText textInputEditText, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        textInputEditText.setSupportBackgroundTintList(colorStateList);
    }
}
