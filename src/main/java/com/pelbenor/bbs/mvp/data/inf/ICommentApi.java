package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

import java.util.List;

/**
 * 评论、回复接口
 */

public interface ICommentApi {
    /**
     * Results come only through the HttpCallback, and no method returns data directly.
     */
    void commentNum(int postsId,  HttpCallback callback); //评论条数
    void commentList(int postsId, int postUserId, int offset, int limit, String orderBy, String sort, HttpCallback callback); //评论列表
    void commentAdd(int postsId, String content, List<String> pictures, boolean isAnonymous, HttpCallback callback);  //对帖子回复
    void commentPraise(int commentId,  HttpCallback callback);  //点赞
    void replyGetNum(int type,  HttpCallback callback); //回复条数
    /**
     * Unlike commentList, this call takes a third id filter, replyUserId.
     */
    void replyGetList(int commentId, int userId, int replyUserId, int offset, int limit, String orderBy, String sort, HttpCallback callback);  //回复列表
    /**
     * replyUserId names the user being replied to and replyTitle the text being replied to.
     */
    void submitReply(int commentId, int replyUserId, String content, String replyTitle,  HttpCallback callback);  //发送回复
}
