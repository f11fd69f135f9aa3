/*
 * Declares the callbacks a history screen implements so the presenter can push week, month and
 * total summaries, goals, a chart and Games statistics, and switch the empty-state and sign-in
 * views; the outer class only groups the interface.
 */
package com.mk.water.history;

import com.mk.water.models.GoalModel;
import com.mk.water.models.InfoMonth;
import com.mk.water.models.InfoTotal;
import com.mk.water.models.InfoWeek;

import java.util.List;

public final class HistoryContract {
    public interface HistoryView {
        void showNoData();
        void showMonth(InfoMonth info);
        void showTotal(InfoTotal info);
        void showWeek(InfoWeek info);
        void showGoals(List<GoalModel> goals);
        void showChart();
        void showGoogleGamesStats(List<String> stats);
        void showNoMonthData();
        void showMonthDetails();
        void showEmptyState();
        void hideEmptyState();
        void hideSignIn();
        void showSignIn();
    }

}
