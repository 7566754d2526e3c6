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
    void commentList(int postsId, int pageNum, int pageSize, int orderType, String orderBy, String sort, HttpCallback callback); //评论列表
    void commentAdd(int postsId, String content, List<String> list, boolean isAnonymous, HttpCallback callback);  //对帖子回复
    void commentPraise(int commentId,  HttpCallback callback);  //点赞
    void replyGetNum(int commentId,  HttpCallback callback); //回复条数
    /**
     * Unlike commentList, this call takes an extra type argument next to orderType.
     */
    void replyGetList(int commentId, int pageNum, int pageSize, int orderType, int type, String orderBy, String sort, HttpCallback callback);  //回复列表
    /**
     * atUserId and atUserNickname name the user being replied to inside the comment.
     */
    void submitReply(int commentId, int atUserId, String content, String atUserNickname,  HttpCallback callback);  //发送回复
}
