/*
 * Routes the app's first screen onward. When Firebase reports a signed-in user, it waits for the
 * profile-and-goal load callback before moving on; otherwise it moves on at once. Both paths end
 * in done, which opens Authentication and closes this activity.
 */
package com.mk.water.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.mk.water.auth.Authentication;
import com.mk.water.firebase.Firebase;
import com.mk.water.interfaces.ProfileAndGoalListener;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (FirebaseAuth.getInstance() != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
            //Load profile and goals
            Firebase.loadProfileAndGoal(new ProfileAndGoalListener() {
                @Override
                public void onFinishedLoading() {
                    done();
                }
            });
            // The goals load is started alongside, but done waits only for the profile-and-goal
            // callback above.
            Firebase.loadGoals();
        }
        else {
            done();
        }
    }

    private void done() {
        startActivity(new Intent(this, Authentication.class));

        // Finishing removes this screen from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }
}
