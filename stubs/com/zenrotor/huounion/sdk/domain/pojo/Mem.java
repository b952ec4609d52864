// Stand-in for the union SDK's signed-in member.
package com.zenrotor.huounion.sdk.domain.pojo;

public class Mem {
    public final String uid;
    public final String session;

    public Mem(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }
}
