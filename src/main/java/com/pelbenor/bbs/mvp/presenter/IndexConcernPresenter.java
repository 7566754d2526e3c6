/*
 * Feeds the following screen: pages of posts from getFocusList, a list of suggested users, and a
 * follow action for them. Posts accumulate in postsList, each page marked hot or heat before it is
 * appended, and later pages are requested from the list's current size. The constructor registers
 * the presenter on the default EventBus so like and comment count events update posts already
 * shown; onDestoryEventyBus must be called to unregister it, or the bus keeps a reference to the
 * presenter.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.IndexConcernControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexConcernPresenter implements IndexConcernControl.IIndexConcernPresenter{

    /**
     * Page size; a load-more page shorter than this means there are no more posts.
     */
    private static final int LIMIT = 15;
    private IndexConcernControl.IIndexConcernView iIndexConcernView;
    private IPostsApi postsApi;
    private IUserApi userApi;
    private ISnsFocus snsFocus;
    private List<SnsPost> postsList = new ArrayList<>();

    /**
     * Defaults kept when UserSynchUtil.getSnsConfig() returns null; initSnsPost reads the config
     * once, in the constructor, so later config changes do not reach this presenter.
     */
    private int heatSnsPost = 300;
    private int hotSnsPost = 600;

    public IndexConcernPresenter(BaseView view){
        EventBus.getDefault().register(this);
        iIndexConcernView = (IndexConcernControl.IIndexConcernView) view;
        postsApi = new PostsApi();
        userApi = new UserApi();
        snsFocus = new SnsFocusApi();
        initSnsPost();
    }

    @Override
    public void refresh() {
        getPostList(true);
    }

    @Override
    public void getPostList() {
        getPostList(false);
    }

    /**
     * Offset 0 on refresh, otherwise the count already held, e.g. 15 after one full page.
     */
    private void getPostList(final boolean isRefresh){
        int offset = 0;
        if (!isRefresh) {
            offset = postsList.size();
        }
        postsApi.getFocusList(offset, LIMIT, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsPost> tempList = (List<SnsPost>) t;
                setPostsType(tempList);

                // postsList is cleared only after a refresh succeeds, so a failure keeps the old
                // posts.
                if(isRefresh){
                    postsList.clear();
                }
                postsList.addAll(tempList);

                // An empty result, after a refresh or when nothing was loaded before, shows the
                // empty state instead of the list.
                if (postsList.size() > 0) {
                    iIndexConcernView.showList(postsList);
                } else {
                    iIndexConcernView.showEmptyData();
                }

                // The end of data is signalled only on load-more, when fewer than 15 posts came
                // back.
                if(!isRefresh && tempList.size()<LIMIT){
                    // 已加载所有的数据
                    iIndexConcernView.noMoreData();
                }
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                iIndexConcernView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    /**
     * The sum of the first three counts is tested against hotSnsPost first, so a post is never
     * marked both; with defaults a sum of 599 sets heat and 600 sets hot, while a sum under 300 or
     * fewer than three counts sets neither.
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


    private void initSnsPost() {
        SnsConfig snsConfig = UserSynchUtil.getSnsConfig();
        if (snsConfig != null) {
            heatSnsPost = snsConfig.getHeatSnsPost();
            hotSnsPost = snsConfig.getHotSnsPost();
        }
    }

    @Override
    public void getRecommendUser() {
        // Requests suggested users with the fixed argument 7; a failure leaves the view without a
        // call.
        userApi.getFocusSuggestList(7, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsUser> users = (List<SnsUser>) t;
                iIndexConcernView.showRecommendUser(users);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void addFocus(int userId) {
        // The result of the follow request is not passed on: the view gets no call on success or
        // failure.
        snsFocus.addFocus(userId, new HttpCallback() {
            @Override
            public <T> void success(T t) {

            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * 点赞数,评论数更新
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setListNum(Empty.UpdatePostsListNum updatePostsListNum){
        // Delivered on the main thread; for types 0 and 1 the search stops at the first post with
        // a matching id.
        if (updatePostsListNum != null) {
            boolean isFlag = false;
            for (SnsPost snsPost : postsList) {
                if (snsPost.getId() == updatePostsListNum.postsId) {
                    isFlag = true;
                    // Type 0 adds num to entry 1; type 1 marks the post praised and adds num to
                    // entry 2, e.g. counts [5, 3, 9] with type 1 and num 1 become [5, 3, 10].
                    if (updatePostsListNum.type == 0) {
                        List<Integer> list = snsPost.getCountNumShadow();
                        if (list == null || list.size() < 2) break;
                        int oldNum = list.get(1);
                        // remove(int) removes by index, not by value, so this replaces entry 1.
                        // A post without that count keeps its list as it is.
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
            // The view is redrawn only when the event's post is in the loaded list.
            if (isFlag) {
                /**刷新list*/
                if (postsList != null && postsList.size() > 0) {
                    iIndexConcernView.showList(postsList);
                }
            }
        }
    }

    @Override
    public void onDestoryEventyBus() {
        EventBus.getDefault().unregister(this);
    }
}
