/*
 * Bottom dialog for picking one string from a list and saving it as the user's emotion. The
 * constructor stores the list and the starting value, then initView builds an adapter that marks
 * the row equal to selectedValue; tapping a row changes selectedValue and refreshes the list.
 * Commit sends a User with only the emotion set through UserApi, showing a loading dialog if a
 * network is present. On success it notifies ISelectListener and closes.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.List;

public class SelectCommonAnimDialog extends BaseAnimDialog {

    /**
     * The bound fields carry no initializer, because one would run after super() and wipe out the
     * views ButterKnife set in BaseAnimDialog's constructor.
     */
    @Bind(R.id.listviewCommon)
    ListView listviewCommon;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private Context context;
    private List<String> list;
    private CommonAdapter<String> adapter;
    /**
     * This initializer runs after super(), and the constructor then overwrites it with emotion.
     */
    private String selectedValue = "";
    private LoadingDialog dialog;
    private ISelectListener iSelectListener;
    private String title;

    public SelectCommonAnimDialog(Context context, String emotion, List<String> list, String title, ISelectListener iSelectListener) {
        super(context);
        this.context = context;
        this.list = list;
        this.iSelectListener = iSelectListener;
        selectedValue = emotion;
        this.title = title;
        initView();
    }

    @Override
    protected View setView() {
        return View.inflate(getContext(), R.layout.dialog_select_common, null);
    }

    /**
     * This method is public and takes no argument, so it sits beside BaseAnimDialog.initView(View)
     * rather than overriding it. On a repeat call the existing adapter just takes the current
     * list.
     */
    public void initView() {
        if (adapter == null) {
            adapter = new CommonAdapter<String>(context, R.layout.listview_item_select_common, list) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, final String item, int position) {
                    helper.setText(R.id.tvName, item);
                    // Every row is rebound on each refresh, so the else branch clears a mark left
                    // on a reused row view. A null selectedValue marks no row.
                    if (item.equals(selectedValue)) {
                        helper.setBackgroundRes(R.id.cbEmotion, R.mipmap.selected);
                    } else {
                        helper.setBackgroundRes(R.id.cbEmotion, 0);
                    }
                    // Both this row listener and the list's item listener set the selection,
                    // covering a tap on the row layout and a plain item click.
                    helper.setOnClickListener(R.id.layoutItem, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedValue = item;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            listviewCommon.setAdapter(adapter);
        } else {
            adapter.replaceAll(list);
        }
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        listviewCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedValue = list.get(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.commit, R.id.cancel, R.id.clickView})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // Closes on success only, so a failed change can be tried again.
                onComint();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.clickView:
                dismiss();
                break;
        }
    }

    protected void onComint() {
        showWaitDialogs("正在修改", true);
        User user = new User();
        user.setEmotion(selectedValue);
        // The request carries only the emotion. selectedValue is read again in success, so the
        // listener gets the value that is current when the response arrives.
        new UserApi().userUpdate(user, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                hideWaitDialog();
                ToastUtil.showMsg("修改成功");
                iSelectListener.onCommit(selectedValue);
                dismiss();
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                hideWaitDialog();
                ToastUtil.showMsg(resultCodeMode.getMsg());

            }
        });
    }


    public void hideWaitDialog() {
        if (dialog != null)
            dialog.cancel();
    }

    /**
     * The LoadingDialog is created once and reused, so info and isCancel apply only on the first
     * call. Without a network nothing is shown, but the request is still sent.
     */
    public void showWaitDialogs(String info, boolean isCancel) {
        if (CommonUtil.isNetwork(context)) {
            if (dialog == null) {
                dialog = new LoadingDialog(context, info);
                dialog.setCancelable(isCancel);

            }
            dialog.show();
        }
    }


    public interface ISelectListener {
        void onCommit(String value);
    }

}
