// Stand-in for firebase-database, which is not served here: a small client of the Realtime
// Database's REST API with only the members that this app calls.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
