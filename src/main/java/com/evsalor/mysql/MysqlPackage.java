/*
 * Exposes a single-row SQLite user store to JavaScript as the React Native module "Mysql", where a
 * string key selects which column is read or written. Both methods delegate to the shared
 * MysqlUtil helper obtained in the constructor and answer through their promise: setUserData
 * resolves "ok" or "no", and getUserData resolves the stored value or "no".
 */
package com.evsalor.mysql;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MysqlPackage extends ReactContextBaseJavaModule  {
    private MysqlUtil mysql;

    public MysqlPackage(ReactApplicationContext reactContext) {
        super(reactContext);
        // getInstance increments the helper's shared open counter, and this class never calls
        // close, so the helper stays open for the whole life of the module.
        mysql = MysqlUtil.getInstance(reactContext);
    }

    @Override
    public String getName() {
        return "Mysql";
    }

    @ReactMethod
    public void setUserData(String key, String value, Promise promise) {
        try {
            // A key outside the six listed here writes nothing but still resolves "ok". The city
            // column has no key in this module.
            if (key.equals("isLogin")) {
                mysql.setLogin(value);
            } else if (key.equals("token")){
                mysql.setToken(value);
            } else if (key.equals("phone")){
                mysql.setPhone(value);
            } else if (key.equals("deviceToken")) {
                mysql.setDeviceToken(value);
            } else if (key.equals("citys")) {
                mysql.setCitys(value);
            }  else if (key.equals("sport")) {
                mysql.setSport(value);
            } 

            promise.resolve("ok");
        } catch (Exception e) {
            // Failures resolve instead of rejecting, so JavaScript has to compare the result with
            // "no" to detect them.
            promise.resolve("no");
        }
    }

    @ReactMethod
    public void getUserData(String key, Promise promise) {
        try {
            // Stays "" for an unknown key, so the caller receives an empty string rather than an
            // error.
            String result = "";
            
            if (key.equals("isLogin")) {
                result = mysql.getLogin();
            } else if (key.equals("token")){
                result = mysql.getToken();
            } else if (key.equals("phone")){
                result = mysql.getPhone();
            } else if (key.equals("deviceToken")) {
                result = mysql.getDeviceToken();
            } else if (key.equals("citys")) {
                result = mysql.getCitys();
            } else if (key.equals("sport")) {
                result = mysql.getSport();
            } 

            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve("no");
        }
    }
}
