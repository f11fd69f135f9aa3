// Stand-in for the Firebase Realtime Database listener interface (not served); see Query for when
// it is called.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
