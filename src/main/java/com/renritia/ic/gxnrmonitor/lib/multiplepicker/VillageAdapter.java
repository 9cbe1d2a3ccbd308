/*
 * Shows a list of AddressBean items as rows, writing each label into the row's text view and
 * coloring it by the bean's status flag.
 */
package com.renritia.ic.gxnrmonitor.lib.multiplepicker;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VillageAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    /**
     * The layout passed in needs a view with id textview for convert to fill.
     */
    public VillageAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // The color is reapplied on every bind, either the first one for a true status or the
        // second otherwise, so reused rows don't keep a stale color.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus() ? "#65C15C" : "#444444"));
    }
}
