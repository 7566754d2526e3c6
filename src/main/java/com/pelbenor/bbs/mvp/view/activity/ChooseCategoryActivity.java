/*
 * Lets the user pick a post category from a list and returns that category's id and title to the
 * caller. Categories come from the local database when it holds any. Otherwise they are fetched
 * over the network, shown, and then stored. Tapping a row sets an OK result carrying catId and
 * catTitle, then closes the screen.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.CategoryApi;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.data.inf.ICategoryApi;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class ChooseCategoryActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listview;

    private ICategoryApi iCategoryApi;
    private CommonAdapter listAdapter;
    private List<SnsCategory> categoryList;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose_category;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.postChooseCategory);
    }

    @Override
    protected void initView() {
        //优先使用缓存数据
        DbSQLHandle dbSQLHandle = new DbSQLHandle(this);
        categoryList = dbSQLHandle.getCategoryList();
        // A null cache and an empty cache both fall through to the network request.
        if (categoryList != null && categoryList.size() > 0) {
            showList();
        } else {
            //从网络获取
            iCategoryApi = new CategoryApi();
            iCategoryApi.getList(-9999, null, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    // The callback's data is cast unchecked to the category list. showList runs
                    // before the database insert, so the rows appear without waiting on the write.
                    categoryList = (List<SnsCategory>) data;
                    ChooseCategoryActivity.this.showList();
                    //缓存到数据库
                    dbSQLHandle.addCategoryInsert(categoryList);
                }

                @Override
                public void failure(ResultCodeMode error) {
                    ToastUtil.showMsg(error.getMsg() + "--");
                }
            });
        }

        listview.setOnItemClickListener((adapterView, view, i, l) -> {
            // The row position indexes categoryList directly. This matches the rows because the
            // adapter shows that same list.
            SnsCategory category = categoryList.get(i);
            Intent intent = new Intent();
            intent.putExtra("catId", category.getId());
            intent.putExtra("catTitle", category.getTitle());
            setResult(Activity.RESULT_OK, intent);
            //销毁自己
            onFinishActivity();
        });
    }

    public void showList() {
        // The first call builds the adapter over categoryList and attaches it. Later calls replace
        // the adapter's rows with the current categoryList.
        if (listAdapter == null) {
            listAdapter = new CommonAdapter<SnsCategory>(this, R.layout.listview_item_category, categoryList) {

                @Override
                public void onUpdate(BaseAdapterHelper helper, SnsCategory item, int position) {
                    helper.setText(R.id.tv_name, item.getTitle());
                    helper.setText(R.id.tv_description, item.getDescription());
                }
            };
            listview.setAdapter(listAdapter);
        } else
            listAdapter.replaceAll(categoryList);
    }
}
