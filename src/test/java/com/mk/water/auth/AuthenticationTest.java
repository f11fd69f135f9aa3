/*
 * Drives the Authentication screen under Robolectric and checks where each sign-in path leads.
 * Each test builds the activity with an empty intent and taps buttons through click, which runs
 * TestSupport.idle afterwards. It then reads the next started activity and whether the screen is
 * finishing. The google helper plays Android's part: it answers the activity the button launched
 * with a chosen result code and intent. Shared state is reset before every test, so each test
 * starts signed out.
 */
package com.mk.water.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mk.water.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.logic.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * Compared as a class name string, so the test needs no reference to the Water class itself.
     */
    private static final String WATER = "com.mk.water.water.Water";

    @Before
    public void signOut() {
        // Runs before each test so that a user signed in by one test does not carry into the next.
        TestSupport.reset();
    }

    /** Started as Splash and Today's sign-in row start it: no extras. */
    private Authentication start() {
        return Robolectric.buildActivity(Authentication.class, new Intent()).setup().get();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Lets the click's queued work run before the caller asserts anything.
        idle();
    }

    /** Taps "Google" and hands back the sign-in activity's answer, as Android would. */
    private void google(Authentication a, int resultCode, Intent data) {
        click(a, R.id.signInGoogle);
        ShadowActivity s = shadowOf(a);
        // The intent taken from the queue is passed back as the request, so the screen gets a
        // result for the same request it made. Taking it also removes it, so a later started()
        // call sees only what the screen launched after the result.
        s.receiveResult(s.getNextStartedActivity(), resultCode, data);
        idle();
    }

    private String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when nothing more was started; tests use this to assert that the screen did not
        // move on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anonymousSignInCreatesProfileAndOpensWater() {
        Authentication a = start();
        click(a, R.id.signInAnonymous);
        assertTrue(AppHelper.INSTANCE.isAnonymous());
        // A profile node must exist under the new user's uid once anonymous sign-in completes.
        assertNotNull(TestSupport.read(FirebaseAuth.getInstance().getCurrentUser().getUid() + "/profile").getValue());
        assertEquals(WATER, started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void googleSignInOpensWater() {
        Authentication a = start();
        google(a, Activity.RESULT_OK, new Intent());
        assertTrue(AppHelper.AuthSettings.isLoggedIn());
        assertFalse(AppHelper.INSTANCE.isAnonymous());
        assertEquals(WATER, started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anonymousUserLinksGoogleFromToday() {
        String uid = TestSupport.signIn();
        Authentication a = start();
        assertFalse(a.isFinishing());
        // With a user already signed in, the anonymous button is hidden and the screen stays open
        // rather than forwarding at once.
        assertEquals(View.GONE, a.findViewById(R.id.signInAnonymous).getVisibility());
        google(a, Activity.RESULT_OK, new Intent());
        // Linking Google keeps the same uid instead of creating a second user.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertFalse(AppHelper.AuthSettings.shouldShowSignIn());
        // Nothing new is started: the screen finishes back to its caller rather than opening
        // Water.
        assertNull(started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedOrCancelledGoogleSignInStaysWithMessage() {
        Authentication a = start();
        // An OK result whose data carries a status code extra still counts as a failure and shows
        // the toast.
        google(a, Activity.RESULT_OK, new Intent().putExtra("status_code", 8));
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second check cannot pass on the first toast's text.
        ShadowToast.reset();
        // A cancelled result arrives with null data and must take the same failure path.
        google(a, Activity.RESULT_CANCELED, null);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHelper.AuthSettings.isLoggedIn());
        assertNull(started(a));
        assertFalse(a.isFinishing());
    }
}
