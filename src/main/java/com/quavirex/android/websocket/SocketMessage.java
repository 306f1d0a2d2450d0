/*
 * Carries a command, an app id and a typed data payload, serialising them for sending and exposing
 * the payload again as JSON for callbacks.
 */
package com.quavirex.android.websocket;

import android.util.ArrayMap;

import com.quavirex.android.json.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketMessage<T> {
    @SerializedName("cmd")
    private String cmd;
    @SerializedName("appid")
    private String appId;
    @SerializedName("data")
    private T data;

    public SocketMessage(String cmd, String appId, T data){
        this.cmd=cmd;
        this.appId=appId;
        this.data=data;
    }

    public String toJsonString(){
        ArrayMap<String,Object> map=new ArrayMap<>();
        map.put("cmd",cmd);
        // The outgoing JSON uses the key "appId", while Gson parsing reads the field from "appid".
        map.put("appId",appId);
        map.put("data",data);
        return GsonUtil.toJson(map);
    }

    public String getCmd() {
        return cmd;
    }

    public String getDataJson(){
        return GsonUtil.toJson(data);
    }
}
