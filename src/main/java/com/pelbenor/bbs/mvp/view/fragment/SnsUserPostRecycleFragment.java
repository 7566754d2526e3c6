/*
 * Shows a user's posts in a RecyclerView, following the same presenter contract as the list-based
 * fragment. There is no pull-to-refresh and no event subscription. onFirstLoadData requests the
 * first page, and showList creates a SnsUserPostsLoaderMoreAdapter whose loading listener calls
 * presenter.loadMore. The empty panel is driven by whether the delivered list is empty, not by the
 * post count.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.UserPostsControl;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.presenter.UserPostsPresenter;
import com.pelbenor.bbs.mvp.view.adapter.SnsUserPostsLoaderMoreAdapter;

import java.util.List;

public class SnsUserPostRecycleFragment extends BaseFragment implements UserPostsControl.IUserPostsView {
    @Bind(R.id.recycleView)
    RecyclerView recycleView;

    @Bind(R.id.view_empty)
    LinearLayout view_empty;
    @Bind(R.id.emptyViewImg)
    ImageView emptyViewImg;

    @Bind(R.id.hint)
    TextView hint;

    @Bind(R.id.btnGoPost)
    View btnGoPost;


    private int mSnsUserId;
    private UserPostsControl.IUserPostsPresenter presenter;

    private Context mContext;

    private List<SnsCategory> categories;

    private SnsUserPostsLoaderMoreAdapter snsUserPostsLoaderMoreAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_user_post_recycle;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // A missing "snsUserId" argument yields user id 0.
        mSnsUserId = getArguments().getInt("snsUserId", 0);
        emptyViewImg.setVisibility(View.GONE);
        btnGoPost.setVisibility(View.GONE);
        hint.setText("该用户还没有发表帖子");
        presenter = new UserPostsPresenter(this, mSnsUserId);
        // A vertical linear layout; fixed size tells the RecyclerView that item changes do not
        // resize the view itself.
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setHasFixedSize(true);
    }

    @Override
    protected void onFirstLoadData() {
        presenter.refresh();
    }

    @Override
    public void noLogin() {

    }

    @Override
    public void login() {

    }

    @Override
    public void showList(List<SnsPost> list) {
            // A list that arrives after the views are unbound is ignored.
            if (view_empty != null) {
                // A null or empty list shows the empty panel and leaves any existing adapter
                // contents as they are.
                if (list != null && list.size() > 0) {
                    view_empty.setVisibility(View.GONE);
                    if (snsUserPostsLoaderMoreAdapter != null) {
                        // Clears the adapter's loading footer before new rows arrive.
                        snsUserPostsLoaderMoreAdapter.setLoadingComplete();
                    }
                    if (snsUserPostsLoaderMoreAdapter == null) {
                        // The adapter and its load-more listener are set up only once, with the
                        // first non-empty list; later lists replace all rows.
                        snsUserPostsLoaderMoreAdapter = new SnsUserPostsLoaderMoreAdapter(recycleView, list, mContext);
                        snsUserPostsLoaderMoreAdapter.setOnLoadingListener(() -> presenter.loadMore());
                        recycleView.setAdapter(snsUserPostsLoaderMoreAdapter);
                    } else {
                        snsUserPostsLoaderMoreAdapter.replaceAll(list);
                    }
                }else {
                    view_empty.setVisibility(View.VISIBLE);
                }
            }
        }

    @Override
    public void noMore() {
        // If no non-empty list has arrived yet, there is no adapter and the no-more signal is
        // ignored.
        if (snsUserPostsLoaderMoreAdapter != null) {
            snsUserPostsLoaderMoreAdapter.setLoadingNoMore();
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showDialog(String msg) {
    }

    @Override
    public void hideDialog() {
    }

    /**
     * Nothing is done with the count, since showList already decides the empty state.
     */
    @Override
    public void showPostsCount(int count) {
    }

}
