/*
 * Parses each HTTP reply body into a JSONObject and sends it to one of two abstract hooks.
 * onSuccess receives the reply's "code" string. onFailure receives the exception, a user-facing
 * message and a code string: the request id for network errors, "-66" for parse problems.
 */
package com.evtemex.aipai.http;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Http请求返回数据类
 * */
public abstract class MyCallback extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }
    @Override
    public void onError(Call call, Exception e, int id) {
        String result = "服务器繁忙";
        // Only a connection failure, found by its class name in toString, gets the network
        // message; any other error keeps the busy-server text.
        if ( e.toString().indexOf("java.net.ConnectException")>-1){
            result="请检查您的网络";
        }
        onFailure(e, result, String.valueOf(id));
    }
    @Override
    public void onResponse(JSONObject response, int id) {
        try {
            // A missing "code" key throws here, and so does anything onSuccess itself throws; both
            // end in onFailure with code "-66".
            onSuccess(response, response.getString("code"));
        } catch (Exception e) {
            onFailure(e,"json转化错误","-66");
        }
    }
    public abstract void onSuccess(JSONObject object,String code);
    public abstract void onFailure(Exception e, String msg,String code);

    class JsonParams{
        private String code;
        private JSONArray value;
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public JSONArray getValue() {
            return value;
        }
        public void setValue(JSONArray value) {
            this.value = value;
        }
    }

}
