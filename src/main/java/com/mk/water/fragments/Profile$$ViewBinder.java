/*
 * Connects the Profile fragment's fields and click handlers to views inside an inflated layout.
 * bind walks a fixed sequence of view IDs. For each ID it asks the Finder for the view in source,
 * casts it to the field's declared widget type and stores it on the target. Where a handler
 * belongs to that ID, it also installs a DebouncingOnClickListener whose doClick calls the
 * matching no-argument method on the target. unbind sets each stored field back to null but leaves
 * the listeners on the views, and Profile's own code reads these fields, so bind has to finish
 * before any of that code runs.
 */
package com.mk.water.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.NativeExpressAdView;
import com.mk.water.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class Profile$$ViewBinder<T extends com.mk.water.fragments.Profile> implements ButterKnife.ViewBinder<T> {
  /**
   * Resolves every view from the inflated layout and attaches the click listeners.
   * findRequiredView throws IllegalStateException when an ID is absent, so every ID listed here
   * must exist in R.layout.old_profile, or ButterKnife.bind in onCreateView fails before any value is
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each setOnClickListener below acts on whatever
    // view was found last. A lookup, its cast and its listener must therefore stay adjacent;
    // moving a listener past the next lookup would attach it to the wrong view.
    View view;
    // The third argument names the field, and the handler when there is one; it is the label used
    // in the error raised when the lookup fails.
    view = finder.findRequiredView(source, R.id.goal, "field 'goal'");
    target.goal = (LinearLayout) finder.castView(view, R.id.goal, "field 'goal'");
    // Profile.setValues writes GoalsHelper.goal(), converted from ml into the chosen unit, into
    // this label.
    view = finder.findRequiredView(source, R.id.goalValueTest, "field 'goalValueTest'");
    target.goalValueTest = (TextView) finder.castView(view, R.id.goalValueTest, "field 'goalValueTest'");
    // Labels ending in Option get a tinted icon from Profile.setDrawableStart, while the matching
    // Value labels hold the numbers that setValues writes.
    view = finder.findRequiredView(source, R.id.bonusOption, "field 'bonusOption'");
    target.bonusOption = (TextView) finder.castView(view, R.id.bonusOption, "field 'bonusOption'");
    view = finder.findRequiredView(source, R.id.bonusValue, "field 'bonusValue'");
    target.bonusValue = (TextView) finder.castView(view, R.id.bonusValue, "field 'bonusValue'");
    view = finder.findRequiredView(source, R.id.weightOption, "field 'weightOption'");
    target.weightOption = (TextView) finder.castView(view, R.id.weightOption, "field 'weightOption'");
    view = finder.findRequiredView(source, R.id.weightValue, "field 'weightValue'");
    target.weightValue = (TextView) finder.castView(view, R.id.weightValue, "field 'weightValue'");
    view = finder.findRequiredView(source, R.id.lifestyleOption, "field 'lifestyleOption'");
    target.lifestyleOption = (TextView) finder.castView(view, R.id.lifestyleOption, "field 'lifestyleOption'");
    view = finder.findRequiredView(source, R.id.lifestyleValue, "field 'lifestyleValue'");
    target.lifestyleValue = (TextView) finder.castView(view, R.id.lifestyleValue, "field 'lifestyleValue'");
    // Rows such as inactive are used two ways: they are kept as a field so Profile can hide them,
    // and they get a listener so a tap anywhere on the row selects that lifestyle.
    view = finder.findRequiredView(source, R.id.inactive, "field 'inactive' and method 'onInactive'");
    target.inactive = (LinearLayout) finder.castView(view, R.id.inactive, "field 'inactive'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread runs a
    // message it posts after the first one. That guard is shared by every such listener, so two
    // bound views tapped within the same frame run only one handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // p0 is the clicked view. It goes unused because every Profile handler bound here takes no
        // parameters and reads the fragment's own fields instead.
        @Override public void doClick(
          View p0
        ) {
          // onInactive checks inactiveRadio, saves the lifestyle and then calls onInactiveRadio
          // itself. A tap on the row therefore saves and recomputes twice, while a tap on the
          // radio does so once.
          target.onInactive();
        }
      });
    view = finder.findRequiredView(source, R.id.inactiveOption, "field 'inactiveOption'");
    target.inactiveOption = (TextView) finder.castView(view, R.id.inactiveOption, "field 'inactiveOption'");
    // The radio inside the row has its own listener. A RadioButton becomes checked during
    // performClick before its click listener runs, so onInactiveRadio finds it already checked and
    // only unchecks the other three.
    view = finder.findRequiredView(source, R.id.inactiveRadio, "field 'inactiveRadio' and method 'onInactiveRadio'");
    target.inactiveRadio = (RadioButton) finder.castView(view, R.id.inactiveRadio, "field 'inactiveRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInactiveRadio();
        }
      });
    // normalLifestyle is lifestyle position 1 in Profile.setComponents, and its row-then-radio
    // path is the same as for inactive.
    view = finder.findRequiredView(source, R.id.normalLifestyle, "field 'normalLifestyle' and method 'onNormalLifestyle'");
    target.normalLifestyle = (LinearLayout) finder.castView(view, R.id.normalLifestyle, "field 'normalLifestyle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormalLifestyle();
        }
      });
    view = finder.findRequiredView(source, R.id.normalLifestyleOption, "field 'normalLifestyleOption'");
    target.normalLifestyleOption = (TextView) finder.castView(view, R.id.normalLifestyleOption, "field 'normalLifestyleOption'");
    // onNormalLifestyleRadio stores the key lifestyle_normal through ProfileHelper and unchecks
    // the other lifestyle radios. Those explicit unchecks in each handler are what keep a single
    // lifestyle selected.
    view = finder.findRequiredView(source, R.id.normalLifestyleRadio, "field 'normalLifestyleRadio' and method 'onNormalLifestyleRadio'");
    target.normalLifestyleRadio = (RadioButton) finder.castView(view, R.id.normalLifestyleRadio, "field 'normalLifestyleRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormalLifestyleRadio();
        }
      });
    view = finder.findRequiredView(source, R.id.active, "field 'active' and method 'onActive'");
    target.active = (LinearLayout) finder.castView(view, R.id.active, "field 'active'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onActive();
        }
      });
    view = finder.findRequiredView(source, R.id.activeOption, "field 'activeOption'");
    target.activeOption = (TextView) finder.castView(view, R.id.activeOption, "field 'activeOption'");
    // activeRadio and veryActiveRadio follow the same pattern: each handler writes its own
    // lifestyle key and clears the other three radios.
    view = finder.findRequiredView(source, R.id.activeRadio, "field 'activeRadio' and method 'onActiveRadio'");
    target.activeRadio = (RadioButton) finder.castView(view, R.id.activeRadio, "field 'activeRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onActiveRadio();
        }
      });
    // veryActive is the fourth lifestyle row. Profile.onLifestyle hides or shows all four rows
    // together through these fields, so a new row would need both a binding here and a line in
    // that toggle.
    view = finder.findRequiredView(source, R.id.veryActive, "field 'veryActive' and method 'onVeryActive'");
    target.veryActive = (LinearLayout) finder.castView(view, R.id.veryActive, "field 'veryActive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVeryActive();
        }
      });
    view = finder.findRequiredView(source, R.id.veryActiveOption, "field 'veryActiveOption'");
    target.veryActiveOption = (TextView) finder.castView(view, R.id.veryActiveOption, "field 'veryActiveOption'");
    view = finder.findRequiredView(source, R.id.veryActiveRadio, "field 'veryActiveRadio' and method 'onVeryActiveRadio'");
    target.veryActiveRadio = (RadioButton) finder.castView(view, R.id.veryActiveRadio, "field 'veryActiveRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVeryActiveRadio();
        }
      });
    // weatherOption and weatherValue get fields but no listener; the tappable weather header is
    // bound further down by ID only, to onWeather.
    view = finder.findRequiredView(source, R.id.weatherOption, "field 'weatherOption'");
    target.weatherOption = (TextView) finder.castView(view, R.id.weatherOption, "field 'weatherOption'");
    view = finder.findRequiredView(source, R.id.weatherValue, "field 'weatherValue'");
    target.weatherValue = (TextView) finder.castView(view, R.id.weatherValue, "field 'weatherValue'");
    // The five weather rows, from veryCold to hot, are bound in the same order as their positions
    // 0 to 4 in Profile.setComponents.
    view = finder.findRequiredView(source, R.id.veryCold, "field 'veryCold' and method 'onVeryCold'");
    target.veryCold = (LinearLayout) finder.castView(view, R.id.veryCold, "field 'veryCold'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onVeryCold checks the radio, saves weather_very_cold and then calls onVeryColdRadio,
          // which clears the other four weather radios.
          target.onVeryCold();
        }
      });
    view = finder.findRequiredView(source, R.id.veryColdOption, "field 'veryColdOption'");
    target.veryColdOption = (TextView) finder.castView(view, R.id.veryColdOption, "field 'veryColdOption'");
    view = finder.findRequiredView(source, R.id.veryColdRadio, "field 'veryColdRadio' and method 'onVeryColdRadio'");
    target.veryColdRadio = (RadioButton) finder.castView(view, R.id.veryColdRadio, "field 'veryColdRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // A direct tap on the radio skips the row handler and goes straight to saving the key
          // and unchecking the other weather radios.
          target.onVeryColdRadio();
        }
      });
    view = finder.findRequiredView(source, R.id.cold, "field 'cold' and method 'onCold'");
    target.cold = (LinearLayout) finder.castView(view, R.id.cold, "field 'cold'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCold();
        }
      });
    view = finder.findRequiredView(source, R.id.coldOption, "field 'coldOption'");
    target.coldOption = (TextView) finder.castView(view, R.id.coldOption, "field 'coldOption'");
    view = finder.findRequiredView(source, R.id.coldRadio, "field 'coldRadio' and method 'onColdRadio'");
    target.coldRadio = (RadioButton) finder.castView(view, R.id.coldRadio, "field 'coldRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onColdRadio();
        }
      });
    // R.id.normal is the middle weather row, position 2; the lifestyle row at position 1 is
    // normalLifestyle.
    view = finder.findRequiredView(source, R.id.normal, "field 'normal' and method 'onNormal'");
    target.normal = (LinearLayout) finder.castView(view, R.id.normal, "field 'normal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormal();
        }
      });
    view = finder.findRequiredView(source, R.id.normalOption, "field 'normalOption'");
    target.normalOption = (TextView) finder.castView(view, R.id.normalOption, "field 'normalOption'");
    view = finder.findRequiredView(source, R.id.normalRadio, "field 'normalRadio' and method 'onNormalRadio'");
    target.normalRadio = (RadioButton) finder.castView(view, R.id.normalRadio, "field 'normalRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormalRadio();
        }
      });
    view = finder.findRequiredView(source, R.id.warm, "field 'warm' and method 'onWarm'");
    target.warm = (LinearLayout) finder.castView(view, R.id.warm, "field 'warm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWarm();
        }
      });
    view = finder.findRequiredView(source, R.id.warmOption, "field 'warmOption'");
    target.warmOption = (TextView) finder.castView(view, R.id.warmOption, "field 'warmOption'");
    view = finder.findRequiredView(source, R.id.warmRadio, "field 'warmRadio' and method 'onWarmRadio'");
    target.warmRadio = (RadioButton) finder.castView(view, R.id.warmRadio, "field 'warmRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWarmRadio();
        }
      });
    // hot is the fifth weather row; both of its handlers save weather_hot.
    view = finder.findRequiredView(source, R.id.hot, "field 'hot' and method 'onHot'");
    target.hot = (LinearLayout) finder.castView(view, R.id.hot, "field 'hot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHot();
        }
      });
    view = finder.findRequiredView(source, R.id.hotOption, "field 'hotOption'");
    target.hotOption = (TextView) finder.castView(view, R.id.hotOption, "field 'hotOption'");
    view = finder.findRequiredView(source, R.id.hotRadio, "field 'hotRadio' and method 'onHotRadio'");
    target.hotRadio = (RadioButton) finder.castView(view, R.id.hotRadio, "field 'hotRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHotRadio();
        }
      });
    // profileValue shows the weight-based total plus any pregnancy or breastfeeding amount that
    // setValues adds.
    view = finder.findRequiredView(source, R.id.profileOption, "field 'profileOption'");
    target.profileOption = (TextView) finder.castView(view, R.id.profileOption, "field 'profileOption'");
    view = finder.findRequiredView(source, R.id.profileValue, "field 'profileValue'");
    target.profileValue = (TextView) finder.castView(view, R.id.profileValue, "field 'profileValue'");
    // onMale ends in onMaleRadio, which also clears the pregnancy and breastfeeding flags and
    // hides those two rows.
    view = finder.findRequiredView(source, R.id.male, "field 'male' and method 'onMale'");
    target.male = (LinearLayout) finder.castView(view, R.id.male, "field 'male'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMale();
        }
      });
    view = finder.findRequiredView(source, R.id.maleOption, "field 'maleOption'");
    target.maleOption = (TextView) finder.castView(view, R.id.maleOption, "field 'maleOption'");
    view = finder.findRequiredView(source, R.id.maleRadio, "field 'maleRadio' and method 'onMaleRadio'");
    target.maleRadio = (RadioButton) finder.castView(view, R.id.maleRadio, "field 'maleRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMaleRadio();
        }
      });
    // onFemale ends in onFemaleRadio, which makes the pregnant and breastfeeding rows visible
    // again.
    view = finder.findRequiredView(source, R.id.female, "field 'female' and method 'onFemale'");
    target.female = (LinearLayout) finder.castView(view, R.id.female, "field 'female'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFemale();
        }
      });
    view = finder.findRequiredView(source, R.id.femaleOption, "field 'femaleOption'");
    target.femaleOption = (TextView) finder.castView(view, R.id.femaleOption, "field 'femaleOption'");
    view = finder.findRequiredView(source, R.id.femaleRadio, "field 'femaleRadio' and method 'onFemaleRadio'");
    target.femaleRadio = (RadioButton) finder.castView(view, R.id.femaleRadio, "field 'femaleRadio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFemaleRadio();
        }
      });
    // pregnant is a row that holds a CheckBox rather than a radio; the row handler flips the box
    // itself and saves the new state.
    view = finder.findRequiredView(source, R.id.pregnant, "field 'pregnant' and method 'onPregnant'");
    target.pregnant = (LinearLayout) finder.castView(view, R.id.pregnant, "field 'pregnant'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPregnant();
        }
      });
    view = finder.findRequiredView(source, R.id.pregnantOption, "field 'pregnantOption'");
    target.pregnantOption = (TextView) finder.castView(view, R.id.pregnantOption, "field 'pregnantOption'");
    // A CheckBox toggles before its click listener runs, so onPregnantCheck reads isChecked after
    // the change and saves that value.
    view = finder.findRequiredView(source, R.id.pregnantCheck, "field 'pregnantCheck' and method 'onPregnantCheck'");
    target.pregnantCheck = (CheckBox) finder.castView(view, R.id.pregnantCheck, "field 'pregnantCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPregnantCheck();
        }
      });
    // breastfeeding mirrors pregnant: the row handler flips breastfeedingCheck by hand, and the
    // box's own listener saves whatever state the tap left.
    view = finder.findRequiredView(source, R.id.breastfeeding, "field 'breastfeeding' and method 'onBreastfeeding'");
    target.breastfeeding = (LinearLayout) finder.castView(view, R.id.breastfeeding, "field 'breastfeeding'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBreastfeeding();
        }
      });
    view = finder.findRequiredView(source, R.id.breastfeedingOption, "field 'breastfeedingOption'");
    target.breastfeedingOption = (TextView) finder.castView(view, R.id.breastfeedingOption, "field 'breastfeedingOption'");
    view = finder.findRequiredView(source, R.id.breastfeedingCheck, "field 'breastfeedingCheck' and method 'onBreastfeedingCheck'");
    target.breastfeedingCheck = (CheckBox) finder.castView(view, R.id.breastfeedingCheck, "field 'breastfeedingCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBreastfeedingCheck();
        }
      });
    // The ad view and its parent are passed together to Utils.loadAdView in Profile.onCreateView,
    // so both IDs must be present even though neither gets a listener.
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = (NativeExpressAdView) finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.adViewParent, "field 'adViewParent'");
    target.adViewParent = (LinearLayout) finder.castView(view, R.id.adViewParent, "field 'adViewParent'");
    // From here on only handlers are bound. bonus, weight, lifestyle, weather and profile have no
    // field on Profile, so each view is looked up just to attach a listener and is not stored,
    // which leaves unbind nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bonus, "method 'onBonus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onBonus opens a numeric input dialog and saves the entered value through
          // ProfileHelper.setBonus.
          target.onBonus();
        }
      });
    view = finder.findRequiredView(source, R.id.weight, "method 'onWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onWeight opens a dialog with a NumberPicker limited to 45 through 500 and a spinner
          // for the weight unit.
          target.onWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.lifestyle, "method 'onLifestyle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onLifestyle toggles the visibility of the four lifestyle rows through the fields bound
          // above.
          target.onLifestyle();
        }
      });
    view = finder.findRequiredView(source, R.id.weather, "method 'onWeather'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onWeather hides or shows the five weather rows in the same way.
          target.onWeather();
        }
      });
    view = finder.findRequiredView(source, R.id.profile, "method 'onProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onProfile hides or shows the male, female, pregnant and breastfeeding rows.
          target.onProfile();
        }
      });
  }

  /**
   * Clears the fields in the same order that bind set them. The listeners installed by bind
   * captured target and still hold it, and the handler-only bindings have no field to clear.
   */
  @Override public void unbind(T target) {
    target.goal = null;
    target.goalValueTest = null;
    target.bonusOption = null;
    target.bonusValue = null;
    target.weightOption = null;
    target.weightValue = null;
    target.lifestyleOption = null;
    target.lifestyleValue = null;
    target.inactive = null;
    target.inactiveOption = null;
    target.inactiveRadio = null;
    target.normalLifestyle = null;
    target.normalLifestyleOption = null;
    target.normalLifestyleRadio = null;
    target.active = null;
    target.activeOption = null;
    target.activeRadio = null;
    target.veryActive = null;
    target.veryActiveOption = null;
    target.veryActiveRadio = null;
    target.weatherOption = null;
    target.weatherValue = null;
    target.veryCold = null;
    target.veryColdOption = null;
    target.veryColdRadio = null;
    target.cold = null;
    target.coldOption = null;
    target.coldRadio = null;
    target.normal = null;
    target.normalOption = null;
    target.normalRadio = null;
    target.warm = null;
    target.warmOption = null;
    target.warmRadio = null;
    target.hot = null;
    target.hotOption = null;
    target.hotRadio = null;
    target.profileOption = null;
    target.profileValue = null;
    target.male = null;
    target.maleOption = null;
    target.maleRadio = null;
    target.female = null;
    target.femaleOption = null;
    target.femaleRadio = null;
    target.pregnant = null;
    target.pregnantOption = null;
    target.pregnantCheck = null;
    target.breastfeeding = null;
    target.breastfeedingOption = null;
    target.breastfeedingCheck = null;
    // The ad view is released like every other field; nothing in unbind pauses or destroys the ad
    // itself.
    target.adView = null;
    target.adViewParent = null;
  }
}
