// Stand-in for Firebase Analytics (no Firebase service is reached here): the app only declares a field of this type.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
}
