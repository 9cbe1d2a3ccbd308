/*
 * Binds each AddressBean in a list to a row view, showing its label in the row's text view and
 * coloring that text by the bean's status flag.
 */
package com.renritia.ic.gxnrmonitor.lib.multiplepicker;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    /**
     * The given layout must contain a view with id textview, since convert writes to it.
     */
    public ProvinceAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // A true status picks the first color and false the second; it is set on every bind so
        // recycled rows never keep an old color.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus() ? "#65C15C" : "#444444"));
    }
}
