package com.pelbenor.bbs.weight.refresh_loadmore;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh header of DropDownRefreshLayout: the library's classic header (arrow, text,
 * last-update time).
 */
public class PtrClassicMyHeader extends PtrClassicDefaultHeader {

    public PtrClassicMyHeader(Context context) {
        super(context);
    }
}
