/*
 * Loads the category list for the classify screen and passes it to the view; refresh is the only
 * method that starts a request, as start does nothing.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.IndexClassifyControl;
import com.pelbenor.bbs.mvp.data.CategoryApi;
import com.pelbenor.bbs.mvp.data.inf.ICategoryApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class IndexClassifyPresenter implements IndexClassifyControl.IIndexClassifyPresenter {

    private IndexClassifyControl.IIndexClassifyView indexClassifyView;
    private ICategoryApi categoryApi;

    public IndexClassifyPresenter(BaseView view){
        indexClassifyView = (IndexClassifyControl.IIndexClassifyView) view;
        categoryApi = new CategoryApi();
    }

    @Override
    public void refresh() {
        getClassifyList();
    }

    @Override
    public void start() {
    }

    private void getClassifyList(){
        // The result is handed to the view as a raw List with no element check; on failure the
        // view shows the server's message.
        categoryApi.getList(0, "true", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                indexClassifyView.showClassifyList((List) t);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                indexClassifyView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

}
