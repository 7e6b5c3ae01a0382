/*
 * A channel login's result: the login string the game's server checks and the channel's own data.
 */
package com.xh.xaisdk.model;

import org.json.JSONObject;

public class LoginCallbackInfo {
    private String channelLoginResult;
    private JSONObject channelLoginData;

    public String getChannelLoginResult() {
        return channelLoginResult;
    }

    public void setChannelLoginResult(String channelLoginResult) {
        this.channelLoginResult = channelLoginResult;
    }

    public JSONObject getChannelLoginData() {
        return channelLoginData;
    }

    public void setChannelLoginData(JSONObject channelLoginData) {
        this.channelLoginData = channelLoginData;
    }
}
