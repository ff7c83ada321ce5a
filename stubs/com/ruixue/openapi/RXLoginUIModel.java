// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.openapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the login screen is built from; it holds what is set on it.
 */
public class RXLoginUIModel {
    private final List<String[]> privacyLinks = new ArrayList<>();
    private boolean showPrivacy = true;
    private boolean quickButtonBarVisible = true;
    private boolean needRealAuth;
    private int titleResId;
    private Map<String, Object> customParams = new HashMap<>();

    public void setPrivacyOne(String title, String url) {
        privacyLinks.add(new String[]{title, url});
    }

    public void setPrivacyTwo(String title, String url) {
        privacyLinks.add(new String[]{title, url});
    }

    public void setPrivacyThree(String title, String url) {
        privacyLinks.add(new String[]{title, url});
    }

    public void setShowPrivacy(boolean showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public void setQuickButtonBarVisible(boolean visible) {
        this.quickButtonBarVisible = visible;
    }

    public void needRealAuth(boolean needRealAuth) {
        this.needRealAuth = needRealAuth;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    List<String[]> getPrivacyLinks() {
        return showPrivacy ? privacyLinks : new ArrayList<>();
    }

    int getTitleResId() {
        return titleResId;
    }

    Map<String, Object> getCustomParams() {
        return customParams;
    }
}
