/*
 * Declares an interface of five numbered callbacks taking no arguments.
 */
package com.mk.water.profile;

public final class ProfileContracts {

	public interface ActionCallbacks {
		void onFirst();

		void onSecond();

		void onThird();

		void onFourth();

		void onFifth();
	}

	public ProfileContracts() {
	}
}
