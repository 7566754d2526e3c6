/*
 * Gathers a post's title, content, category, up to MAX_IMGS local images and a coarse location,
 * then submits it through the presenter. The publish button runs validation and then publish. With
 * images, UploadImageUtil uploads them, stores the returned paths in imgOsslList and posts message
 * 1 to the handler, which calls postsSubmit; without images postsSubmit runs at once. The
 * presenter reports back through onUploadSuccess, onUploadFail or showMsg, each of which closes
 * the wait dialog that publish opened. Location fields are filled asynchronously and sent as they
 * stand, so a post made before a fix carries 0.0 coordinates and a null address.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.PublishControl;
import com.pelbenor.bbs.mvp.presenter.PublishPresenter;
import com.pelbenor.bbs.mvp.view.dialog.ConfirmDialog;
import com.pelbenor.bbs.mvp.view.dialog.SelectImgDialog;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.LocationUtil;
import com.pelbenor.bbs.util.LogUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UploadImageUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.BarView;
import com.pelbenor.bbs.weight.ImageHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishActivity extends BaseActivity implements PublishControl.IPublishView {
    @Bind(R.id.bvAddType)
    BarView bvAddType;
    @Bind(R.id.layoutType)
    LinearLayout layoutType;
    @Bind(R.id.imageHorizontal)
    ImageHorizontalScrollView imageHorizontal;
    @Bind(R.id.feedbackUpload)
    ImageView feedbackUpload;
    @Bind(R.id.bt_publish)
    Button bt_publish;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;
    /**
     * Built lazily on the first permitted add-image tap and reused afterwards.
     */
    private SelectImgDialog selectImgDialog;
    private PublishControl.IPublishPresenter publishPresenter;
    /**
     * Local paths of the chosen images. This same list object is handed to the image strip and to
     * the gallery, and deletions remove from it, so it drives the six-image limit and the back-key
     * prompt.
     */
    private ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * 最多可上传的图片数
     */
    public static final int MAX_IMGS = 6;
    private UploadImageUtil uploadImageUtil;
    /**
     * Paths returned by the upload; set to null when a post has no images.
     */
    private List<String> imgOsslList;
    /**
     * -1 when neither the intent nor the category chooser supplies a value; validation rejects any
     * value of 0 or below.
     */
    private int catId;
    private String catTitle;
    private LocationUtil locationUtil;
    private double pLatitude;
    private double pLongitude;
    private String pAddress;

    /**
     * Only message 1 is acted on. It moves postsSubmit onto the thread whose looper was current
     * when the activity built this Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    postsSubmit();
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.publish);
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        publishPresenter = new PublishPresenter(this);
        // onFailure closes the wait dialog so the user can try again.
        uploadImageUtil = new UploadImageUtil(new UploadImageUtil.OnUpload() {
            @Override
            public void onSuccess(List<String> ossImgPath) {
                imgOsslList = ossImgPath;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                ToastUtil.showMsg("上传帖子失败");
                hideWaitDialog();
            }
        });
        catId = getIntent().getIntExtra("catId", -1);
        // A category passed in by the caller hides the category chooser row, because catId is
        // already set.
        if (catId > 0) {
            layoutType.setVisibility(View.GONE);
        }
        getLocation();
    }

    private void getLocation() {
        // When permission is granted a LocationUtil is started; its listener stops it after the
        // first fix, so later fixes never overwrite the stored values.
        requestPermission(999, Manifest.permission.ACCESS_COARSE_LOCATION, new OnRequestPermissionListener() {
            @Override
            public void onPermissionSuccess(int requestCode) {
                locationUtil = new LocationUtil(new LocationUtil.LocationListener() {
                    @Override
                    public void getLocation(double latitude, double Longitude, String address) {
                        pLatitude = latitude;
                        pLongitude = Longitude;
                        pAddress = address;
                        locationUtil.destoryLocation();//关闭定位流程
                    }
                });
                locationUtil.startLocation();
            }

            @Override
            public void onPermissionFailure(int requestCode) {
                // Denial is only logged; publishing still works, with the default coordinates.
                LogUtil.i("getLocation", "获取定位信息失败");
            }
        });
    }

    @OnClick({R.id.rootView, R.id.bt_publish, R.id.layoutAddPic, R.id.feedbackUpload, R.id.bvAddType})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                CommonUtil.hiddenSoftInput(this);
                break;
            case R.id.feedbackUpload:
                // The limit is checked before any permission request, so at six images neither the
                // permission prompt nor the picker opens.
                if (imgUrlList != null && imgUrlList.size() >= MAX_IMGS) {
                    ToastUtil.showMsg("最多只能上传六张照片");
                    return;
                }
                checkPrimission();
                break;
            case R.id.bt_publish:
                if (validation()) {
                    publish();
                }
                break;
            case R.id.layoutAddPic:
                // Tapping the image area hides the soft keyboard if an input method is active.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                break;


            case R.id.bvAddType:
                // Request code 101 is matched in onActivityResult, which stores the chosen
                // category.
                startActivityForResult(new Intent(this, ChooseCategoryActivity.class), 101);
                break;
        }
    }

    /**
     * 数据验证方法
     */
    private boolean validation() {
        // Checks run in order and the first failure shows its toast. For example, the title "abc"
        // trims to length 3, passes the empty check and fails the four-character minimum. The
        // upper limits use CommonUtil.length, not String.length.
        if (et_title.getText().toString().trim().length() == 0) {
            ToastUtil.showMsg("请输入帖子标题");
            return false;
        } else if (et_title.getText().toString().trim().length() < 4) {
            ToastUtil.showMsg("帖子标题长度最少4个字");
            return false;
        } else if (et_content.getText().toString().trim().length() == 0) {
            ToastUtil.showMsg("请输入帖子内容");
            return false;
        } else if (catId <= 0) {
            ToastUtil.showMsg("请先选择圈子");
            return false;
        } else if (CommonUtil.length(et_title.getText().toString().trim()) > 250) {
            ToastUtil.showMsg("帖子标题太长");
            return false;
        } else if (CommonUtil.length(et_content.getText().toString().trim()) > 500) {
            ToastUtil.showMsg("帖子内容太长");
            return false;
        }
        return true;
    }

    /**
     * 发布帖子
     */
    private void publish() {
        // Nothing happens when isLoginOrOpenLogin is false. With images, submission waits for the
        // upload to succeed and post message 1; without them it submits at once with no uploaded
        // paths, not those of an earlier attempt.
        if (UserSynchUtil.isLoginOrOpenLogin()) {
            // The wait dialog is opened here and closed by whichever callback ends the attempt.
            showWaitDialogs("正在提交帖子", true);
            if (imgUrlList != null && imgUrlList.size() > 0) {
                uploadImageUtil.uploadImgToBbs(this, imgUrlList);
            } else {
                imgOsslList = null;
                postsSubmit();
            }
        }
    }

    public void postsSubmit() {
        // Sends the untrimmed title and content even though validation trimmed them; images come
        // from imgOsslList and the location from whatever the listener last stored.
        publishPresenter.postsSubmit(catId, et_title.getText().toString(), et_content.getText().toString(), imgOsslList, pLongitude, pLatitude, pAddress, false, true);
    }

    private void checkPrimission() {
        // Camera permission is requested first, and storage permission (code 2) only after the
        // camera is granted, so the picture dialog opens only when both are granted.
        requestPermission(1, Manifest.permission.CAMERA, new BaseActivity.OnRequestPermissionListener() {
            @Override
            public void onPermissionSuccess(int requestCode) {
                if (requestCode == 1)
                    PublishActivity.this.requestPermission(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.OnRequestPermissionListener() {
                        @Override
                        public void onPermissionSuccess(int requestCode) {
                            showPictureDialog();
                        }

                        @Override
                        public void onPermissionFailure(int requestCode) {
                            ToastUtil.showMsg("没有权限无法进行后续操作");
                        }
                    });
            }

            @Override
            public void onPermissionFailure(int requestCode) {
                ToastUtil.showMsg("没有权限无法进行后续操作");
            }
        });
    }

    private void showPictureDialog() {
        // The first call creates the dialog with a limit of MAX_IMGS. Later calls lower the limit
        // to the remaining slots: for example, 2 chosen images allow 4 more.
        if (selectImgDialog == null) {
            selectImgDialog = new SelectImgDialog(PublishActivity.this, new SelectImgDialog.OnSelectType() {
                @Override
                public void onSelectImg(List<String> imgList) {
                    // New picks are appended and the whole list is handed back to the strip to
                    // redraw.
                    imgUrlList.addAll(imgList);
                    imageHorizontal.addSDColumnData(imgUrlList, new ImageHorizontalScrollView.IImageHorizontalScrollView() {
                        @Override
                        public void onDeleteClick(String path) {
                            // Removing the path frees a slot for the limit and affects the
                            // back-key check.
                            imgUrlList.remove(path);

                        }

                        @Override
                        public void onImageClick(String path) {
                            Intent intent = new Intent(PublishActivity.this, PictureGalleryActivity.class);
                            intent.putStringArrayListExtra("imagePaths", imgUrlList);
                            // indexOf returns the first match, so with a duplicate path the
                            // gallery opens at the earlier copy.
                            intent.putExtra("position", imgUrlList.indexOf(path));
                            startActivity(intent);
                        }
                    });

                }

                @Override
                public void onSelectFiler(String msg) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // A result without a catId extra gives -1, which validation then rejects.
                    catId = data.getIntExtra("catId", -1);
                    catTitle = data.getStringExtra("catTitle");
                    bvAddType.setRightText(catTitle);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadSuccess() {
        // On success the wait dialog closes, a PublishSuccess event is posted on the default
        // EventBus for any subscribers, and the screen finishes.
        hideWaitDialog();
        ToastUtil.showMsg("发表成功");
        EventBus.getDefault().post(new Empty.PublishSuccess());
        onFinishActivity();
    }

    @Override
    public void onUploadFail() {
        ToastUtil.showMsg("上传帖子失败");
        hideWaitDialog();
    }


    @Override
    public void showMsg(String info) {
        // Presenter messages also close the wait dialog, so an error reported here ends the
        // submission attempt.
        ToastUtil.showMsg(info);
        hideWaitDialog();
    }

    @Override
    public void onDestroy() {
        // Stops any upload still in progress before the activity is torn down.
        if (uploadImageUtil != null)
            uploadImageUtil.onStop(this);
        // Stops a location request that has had no fix yet.
        if (locationUtil != null)
            locationUtil.destoryLocation();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any typed text, including whitespace only, or any chosen image counts as unsaved
            // input. In that case super is not called, so the screen stays open until the dialog
            // is confirmed.
            if (et_title.getText().toString().length() > 0 || et_content.getText().toString().length() > 0 || (imgUrlList != null && imgUrlList.size() > 0)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.OnConfirm() {
                    @Override
                    public void onConfirm() {
                        onFinishActivity();
                    }
                });
                confirmDialog.setMessage(getResources().getString(R.string.postBackPromet));
                confirmDialog.show();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
