/*
 * Loads one category's posts page by page, with the filter chosen once in start(Bundle), and keeps
 * every loaded post in postsList so each later page starts at its current size. Each fetched page
 * is first marked hot or heat from its counts, then merged into postsList, and the whole list goes
 * to the view. The constructor registers the presenter on the default EventBus so like and comment
 * count events update posts already shown; onDestoryEventyBus must be called to unregister it.
 * start(Bundle) should run before refresh or getPostsList, since it sets catId and the filters
 * they send.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.os.Bundle;

import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.CategoryPostsListControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryPostsListPresenter implements CategoryPostsListControl.ICategoryPostsListPresenter {

    /**
     * Page size for every request; a load-more page shorter than this is taken as the last one.
     */
    private static final int LIMIT = 15;
    private CategoryPostsListControl.ICategoryPostsListView categoryPostsListView;
    private IPostsApi postsApi;
    private List<SnsPost> postsList = new ArrayList<>();
    /**
     * Set by start(Bundle): 1 newest, 2 digest, 3 pinned (per the branch comments); any other
     * value keeps the default of createtime order with no top or digest filter.
     */
    private int postsType;
    private String orderBy = "createtime";
    /**
     * These defaults stay when UserSynchUtil.getSnsConfig() returns null.
     */
    private int heatSnsPost = 300;
    private int hotSnsPost = 600;
    private String top,digest;
    /**
     * Category sent with every list request; -9999 when the bundle has no "CAT_ID".
     */
    private int catId;

    public CategoryPostsListPresenter(BaseView view){
        EventBus.getDefault().register(this);
        categoryPostsListView = (CategoryPostsListControl.ICategoryPostsListView) view;
        postsApi = new PostsApi();
        initSnsPost();
    }

    @Override
    public void start() {
    }

    private void initSnsPost() {
        SnsConfig snsConfig = UserSynchUtil.getSnsConfig();
        if (snsConfig != null) {
            heatSnsPost = snsConfig.getHeatSnsPost();
            hotSnsPost = snsConfig.getHotSnsPost();
        }
    }

    @Override
    public void start(Bundle bundle) {
        postsType =  bundle.getInt("POSTS_TYPE",0);
        catId = bundle.getInt("CAT_ID",-9999);
        if (postsType == 1) {
            //最新
            top = null;
            orderBy = "createtime";
            digest = null;
        } else if (postsType == 2) {
            //精华
            top = null;
            orderBy = "createtime";
            digest = "true";
        } else if (postsType == 3) {
            //置顶
            top = "true";
            orderBy = "countNum1";
            digest = null;
        }
    }


    @Override
    public void refresh() {
        getPostsList(true);
    }

    @Override
    public void getPostsList() {
        getPostsList(false);
    }

    /**
     * A refresh asks for offset 0 and a load-more asks from the number of posts already held; e.g.
     * after two full pages postsList has 30 posts, so the next request starts at offset 30.
     */
    private void getPostsList(final boolean isRefresh){
        int offset = 0;
        if (!isRefresh) {
            offset = postsList.size();
        }
        postsApi.postsGetList(-9999, catId, digest, top, offset, LIMIT, orderBy, "desc", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsPost> tempList = (List<SnsPost>) t;
                setPostsType(tempList);
                // The old list is cleared only once the new page arrives, so a failed refresh
                // leaves the shown posts in place.
                if (isRefresh) {
                    postsList.clear();
                }
                postsList.addAll(tempList);
                categoryPostsListView.showPostsList(postsList);
                // Only a load-more can signal the end; a refresh that returns fewer than 15 posts
                // does not call noMoreData.
                if (!isRefresh && tempList.size() < LIMIT) {
                    //已加载所有的数据
                    categoryPostsListView.noMoreData();
                }
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                categoryPostsListView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    /**
     * Marks each post by the sum of its first three counts, testing the hot threshold first so a
     * post gets only one mark: with defaults, [100, 150, 60] sums to 310 and sets heat, [300, 200,
     * 150] sums to 650 and sets hot. Posts with no count list or fewer than three counts stay
     * unmarked.
     */
    private void setPostsType(List<SnsPost> postsLists) {
        for (SnsPost snsPost : postsLists) {
            if (snsPost.getCountNumShadow() != null) {
                if (snsPost.getCountNumShadow().size() > 2) {
                    int num = snsPost.getCountNumShadow().get(0) + snsPost.getCountNumShadow().get(1) + snsPost.getCountNumShadow().get(2);
                    if (num >= hotSnsPost) {
                        snsPost.setHot(true);
                    } else if (num >= heatSnsPost) {
                        snsPost.setHeat(true);
                    }
                }
            }
        }
    }

    /**
     * 点赞数,评论数更新
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setListNum(Empty.UpdatePostsListNum updatePostsListNum){
        // Runs on the main thread; only posts already in postsList change, and for types 0 and 1
        // the search stops at the first matching id.
        if (updatePostsListNum != null) {
            boolean isFlag = false;
            for (SnsPost snsPost : postsList) {
                if (snsPost.getId() == updatePostsListNum.postsId) {
                    isFlag = true;
                    // Type 0 adds num to count entry 1; e.g. [5, 3, 9] with num 2 becomes [5, 5,
                    // 9].
                    if (updatePostsListNum.type == 0) {
                        List<Integer> list = snsPost.getCountNumShadow();
                        if (list == null || list.size() < 2) break;
                        int oldNum = list.get(1);
                        // remove(int) removes by index, not by value, so with add this replaces
                        // entry 1. A post without that count keeps its list as it is.
                        list.remove(1);
                        list.add(1, oldNum + updatePostsListNum.num);
                        break;
                    }
                    else if (updatePostsListNum.type == 1) {
                        List<Integer> list = snsPost.getCountNumShadow();
                        snsPost.setPraise(true);
                        if (list == null || list.size() < 3) break;
                        int oldNum = list.get(2);
                        list.remove(2);
                        list.add(2, oldNum + updatePostsListNum.num);
                        break;
                    }
                }

            }
            if (isFlag) {
                /**刷新list*/
                if (postsList != null && postsList.size() > 0) {
                    categoryPostsListView.showPostsList(postsList);
                }
            }
        }
    }

    @Override
    public void onDestoryEventyBus() {
        EventBus.getDefault().unregister(this);
    }
}
