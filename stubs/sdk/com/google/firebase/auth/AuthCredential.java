// Stand-in for Firebase Authentication's credential (firebase-auth is not served here).
package com.google.firebase.auth;

public class AuthCredential {
}
