// Stands in for com.facebook.login.LoginManager (Facebook sign-in); nobody signs in with Facebook here, so logging out has nothing to do.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
