/*
 * Wraps the user account and profile HTTP endpoints for the rest of the app. Each method builds
 * form parameters, posts them through HttpUtil to a fixed path, and wraps the caller's
 * HttpCallback in an anonymous one. On success the response text is parsed by the shared Gson
 * instance into a Result envelope typed for that endpoint, and only its content is passed on. On
 * failure most methods overwrite the message of the received ResultCodeMode according to its
 * status code and forward that same object, so callers see endpoint-specific text rather than the
 * message that arrived. The one hand-off between calls shown here is that the evidence string
 * delivered by getVerifyCodeValidation is the mobileEvidence argument of userUpdatePhone.
 */
package com.pelbenor.bbs.mvp.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

/**
 * No method returns a value; results reach the caller only through the HttpCallback argument,
 * which is final so the anonymous inner callbacks can capture it.
 */
public class UserApi implements IUserApi {
    /**
     * serializeNulls only changes toJson output, and toJson is used here only for the address
     * array in userUpdate; every fromJson call parses the same way with or without it.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Token login: the int userId is sent as its decimal string next to the token, and success
     * delivers the User carried in the response envelope.
     */
    @Override
    public void userLoginForToken(int userId, String token, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", String.valueOf(userId));
        params.put("token", token);
        HttpUtil.post("/api/user/loginByToken", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                // The success payload is generic, so it is turned into text with toString before
                // parsing; the anonymous TypeToken subclass keeps the full Result<User> type at
                // runtime so Gson builds a User for the content instead of a plain map.
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Unlike the other login methods, this one forwards the failure with its message
                // untouched.
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Mobile and password login; openIdType and openId are optional and bind a third-party
     * identity during the same request.
     */
    @Override
    public void userLogin(String mobile, String password, String openIdType, String openId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        // Only openIdType is null-checked, and it gates both values: a null type with a non-null
        // openId sends neither, while a non-null type with a null openId still puts openId.
        if (openIdType != null) {
            params.put("openIdType", openIdType);
            params.put("openId", openId);
        }
        HttpUtil.post("/api/user/loginByMobileAndPassword", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // STATUS_LOGIN_FAIL gets MSG_LOGIN_FAIL and every other code gets MSG_LOGIN_ELSE,
                // so the incoming message is replaced in both branches before the caller sees it.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_LOGIN_FAIL) {
                    resultCodeMode.setMsg(ResultCodeMode.MSG_LOGIN_FAIL);
                } else {
                    resultCodeMode.setMsg(ResultCodeMode.MSG_LOGIN_ELSE);
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Same parameter pairing, envelope type and failure-message mapping as userLogin, but
     * authenticates with a verification code instead of a password.
     */
    @Override
    public void userLoginByMobileAndVerifyCode(String mobile, String verifyCode, String openIdType, String openId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        if (openIdType != null) {
            params.put("openIdType", openIdType);
            params.put("openId", openId);
        }
        HttpUtil.post("/api/user/loginByMobileAndVerifyCode", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_LOGIN_FAIL) {
                    resultCodeMode.setMsg(ResultCodeMode.MSG_LOGIN_FAIL);
                } else {
                    resultCodeMode.setMsg(ResultCodeMode.MSG_LOGIN_ELSE);
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Registration with a password; platform is always sent, while the open-id pair and the
     * referrer are each added only when present.
     */
    @Override
    public void userRegister(String mobile, String verifyCode, String password, String platform, String openIdType, String openId, String referralId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("password", password);
        params.put("platform", platform);
        if (openIdType != null) {
            params.put("openIdType", openIdType);
            params.put("openId", openId);
        }
        // The referrer check is independent of the open-id check, so a request can carry either,
        // both or neither.
        if (referralId != null) {
            params.put("referralId", referralId);
        }

        HttpUtil.post("/api/user/registerByMobileAndPassword", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // The chain maps STATUS_MISMATCH to a wrong-or-expired verification code,
                // STATUS_ALREADY_EXIST to the mobile already being registered, STATUS_NOT_EXIST to
                // an unknown referrer, and any other code to a generic registration failure.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_MISMATCH) {
                    resultCodeMode.setMsg("验证码错误或超时");
                } else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_ALREADY_EXIST) {
                    resultCodeMode.setMsg("该手机号已注册");
                } else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NOT_EXIST) {
                    resultCodeMode.setMsg("推荐人不存在");
                } else {
                    resultCodeMode.setMsg("注册失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Checks a mobile number and reports a Boolean to the caller rather than the response content.
     */
    @Override
    public void testMobile(String mobile, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpUtil.post("/api/user/testMobile", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<Boolean>>() {
                        }.getType());
                // Any success reaches the caller as true, whatever the parsed content holds.
                callback.success(true);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // STATUS_NOT_EXIST is turned into success(false), so a missing number arrives on
                // the success path; only other codes reach the caller's failure with a fixed
                // message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NOT_EXIST) {
                    callback.success(false);
                } else {
                    resultCodeMode.setMsg("测试失败");
                    callback.failure(resultCodeMode);
                }
            }
        });
    }

    /**
     * Registration by verification code without a password; parameters, envelope and code mapping
     * follow userRegister except for the endpoint and the final fallback message, which speaks of
     * binding rather than registering.
     */
    @Override
    public void userRegisterByOpenId(String mobile, String verifyCode, String platform, String openIdType, String openId, String referralId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("platform", platform);
        if (openIdType != null) {
            params.put("openIdType", openIdType);
            params.put("openId", openId);
        }
        if (referralId != null) {
            params.put("referralId", referralId);
        }

        HttpUtil.post("/api/user/registerByMobileAndVerifyCode", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_MISMATCH) {
                    resultCodeMode.setMsg("验证码错误或超时");
                } else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_ALREADY_EXIST) {
                    resultCodeMode.setMsg("该手机号已注册");
                } else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NOT_EXIST) {
                    resultCodeMode.setMsg("推荐人不存在");
                } else {
                    resultCodeMode.setMsg("绑定失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Requests an SMS verification code; when mobile is null the post goes out with empty
     * parameters.
     */
    @Override
    public void userGetVerifyCode(String mobile, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (mobile != null) {
            params.put("mobile", mobile);
        }
        HttpUtil.post("/api/mobileVerify/sendVerifyCode", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // STATUS_HIGH_FREQUENCY gets a try-again-later message; every other failure code
                // gets a generic could-not-get-code message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_HIGH_FREQUENCY) {
                    resultCodeMode.setMsg("发送频繁，请稍后获取");
                } else {
                    resultCodeMode.setMsg("验证码获取失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Changes the password given the current one; STATUS_MISMATCH is reported as a wrong old
     * password and STATUS_NEED_LOGIN as needing to log in.
     */
    @Override
    public void userUpdatePasswordForPassword(String oldPassword, String newPassword, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        HttpUtil.post("/api/user/modifyPasswordByPassword", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_MISMATCH) {
                    resultCodeMode.setMsg("旧密码错误");
                } else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setMsg("需要登录");
                } else {
                    resultCodeMode.setMsg("密码修改失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }


    /**
     * Sends at most one profile field per request, chosen by the order of the else-if chain: for a
     * User with nickName and signature both set, only nickName is posted, and the signature goes
     * out only on a later call with nickName null.
     */
    @Override
    public void userUpdate(User user, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (user.getNickName() != null) {
            params.put("nickName", user.getNickName());
        } else if (user.getHeadImg() != null) {
            params.put("headImg", user.getHeadImg());
        } else if (user.getSignature() != null) {
            params.put("signature", user.getSignature());
        } else if (user.getBirthday()!=0) {
            params.put("birthday", user.getBirthday());
            params.put("constellation", user.getConstellation());
        } else if (user.getEmotion() != null) {
            params.put("emotion", user.getEmotion());
        }else if (user.getAddress()!=null&&user.getAddress().length>0) {
            params.put("address", gson.toJson(user.getAddress()));
        }else if(user.isSex()||!user.isSex()){
            params.put("sex", Boolean.valueOf(user.isSex()));
        }
        HttpUtil.post("/api/user/edit", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // STATUS_NEED_LOGIN gets a log-in-required message and all other codes a generic
                // edit failure.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setMsg("需要登录");
                } else {
                    resultCodeMode.setMsg("修改失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Exchanges a verification code for an evidence string, delivered as the envelope's content;
     * userUpdatePhone takes that string as mobileEvidence.
     */
    @Override
    public void getVerifyCodeValidation(String verifyCode, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("verifyCode", verifyCode);
        HttpUtil.post("/api/mobileVerify/getEvidence", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setMsg("需要登录");
                } else {
                    resultCodeMode.setMsg("验证失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Changes the account's mobile number; the new number, its verification code and the evidence
     * from getVerifyCodeValidation all go in one request.
     */
    @Override
    public void userUpdatePhone(String mobile,String verifyCode,String mobileEvidence, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("mobileEvidence", mobileEvidence);
        HttpUtil.post("/api/user/modifyMobile", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // STATUS_NEED_LOGIN is checked first; apart from the code tested next, anything
                // else is reported as a system failure.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setMsg("需要登录");
                } else if(resultCodeMode.getCode() == 10){
                    resultCodeMode.setMsg("验证失败(该手机号已经注册)");
                }else {
                    resultCodeMode.setMsg("修改失败(系统失败)");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Password reset through the mobile number and a verification code; there is no
     * log-in-required branch, so STATUS_MISMATCH gets a verification-failed message and every
     * other code a generic one.
     */
    @Override
    public void userUpdatePassByMobile(String mobile, String newPassword, String verifyCode, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("newPassword", newPassword);
        params.put("verifyCode", verifyCode);
        HttpUtil.post("/api/user/modifyPasswordByMobile", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_MISMATCH) {
                    resultCodeMode.setMsg("验证失败");
                } else {
                    resultCodeMode.setMsg("修改密码失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Login by third-party identity alone; both values are put without null checks.
     */
    @Override
    public void userLoginByOpenId(String openIdType, String openId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("openIdType", openIdType);
        params.put("openId", openId);
        HttpUtil.post("/api/user/loginByOpenId", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Here STATUS_LOGIN_FAIL is shown as the identity not being bound yet, prompting
                // registration and binding, rather than the credential message userLogin uses for
                // the same code.
                if(resultCodeMode.getCode()==ResultCodeMode.STATUS_LOGIN_FAIL){
                    resultCodeMode.setMsg("检测到您未绑定，请注册绑定");
                }else {
                    resultCodeMode.setMsg("登录失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Fetches the current user with no parameters; every failure code gets the same fixed message.
     */
    @Override
    public void userGetInfo(final HttpCallback callback) {
        HttpUtil.post("/api/user/get", null, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<User> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<User>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取用户信息失败");
                callback.failure(resultCodeMode);
            }
        });
    }
    /**
     * Login status check; content arrives as a String, STATUS_NEED_LOGIN becomes a not-logged-in
     * message and other codes a generic one.
     */
    @Override
    public void userCheckedLogin(final HttpCallback callback) {
        HttpUtil.post("/api/user/getLoginStatus", null, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if(resultCodeMode.getCode()==ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setMsg("尚未登录");
                }else{
                    resultCodeMode.setMsg("获取登录信息失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }
    /**
     * Logout posts no parameters and replaces any failure message with a fixed logout-failed text.
     */
    @Override
    public void logout(final HttpCallback callback) {
        HttpUtil.post("/api/user/logout", null, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("登出失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Fetches the social profile as an SnsUser rather than a User.
     */
    @Override
    public void snsUserGetInfo(int userId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        // The userId parameter is left out only when the argument is exactly -9999; every other
        // value, including 0 or negatives, is sent as its decimal string.
        if (userId != -9999) {
            params.put("userId", String.valueOf(userId));
        }
        HttpUtil.post("/api/snsUser/getUserById", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<SnsUser> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<SnsUser>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取用户信息失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    /**
     * Fetches suggested users to follow as a list.
     */
    @Override
    public void getFocusSuggestList(int limit, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        // limit is sent only when positive; 0 or a negative value posts no limit parameter at all.
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }
        HttpUtil.post("//api/snsUser/getFocusSuggestList", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                // The nested TypeToken carries Result<List<SnsUser>>, so the content arrives as a
                // list of SnsUser objects instead of raw maps.
                Result<List<SnsUser>> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<List<SnsUser>>>() {
                        }.getType());
                callback.success(result1.getContent());
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Every failure is given the same fixed user-info message, regardless of its code.
                resultCodeMode.setMsg("获取用户信息失败");
                callback.failure(resultCodeMode);
            }
        });
    }
}
