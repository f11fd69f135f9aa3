// Stand-in for the Firebase Realtime Database error (not served). The in-memory tree never fails
// a read or a write, so completion listeners get null and onCancelled is never called.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
