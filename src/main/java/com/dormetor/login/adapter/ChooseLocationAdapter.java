/*
 * Binds a list of LocationInfo items to rows of the item_choose_location layout. BaseQuickAdapter
 * manages the list and calls convert for each row it binds.
 */
package com.dormetor.login.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetor.R;
import com.dormetor.login.model.LocationInfo;

import java.util.List;

public class ChooseLocationAdapter extends BaseQuickAdapter<LocationInfo, BaseViewHolder> {

    public ChooseLocationAdapter(@Nullable List<LocationInfo> data) {
        super(R.layout.item_choose_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationInfo item) {
        // Only the name is shown; the location ID plays no part in the row.
        helper.setText(R.id.item_choose_location_name, item.getLocationName());
    }

}
