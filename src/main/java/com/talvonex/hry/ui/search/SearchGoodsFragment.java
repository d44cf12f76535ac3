/*
 * Shows search results for a keyword as a paged goods grid with a banner header, a sort bar and a
 * price/shop filter popup. initData reads the fragment arguments and a saved coupon preference,
 * builds the list, then starts three POST requests: results, sort titles and banner. Each answer
 * comes back to onAccessComplete, which picks its handler by the flag string "get", "add", "sort"
 * or "banner". The sort, coupon, filter and load-more controls all change shared fields such as
 * mSort, page, yhq and the price bounds, then call getHighReturn, which sends those fields as
 * request parameters.
 */
package com.talvonex.hry.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.ShopTypeGoodsAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.DxConstant;
import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.enty.MyGrid;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.DensityUtil;
import com.talvonex.hry.utils.GlideImageLoader;
import com.talvonex.hry.utils.JumpMethod;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.SortLayoutManager;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TryCatchExceptionString;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodsFragment extends BaseFragment implements NetAccess.NetAccessListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View mView;
    private PopupWindow popWindow;
    /**
     * Sent as is_tm and set from the popup checkbox only when type is "buy_taobao"; justJDself
     * takes the checkbox for every other type. Both hold "1" or "0".
     */
    private String isJustTmall = "0";
    private String justJDself = "0";
    /**
     * An empty bound is left out of the request entirely rather than sent as an empty start_price
     * or end_price.
     */
    private String lowestPrice = "";
    private String highestPrice = "";
    private String onlyText = "仅看天猫";
    private CheckBox only_tmall;
    private String type;
    private LinearLayout linearLayout;
    private View pop_view;
    private RecyclerView recycler;
    private Button ok;
    /**
     * One-based page number; getHighReturn resets it to 1 or advances it, and loadMoreFailed rolls
     * it back.
     */
    private int page;
    /**
     * Replaced by the type of the chosen sort entry; "zonghe" applies until the user picks another
     * sort.
     */
    private String mSort = "zonghe";
    private ShopTypeGoodsAdapter mGoodsAdapter;
    private String mSearchKeyword;
    private Banner mBanner;
    /**
     * Sent as the yhq parameter, "1" when the coupon checkbox is ticked.
     */
    private String yhq = "0";

    private List<HomeData> mGoodsList = new ArrayList<>();
    private SortLayoutManager sortLayoutManager;
    /**
     * Filled from the "sort" response; a sort bar position is used directly as an index into this
     * list.
     */
    private List<MyGrid> sortList = new ArrayList<>();

    private View mHeadView;

    private List<HomeData> mBannerList = new ArrayList<>();
    private List<String> mBannerImageList = new ArrayList<>();
    private boolean showOneColumn;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_show_goods, null);
        // The header is inflated here but is only attached to the adapter in initData, so
        // createView must run first.
        mHeadView = inflater.inflate(R.layout.head_banner, null);
        return mView;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("type"))){
            type = getArguments().getString("type");
        }
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("keyword"))){
            mSearchKeyword = getArguments().getString("keyword");
        }

        // The preference is read inverted: "1" leaves the coupon box unchecked with yhq "0", while
        // any other value, including the empty default, checks it with yhq "1". The box is set
        // before its listener is attached below, so this does not send a request.
        final String yhq_onoff = SPUtils.getPrefString(getActivity(),"dgapp_yhq_onoff","");
        if(yhq_onoff.equals("1")){
            yhq = "0";
            mQuery.id(R.id.search_cb_yhq).checked(false);
        }else{
            yhq = "1";
            mQuery.id(R.id.search_cb_yhq).checked(true);
        }

        CheckBox cb_yhq = mView.findViewById(R.id.search_cb_yhq);
        cb_yhq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                page = 1;
                yhq = isChecked? "1":"0";
                // Any coupon toggle reloads from the first page with the new yhq value.
                getHighReturn(false);
            }
        });

        // 一栏还是两栏
        showOneColumn = SPUtils.getPrefString(getActivity(), "search_column", "").equals("0");
        recycler = mView.findViewById(R.id.recycler);
        // The grid always has two spans; whether a row fills one column or two is decided by the
        // item types 10 and 13 set on each item.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(layoutManager);
        mGoodsAdapter = new ShopTypeGoodsAdapter(getActivity(), mGoodsList);
        mGoodsAdapter.setShowOneColumn(showOneColumn);
        mGoodsAdapter.addHeaderView(mHeadView);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, which asks
        // for the next page.
        mGoodsAdapter.setOnLoadMoreListener(this, recycler);
        recycler.setAdapter(mGoodsAdapter);
        linearLayout = mView.findViewById(R.id.ll_sort);
        sortLayoutManager = new SortLayoutManager(linearLayout, 0xFFFF4F5C);

        sortLayoutManager.setSortCheckListener(onSortCheckListener);
        mBanner = mHeadView.findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(4000);
        // The three requests are independent; whichever answer arrives is routed by its flag, so
        // their order does not matter.
        getSortText();

        getHighReturn(false);
        getBannerList();
    }

    private void getHighReturn(boolean is_more){
        // The page number advances for load-more. A fresh load starts again from page 1.
        page = is_more ? page + 1 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("sort", mSort);
        params.put("is_index", "0");
        params.put("p", page + "");
        // Ten items per page; onAccessComplete compares each response's size with this same 10 to
        // detect the last page.
        params.put("num", "10");
        if (!TextUtils.isEmpty(lowestPrice)) {
            params.put("start_price", lowestPrice);
        }

        if (!TextUtils.isEmpty(highestPrice)) {
            params.put("end_price", highestPrice);
        }

        params.put("is_tm", isJustTmall);
        params.put("isJdSale", justJDself);
        params.put("keyword", mSearchKeyword);
        // The search type from the arguments selects which goods source the server searches.
        params.put("SkipUIIdentifier", type);
        params.put("device_type", "UTDID");
        params.put("device_value", DxConstant.DEVICE_VALUE);
        params.put("yhq", yhq);
        // Load-more requests carry no progress dialog, so the list's own footer shows progress;
        // fresh loads show a dialog.
        if (is_more) {
            mQuery.request().setParams(params).setFlag("add")
                    .byPost(Urls.NEWGOODS, this);
        } else {
            mQuery.request().setParams(params).setFlag("get").showDialog(true)
                    .byPost(Urls.NEWGOODS, this);
        }
    }

    // 获取排序方式
    private void getSortText(){
        Map<String, String> params = new HashMap<>();
        params.put("SkipUIIdentifier", type);
        mQuery.request().setFlag("sort").setParams(params)
                .byPost(Urls.SEARCHTEXT, this);
    }

    // banner
    private void getBannerList() {
        Map<String, String> params = new HashMap<>();
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("cid"))){
            // Without a cid argument the banner request is sent with no parameters.
            params.put("cid", getArguments().getString("cid"));
        }
        mQuery.request().setFlag("banner").setParams(params)
                .byPost(Urls.SEARCH_FRAGMENT_GOODS_BANNER, this);
    }

    private SortLayoutManager.OnSortCheckListener onSortCheckListener = new SortLayoutManager.OnSortCheckListener() {
        @Override
        public void check(int position, int lastPosition) {
            if(position == 3){
                // Pinduoduo results get only a message; the popup is never opened for that type.
                if(type.equals("buy_pinduoduo")){
                    T.showMessage(getActivity(), "拼多多商品暂不支持筛选");
                }
                else {
                    // Tapping the filter entry again closes an open popup instead of showing it
                    // twice.
                    if(popWindow == null){
                        showPopScreen();
                    }else{
                        if(popWindow.isShowing()){
                            popWindow.dismiss();
                        }else{
                            showPopScreen();
                        }
                    }
                }
            } else if (position == 4){
                // 切换一栏/两栏显示
                showOneColumn = !showOneColumn;
                mGoodsAdapter.setShowOneColumn(showOneColumn);
                // Items already loaded get their type switched between 10 and 13 in place, so no
                // network reload is needed when the layout changes.
                for(int i = 0; i < mGoodsList.size(); i++){
                    if(showOneColumn) {
                        mGoodsList.get(i).setItemType(10);
                    }else {
                        mGoodsList.get(i).setItemType(13);
                    }
                }
                // The range covers the header view as well, since getItemCount counts it.
                mGoodsAdapter.notifyItemRangeChanged(0, mGoodsAdapter.getItemCount());
            }else {
                // When the sort titles have not loaded yet, mSort keeps its previous value but the
                // list is still reloaded.
                if(sortList.size() > 0){
                    mSort = sortList.get(position).getType();
                }
                getHighReturn(false);
            }
        }
    };

    private void showPopScreen(){
        // The popup and its listeners are built once and then reused; the state below it is
        // refreshed on every show.
        if(popWindow == null){
            pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_search,
                    null); // 布局文件名称
            // The popup fills the screen below the sort bar minus 66 dp. For example, with a 1920
            // px screen, a bar bottom at 300 px and 66 dp converted to 198 px, the height is 1920
            // - (300 + 198) = 1422 px.
            popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.getScreenHeight(getActivity()) - (linearLayout.getBottom() + DensityUtil.dip2px(getActivity(), 66)), true);
            ok = pop_view.findViewById(R.id.btn_commit);
            final EditText price1 = pop_view.findViewById(R.id.price1);
            final EditText price2 = pop_view.findViewById(R.id.price2);
            only_tmall = pop_view.findViewById(R.id.only_tmall);
            only_tmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same checkbox means "Tmall only" for Taobao searches and "self-run only"
                    // for all others, so the type decides which flag it writes.
                    if(type.equals("buy_taobao")){
                        isJustTmall = isChecked ? "1" : "0";
                    }else {
                        justJDself = isChecked ? "1" : "0";
                    }
                }
            });

            // Touching the ll area closes the popup without applying the price fields.
            pop_view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prices are taken as raw text; an empty field clears that bound, and the
                    // values are not checked as numbers.
                    lowestPrice = price1.getText().toString();
                    highestPrice = price2.getText().toString();
                    popWindow.dismiss();
                    getHighReturn(false);
                }
            });


            popWindow.setFocusable(true);

            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the icon of the filter entry in the sort bar whenever the popup
                    // closes, whether by OK, by the backdrop or by a focus loss.
                    sortLayoutManager.changeState(3, R.drawable.list_down);
                }
            });
        }
        if(type.equals("buy_taobao")){
            onlyText = "只看天猫";
        }else{
            onlyText = "只看自营";
        }
        only_tmall.setText(onlyText);
        // Restores the checkbox from the flag that matches the type. This fires the listener
        // above, which writes the same value back.
        only_tmall.setChecked((type.equals("buy_taobao") ? isJustTmall : justJDself).equals("1"));
        // The shop-type row is hidden for Pinduoduo and "pub_wph_goods" results, because those
        // types have no Tmall or self-run option.
        if(type.equals("buy_pinduoduo") || type.equals("pub_wph_goods")){
            pop_view.findViewById(R.id.ll_shop_type).setVisibility(View.GONE);
        }else{
            pop_view.findViewById(R.id.ll_shop_type).setVisibility(View.VISIBLE);
        }
        popWindow.showAsDropDown(mView.findViewById(R.id.ll_sort));
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        try {
            if (NetResult.isSuccess(getActivity(), isSuccess, result, error)) {
                if (flag.equals("get")) {
                    JSONArray arr = JSON.parseObject(result).getJSONArray("data");
                    // The field is replaced by the parsed list, and the column toggle later walks
                    // this new list.
                    mGoodsList = JSONArray.parseArray(arr.toJSONString(), HomeData.class);
                    for(int i = 0; i < mGoodsList.size(); i ++){
                        if(showOneColumn) {
                            mGoodsList.get(i).setItemType(10);
                        }else {
                            mGoodsList.get(i).setItemType(13);
                        }
                    }
                    mGoodsAdapter.setNewData(mGoodsList);
                    // A short first page marks the end at once. For example, 7 results are fewer
                    // than 10, so no load-more is triggered.
                    if (arr.size() < 10) {
                        mGoodsAdapter.loadMoreEnd();
                    }
                }
                if (flag.equals("add")) {
                    JSONObject obj = JSON.parseObject(result);
                    List<HomeData> mList = JSONArray.parseArray(obj.getJSONArray("data").toJSONString(), HomeData.class);
                    for(int i = 0; i < mList.size(); i ++){
                        if(showOneColumn) {
                            mList.get(i).setItemType(10);
                        }else {
                            mList.get(i).setItemType(13);
                        }
                    }
                    mGoodsAdapter.addData(mList);
                    // The load-more state is completed before the end check, so a short page still
                    // shows the end footer.
                    mGoodsAdapter.loadMoreComplete();
                    if (obj.getJSONArray("data").size() < 10) {
                        mGoodsAdapter.loadMoreEnd();
                    }
                }
                if(flag.equals("sort")){
                    sortList = JSON.parseArray(JSON.parseObject(result).getJSONArray("data").toJSONString(), MyGrid.class);
                    List<String> sortTitles = new ArrayList<>();
                    for(MyGrid item : sortList){
                        sortTitles.add(item.getName());
                    }
                    sortLayoutManager.setSortTextList(sortTitles);
                }
                if(flag.equals("banner")) {
                    Logger.wtf(result);
                    JSONObject obj = JSON.parseObject(result);
                    // The banner data is read as a string and parsed into HomeData items; an empty
                    // list hides the banner.
                    mBannerList = JSONObject.parseArray(obj.getString("data"), HomeData.class);
                    if(mBannerList.size() > 0) {
                        mBanner.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mBannerList.size(); i ++) {
                            // Image URLs are appended to mBannerImageList in the same order as
                            // mBannerList, so a clicked banner position maps to the matching item.
                            mBannerImageList.add(mBannerList.get(i).getImg());
                        }
                        mBanner.setImages(mBannerImageList);
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                jump(mBannerList.get(position));
                            }
                        });
                        mBanner.start();
                    }else {
                        mBanner.setVisibility(View.GONE);
                    }
                }
            } else {
                // A failed request or an exception while parsing is only acted on for "add";
                // failures on other flags leave the view as it was.
                loadMoreFailed(flag);
            }
        } catch (Exception e) {
            Logger.wtf(TryCatchExceptionString.getException(e));
            loadMoreFailed(flag);
        }
    }

    // A failed load-more gives its page back, so that the retry asks for the same page.
    private void loadMoreFailed(String flag) {
        if (flag.equals("add")) {
            // Example: a load-more had moved page from 2 to 3; on failure page goes back to 2, so
            // the next retry advances it to 3 again.
            page--;
            mGoodsAdapter.loadMoreFail();
        }
    }

    private void jump(HomeData jsonObject) {
        // Hands every routing field of the banner item, plus the item itself and its JSON info, to
        // the shared JumpMethod.jump navigation helper.
        JumpMethod.jump(getActivity(), jsonObject.getView_type(), jsonObject.getIs_need_login(),
                jsonObject.getSkipUIIdentifier(), jsonObject.getUrl(),
                jsonObject.getName(), jsonObject.getGoodslist_img(), jsonObject.getGoodslist_str(),
                jsonObject.getShop_type(), jsonObject.getFnuo_id(), jsonObject.getStart_price(),
                jsonObject.getEnd_price(), jsonObject.getCommission(),
                jsonObject.getGoods_sales(), jsonObject.getKeyword(),
                jsonObject.getGoods_type_name(), jsonObject.getShow_type_str(), jsonObject, jsonObject.getJsonInfo());
    }

    @Override
    public void onLoadMoreRequested() {
        getHighReturn(true);
    }
}
