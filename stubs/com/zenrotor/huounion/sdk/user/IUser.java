// Stand-in for the union SDK's user channel interface.
package com.zenrotor.huounion.sdk.user;

public interface IUser {
    void login(boolean isAutoLogin);
}
