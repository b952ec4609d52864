// Stand-in for the union SDK's payment channel interface.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayInfoWrapper wrapper, UserToken userToken);
}
