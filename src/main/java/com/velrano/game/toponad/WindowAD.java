/*
 * Base for ads shown in a window. It holds the size, position type, cache material key and load
 * state that the manager reads. Hide, Unhide and Reload do nothing here unless a subclass
 * overrides them.
 */
package com.velrano.game.toponad;

import com.velrano.game.ad.ADConstants;
import com.velrano.game.pangle.BaseAD;

public class WindowAD extends BaseAD {
    protected int mADWidth = 600;
    protected int mADHeight = 0;
    protected int mPosType;

    /**
     * Empty until SetMaterial; the manager uses it to find the cache list on recycle.
     */
    private String mMaterial = "";

    protected ADConstants.ADState mState=  ADConstants.ADState.None;

    public WindowAD(){

    }

    public void SetPosType(int type) {
        mPosType = type;
    }

    public void SetADWidth(int width)
    {
        mADWidth = width;
    }

    public void SetADHeight(int height)
    {
        mADHeight = height;
    }

    public void SetMaterial(String material) {
        mMaterial = material;
    }

    public String GetMaterial(){
        return mMaterial;
    }

    public ADConstants.ADState GetState(){
        return mState;
    }


    public void Hide()
    {

    }

    public void Unhide()
    {

    }

    public void Reload() {

    }

}
