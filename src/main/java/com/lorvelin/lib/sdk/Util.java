/*
 * Builds a LoginCallbackInfo whose login result is a query-style string, with the token
 * URL-encoded as UTF-8 and the uid appended unencoded.
 */
package com.lorvelin.lib.sdk;

import com.xh.xaisdk.model.LoginCallbackInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Util {

    /**
     * 创建一个登录结果返回，格式为 uid=...&token=...
     * @param uid 唯一id
     * @param token 令牌
     * @return 结果
     */
    public static LoginCallbackInfo createLoginCallBackInfo(String uid, String token) {
        LoginCallbackInfo info = new LoginCallbackInfo();

        StringBuilder builder = new StringBuilder();
        builder.append("uid=");
        builder.append(uid);
        builder.append("&");
        try {
            builder.append("token=");
            // Example: uid 42 and token "a b" give uid=42&token=a+b; UTF-8 is always supported in
            // Java, so the catch is not reached in practice.
            builder.append(URLEncoder.encode(token, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        info.setChannelLoginResult(builder.toString());

        return info;
    }
}
