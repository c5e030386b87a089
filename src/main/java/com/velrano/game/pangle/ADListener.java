/*
 * Base holder pairing a log tag with the ad object that a listener forwards its callbacks to.
 */
package com.velrano.game.pangle;

public class ADListener {

    protected String TAG;
    protected BaseAD adDelegate;

    public ADListener(String tag, BaseAD adDelegate)
    {
        this.TAG = tag;
        this.adDelegate = adDelegate;
    }

    public ADListener()
    {
        this.TAG = "ADListener";
        this.adDelegate = null;
    }
}
