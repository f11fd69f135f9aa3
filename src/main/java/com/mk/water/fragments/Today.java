/*
 * Shows today's water intake: a donut chart of the volume drunk against the goal, six summary
 * tiles, the list of today's drinks and a date line. load copies the shared GoalsHelper.lastGoal
 * and derives the count, goal, status, remaining and balance from it. The tile, list-update and
 * chart-update methods each call load first and then render those fields, so they all read one
 * snapshot. The fragment stays registered on the EventBus from view creation until onDestroy, and
 * each Events.Update reruns the load and the rebuilds. Buttons open the add-drink, sign-in and
 * settings screens, and a dialog re-sorts the drink list.
 */
package com.mk.water.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.NativeExpressAdView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.EdgeDetail;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.mk.water.R;
import com.mk.water.activities.AddDrink;
import com.mk.water.auth.Authentication;
import com.mk.water.day.drink.TilesAdapter;
import com.mk.water.activities.Settings;
import com.mk.water.adapters.TodayDrinkAdapter;
import com.mk.water.firebase.Firebase;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.models.DrinkModel;
import com.mk.water.models.GoalModel;
import com.mk.water.models.Tile;
import com.mk.water.utilities.Comparing;
import com.mk.water.utilities.Enums;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Utils;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Today extends Fragment {

    @Bind(R.id.chartLayout)
    FrameLayout chartLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.croller)
    Croller croller;
    @Bind(R.id.chart)
    DecoView chart;
    @Bind(R.id.signInHint)
    LinearLayout signInHint;
    @Bind(R.id.add)
    LinearLayout add;
    @Bind(R.id.filter)
    LinearLayout filter;
    @Bind(R.id.tiles)
    RecyclerView tiles;
    @Bind(R.id.circleValue)
    TextView circleValue;
    @Bind(R.id.circleName)
    TextView circleName;
    @Bind(R.id.day)
    TextView day;
    @Bind(R.id.adView)
    NativeExpressAdView adView;
    @Bind(R.id.adViewParent)
    LinearLayout adViewParent;

    private Activity act;
    private final String TAG = Today.class.getSimpleName();
    private TilesAdapter tilesAdapter;

    /**
     * Copy of GoalsHelper.lastGoal taken by load. The numbers below come from its drinks only when
     * isToday holds; otherwise they are computed from a null drink map.
     */
    private GoalModel lastGoal = null;
    private TodayDrinkAdapter todayDrinkAdapter;

    private boolean isToday = false;

    private int drinkCount = 0;
    /**
     * Volumes are in ml, since every Helper.convert call takes "ml" as the source unit. balance
     * comes from GoalsHelper.balance and is shown with the percentage string.
     */
    private double goal = 0, status = 0, remaining = 0, balance = 0;
    /**
     * Both indexes stay -1 until the series are added. updateChart checks chartIndex to choose
     * between animating the chart and creating it.
     */
    private int chartIndex = -1;
    private int chartBackgroundIndex = -1;

    private boolean alreadyStarted = false;

    /**
     * Recomputes the totals and then rebuilds the list, chart and tiles, so every view reflects
     * the same snapshot of GoalsHelper.lastGoal. Delivered on the main thread, also when GoalsHelper
     * posts from its background month pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Events.Update event) {
        // Because run() is called directly, the body executes synchronously on the calling main
        // thread and no thread is started. This keeps load and the view updates on the thread that
        // may touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
                updateList(null);
                updateChart();
                buildTilesRecycler();
            }
        }).run();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for the callbacks, dialogs and runnables below. Since it is only set here, those
        // methods need onCreateView to have run first.
        act = getActivity();
        View view = inflater.inflate(R.layout.old_today, container, false);
        // Binding must happen before load, because load writes into the day view.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Unregistered only in onDestroy, so a view built again for the same fragment finds it
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        com.mk.water.util.Utils.loadAdView(adView, adViewParent);
        if (Firebase.isAnonymous()) signInHint.setVisibility(View.VISIBLE);

        // load has to run before createChart so that goal is already set when the chart's range is
        // fixed.
        load();
        buildTilesRecycler();
        buildDrinksRecycler();
        createCroller();
        createChart();

        return view;
    }

    @OnClick(R.id.signInHint)
    public void signIn() {
        act.startActivity(new Intent(act, Authentication.class)
                .putExtra("no_anonymous", true));
    }

    /**
     * Reloads the totals, formats them into six labelled tiles and replaces the tile grid's
     * adapter. It also shows the last tile, remaining, in the centre of the circle.
     */
    private void buildTilesRecycler() {
        load();

        final DecimalFormat format = Helper.getFormat();
        final DecimalFormat decimal = new DecimalFormat("0.00");

        final String unitKey = ProfileHelper.getUnitSystem();
        final String unit = " " + Helper.getCurrentUnit(act);
        final String unitBig = " " + act.getString(R.string.l);

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The int cast makes this integer division in ml. For example, status 1250.7 with
                // 3 drinks gives 1250 / 3 = 416. A zero status or count yields 0 and never divides
                // by zero.
                final double averageV = status == 0 || drinkCount == 0 ? 0 : ((int) status) / drinkCount;
                final String averageS = format.format(Helper.convert(averageV, "ml", unitKey)) + unit;

                final String drinksS = drinkCount + " ";

                double statusV = Helper.convert(status, "ml", unitKey);
                // In metric, the converted value is divided by 1000 and shown with two decimals
                // plus the litre string, so 1500 shows as 1.50. Otherwise the shared format and
                // the current unit are used.
                final String statusS = Helper.isMetricSystem() ?
                        decimal.format(statusV / 1000) + unitBig : format.format(statusV) + unit;
                // Truncated to a whole number, so a balance of 62.8 shows as 62 followed by the
                // percentage string.
                final String balanceS = (balance == 0 ? 0 : ((int) balance)) +
                        act.getString(R.string.percentage);

                double goalV = Helper.convert(goal, "ml", unitKey);
                final String goalS = Helper.isMetricSystem() ?
                        decimal.format(goalV / 1000) + unitBig : format.format(goalV) + unit;
                double remainingV = Helper.convert(remaining, "ml", unitKey);
                final String remainingS = Helper.isMetricSystem() ?
                        decimal.format(remainingV / 1000) + unitBig : format.format(remainingV) + unit;
                final String[] names = new String[]{
                        act.getString(R.string.average), act.getString(R.string.drinks),
                        act.getString(R.string.status), act.getString(R.string.balance),
                        act.getString(R.string.goal), act.getString(R.string.remaining)};
                final String[] values = new String[]{
                        averageS, drinksS, statusS, balanceS, goalS, remainingS};

                circleValue.setText(values[values.length - 1]);
                circleName.setText(names[names.length - 1]);

                List<Tile> tileList = new ArrayList<>();
                // Names and values are paired by index. The second Tile argument is always 0.
                for (int i = 0; i < names.length; i++) tileList.add(new Tile(values[i], 0, names[i]));
                tilesAdapter = new TilesAdapter(act, tileList);
                tiles.setHasFixedSize(true);
                tiles.setItemViewCacheSize(5);
                tiles.setAdapter(tilesAdapter);
                // Three columns lay the six tiles out in two rows. The adapter and the layout
                // manager are both replaced on every call.
                tiles.setLayoutManager(new GridLayoutManager(act, 3));
            }
        });
    }

    /**
     * Builds the first adapter for the drink list. It gets a null list unless the shared goal
     * exists, has drinks and is dated today. In that case the drinks are taken from the copy that
     * load stored and sorted by time.
     */
    private void buildDrinksRecycler() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<DrinkModel> drinks = null;
                if (GoalsHelper.lastGoal == null || GoalsHelper.lastGoal.getDrinks() == null || GoalsHelper.lastGoal.getDate() == null ||
                        GoalsHelper.lastGoal.getDate().isEmpty() || !Utils.isToday(GoalsHelper.lastGoal.getDate()))
                    drinks = null;
                else {
                    drinks = new ArrayList<>(lastGoal.getDrinks().values());
                    drinks = Comparing.sortDrinks(drinks, Enums.SortTypes.TIME);
                }

                todayDrinkAdapter = new TodayDrinkAdapter(act, drinks);
                recyclerView.setHasFixedSize(true);
                // The cache size follows the drink count, and is 0 for a null list.
                recyclerView.setItemViewCacheSize(drinks == null ? 0 : drinks.size());
                recyclerView.setAdapter(todayDrinkAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(act));
            }
        });
    }

    /**
     * Must run on the main thread, because it sets the day view's text. A goal from another day
     * counts as no drinks: drinksList is null, and every GoalsHelper total is computed from that
     * null map.
     */
    private void load() {
        lastGoal = GoalsHelper.lastGoal;
        isToday = lastGoal != null && Utils.isToday(lastGoal.getDate());
        HashMap<String, DrinkModel> drinksList = lastGoal != null && isToday ? lastGoal.getDrinks() : null;
        drinkCount = GoalsHelper.amountOfDrinks(drinksList);
        remaining = GoalsHelper.remaining(drinksList);
        goal = GoalsHelper.goal();
        status = GoalsHelper.status(drinksList);
        balance = GoalsHelper.balance(status, goal);
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based
        final int month = calendar.get(Calendar.MONTH) + 1;
        // A day or month below 10 gets a leading zero, giving two-digit day and month followed by
        // the year, all separated by dots.
        day.setText("Today, " + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) :
                calendar.get(Calendar.DAY_OF_MONTH)) + "." + (month < 10 ? "0" + month :
                month) + "." + calendar.get(Calendar.YEAR));
    }

    /**
     * Re-sorts today's drinks by filterType, or by time when it is null, and sets a fresh adapter.
     * Nothing happens if the goal is not today's or if buildDrinksRecycler has not yet set
     * todayDrinkAdapter. The new adapter is not stored in that field.
     */
    private void updateList(Enums.SortTypes filterType) {
        load();
        if (lastGoal == null || lastGoal.getDate() == null ||
                lastGoal.getDate().isEmpty() || !Utils.isToday(lastGoal.getDate()))
            return;

        if (todayDrinkAdapter == null)
            return;

        List<DrinkModel> drinks;
        if (lastGoal.getDrinks() != null) {
            drinks = new ArrayList<>(lastGoal.getDrinks().values());
            drinks = Comparing.sortDrinks(drinks,
                    filterType == null ? Enums.SortTypes.TIME : filterType);
        } else drinks = null;
        recyclerView.setAdapter(new TodayDrinkAdapter(act, drinks));
    }

    /**
     * Adds the two donut series, a grey background ring and the progress ring, and then starts
     * their first animations.
     */
    private void createChart() {
        // The AsyncTask does no background work. It only serves to run the chart setup in
        // onPostExecute on the main thread. The guard is set at once, so a second call before that
        // setup has run does not add the series again.
        if (!alreadyStarted) {
            alreadyStarted = true;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    alreadyStarted = true;

                    // The background ring is added only once, and its index is kept across later
                    // calls.
                    if (chartBackgroundIndex == -1)
                        chartBackgroundIndex = chart.addSeries(new SeriesItem.Builder(ContextCompat.getColor(act, R.color.grey_overlay))
                                .setRange(0, 25, 0)
                                .setLineWidth(102f)
                                .setSpinDuration(1000)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setCapRounded(true)
                                .setDrawAsPoint(false)
                                .setSpinClockwise(true)
                                .setShadowColor(ContextCompat.getColor(act, R.color.background4))
                                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                                .build());

                    // The range end is the goal truncated to int, with a minimum of 10. A goal of
                    // 2000.6 gives 2000 and a goal of 0 gives 10, so the range never collapses to
                    // zero.
                    chartIndex = chart.addSeries(new SeriesItem.Builder(act.getResources().getColor(R.color.colorPrimary))
                            .setRange(0, (int) (goal > 10 ? goal : 10), 0)
                            .setShadowSize(125f)
                            .setLineWidth(102f)
                            .setInitialVisibility(false)
                            .setShadowColor(ContextCompat.getColor(act, R.color.background4))
                            .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_OUTER,
                                    act.getResources().getColor(R.color.colorPrimaryDarker), 0.5f))
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setCapRounded(true)
                            .setDrawAsPoint(false)
                            .setSpinClockwise(true)
                            .setSpinDuration(2000)
                            .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                            .build());
                    // Draws the donut as a 270-degree arc with no extra rotation.
                    chart.configureAngles(270, 0);
                    // Reset once both series exist. updateChart only calls createChart while
                    // chartIndex is -1, which is no longer the case after this point.
                    alreadyStarted = false;
                    // Animates the background to 25, the top of its 0 to 25 range, so it is drawn
                    // as a full ring after 300 ms.
                    chart.addEvent(new DecoEvent.Builder(25)
                            .setIndex(chartBackgroundIndex)
                            .setDelay(300)
                            .build());
                    // Now that chartIndex is set, this moves the progress ring to the current
                    // status instead of calling createChart again.
                    updateChart();
                }
            }.execute();
        }
    }

    /**
     * Once the chart exists, animates the progress ring to the status capped at the goal, both
     * truncated. For example, status 2500.4 and goal 2000 give 2000, so the arc never passes the
     * range end. Before the chart exists it starts creation instead, and creation ends by calling
     * back here.
     */
    private void updateChart() {
        load();
        if (chartIndex != -1)
            chart.addEvent(new DecoEvent.Builder((int) status < (int) goal ? (int) status : (int) goal)
                    .setIndex(chartIndex)
                    .setDelay(300)
                    .build());
        else
            createChart();
    }

    /**
     * Sets the dial's maximum to 20 and its progress to 0, then fades it in from transparent to
     * opaque over 30 seconds.
     */
    private void createCroller() {
        croller.setAlpha(0f);
        croller.setMax(20);
        croller.setProgress(0);

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(30000); //in millis

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                croller.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    @Override
    public void onDestroy() {
        // Paired with the conditional register in onCreateView, which keeps the fragment from
        // being registered twice.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The view binder attaches this to both the capacity view and the add view.
     */
    @OnClick({R.id.capacity, R.id.add})
    public void addDrink() {
        startActivity(new Intent(act, AddDrink.class));
    }

    @OnClick(R.id.filter)
    public void filterDrinks() {

        new MaterialDialog.Builder(act)
                .title(R.string.filter_title)
                .items(R.array.filter_content)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Maps the dialog row to a sort key, following the row order of
                        // filter_content: 0 time, 1 ml, 2 name, 3 factor, 4 icon. Any other row
                        // falls back to time.
                        Enums.SortTypes sortTypes;
                        if (position == 0) sortTypes = Enums.SortTypes.TIME;
                        else if (position == 1) sortTypes = Enums.SortTypes.ML;
                        else if (position == 2) sortTypes = Enums.SortTypes.NAME;
                        else if (position == 3) sortTypes = Enums.SortTypes.FACTOR;
                        else if (position == 4) sortTypes = Enums.SortTypes.ICON_RES;
                        else sortTypes = Enums.SortTypes.TIME;

                        updateList(sortTypes);
                    }
                })
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes the items already in the menu before inflating, so this fragment's menu replaces
        // them rather than adding to them.
        menu.clear();
        menuInflater.inflate(R.menu.menu_water, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Opens the settings screen but still returns the superclass result for this item, not
        // true.
        if (menuItem.getItemId() == R.id.settings)
            act.startActivity(new Intent(act, Settings.class));
        return super.onOptionsItemSelected(menuItem);
    }
}
