// Stand-in for the union SDK's Gson: hands on to the real Gson.
package com.zenrotor.huounion.sdk.gson;

public class Gson {

    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
