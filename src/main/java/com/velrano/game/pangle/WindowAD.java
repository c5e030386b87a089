/*
 * Holds display settings for a window ad on top of BaseAD: width, height, a position type, a
 * material string and a state, each set or read through plain accessors.
 */
package com.velrano.game.pangle;

import com.velrano.game.ad.ADConstants;

public class WindowAD extends BaseAD{
    
    protected int mADWidth;
    protected int mADHeight;
    protected int mPosType;
    private String mMaterial;
    protected ADConstants.ADState mState;

    /**
     * Starts at width 600, height 0, an empty material and state None, so GetMaterial returns a
     * non-null string until SetMaterial is called.
     */
    public WindowAD(){
    	mADHeight = 0;
    	mADWidth = 600;
    	mMaterial = "";
    	mState = ADConstants.ADState.None;
    }
    
    public void SetPosType(int posType)
    {
        mPosType = posType;
    }

    public void SetADWidth(int width) {
        mADWidth = width;
    }

    public void SetADHeight(int height)
    {
        mADHeight = height;
    }
    
    public void SetMaterial(String material)
    {
    	mMaterial = material;
    }
    
    public String GetMaterial(){
    	return mMaterial;
    }
    
    public ADConstants.ADState GetState(){
    	return mState;
    }
    
    public void Hide(){

    }
    
    public void Unhide(){

    }

    public void Reload(){

    }
}
