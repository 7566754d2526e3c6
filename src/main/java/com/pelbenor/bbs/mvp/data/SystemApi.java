/*
 * Fetches an upload URL for a content type from either of two endpoints, uploads an image stream
 * to a URL, and submits user feedback. The URL and feedback calls post form parameters through
 * HttpUtil and unwrap a string from a Result response with the shared Gson. The upload bypasses
 * HttpUtil and writes the stream with a PUT request on a newly started thread. A login-required
 * failure gets a login message, and other failures get an action-specific one.
 */
package com.pelbenor.bbs.mvp.data;

import com.bugtags.library.agent.instrumentation.HttpInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.mvp.data.inf.ISystemApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SystemApi implements ISystemApi {
    private Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    public void getUploadUrl(String contentType, final HttpCallback callback) {
        RequestParams params=new RequestParams();
        params.put("contentType",contentType);
        HttpUtil.post("/api/user/getUploadUrl", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                // The body is parsed as a Result<String>, and only its string content is passed
                // on.
                Result<String> result1 = gson.fromJson(result.toString(), new TypeToken<Result<String>>() {
                }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Unlike the follow API, a login-required failure here also has its message
                // overwritten, while its code stays as it is.
                if(resultCodeMode.getCode()==ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setMsg("需要登录");
                }else {
                    resultCodeMode.setMsg("获取授权链接出错");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    @Override
    public void getBbsUploadUrl(String contentType, final HttpCallback callback) {
        RequestParams params=new RequestParams();
        params.put("contentType",contentType);
        // Same flow as getUploadUrl against a different endpoint, with identical parsing and
        // failure messages.
        HttpUtil.post("/api/sns/getUploadUrlForPic", params, new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(), new TypeToken<Result<String>>() {
                }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if(resultCodeMode.getCode()==ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setMsg("需要登录");
                }else {
                    resultCodeMode.setMsg("获取授权链接出错");
                }
                callback.failure(resultCodeMode);
            }
        });
    }

    // PUTs the image to the given upload URL; an empty response body means success.
    @Override
    public void uploadImg(final String uploadUrl, final InputStream is, final HttpCallback callback) {
        // The blocking connection work runs on its own thread, and both callbacks are invoked from
        // that thread, not the caller's.
        new Thread(() -> {
            try {
                URL url = new URL(uploadUrl);
                HttpURLConnection connection;
                // The connection goes through the instrumentation wrapper before any request
                // settings are applied.
                connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("PUT");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "image");
                OutputStream out = new DataOutputStream(connection.getOutputStream());
                byte bufferOut[] = new byte[1024];
                int bytes = 0;
                // Copies the stream in chunks of up to 1024 bytes; read returns -1 at the end, and
                // only the bytes actually read are written.
                while ((bytes = is.read(bufferOut)) != -1) {
                    out.write(bufferOut, 0, bytes);
                }
                // The source stream is closed once fully copied, so the caller cannot reuse it.
                is.close();
                out.flush();
                out.close();
                // HttpURLConnection throws an IOException here for an error status, and that lands
                // in the catch below.
                InputStream responseStream = connection.getInputStream();
                int ch;
                StringBuffer responseBody = new StringBuffer();
                // Each byte is cast straight to a char; the text is only tested for emptiness, so
                // no charset decoding takes place.
                while ((ch = responseStream.read()) != -1) {
                    responseBody.append((char) ch);
                }
                responseStream.close();
                connection.disconnect();
                // A body of only whitespace also counts as empty and reports success, passing back
                // the upload URL itself rather than server data.
                if (responseBody.toString().trim().equals("")) {
                    callback.success(uploadUrl);
                } else {
                    callback.failure(new ResultCodeMode(-2, "上传失败"));
                }
            } catch (Exception e) {
                // Any exception, from a malformed URL, from I/O or from an error status, is
                // reported with the same code -2 and message as a non-empty body.
                e.printStackTrace();
                callback.failure(new ResultCodeMode(-2, "上传失败"));
            }
        }).start();
    }

    @Override
    public void feedbackSubmit(String content, List<String> pictures, String alipayAccount,
                               final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("content",content);
        // Pictures go as one JSON array string, for example ["a.png","b.png"]. The parameter is
        // left out when the list is null, while an empty list still sends [].
        if (pictures!=null){
            params.put("pictures",gson.toJson(pictures));
        }
        params.put("alipayAccount",alipayAccount);
        HttpUtil.post("/api/feedback/submit",params,new HttpCallback() {
            @Override
            public <T> void success(T result) {
                Result<String> result1 = gson.fromJson(result.toString(),
                        new TypeToken<Result<String>>() {
                        }.getType());
                callback.success(result1.getContent());
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                if (resultCodeMode.getCode()==ResultCodeMode.STATUS_NEED_LOGIN){
                    resultCodeMode.setMsg("需要登录");
                }else {
                    resultCodeMode.setMsg("反馈信息提交失败");
                }
                callback.failure(resultCodeMode);
            }
        });
    }
}
