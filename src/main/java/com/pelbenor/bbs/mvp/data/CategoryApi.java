/*
 * Fetches forum categories: getList turns its optional filters into request fields, posts them to
 * the category list endpoint through HttpUtil.postCache, decodes the JSON Result envelope and
 * hands the List<SnsCategory> in it to the caller's callback, while failures are passed on
 * unchanged.
 */
package com.pelbenor.bbs.mvp.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.inf.ICategoryApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class CategoryApi implements ICategoryApi {

    /**
     * Built with serializeNulls, which only changes toJson output; this class only parses with it.
     */
    private Gson gson;
    public CategoryApi(){
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void getList(int parentId,String stick,final HttpCallback callback) {
        RequestParams params = new RequestParams();
        // A parentId of -9999 leaves the field out of the request entirely, while any other value,
        // 0 included, is sent; a null stick likewise omits that field.
        if (parentId != -9999){
            params.put("parentId",String.valueOf(parentId));
        }
        if (stick != null){
            params.put("stick",String.valueOf(stick));
        }
        HttpUtil.postCache("/api/snsCategory/getList", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<List<SnsCategory>> result = gson.fromJson(t.toString(),new TypeToken<Result<List<SnsCategory>>>(){}.getType());
                callback.success(result.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(resultCodeMode);
            }
        });
    }
}
