/*
 * Loads one user's posts page by page, newest first by "createtime", and shows them in the view.
 * One list holds every loaded post: a refresh clears and refills it from offset 0, and loadMore
 * requests from the list's current size and appends to it. The category list is read from the
 * local database once, in the constructor, and is used to turn category ids into titles.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.UserPostsControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

public class UserPostsPresenter implements UserPostsControl.IUserPostsPresenter {

    private UserPostsControl.IUserPostsView mUserPostsView;

    private IPostsApi mPostsApi;

    private int mUserId;

    /**
     * Shared by every request and handed to the view whole, so the view always sees the
     * accumulated pages.
     */
    private List<SnsPost> postsList=new ArrayList<>();

    private final static int LIMIT=15;

    private List<SnsCategory> categories;

    public UserPostsPresenter(BaseView baseView, int userId) {
        mUserId=userId;
        mUserPostsView= (UserPostsControl.IUserPostsView) baseView;
        mPostsApi=new PostsApi();

        DbSQLHandle dbSQLHandle = new DbSQLHandle(MyApp.getAppContext());
        categories = dbSQLHandle.getCategoryList();
    }

    @Override
    public List<SnsPost> getPostsList() {
        // Returns the list at once, before the response arrives; it is the same object that the
        // callback fills in later.
        getPostsList(true);
        return postsList;
    }

    @Override
    public void refresh() {
        getPostsList(true);
    }

    @Override
    public void loadMore() {
        getPostsList(false);
    }

    @Override
    public void start() {
        if (UserSynchUtil.isLogin()){
            mUserPostsView.login();
        }else {
            mUserPostsView.noLogin();
        }
    }

    private void getPostsList(final boolean isRefresh){
        int off=0;
        if(!isRefresh){
            // Example: with 30 posts loaded, loadMore asks for offset 30, limit 15.
            off=postsList.size();
        }
        mPostsApi.postsGetList(mUserId, -9999, null, null, off, LIMIT,
                "createtime", "desc", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsPost> list= (List<SnsPost>) t;
                if(isRefresh){
                    // Cleared only after a successful reply, so a failed refresh keeps the old
                    // posts on screen.
                    postsList.clear();
                }
                postsList.addAll(list);
                mUserPostsView.showList(postsList);

                // Only a load-more shows "no more"; a short page after a refresh does not.
                // Example: asking for 15 and getting 9 calls noMore.
                if(!isRefresh && (list.size()<LIMIT || list.size()==0)){
                    mUserPostsView.noMore();
                }
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                mUserPostsView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    @Override
    public void getUserPostsCount() {
        mPostsApi.postsGetNum(mUserId, null, null, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                int count = (int) t;
                mUserPostsView.showPostsCount(count);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public String byIdGetCategoryName(int categoryId) {
        // Fallback title used when the cache is missing or no id matches.
        String name = "未知栏目";
        // 栏目尚未缓存到本地数据库时可能为null
        if (categories == null) {
            return name;
        }
        // Linear search; the first category with the matching id wins.
        for (SnsCategory c : categories){
            if (categoryId == c.getId()){
                return c.getTitle();
            }
        }
        return name;
    }
}
