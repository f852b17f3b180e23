// Stand-in for Firebase's `Firebase` entry object (firebase-common), which is not taken from the
// registry: only the receiver for the `Firebase.analytics` extension.
package com.google.firebase

object Firebase
