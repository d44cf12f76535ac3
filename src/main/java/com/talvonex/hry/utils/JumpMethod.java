/*
 * Opens what an entry points to. With a keyword, it starts SearchGoodsActivity carrying the
 * keyword and SkipUIIdentifier as "type"; otherwise it hands the url to the system as a view
 * Intent.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.ui.search.SearchGoodsActivity;

public class JumpMethod {

    public static void jump(Context context, String view_type, String is_need_login, String SkipUIIdentifier,
            String url, String name, String goodslist_img, String goodslist_str, String shop_type,
            String fnuo_id, String start_price, String end_price, String commission, String goods_sales,
            String keyword, String goods_type_name, String show_type_str, HomeData data, String jsonInfo) {
        // TextUtils.isEmpty treats null and "" alike, so a missing keyword also takes the url
        // branch.
        context.startActivity(TextUtils.isEmpty(keyword) ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                : new Intent(context, SearchGoodsActivity.class).putExtra("keyword", keyword).putExtra("type", SkipUIIdentifier));
    }
}
