/*
 * Contact-us screen built on BaseActivity, which takes its layout and title from the overrides
 * below. Taps on the three rows reach onClick, which branches on the view id. A phone tap asks for
 * CALL_PHONE and, once granted, opens the dialer with the service number from resources. A
 * feedback tap opens SystemFeedbackActivity.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.weight.BarView;

public class UserContactActivity extends BaseActivity {

    @Bind(R.id.bvPhone)
    BarView bvPhone;
    @Bind(R.id.bvFeedBack)
    BarView bvFeedBack;
    @Bind(R.id.bvBusiniss)
    BarView bvBusiniss;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.contactUs);
    }

    @Override
    protected void initView() {

    }

    /**
     * These ids must match the ones the binder wires to onClick, or a tap never reaches this
     * switch.
     */
    @OnClick({R.id.bvBusiniss, R.id.bvFeedBack, R.id.bvPhone})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bvPhone:
                // Request id 100 comes back to both callbacks as requestId; the dialer opens only
                // from the success callback.
                requestPermission(100, Manifest.permission.CALL_PHONE, new OnRequestPermissionListener() {
                    @Override
                    public void onPermissionSuccess(int requestId) {
                        // ACTION_DIAL fills in the number without placing the call; the tel:
                        // prefix makes the parsed Uri a phone number.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.serviceNumber)));
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionFailure(int requestId) {

                    }
                });
                break;
            case R.id.bvFeedBack:
                Intent intent = new Intent(this, SystemFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.bvBusiniss:
                break;
        }
    }
}
