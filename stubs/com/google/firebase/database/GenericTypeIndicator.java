/*
 * Stand-in for the Realtime Database's type token (see FirebaseDatabase); subclassed to name T.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
