/*
 * Runs the splash screen's start-up checks for a view that must implement ISystemSplahView, which
 * the constructor casts it to. checkShowWelcome reads a local flag and reports it to the view.
 * getSnsCategorys fills the local category table from the server only when it is empty.
 * getVersionInfo stores the fetched version record and picks which of two server addresses to
 * save, by comparing the record with the installed version code. Every network result arrives
 * through an HttpCallback; no method waits for it, so stored values change only after the
 * response.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.SystemSplahControl;
import com.pelbenor.bbs.mvp.data.CategoryApi;
import com.pelbenor.bbs.mvp.data.DataConfig;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.VersionInfo;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.data.inf.ICategoryApi;
import com.pelbenor.bbs.mvp.data.inf.IDataConfig;
import com.pelbenor.bbs.util.LogUtil;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class SystemSplahPresenter implements SystemSplahControl.ISystemSplahPresenter {
    private SystemSplahControl.ISystemSplahView iSystemSplahView;

    private List<SnsCategory> categoryList;

    private Context context;

    private ICategoryApi iCategoryApi;

    //配置接口
    private IDataConfig dataConfig;

    //版本信息序列化为JSON保存
    private Gson gson;

    /**
     * Uses the "bbsConfig" preference file; a missing "showWelcome" key counts as true, so a fresh
     * install shows the welcome screen.
     */
    @Override
    public void checkShowWelcome() {
        boolean showWelcome = PreferencesUtils.getInstance("bbsConfig").getBoolean
                (context,"showWelcome",true);
        iSystemSplahView.onCheckShowFinish(showWelcome);
    }

    @Override
    public void getSnsCategorys() {
        // The handle is final so the callback can write the fetched list into the same table it
        // was read from.
        final DbSQLHandle dbSQLHandle=new DbSQLHandle(MyApp.getAppContext());
        categoryList=dbSQLHandle.getCategoryList();
        // The server is asked only when the table gives back null or no rows; otherwise the cached
        // rows stay in categoryList and no request is made.
        if(categoryList==null || categoryList.size()==0){
            iCategoryApi=new CategoryApi();
            iCategoryApi.getList(-9999,null, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    // The callback casts to List<SnsCategory> unchecked, so a response of another
                    // type fails here at run time.
                    categoryList= (List<SnsCategory>) t;
                    dbSQLHandle.addCategoryInsert(categoryList);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    // A failure only shows a toast and the table stays empty, so the next call
                    // asks the server again.
                    ToastUtil.showMsg(resultCodeMode.getMsg()+"--");
                }
            });
        }
    }

    @Override
    public void getSnsConfig() {
        // The fetched SnsConfig is cast but not kept; failures are only logged.
        dataConfig.getSnsConfig("snsConfig", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                SnsConfig c= (SnsConfig) t;
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                LogUtil.i(resultCodeMode.getMsg()+"--");
            }
        });
    }

    /**
     * 获取版本信息
     */
    @Override
    public void getVersionInfo() {
        dataConfig.getVersionConfig("version-安卓社区", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                VersionInfo info = (VersionInfo) t;
                // A null record writes nothing, so the stored version info and address keep their
                // earlier values.
                if (info != null) {
                    //保存到SharedPreferenced
                    PreferencesUtils.getInstance("bbsConfig").putString
                            (MyApp.getAppContext(),"versionInfo",gson.toJson(info,VersionInfo.class));
                    //作对比更换IP
                    int currentVersion = getVersionCode();
                    // getVersionCode returns -1 when the package cannot be found; that case skips
                    // the address choice altogether.
                    if (currentVersion >= 0) {
                        // A null X counts as "0"; a non-numeric X throws NumberFormatException
                        // inside the callback. Example: X "12" with installed code 12 saves the
                        // first address; X "13" or null saves the second.
                        double x = Double.parseDouble(info.getX() == null ? "0" : info.getX());
                        if (x == currentVersion){
                            //更改IP地址
                            PreferencesUtils.getInstance("bbsConfig").putString
                                    (MyApp.getAppContext(),"ipAddress","http://mirror.sample-host.example");
                        }else {
                            PreferencesUtils.getInstance("bbsConfig").putString
                                    (MyApp.getAppContext(),"ipAddress","http://main.sample-host.example");
                        }
                    }
                }
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {

            }
        });
    }

    /**
     * Reads versionCode from the package info for this app's own package name, and gives -1 when
     * the lookup throws NameNotFoundException.
     */
    private int getVersionCode() {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi == null ? -1 : pi.versionCode;
    }
    /**
     * context must be non-null because checkShowWelcome and getVersionCode use it; a view that is
     * not an ISystemSplahView throws ClassCastException here.
     */
    public SystemSplahPresenter(BaseView baseView,Context context) {
        this.context=context;
        iSystemSplahView= (SystemSplahControl.ISystemSplahView)baseView;
        iCategoryApi=new CategoryApi();
        dataConfig = new DataConfig();
        gson = new Gson();
    }

    @Override
    public void start() {

    }
}
