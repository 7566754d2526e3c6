/*
 * Contract for a category detail screen. The presenter is started with the launching Intent and
 * hands a SnsCategory to the view through initData, and it can open post publishing.
 */
package com.pelbenor.bbs.mvp.control;

import android.content.Context;
import android.content.Intent;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;

public class CategoryDetailControl {

    public interface ICategoryDetailView extends BaseView {
        void initData(SnsCategory category);

    }

    public interface ICategoryDetailPresenter extends BasePresenter {
        /**
         * Overloads the no-argument start() from BasePresenter, so implementers must provide both.
         */
        void start(Intent intent);

        void toPublishPosts(Context context);
    }
}
