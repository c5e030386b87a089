package com.velrano.game;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMsg {
    // Unity场景中接收消息的对象和方法
    public static final String GAME_OBJECT = "PlatformMgr";
    public static final String METHOD = "OnPlatformMsg";

    public enum UnityMsgType {
        Tip,
        ChooseImgReturn,
        AddRemainderRet,
        OnBackBtnClick,
        ShowAD,
        ClickAD,
        CloseAD,
        ShowAdEnd,
        ShowAdReward,
        AlipayLoginRet,
        WXLoginRet,
    }

    private JSONObject mData = new JSONObject();

    public UnityMsg(UnityMsgType type) {
        Add("msgType", type.name());
    }

    public void Add(String key, String value) {
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Add(String key, int value) {
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    public void Flush() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, toString());
    }
}
