// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.leagl;

public interface PrivacyCallback {
    void onPrivacyAgree(boolean agreed);
}
