/*
 * Contract for the category list. After start or refresh, the presenter hands SnsCategory items to
 * showClassifyList, and no paging or end-of-data callback is declared.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;

import java.util.List;

public class IndexClassifyControl {

    public interface IIndexClassifyView extends BaseView {
        void showClassifyList(List<SnsCategory> list);
    }

    public interface IIndexClassifyPresenter extends BasePresenter {
       void refresh();

    }
}
