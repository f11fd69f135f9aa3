/*
 * Shows the user's profile and lets them edit it through dialogs and tappable rows. onViewCreated
 * creates a ProfilePresenter, attaches it to the root view and loads it, and the presenter fills
 * the screen through the ProfileView show callbacks. Every edit goes through update, which calls
 * the setters and then load again. Each dialog reports its answer back into update. onDestroyView
 * detaches the presenter.
 */
package com.mk.water.profile

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mk.water.R
import com.mk.water.ResourceIds.ViewIds
import com.mk.water.goal.UnitHelper
import com.mk.water.settings.Settings
import com.mk.water.util.AppSettings
import com.mk.water.util.Utils
import java.text.DecimalFormat

/**
 * Profile tab. Each control writes one profile field through the presenter and then reloads it,
 * because the presenter's setters do not redraw. The show callbacks look views up through view with
 * safe calls, since the presenter posts them and they may arrive after the view is gone.
 */
class ProfileFragment : Fragment(), ProfileContract.ProfileView {
    private val title = "Profile"
    /**
     * This is null until onViewCreated, so every use is a safe call.
     */
    private var presenter: ProfilePresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.profile, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)

        presenter = ProfilePresenter(activity, this)
        // The presenter gets the root view before load asks it to fill the screen.
        presenter?.attachView(view)
        presenter?.load()

        // Listeners are set after the first load, and the dialogs pre-fill from presenter values
        // such as bonus and weight.
        setupListeners()
        Utils.loadAdView(find(ViewIds.adView), find(ViewIds.adViewParent))
    }

    override fun onDestroyView() {
        // Detaching also syncs the edits made on this screen.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes whatever is already in the menu before menu_water is inflated, and this
        // tab then hides add and filter.
        menu?.clear()
        inflater?.inflate(R.menu.menu_water, menu)

        menu?.findItem(R.id.add)?.isVisible = false
        menu?.findItem(R.id.filter)?.isVisible = false
        // For paid users, pro keeps the visibility that menu_water declares.
        if (!AppSettings.isPaid()) {
            menu?.findItem(R.id.pro)?.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only settings is handled here, but every item, settings included, still reaches super,
        // and its result is returned.
        if (item.itemId == R.id.settings) startActivity(Intent(activity, Settings::class.java))
        return super.onOptionsItemSelected(item)
    }

    private fun setupListeners() {
        // The option row and the unit text open the same bonus dialog.
        val bonus = View.OnClickListener { showBonusDialog() }
        find<View>(ViewIds.bonusOption)?.setOnClickListener(bonus)
        find<View>(ViewIds.bonusUnit)?.setOnClickListener(bonus)
        find<View>(ViewIds.weight)?.setOnClickListener { showWeightDialog() }
        find<View>(ViewIds.lifestyle)?.setOnClickListener {
            showListDialog(R.string.profile_lifestyle, R.array.lifestyle_types) { presenter?.setLifestyleByIndex(it) }
        }
        find<View>(ViewIds.weather)?.setOnClickListener {
            showListDialog(R.string.profile_weather, R.array.weather_types) { presenter?.setWeatherByIndex(it) }
        }
        // Choosing male clears the female-only extras, as the rows for them are hidden.
        find<View>(ViewIds.male)?.setOnClickListener {
            // All three setters run inside one update, so the screen reloads only once.
            update { presenter?.setSex(true); presenter?.setPregnant(false); presenter?.setBreastFeeding(false) }
        }
        find<View>(ViewIds.female)?.setOnClickListener { update { presenter?.setSex(false) } }
        find<View>(ViewIds.pregnant)?.setOnClickListener {
            // The new value is the opposite of the box's current state, read before the reload. A
            // missing box reads as false, so the tap sets true.
            update { presenter?.setPregnant(!isChecked(ViewIds.pregnantCheck)) }
        }
        find<View>(ViewIds.breastfeeding)?.setOnClickListener {
            update { presenter?.setBreastFeeding(!isChecked(ViewIds.breastfeedingCheck)) }
        }
    }

    /**
     * The setters run first, then load pushes every field back through the show callbacks. For
     * example, a male tap followed by load reaches showSex, which hides the pregnancy rows.
     */
    private fun update(change: () -> Unit) {
        change()
        presenter?.load()
    }

    /** An empty or unreadable amount saves a bonus of 0. */
    private fun showBonusDialog() {
        // The current bonus is pre-filled, and allowEmptyInput is true, so OK still works on an
        // empty field.
        MaterialDialog.Builder(activity)
                .title(R.string.profile_bonus)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(null, presenter?.bonus?.toString(), true) { _, input ->
                    update { presenter?.setBonus(input.toString().toIntOrNull() ?: 0) }
                }
                .positiveText(android.R.string.ok)
                .show()
    }

    /** The unit is saved first, so the weight is read in the chosen unit; an empty weight is kept. */
    private fun showWeightDialog() {
        // The view is inflated with a null parent because the dialog hosts it as its custom view.
        val custom = activity.layoutInflater.inflate(R.layout.profile_weight_dialog, null)
        val weight = custom.findViewById<EditText>(ViewIds.weightValueEditText)!!
        val unit = custom.findViewById<Spinner>(ViewIds.weightUnitSpinner)!!
        // The "#####.#" pattern keeps at most one decimal: 70f shows as "70" and 72.5f as "72.5".
        // With no presenter, the field shows 0.
        weight.setText(DecimalFormat("#####.#").format(presenter?.weight ?: 0f))
        unit.setSelection(UnitHelper.getWeightUnitIndex())
        MaterialDialog.Builder(activity)
                .title(R.string.profile_weight)
                .customView(custom, true)
                .positiveText(android.R.string.ok)
                .onPositive { _, _ ->
                    update {
                        presenter?.setUnitByIndex(unit.selectedItemPosition)
                        // Text that won't parse as a number, such as ".", also leaves the stored
                        // weight as it was, while the unit change still applies.
                        weight.text.toString().toFloatOrNull()?.let { presenter?.setWeight(it) }
                    }
                }
                .show()
    }

    /**
     * title and items are resource ids. which is the index of the tapped row in the array, and it
     * reaches choose inside update.
     */
    private fun showListDialog(title: Int, items: Int, choose: (Int) -> Unit) {
        MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallback { _, _, which, _ -> update { choose(which) } }
                .show()
    }

    /**
     * The lookup runs under the fragment's current view and gives null once that view is gone or
     * when the id is absent.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById<T>(id)

    /**
     * A missing box counts as unchecked.
     */
    private fun isChecked(id: Int): Boolean = find<CompoundButton>(id)?.isChecked ?: false

    private fun show(id: Int, text: String?) {
        find<TextView>(id)?.text = text
    }

    override fun showGoal(goal: String?) = show(ViewIds.goalValue, goal)

    /**
     * isSex true means male, the value the male row sets, so it checks the male radio and unchecks
     * the female one.
     */
    override fun showSex(isSex: Boolean) {
        find<CompoundButton>(ViewIds.maleRadio)?.isChecked = isSex
        find<CompoundButton>(ViewIds.femaleRadio)?.isChecked = !isSex
        // Pregnancy and breast-feeding are offered to a female only.
        val femaleOnly = if (isSex) View.GONE else View.VISIBLE
        find<View>(ViewIds.pregnant)?.visibility = femaleOnly
        find<View>(ViewIds.breastfeeding)?.visibility = femaleOnly
    }

    override fun showBonus(bonus: String?) = show(ViewIds.bonusUnit, bonus)

    override fun showPregnant(isPregnant: Boolean) {
        find<CompoundButton>(ViewIds.pregnantCheck)?.isChecked = isPregnant
    }

    override fun showWeight(weight: String?) = show(ViewIds.weightValue, weight)

    override fun showBreastFeeding(isBreastFeeding: Boolean) {
        find<CompoundButton>(ViewIds.breastfeedingCheck)?.isChecked = isBreastFeeding
    }

    override fun showLifestyle(lifestyle: String?) = show(ViewIds.lifestyleValue, lifestyle)

    override fun showWeather(weather: String?) = show(ViewIds.weatherValue, weather)

    override fun showExtra(value: String?) = show(ViewIds.profileValue, value)
}
