/*
 * Client for the post endpoints: submitting, counting, listing, deleting, liking, recording views,
 * fetching one post and a focus feed. Each method turns its arguments into RequestParams, skipping
 * optional ones marked by -9999 or null, posts them through HttpUtil.post and answers through the
 * caller's HttpCallback. Reads decode a JSON Result envelope with the shared Gson and forward only
 * its content, while writes forward null. Failure handling differs per method: some replace the
 * message with fixed text, write calls keep need-login failures unchanged, and postsReader,
 * postsGetById and getFocusList forward failures untouched.
 */
package com.pelbenor.bbs.mvp.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class PostsApi implements IPostsApi {

    /**
     * Shared by all methods; serializeNulls only matters for the pictures JSON that postsSubmit
     * sends.
     */
    private Gson gson;
    public PostsApi(){
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void postsSubmit(int catId, String title, String content, List<String> pictures, double longitude, double latitude, String location, boolean position, boolean anonymous, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("catId",String.valueOf(catId));
        params.put("title",title);
        params.put("content",content);
        if (pictures != null){
            // Pictures travel as one JSON array string rather than as separate fields.
            params.put("pictures",gson.toJson(pictures));
        }
        // Coordinates are sent as a pair gated on longitude alone: a longitude of exactly -9999.0
        // drops latitude too, whatever it holds, and any other longitude, e.g. 116.4, sends both,
        // with String.valueOf giving "116.4".
        if (longitude != -9999){
            params.put("longitude",String.valueOf(longitude));
            params.put("latitude",String.valueOf(latitude));
        }
        if (location != null){
            params.put("location",location);
        }
        params.put("position",String.valueOf(position));
        params.put("anonymous",String.valueOf(anonymous));
        HttpUtil.post("/api/snsPost/submit", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Need-login failures are forwarded unchanged so the caller can recognise them;
                // all others get a submit-failed message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                }else {
                    resultCodeMode.setMsg("提交失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsGetNum(int userId, String digest, String stick, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (userId != -9999){
            params.put("userId",String.valueOf(userId));
        }
        if (digest != null){
            params.put("digest",digest);
        }
        if (stick != null){
            params.put("stick",stick);
        }
        HttpUtil.post("/api/snsPost/getListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<Integer> result = gson.fromJson(t.toString(),new TypeToken<Result<Integer>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsGetList(int userId, int catId, String digest, String stick, int offset, int limit, String orderby, String ascOrDesc, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        // userId and catId are each dropped when -9999, and digest and stick are dropped when
        // null.
        if (userId != -9999){
            params.put("userId",String.valueOf(userId));
        }
        if (catId != -9999){
            params.put("catId",String.valueOf(catId));
        }
        if (digest != null){
            params.put("digest",digest);
        }
        if (stick != null){
            params.put("stick",stick);
        }
        // Paging and ordering fields go together: offset 10 with limit 10 sends offset=10 and
        // limit=10 plus both ordering fields, while offset -9999 sends none of the four.
        if (offset != -9999){
            params.put("offset",String.valueOf(offset));
            params.put("limit",String.valueOf(limit));
            params.put("orderby",orderby);
            params.put("ascOrDesc",ascOrDesc);
        }
        HttpUtil.post("/api/snsPost/getList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsPost>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsPost>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsDelete(int postId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId",String.valueOf(postId));
        HttpUtil.post("/api/snsPost/deletePost", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Same need-login pass-through as postsSubmit; other failures get a delete-failed
                // message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                }else {
                    resultCodeMode.setMsg("删除失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsPraise(int postId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId",String.valueOf(postId));
        HttpUtil.post("/api/snsPost/praisePost", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // There are three outcomes: need-login passes through unchanged,
                // STATUS_ALREADY_EXIST gets an already-liked message so a repeat like can be told
                // apart, and anything else gets a generic like-failed text.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                }else if (resultCodeMode.getCode() == ResultCodeMode.STATUS_ALREADY_EXIST){
                    resultCodeMode.setMsg("已经赞过了");
                }else {
                    resultCodeMode.setMsg("点赞失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsPraiseNum(int postId, int userId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId",String.valueOf(postId));
        params.put("userId",String.valueOf(userId));
        HttpUtil.post("/api/snsPraise/getListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<Integer> result = gson.fromJson(t.toString(),new TypeToken<Result<Integer>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取点赞数量失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsPraiseList(int postId, int postUserId, int offset, int limit, String orderby, String ascOrDesc, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (postId != -9999){
            params.put("postId",String.valueOf(postId));
        }
        if (postUserId != -9999){
            params.put("postUserId",String.valueOf(postUserId));
        }
        if (offset != -9999){
            params.put("offset",String.valueOf(offset));
            params.put("limit",String.valueOf(limit));
            params.put("orderby",orderby);
            params.put("ascOrDesc",ascOrDesc);
        }
        HttpUtil.post("/api/snsPraise/getList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsPraise>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsPraise>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取点赞列表失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsReader(int postId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId",String.valueOf(postId));
        HttpUtil.post("/api/snsPost/viewPost", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void postsGetById(int postId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId",String.valueOf(postId));
        HttpUtil.post("/api/snsPost/getById", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<SnsPost> result = gson.fromJson(t.toString(),new TypeToken<Result<SnsPost>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getFocusList(int offset, int limit, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("offset",String.valueOf(offset));
        params.put("limit",String.valueOf(limit));
        HttpUtil.post("/api/snsPost/getFocusList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsPost>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsPost>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(resultCodeMode);
            }
        });
    }
}
