/*
 * Declares the profile screen's view: the presenter pushes formatted text and three yes/no flags
 * through these methods.
 */
package com.mk.water.profile;

public final class ProfileContract {

	public interface ProfileView {

		void showGoal(String goal);

		void showSex(boolean isSex);

		void showBonus(String bonus);

		void showPregnant(boolean isPregnant);

		void showWeight(String weight);

		void showBreastFeeding(boolean isBreastFeeding);

		void showLifestyle(String lifestyle);

		void showWeather(String weather);

		void showExtra(String value);
	}

	public ProfileContract() {
	}
}
