/*
 * Declares the user account calls: registration, login by password, verify code, open id or saved
 * token, password and phone changes, profile reads and updates, and logout. Each method returns
 * void and reports its outcome through the HttpCallback passed last.
 */
package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.util.http.HttpCallback;

/**
 * 用户接口
 * 包括用户登陆、注册、用户信息修改，用户信息获取
 */

public interface IUserApi {
    void userRegister(String mobile, String verifyCode,  String password, String platform,  String openIdType, String openId, String referralId, HttpCallback callback); //注册
    void userRegisterByOpenId(String mobile, String verifyCode, String platform, String openIdType, String openId, String referralId, HttpCallback callback); //使用OpenId注册
    void userLogin(String mobile, String password, String openIdType, String openId, HttpCallback callback);
    /**
     * mobileVal is the verification code the user entered, the same parameter name that
     * userUpdatePhone and getVerifyCodeValidation use.
     */
    void userLoginByMobileAndVerifyCode(String mobile, String mobileVal, String openIdType, String openId, HttpCallback callback); //手机验证码登录
    void userLoginByOpenId(String openIdType, String openId, HttpCallback callback);//使用OpenId登陆
    /**
     * Takes a user id and a locally held token, so a session can be restored without a password.
     */
    void userLoginForToken(int userId, String token, HttpCallback callback); //本地登录Token
    void userUpdatePasswordForPassword(String oldLoginPass, String loginPass, HttpCallback callback);//密码修改
    void userUpdatePhone(String mobile, String mobileVal, String mobileEvidence, HttpCallback callback);//手机号修改
    void userCheckedLogin(HttpCallback callback);  //判断是否登陆
    void userGetInfo(HttpCallback callback);//用户信息
    void snsUserGetInfo(int userId, HttpCallback callback);//论坛用户信息
    void getFocusSuggestList(int limit, HttpCallback callback); //推荐关注列表
    void testMobile(String mobile, HttpCallback callback);//验证手机号是否存在
    void getVerifyCodeValidation(String mobileVal, HttpCallback callback); //验证验证码
    void userGetVerifyCode(String mobile, HttpCallback callback); //获取验证码
    /**
     * Sets a new password for a forgotten login from the mobile number and its verification code
     * instead of the old password.
     */
    void userUpdatePassByMobile(String mobile, String newPassword, String mobileVal, HttpCallback callback); //忘记密码设置
    void userUpdate(User userInfo, HttpCallback callback);//信息修改
    void logout(HttpCallback callback);//退出
}
