/*
 * Wraps the follow-relation endpoints: following and unfollowing a user, counting and listing whom
 * a user follows and who follows them, and checking follow state. Each method builds form
 * parameters, posts them through HttpUtil, and relays the outcome to the caller's callback through
 * an inner callback. On success the response's string form is parsed with the shared Gson into a
 * Result wrapper, and its content is handed on; follow and unfollow pass null instead. On failure
 * a login-required code passes through unchanged, while any other failure has its message replaced
 * with fixed text for that action.
 */
package com.pelbenor.bbs.mvp.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.bean.SnsFocus;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class SnsFocusApi implements ISnsFocus {
    /**
     * Shared by every response parser in this class; serializeNulls governs JSON output only, and
     * this class only reads JSON.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    public void addFocus(int toUserId, final HttpCallback callback) {
        // The id is sent as its decimal string, so 42 becomes "42".
        final RequestParams params = new RequestParams();
        params.put("toUserId", String.valueOf(toUserId));
        // The caller's callback is reached only through this inner callback, so the shape of its
        // success and failure values is decided here.
        HttpUtil.post("/api/snsFocus/addFocus", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The response body is ignored, and the caller receives null as the sign that the
                // follow went through.
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Setting the login code to the value it already holds leaves the code as it is,
                // so a login-required failure keeps its original message. Every other failure gets
                // a fixed follow-failure message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("关注失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void cancelFocus(int toUserId, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("toUserId", String.valueOf(toUserId));
        HttpUtil.post("/api/snsFocus/cancelFocus", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // As in addFocus, success carries null rather than any server content.
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("取消关注失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getFocusListCount(int fromUserId, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("fromUserId", String.valueOf(fromUserId));
        HttpUtil.post("/api/snsFocus/getFocusListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The anonymous TypeToken subclass keeps the generic type Result<Integer> at
                // runtime, which erasure would otherwise drop. The value t is parsed through its
                // string form, so the raw response must render as that JSON.
                Result<Integer> result = gson.fromJson(t.toString(),
                        new TypeToken<Result<Integer>>() {
                        }.getType());
                // Only the content, as an Integer, is passed on; the rest of the wrapper stays
                // here.
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("获取失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getFocusList(int fromUserId, String orderby, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        // The focus list is keyed by the follower, fromUserId, whereas the fans list below is
        // keyed by the followed user, toUserId.
        params.put("fromUserId", String.valueOf(fromUserId));
        // TextUtils.isEmpty is true for both null and "", so either one leaves the orderby
        // parameter out rather than sending it empty.
        if (!TextUtils.isEmpty(orderby)) {
            params.put("orderby", String.valueOf(orderby));
        }
        HttpUtil.post("/api/snsFocus/getFocusList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The content is a list of SnsFocus entries, read with the same TypeToken approach
                // as the counts.
                Result<List<SnsFocus>> result = gson.fromJson(t.toString(),
                        new TypeToken<Result<List<SnsFocus>>>() {
                        }.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("获取列表失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getFansListCount(int toUserId, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("toUserId", String.valueOf(toUserId));
        HttpUtil.post("/api/snsFocus/getFansListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // Parsing matches getFocusListCount; only the endpoint and the name of the id
                // parameter differ.
                Result<Integer> result = gson.fromJson(t.toString(),
                        new TypeToken<Result<Integer>>() {
                        }.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("获取失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getFansList(int toUserId, String orderby, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("toUserId", String.valueOf(toUserId));
        // As in getFocusList, a null or empty orderby is not sent.
        if (!TextUtils.isEmpty(orderby)) {
            params.put("orderby", String.valueOf(orderby));
        }
        HttpUtil.post("/api/snsFocus/getFansList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsFocus>> result = gson.fromJson(t.toString(),
                        new TypeToken<Result<List<SnsFocus>>>() {
                        }.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    resultCodeMode.setMsg("获取列表失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void isFocus(int toUserId, final HttpCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("toUserId", String.valueOf(toUserId));
        HttpUtil.post("/api/snsFocus/isFocus", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The follow state arrives as the Boolean content of the Result.
                Result<Boolean> result = gson.fromJson(t.toString(),
                        new TypeToken<Result<Boolean>>() {
                        }.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN) {
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                } else {
                    // Failure handling follows the same pattern as the other methods in this class
                    // and differs only in the message text.
                    resultCodeMode.setMsg("获取关注状态失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }
}
