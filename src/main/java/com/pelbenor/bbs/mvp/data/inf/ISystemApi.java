package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

import java.io.InputStream;
import java.util.List;

public interface ISystemApi {

    /**
     * Only a content type is sent here. The file content goes separately through uploadImg.
     */
    void getUploadUrl(String contentType, HttpCallback httpCallback);

    /**
     * The stream is handed over as is; this interface does not state who closes it.
     */
    void uploadImg(String uploadUrl, InputStream data, HttpCallback httpCallback);

    void feedbackSubmit(String content, List<String> imgUrl, String contact, HttpCallback httpCallback); //意见反馈

    void getBbsUploadUrl(String contentType, HttpCallback callback); //通过其他UID获取上传地址
}
