package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

import java.util.List;

/**
 * 帖子数据接口
 */
public interface IPostsApi {

    /**
     * Images are passed as already-uploaded addresses, not as file data. longitude and latitude
     * are doubles sent with the post.
     */
    void postsSubmit(int categoryId, String title, String content, List<String> imgUrl, double longitude, double latitude,
                     String address, boolean position, boolean anonymous, HttpCallback callback); //发帖
    void postsGetNum(int userId, String digest, String stick, HttpCallback callback);  //获得帖子条数
    void postsGetById(int postsId, HttpCallback callback); //获取帖子
    /**
     * -9999 and null leave a filter out; offset -9999 leaves out paging and order. orderby names
     * the sort field and ascOrDesc its direction.
     */
    void postsGetList(int userId, int catId, String digest, String stick, int offset, int limit, String orderby, String ascOrDesc, HttpCallback callback); //帖子列表,按分类
    void postsPraise(int postsId, HttpCallback callback); //点赞
    void postsPraiseNum(int postsId, int userId, HttpCallback callback); //帖子点赞人数
    void postsPraiseList(int postId, int postUserId, int offset, int limit, String orderby, String ascOrDesc, HttpCallback callback); //帖子点赞列表
    void postsReader(int postsId, HttpCallback callback); //帖子阅读数量
    void getFocusList(int offset, int limit, HttpCallback callback); //关注列表
    void postsDelete(int postsId, HttpCallback callback); //删除帖子
}
