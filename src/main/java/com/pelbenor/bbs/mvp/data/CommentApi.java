/*
 * Wraps the comment and reply endpoints. Each method fills RequestParams, posts them with
 * HttpUtil.post and, in an anonymous HttpCallback, either decodes the JSON reply into a Result
 * envelope and forwards its content, or forwards null for write calls. On failure the same
 * ResultCodeMode object is passed on, usually after its message is replaced with fixed text,
 * though commentAdd and submitReply leave need-login failures untouched. The shared Gson is the
 * only state.
 */
package com.pelbenor.bbs.mvp.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.inf.ICommentApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class CommentApi implements ICommentApi {

    /**
     * Shared by every method for encoding the picture list and decoding responses; serializeNulls
     * affects only the encoding side.
     */
    private Gson gson;

    public CommentApi() {
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void commentAdd(int postId, String content, List<String> pictures, boolean anonymous, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId", String.valueOf(postId));
        params.put("content", content);
        // A null list omits the field, and a non-null one travels as a single JSON array string,
        // e.g. ["a.jpg","b.jpg"], not as repeated form fields.
        if (pictures != null) {
            params.put("pictures", gson.toJson(pictures));
        }
        params.put("anonymous", String.valueOf(anonymous));
        HttpUtil.post("/api/snsPostComment/addComment", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Need-login failures keep their code and message as they arrived, so the caller
                // can tell them apart; every other failure gets a generic submit-failed text.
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
    public void commentNum(int postId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("postId", String.valueOf(postId));
        HttpUtil.post("/api/snsPostComment/getListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The count arrives as the content of a Result envelope and is forwarded as an
                // Integer.
                Result<Integer> result = gson.fromJson(t.toString(),new TypeToken<Result<Integer>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取数据失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void commentList(int postId, int postUserId, int offset, int limit, String orderby, String ascOrDesc, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        // Each id equal to -9999 drops that filter, so passing -9999 for both postId and
        // postUserId sends no id filter at all.
        if (postId != -9999){
            params.put("postId",String.valueOf(postId));
        }
        if (postUserId != -9999){
            params.put("postUserId",String.valueOf(postUserId));
        }
        // The four paging and ordering fields are sent together or not at all: offset 0 with limit
        // 20 sends offset=0 and limit=20 plus orderby and ascOrDesc, while offset -9999 sends none
        // of them even if limit is set.
        if (offset != -9999){
            params.put("offset",String.valueOf(offset));
            params.put("limit",String.valueOf(limit));
            params.put("orderby",orderby);
            params.put("ascOrDesc",ascOrDesc);
        }
        HttpUtil.post("/api/snsPostComment/getList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsPostComment>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsPostComment>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取数据失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void commentPraise(int commentId, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId",String.valueOf(commentId));
        HttpUtil.post("/api/snsPostComment/enjoyIt", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("点赞失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void replyGetNum(int type, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type",String.valueOf(type));
        HttpUtil.post("/api/snsReply/getListCount", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<Integer> result = gson.fromJson(t.toString(),new TypeToken<Result<Integer>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取数据失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void replyGetList(int commentId, int userId, int replyUserId, int offset, int limit, String orderby, String ascOrDesc, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        if (commentId != -9999){
            params.put("commentId",String.valueOf(commentId));
        }
        if (userId != -9999){
            params.put("userId",String.valueOf(userId));
        }
        if (replyUserId != -9999){
            params.put("replyUserId",String.valueOf(replyUserId));
        }
        if (offset != -9999){
            params.put("offset",String.valueOf(offset));
            params.put("limit",String.valueOf(limit));
            params.put("orderby",orderby);
            params.put("ascOrDesc",ascOrDesc);
        }
        HttpUtil.post("/api/snsReply/getList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsReply>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsReply>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                resultCodeMode.setMsg("获取数据失败");
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void submitReply(int commentId, int replyUserId, String content, String replyTitle, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId",String.valueOf(commentId));
        params.put("replyUserId",String.valueOf(replyUserId));
        params.put("content",content);
        params.put("replyTitle",replyTitle);
        HttpUtil.post("/api/snsReply/submitReply", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                callback.success(null);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Same rule as commentAdd: need-login failures pass through unchanged, and all
                // others get a reply-failed message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setCode(ResultCodeMode.STATUS_NEED_LOGIN);
                }else {
                    resultCodeMode.setMsg("回复失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }
}
