/*
 * Collects feedback text and up to MAX_IMGS local images, then submits them through SystemApi.
 * Picking an image first needs the camera permission and then the storage permission. Only after
 * both are granted does the select-image dialog open, and its results are added to imgUrlList and
 * shown in the image strip. On submit, empty text is rejected and a wait dialog opens. If there
 * are images, UploadImageUtil uploads them first, and its success callback stores the remote paths
 * and posts handler message 1, which runs commit. With no images, commit runs at once.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.SystemApi;
import com.pelbenor.bbs.mvp.data.inf.ISystemApi;
import com.pelbenor.bbs.mvp.view.dialog.SelectImgDialog;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UploadImageUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;
import com.pelbenor.bbs.weight.ImageHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class SystemFeedbackActivity extends BaseActivity {

    /**
     * This cap is applied in three places: the upload button check, the first dialog build, and
     * the remaining count on later dialog opens.
     */
    private static final int MAX_IMGS = 5;

    @Bind(R.id.feedbackInput)
    EditText feedbackInput;

    @Bind(R.id.imageHorizontal)
    ImageHorizontalScrollView imageHorizontal;

    private ISystemApi systemApi;

    private SelectImgDialog selectImgDialog;

    private UploadImageUtil uploadImageUtil;

    /**
     * Holds local image paths, shared by the dialog results, the image strip, the gallery intent
     * and the upload. It is an ArrayList because putStringArrayListExtra takes one.
     */
    private ArrayList<String> imgUrlList = new ArrayList<>();

    /**
     * Holds the remote paths from a successful upload. It is null when feedback is sent without
     * images.
     */
    private List<String> imgOsslList;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.opinionFeedback);
    }

    @Override
    protected void initView() {
        systemApi = new SystemApi();

        // On success the result goes through the handler rather than calling commit directly. That
        // way commit runs on the looper of the thread that created the activity.
        uploadImageUtil = new UploadImageUtil(new UploadImageUtil.OnUpload() {
            @Override
            public void onSuccess(List<String> ossImgPath) {
                imgOsslList = ossImgPath;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                showMsg("上传图片失败");
                // On failure the wait dialog closes and the local images stay in the list, so
                // submitting again retries the upload.
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the upload helper from EventBus.
        uploadImageUtil.onStop(this);
        super.onDestroy();
    }


    @OnClick({R.id.rootView, R.id.done, R.id.feedbackUpload})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootView:
                CommonUtil.hiddenSoftInput(this);
                break;
            case R.id.feedbackUpload:  //上传图片
                // With 5 images already chosen, the toast shows and no permission request is made.
                if (imgUrlList != null && imgUrlList.size() >= MAX_IMGS) {
                    ToastUtil.showMsg("最多只能上传" + MAX_IMGS + "张照片");
                    return;
                }
                checkPrimission();
                break;
            case R.id.done:
                if (validation()) {
                    feedbackCommit();  //提交到服务器
                }
                break;
        }
    }

    /**
     * The camera permission is requested with code 1 and, once granted, storage with code 2. The
     * dialog opens only after both succeed, and a refusal at either step shows a toast.
     */
    private void checkPrimission() {
        //校验是否已经授予权限
        requestPermission(1, Manifest.permission.CAMERA, new OnRequestPermissionListener() {
            @Override
            public void onPermissionSuccess(int code) {
                if (code == 1) {
                    requestPermission(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnRequestPermissionListener() {
                        @Override
                        public void onPermissionSuccess(int code) {
                            showPictureDialog();//显示选择图片对话框
                        }

                        @Override
                        public void onPermissionFailure(int code) {
                            ToastUtil.showMsg("没有权限无法进行后续操作");
                        }
                    });
                }
            }

            @Override
            public void onPermissionFailure(int code) {
                ToastUtil.showMsg("没有权限无法进行后续操作");
            }
        });

    }

    private void showPictureDialog() {
        // The first open builds a dialog for all MAX_IMGS picks, since the list is still empty
        // then. Later opens reuse the dialog and lower its limit to what is left: with 3 chosen, 5
        // - 3 = 2.
        if (selectImgDialog == null) {

            selectImgDialog = new SelectImgDialog(this, new SelectImgDialog.OnSelectType() {
                @Override
                public void onSelectImg(List<String> imgList) {

                    // New picks are appended, and the whole list is handed to the strip again. A
                    // delete in the strip removes that path from the list, which frees a slot.
                    imgUrlList.addAll(imgList);
                    imageHorizontal.addSDColumnData(imgUrlList, new ImageHorizontalScrollView.IImageHorizontalScrollView() {
                        @Override
                        public void onDeleteClick(String imagePath) {
                            imgUrlList.remove(imagePath);
                        }

                        @Override
                        public void onImageClick(String imagePath) {
                            Intent intent = new Intent(SystemFeedbackActivity.this, PictureGalleryActivity.class);
                            intent.putStringArrayListExtra("imagePaths", imgUrlList);
                            // indexOf sets where the gallery starts; a path chosen twice starts at
                            // its first copy.
                            intent.putExtra("position", imgUrlList.indexOf(imagePath));
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onSelectFiler(String filePath) {
                    ToastUtil.showMsg("图像选择失败");
                }
            });

            selectImgDialog.setBuilder(selectImgDialog.createMuti(MAX_IMGS));
            selectImgDialog.show();
        } else {
            selectImgDialog.setMaxLength(MAX_IMGS - imgUrlList.size());
            selectImgDialog.show();

        }

    }

    //校验
    private boolean validation() {
        boolean isVerify = true;

        // Text made only of whitespace counts as empty.
        if (feedbackInput.getText().toString().trim().length() == 0) {
            showMsg("请输入您的意见");
            isVerify = false;
        }
        return isVerify;
    }

    //反馈提交
    private void feedbackCommit() {
        // The wait dialog closes in commit's callbacks or when the upload fails.
        showWaitDialogs("正在提交反馈", true);

        // With images, upload first; commit() then runs from the handler with the remote paths.
        // Without images, commit directly, with no paths from an earlier upload.
        if (imgUrlList.size() != 0) {
            uploadImg();
        } else {
            imgOsslList = null;
            commit();
        }

    }

    private void uploadImg() {
        uploadImageUtil.uploadImg(getApplicationContext(), imgUrlList);
    }

    private void commit() {
        // The text is trimmed before it is sent, and the third argument is always an empty string.
        systemApi.feedbackSubmit(feedbackInput.getText().toString().trim(),
                imgOsslList, "", new HttpCallback() {
                    @Override
                    public <T> void success(T data) {
                        showMsg("反馈提交成功");
                        hideWaitDialog();
                        // The screen closes only after a successful submit. On failure the server
                        // message is shown and the input stays.
                        onFinishActivity();
                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {
                        showMsg(resultCodeMode.getMsg());
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Message 1, sent by the upload success callback, is the only case handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    commit();
                    break;
            }


        }
    };

    private void showMsg(String info) {
        ToastUtil.showMsg(info);
    }

}
