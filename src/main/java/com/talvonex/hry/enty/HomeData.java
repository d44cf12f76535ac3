/*
 * Plain goods entry with public string fields and an itemType used for grid span. Lombok generates
 * the getters and the itemType setter.
 */
package com.talvonex.hry.enty;

import lombok.Getter;
import lombok.Setter;

@Getter
public class HomeData {

    public String img, view_type, is_need_login, SkipUIIdentifier, url, name, goodslist_img, goodslist_str,
            shop_type, fnuo_id, start_price, end_price, commission, goods_sales, keyword, goods_type_name, show_type_str, jsonInfo, goods_price;
    @Setter
    private int itemType;
}
