// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.share;

/**
 * A share's outcome as the game reports it.
 */
public class ShareDataResult {
    private int code;
    private ShareData data;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ShareData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "code=" + code + " msg=" + msg + " data=" + data;
    }
}
