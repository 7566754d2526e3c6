/*
 * Loads the hot posts list, ordered by countNum2 descending, in pages of 15 appended to postsList.
 * Each page is marked hot or heat from its counts, and then the whole list goes to the view. The
 * constructor registers the presenter on the default EventBus to apply like and comment count
 * changes to posts already shown, and onDestoryEventyBus must be called to unregister it.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.IndexHotControl;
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

public class IndexHotPresenter implements IndexHotControl.IIndexHotPresenter {

    private static final int LIMIT = 15;
    private IndexHotControl.IIndexHotView indexHotView;
    private IPostsApi postsApi;
    private List<SnsPost> postsList = new ArrayList<>();

    /**
     * Defaults used when UserSynchUtil.getSnsConfig() returns null; read once, in the constructor.
     */
    private int heatSnsPost = 300;
    private int hotSnsPost = 600;

    public IndexHotPresenter(BaseView view) {
        EventBus.getDefault().register(this);
        indexHotView = (IndexHotControl.IIndexHotView) view;
        postsApi = new PostsApi();
        initSnsPost();
    }

    @Override
    public void start() {

    }

    @Override
    public void refresh() {
        getPostsList(true);
    }

    @Override
    public void getHotPostsList() {
        getPostsList(false);
    }


    /**
     * Refresh requests offset 0; load-more requests from postsList.size(), e.g. offset 30 after
     * two full pages.
     */
    private void getPostsList(final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = postsList.size();
        }
        // The arguments are fixed: -9999 in both id positions, "true" where the category list
        // passes its digest filter, no top filter, and countNum2 descending order.
        postsApi.postsGetList(-9999, -9999, "true", null, offset, LIMIT, "countNum2", "desc", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsPost> tempList = (List<SnsPost>) t;
                setPostsType(tempList);
                // Clearing waits for a successful response, so a failed refresh keeps the current
                // list.
                if (isRefresh) {
                    postsList.clear();
                }
                postsList.addAll(tempList);
                indexHotView.showHotPostsList(postsList);
                // Only a short load-more page ends paging; a short refresh does not.
                if (!isRefresh && tempList.size() < LIMIT) {
                    //已加载所有的数据
                    indexHotView.noMoreData();
                }
            }
            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                indexHotView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    private void initSnsPost() {
        SnsConfig snsConfig = UserSynchUtil.getSnsConfig();
        if (snsConfig != null) {
            heatSnsPost = snsConfig.getHeatSnsPost();
            hotSnsPost = snsConfig.getHotSnsPost();
        }
    }

    /**
     * Sums the first three counts and tests hotSnsPost before heatSnsPost; e.g. with defaults,
     * [200, 200, 250] is 650 and sets hot, and [100, 100, 150] is 350 and sets heat.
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
        // Runs on the main thread and changes only posts already loaded; for types 0 and 1 it
        // stops at the first id match.
        if (updatePostsListNum != null) {
            boolean isFlag = false;
            for (SnsPost snsPost : postsList) {
                if (snsPost.getId() == updatePostsListNum.postsId) {
                    isFlag = true;
                    // Type 0 adds num to entry 1, e.g. [5, 3, 9] with num 2 gives [5, 5, 9]; type
                    // 1 marks the post praised and adds num to entry 2.
                    if (updatePostsListNum.type == 0) {
                        List<Integer> list = snsPost.getCountNumShadow();
                        if (list == null || list.size() < 2) break;
                        int oldNum = list.get(1);
                        // remove(int) removes by index, so this replaces entry 1. A post without
                        // that count keeps its list as it is.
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
            // The list goes to the view again only if a matching post was found.
            if (isFlag) {
                /**刷新list*/
                if (postsList != null && postsList.size() > 0) {
                    indexHotView.showHotPostsList(postsList);
                }
            }
        }
    }

    @Override
    public void onDestoryEventyBus() {
        EventBus.getDefault().unregister(this);
    }
}
