/*
 * Contract for publishing a post. The presenter submits category, text, images and location data,
 * and the view hears back through onUploadSuccess or onUploadFail.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;

import java.util.List;

public class PublishControl {

    public interface IPublishView extends BaseView {
        void onUploadSuccess();
        void onUploadFail();
    }

    public interface IPublishPresenter extends BasePresenter {
        /**
         * longitude, latitude and address are always passed; position and anonymous are separate
         * boolean flags sent with them.
         */
        void postsSubmit(int categoryId, String title, String content, List<String> imgs,
                         double longitude, double latitude, String address, boolean position, boolean anonymous); //发帖提交

    }
}
