/*
 * Uses the library's classic header unchanged. Only the Context constructor exists, so the header
 * is created in code, not inflated from XML.
 */
package cn.velmeria.lmkit.widget.ultraptr.header;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * 经典下拉头（箭头、提示文字和上次更新时间），即ultra-ptr的PtrClassicDefaultHeader
 */
public class PtrClassicHeader extends PtrClassicDefaultHeader {

    public PtrClassicHeader(Context context) {
        super(context);
    }
}
