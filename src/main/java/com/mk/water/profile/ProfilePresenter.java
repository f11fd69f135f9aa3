/*
 * Presents the user's hydration profile. It reads values from the ProfileHelper singleton and
 * works out water amounts from weight, lifestyle, weather, pregnancy and breastfeeding using
 * ResourceTables. It converts those amounts from ml into the display unit and pushes the formatted
 * text to ProfileView. The setters write only to ProfileHelper and do not refresh the view. load
 * shows the current stats at once and again after AuthSettings.sync calls back, and detachView
 * runs sync.
 */
package com.mk.water.profile;

import android.app.Activity;
import android.os.Handler;

import com.mk.water.bases.presenters.BasePresenter;
import com.mk.water.logic.AppHelper;
import com.mk.water.goal.GoalHelper;
import com.mk.water.goal.ProfileHelper;
import com.mk.water.goal.UnitHelper;
import com.mk.water.services.FitController;
import com.mk.water.util.AppConstants;
import com.mk.water.util.ResourceTables;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfilePresenter extends BasePresenter {

	/**
	 * Used to resolve the localized lifestyle and weather labels.
	 */
	private Activity activity;
	private ProfileContract.ProfileView view;
	private final String TAG;

	public final Activity getActivity() {
		return this.activity;
	}

	public final ProfileContract.ProfileView getView() {
		return this.view;
	}

	@Override
	public void detachView() {
		super.detachView();
		AppHelper.AuthSettings.sync();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one. Because the work runs later, the view may be gone by then, which is why each step
	 * re-reads getView and checks for null.
	 */
	private void updateStats() {
		if (this.isViewAttached()) {
			final ProfileHelper profileHelper = ProfileHelper.INSTANCE;
			(new Handler()).post(new Runnable() {
				@Override
				public final void run() {
					final String volumeUnitForView = profileHelper.getUnitSystem();
					final String len = UnitHelper.getVolumeSuffix();
					final String weightUnitSuffix = UnitHelper.getWeightSuffix();
					// Prints at most one decimal and drops a trailing zero; for example 70.0 shows
					// "70" and 70.25 shows "70.2" under DecimalFormat's default half-even
					// rounding.
					DecimalFormat decimalFormat = new DecimalFormat("#####.#");
					final boolean isSex = profileHelper.isSex();
					ProfileContract.ProfileView vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showSex(isSex);
					}

					final boolean isPregnant = profileHelper.isPregnant();
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showPregnant(isPregnant);
					}

					final boolean isBreastFeeding = profileHelper.isBreastFeeding();
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showBreastFeeding(isBreastFeeding);
					}

					// Recommended amount from body weight, converted to kg first and then into the display unit
					double mlPerKg = ResourceTables.getMlPerKg()[profileHelper.isSex() ? 1 : 0];
					double weight = profileHelper.getWeight();
					double waterRecommended = UnitHelper.convertValue(
							(mlPerKg * UnitHelper.convertValue(weight, profileHelper.getWeightUnitSystem(),
									AppConstants.getWeightUnitKg())),
							AppConstants.getVolumeUnitMl(), volumeUnitForView);
					// Both extras are ml amounts; they are converted together when extraText is
					// built.
					int pregnancyExtra = isPregnant ? ResourceTables.getPregnancyExtra() : 0;
					int breastFeedingExtra = isBreastFeeding ? ResourceTables.getBreastFeedingExtra() : 0;

					// getKeyIndex turns the stored lifestyle key into a column of the sex-specific
					// offset row.
					double lifestyleWaterMl = ResourceTables.getLifestyleOffsets()[profileHelper.isSex() ? 1 : 0][UnitHelper
							.getKeyIndex(profileHelper.getLifestyle())];
					double lifestyleWater = UnitHelper.convertValue(lifestyleWaterMl, AppConstants.getVolumeUnitMl(),
							volumeUnitForView);

					double weatherWaterMl = ResourceTables.getWeatherOffsets()[UnitHelper
							.getKeyIndex(profileHelper.getWeather())];
					double weatherWater = UnitHelper.convertValue(weatherWaterMl, AppConstants.getVolumeUnitMl(),
							volumeUnitForView);

					// The bonus is shown as stored, with only the volume suffix appended and no
					// unit conversion.
					String countText = profileHelper.getBonus() + len;
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showBonus(countText);
					}

					String weightText = decimalFormat.format(profileHelper.getWeight() * 100.0D / 100.0) + weightUnitSuffix
							+ " / " + UnitHelper.formatAmount(waterRecommended) + len;
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showWeight(weightText);
					}

					String lifestyleText = (profileHelper.getLifestyleText(activity)) + " / "
							+ (UnitHelper.formatAmount(lifestyleWater)) + len;
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showLifestyle(lifestyleText);
					}

					String weatherText = (profileHelper.getWeatherText(activity)) + " / "
							+ (UnitHelper.formatAmount(weatherWater)) + len;
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showWeather(weatherText);
					}

					// The total comes from GoalHelper's calculated goal in ml, not from the pieces
					// computed above.
					String totalText = UnitHelper.formatAmount(
							UnitHelper.convertValue(GoalHelper.INSTANCE.getCalculatedGoal(),
									AppConstants.getVolumeUnitMl(), volumeUnitForView)) + len;
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showGoal(totalText);
					}

					// When neither extra applies, the view gets an empty string rather than a zero
					// amount.
					String extraText = pregnancyExtra + breastFeedingExtra > 0 ? UnitHelper.formatAmount(
							UnitHelper.convertValue((pregnancyExtra + breastFeedingExtra),
									AppConstants.getVolumeUnitMl(), volumeUnitForView)) + len
							: "";
					vw = ProfilePresenter.this.getView();
					if (vw != null) {
						vw.showExtra(extraText);
					}
				}
			});
		}
	}

	public void setWeight(final float weight) {
		ProfileHelper.INSTANCE.setWeight(weight);
	}

	public void setBonus(final int bonus) {
		ProfileHelper.INSTANCE.setBonus(bonus);
	}

	public void setSex(final boolean isSex) {
		ProfileHelper.INSTANCE.setSex(isSex);
	}

	public void setPregnant(final boolean isPregnant) {
		ProfileHelper.INSTANCE.setPregnant(isPregnant);
	}

	/**
	 * Index 0 selects kg and 1 selects lbs; any other index stores an empty unit string.
	 */
	public void setUnitByIndex(final int index) {
		String unit = "";
		if (index == 0) {
			unit = AppConstants.getWeightUnitKg();
		} else if (index == 1) {
			unit = AppConstants.getWeightUnitLbs();
		}
		ProfileHelper.INSTANCE.setWeightUnitSystem(unit);
	}

	/**
	 * The order is: refresh FitController, show the current stats, then start sync with a callback
	 * that redraws the stats once sync invokes it.
	 */
	public void load() {
		FitController.instance.refresh();
		this.updateStats();
		// A Kotlin Function0 wrapper, so sync can call back into updateStats; invoke returns
		// Unit.INSTANCE as Kotlin expects.
		final class RefreshAction extends Lambda implements Function0 {
			RefreshAction() {
				super(0);
			}

			@Override
			public Object invoke() {
				this.refresh();
				return Unit.INSTANCE;
			}

			public final void refresh() {
				ProfilePresenter.this.updateStats();
			}
		}

		AppHelper.AuthSettings.sync(new RefreshAction());
	}

	/**
	 * The index selects from AppConstants' lifestyle levels; an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setLifestyleByIndex(final int index) {
		ProfileHelper.INSTANCE.setLifestyle(AppConstants.getLifestyleLevels()[index]);
	}

	public void setBreastFeeding(final boolean isBreastFeeding) {
		ProfileHelper.INSTANCE.setBreastFeeding(isBreastFeeding);
	}

	public int getBonus() {
		return ProfileHelper.INSTANCE.getBonus();
	}

	public float getWeight() {
		return ProfileHelper.INSTANCE.getWeight();
	}

	/**
	 * Same scheme as lifestyle: the index selects a weather state, which updateStats later maps
	 * back to an offset through getKeyIndex.
	 */
	public void setWeatherByIndex(final int index) {
		ProfileHelper.INSTANCE.setWeather(AppConstants.getWeatherStates()[index]);
	}

	public ProfilePresenter(Activity act, ProfileContract.ProfileView view) {
		super();
		this.activity = act;
		this.view = view;
		this.TAG = "ProfilePresenter";
	}
}
