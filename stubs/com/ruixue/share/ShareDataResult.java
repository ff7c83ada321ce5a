package com.ruixue.share;

/**
 * Stand-in for the game platform SDK (stubs/, see README): a share's outcome as the game reports it.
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
