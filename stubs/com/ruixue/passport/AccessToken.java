package com.ruixue.passport;

/**
 * Stand-in for the game platform SDK (stubs/, see README): the signed-in account's token.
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
