// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.passport;

/**
 * The signed-in account's token.
 */
public class AccessToken {
    private final String access;

    public AccessToken(String access) {
        this.access = access;
    }

    public String getAccess() {
        return access;
    }
}
