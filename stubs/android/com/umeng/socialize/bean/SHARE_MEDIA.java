// A plain stand-in for the Umeng social SDK's platform enum, written from the app's calls: the three
// platforms the login screen offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
