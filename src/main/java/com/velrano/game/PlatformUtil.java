/*
 * Keeps the last constructed instance in Ins and relays messages to one static listener;
 * SendTipGame instead wraps the text in a Tip UnityMsg and flushes it.
 */
package com.velrano.game;

public class PlatformUtil
{
    public static PlatformUtil Ins;
    public static PlatformUtilListener sListener;

    public PlatformUtil() {
        Ins=this;
    }

    public void SetPlatformListener(PlatformUtilListener listener){
        sListener=listener;
    }

    public void SendMessageToGame(int messageType,String str){
        // Messages sent before a listener is set are dropped.
        if(sListener!=null) {
            sListener.OnMsgUIThread(messageType,str);
        }
    }

    public void SendTipGame(String msg)
    {
        UnityMsg unityMsg=new UnityMsg(UnityMsg.UnityMsgType.Tip);
        unityMsg.Add("text",msg);
        unityMsg.Flush();
    }
}
