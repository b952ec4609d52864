// Stand-in for the union SDK's user token.
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
}
