/*
 * Drives Firebase sign-in along two paths: anonymous Firebase sign-in, or Google sign-in, whose
 * account comes back in onActivityResult and becomes a Firebase credential in authGoogle. The
 * noAnonymous flag is worked out in onCreate and kept across recreation. It decides whether that
 * credential signs a user in or is linked to the current user. Every successful path ends in
 * doneAuth, and the two paths that sign a new user in call AppHelper.initListeners first. The
 * auth-state listener only logs, and it is attached only between onStart and onStop.
 */
package com.mk.water.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.mk.water.R;
import com.mk.water.water.Water;
import com.mk.water.logic.AppHelper;

/**
 * Sign-in screen. In normal mode it offers anonymous or Google sign-in, then opens Water. With
 * no_anonymous set, or an anonymous user signed in, it only links a Google account to the current
 * user and closes.
 */
public class Authentication extends AppCompatActivity {
    private static final String TAG = "Authentication";
    /**
     * Request code that ties the Google sign-in intent to its result in onActivityResult.
     */
    private static final int    RC_SIGN_IN  = 52;
    private Activity ctx = this;
    @Bind(R.id.toolbar) Toolbar    toolbar;
    @Bind(R.id.signInAnonymous) CardView signInAnonymous;
    @Bind(R.id.signInGoogle)    CardView signInGoogle;
    @Bind(R.id.anonymousHint) TextView anonymousHint;
    @Bind(R.id.appName) TextView appName;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener authListener;
    private GoogleApiClient                googleApiClient;
    /**
     * True in link mode: the anonymous card is hidden, authGoogle links the credential instead of
     * signing in with it, and doneAuth closes without opening Water.
     */
    private boolean noAnonymous = false;

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("noAnonymous", noAnonymous);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // This runs after onCreate, so the saved value overrides the one onCreate worked out from
        // the intent and the current user.
        if (bundle != null) this.noAnonymous = bundle.getBoolean("noAnonymous");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An anonymous user (Today's sign-in row starts this with no extras) is offered the link.
        if (getIntent() != null && getIntent().getBooleanExtra("no_anonymous", false) || AppHelper.INSTANCE.isAnonymous())
            noAnonymous = true;
        // In normal mode a user who is already signed in skips the screen. doneAuth only starts
        // Water and calls finish, so the rest of onCreate still runs and builds the views and
        // clients.
        if (!noAnonymous && FirebaseAuth.getInstance() != null
                && FirebaseAuth.getInstance().getCurrentUser() != null)
            doneAuth();
        setContentView(R.layout.authentication);
        ButterKnife.bind(this);
        // Link mode hides the anonymous option and shows a close icon, which onOptionsItemSelected
        // handles as home.
        if (noAnonymous) {
            anonymousHint.setVisibility(View.GONE);
            signInAnonymous.setVisibility(View.GONE);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(ctx.getDrawable(R.drawable.ic_close));
        }
        mAuth = FirebaseAuth.getInstance();
        // Requesting the ID token is what later gives authGoogle a token to turn into a Firebase
        // credential; the email is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ctx.getString(R.string.requestIdToken))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // and a failed connection is only logged.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.d(TAG, "onConnectionFailed: ");
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Only logs; the task listeners, not this one, act on sign-in outcomes.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                else Log.d(TAG, "onAuthStateChanged:signed_out");
            }
        };
    }

    /**
     * Opens Google's sign-in picker; the result returns to onActivityResult under RC_SIGN_IN.
     */
    @OnClick(R.id.signInGoogle) public void signInGoogle() { startActivityForResult(Auth.GoogleSignInApi
            .getSignInIntent(googleApiClient), RC_SIGN_IN); }

    @OnClick(R.id.signInAnonymous) public void signInAnonymous() {
        // Does nothing in link mode, where the card is also hidden. The listener is scoped to this
        // activity, so it is dropped if the activity stops before the task completes.
        if (!noAnonymous) mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override public void onComplete(@NonNull Task<AuthResult> task) {
                Log.d(TAG, "signInAnonymously:onComplete:" + task.isSuccessful());
                Log.d(TAG, "GOOGLE: Authentication state: " + task.isSuccessful());
                if (!task.isSuccessful())
                    Toast.makeText(ctx, "Authentication failed.", Toast.LENGTH_LONG).show();
                else {
                    Log.d(TAG, "onComplete: ");
                    // Listeners start before doneAuth moves on to Water.
                    AppHelper.INSTANCE.initListeners();
                    doneAuth();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult: ");
        if (requestCode == RC_SIGN_IN) {
            // Google's result is read only for RC_SIGN_IN; other request codes pass through to the
            // super call alone.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            Log.d(TAG, "onActivityResult: " + result.getStatus());
            Log.d(TAG, "onActivityResult: " + resultCode);
            Log.d(TAG, "onActivityResult: " + requestCode);
            // A failed or cancelled Google sign-in leaves the screen open with a message.
            if (!result.isSuccess())
                Toast.makeText(ctx, "Authentication failed.", Toast.LENGTH_LONG).show();
            else {
                Log.d(TAG, "onActivityResult: result.isSuccess: ");
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.d(TAG, "onActivityResult: " + acct);
                authGoogle(acct);
            }
        }
    }

    private void authGoogle(@NonNull GoogleSignInAccount acct) {
        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        Log.d(TAG, "authGoogle: " + credential);
        Log.d(TAG, "authGoogle: ");
        if (noAnonymous) {
            Log.d(TAG, "authGoogle: " + noAnonymous);
            // Link mode attaches the Google credential to the signed-in user, so that user keeps
            // its uid and data.
            mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(this,
                    new OnCompleteListener<AuthResult>() {
                        @Override public void onComplete(@NonNull Task<AuthResult> task) {
                            Log.d(TAG, "ANONYMOUS - GOOGLE: Authentication state: " + task.isSuccessful());
                            if (!task.isSuccessful()) {
                                try {
                                    // Rethrowing lets the catch clauses choose a message by
                                    // exception type. A collision means this Google account
                                    // already belongs to another user; any other failure gets the
                                    // generic message.
                                    throw task.getException();
                                } catch (FirebaseAuthInvalidCredentialsException e) {
                                    Toast.makeText(ctx, "Authentication failed.", Toast.LENGTH_LONG).show();
                                } catch (FirebaseAuthUserCollisionException e) {
                                    Toast.makeText(ctx, "You already have an account with this Google account.",
                                            Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(ctx, "Authentication failed.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Log.d(TAG, "ANONYMOUS - onComplete: ");
                                // In link mode doneAuth only finishes, returning to the screen
                                // that opened this one.
                                doneAuth();
                            }
                        }
                    });
        } else {
            Log.d(TAG, "authGoogle: no ");
            // Normal mode signs in as the Google user; on success initListeners runs before
            // doneAuth opens Water.
            mAuth.signInWithCredential(credential).addOnCompleteListener(this,
                    new OnCompleteListener<AuthResult>() {
                        @Override public void onComplete(@NonNull Task<AuthResult> task) {
                            Log.d(TAG, "Test: Authentication state: " + task.isSuccessful());
                            if (!task.isSuccessful()) {
                                Log.d(TAG, "Test: Authentication failed. ", task.getException());
                                Toast.makeText(Authentication.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d(TAG, "Test: onComplete: ");
                                AppHelper.INSTANCE.initListeners();
                                doneAuth();
                            }
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Matches onStop, so the listener only hears state changes while the screen is started.
        if (mAuth != null && authListener != null)
            mAuth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuth != null && authListener != null)
            mAuth.removeAuthStateListener(authListener);
    }

    /**
     * Ends every successful path. It opens Water only in normal mode and then always finishes, so
     * Back does not return to the sign-in screen.
     */
    private void doneAuth() {
        Log.d(TAG, "doneAuth: ");
        if (!noAnonymous) {
            Intent intent = new Intent(this, Water.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home is the up arrow or, in link mode, the close icon, and it leaves without signing in.
        // Every item returns true.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
