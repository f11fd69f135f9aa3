package com.mk.water.profile;

public final class ProfileContract {

	/**
	 * Passive screen contract. It receives text already converted and formatted by
	 * ProfilePresenter, plus checkbox states.
	 */
	public interface ProfileView {

		void showTotal(String total);

		void setOptionOne(boolean isChecked);

		void showCount(String index);

		void setOptionTwo(boolean isChecked);

		void showValueA(String value);

		void setOptionThree(boolean isChecked);

		void showValueB(String value);

		void showValueC(String value);

		void showExtra(String value);
	}

	public ProfileContract() {
	}
}
