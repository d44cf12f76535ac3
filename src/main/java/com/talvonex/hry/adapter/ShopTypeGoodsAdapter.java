/*
 * Binds goods entries (HomeData) to item_goods rows in a grid. Each row shows the name, a price
 * line with the sales count after it, and an image that Glide loads. Items whose itemType is 10
 * take two spans and every other item takes one.
 */
package com.talvonex.hry.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.HomeData;

import java.util.List;

public class ShopTypeGoodsAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {

    private final Context context;
    private boolean showOneColumn;

    public ShopTypeGoodsAdapter(Context context, List<HomeData> data) {
        super(R.layout.item_goods, data);
        this.context = context;
    }

    /**
     * Takes effect only in rows bound after this call, so callers must rebind the list after
     * changing it.
     */
    public void setShowOneColumn(boolean showOneColumn) {
        this.showOneColumn = showOneColumn;
    }

    @Override
    protected int getItemSpanSize(HomeData item) {
        return item.getItemType() == 10 ? 2 : 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeData item) {
        ((LinearLayout) helper.itemView).setOrientation(showOneColumn ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        helper.setText(R.id.goods_name, item.getName())
                .setText(R.id.goods_price, "¥" + item.getGoods_price() + "  已售" + item.getGoods_sales());
        // The row's root view must be a LinearLayout, because convert casts it to one to switch
        // orientation.
        Glide.with(context).load(item.getImg()).into((ImageView) helper.itemView.findViewById(R.id.goods_img));
    }
}
