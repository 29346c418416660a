// Stand-in for firebase-database, which is not served here: a small client of the Realtime
// Database's REST API with only the members that this app calls.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
