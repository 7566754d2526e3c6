/*
 * Sends a new post's fields to the posts API and tells the view only whether the request
 * succeeded. Every argument passes through unchanged with no local checks, and failure details are
 * dropped.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.PublishControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class PublishPresenter implements PublishControl.IPublishPresenter {

    private PublishControl.IPublishView iPublishView;
    private IPostsApi iPostsApi;

    public PublishPresenter(BaseView baseView) {
        this.iPublishView = (PublishControl.IPublishView) baseView;
        iPostsApi=new PostsApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void postsSubmit(int catId, String title, String content, List<String> pictures
            , double longitude, double latitude, String location, boolean positon, boolean anonymous) {
        // A single request carries all fields. Its result maps only to onUploadSuccess or
        // onUploadFail, and nothing from the response or the ResultCodeMode reaches the view.
        iPostsApi.postsSubmit(catId,title,content,pictures,longitude,latitude,location,positon,anonymous,new HttpCallback() {
            @Override
            public <T> void success(T t) {
                iPublishView.onUploadSuccess();
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                iPublishView.onUploadFail();
            }
        });
    }
}
