package com.mk.water.logic;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.mk.water.models.DrinkModel;

/**
 * Completion for a newly pushed goal: pushes the held drink into that goal's drinks.
 */
final class AuthSettings implements DatabaseReference.CompletionListener {
    final DrinkModel drink;

    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference newGoalReference) {
        // Runs even when the goal write failed; the drink is then not written under a goal that
        // was never stored. The key is the pushed goal's key.
        String key = newGoalReference.getKey();
        if (databaseError == null) {
            AppHelper.INSTANCE.getDrinksRef(key).push().setValue(drink);
        }
    }

    AuthSettings(DrinkModel drink) {
        this.drink = drink;
    }
}
