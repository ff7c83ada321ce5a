// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.passport;

/**
 * Holds the token of the account signed in, or null.
 */
public class PassportManager {
    private static final PassportManager instance = new PassportManager();
    private AccessToken currentAccessToken;

    public static PassportManager getInstance() {
        return instance;
    }

    public AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
