/*
 * Builds the home screen from one index-page config fetched through MainRepository. The first view
 * creation and each pull-down call loadData, which parses the JSON into HomeInfo on
 * BackgroundExecutor and then, on the UI thread, passes each section to a bind method that either
 * hides it when its noneed flag is set or fills its views. Clicks from every section go through
 * handleAction, which may send the user to login, opens MenuManageActivity for the "all_icon" menu
 * entry, and otherwise forwards the link type and link to the host activity as
 * MainItemClickListener. The menu manager's result returns through onActivityResult and rewrites
 * the shared functionEntry and the menu adapter.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.BackgroundExecutor;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.MainItemClickListener;
import com.galravel.insurance.module.main.bean.FunctionEntryBean;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.MenuManageActivity;
import com.galravel.insurance.module.main.ui.adapter.HomeMenuAdapter;
import com.galravel.insurance.module.main.ui.adapter.HotProductAdapter;
import com.galravel.insurance.module.main.ui.widget.HomeChoiceView;
import com.galravel.insurance.module.main.ui.widget.HomeRecommendView;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.AnalyticsUtils;
import com.galravel.insurance.widget.banner.RecyclerViewBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.BaoaLoadingLayout;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.JsonUtil;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the item click listener for the menu grid set up in bindFunctionEntry, and as a
 * refresh listener; onViewCreated registers a separate anonymous listener that also just calls
 * loadData.
 */
public class HomeFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private PullToRefreshScrollView refreshLayout;
    /**
     * Set in onViewCreated; every bind method looks its views up from it, so none may run before
     * the view exists.
     */
    View rootView;
    public String tag = HomeFragment.class.getSimpleName();
    private HotProductAdapter hotProductAdapter;
    /**
     * Fetched from ModuleRegistry in onViewCreated; loadData and the notice callbacks use it, so
     * they depend on view creation having happened first.
     */
    MainRepository homeApi;
    /**
     * Cast in onViewCreated without a guard, so a host that is not MainActivity throws there; it
     * is the context for layout managers and the thread used by runOnUiThread.
     */
    MainActivity mainActivity;
    /**
     * Stays null when the host does not implement MainItemClickListener, because the cast in
     * onCreate is caught; handleAction and the product click then skip navigation.
     */
    private MainItemClickListener mainNavigator;

    /**
     * Link type codes compared with the urlType values from the config; handleAction itself reacts
     * only to LINK_TYPE_MENU, and the rest are handed to mainNavigator unchanged.
     */
    public static String LINK_TYPE_WEB = "1";
    public static String LINK_TYPE_NATIVE = "2";
    public static String LINK_TYPE_MENU="3";
    public static String LINK_TYPE_PRODUCT="4";
    public static String LINK_TYPE_ACTIVITY="5";
    public static String LINK_TYPE_PROPAGANDA="6";
    /**
     * WebViewActivity extra for a page opened from search. Its values are H5 routes such as
     * "/orderdetail?...", so it is the key WebViewFragment reads its router path from.
     */
    public static String EXTRA_URL = LINK_TYPE_NATIVE;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debuggable builds inflate a different layout, so both layouts must carry every view id
        // looked up in this class, with the same view types.
        if (AppConfig.isDebuggable()) {
            setLayoutId(R.layout.fragment_homepage_baoa);
        } else {
            setLayoutId(R.layout.fragment_homepage);
        }
        try {
            // A ClassCastException here is caught and printed, leaving mainNavigator null instead
            // of crashing the fragment.
            mainNavigator = ((MainItemClickListener) getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarVisible(false);
        homeApi = ModuleRegistry.getInstance().getMainModule();
        mainActivity = (MainActivity) getActivity();
        this.rootView = view;
        refreshLayout = (PullToRefreshScrollView) this.rootView.findViewById(R.id.ptr_ScrollView);
        // Only pulling down from the top triggers a refresh; there is no pull-up loading.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });

        // Loads the page on first display by calling the refresh handler directly, without any
        // pull gesture.
        onRefresh(refreshLayout);
    }

    /**
     * Does nothing before onViewCreated has assigned refreshLayout, or when the header is not a
     * BaoaLoadingLayout.
     */
    public void setLoadingColor(String color) {
        if (refreshLayout != null && refreshLayout.getHeaderLayout() instanceof BaoaLoadingLayout) {
            refreshLayout.getHeaderLayout().setLoadingColor(color);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadData();
    }

    public void loadData() {
        // When no user id is stored, a login is sent with the saved login name and password; its
        // result is only logged, and the config request below is issued at once without waiting
        // for it.
        if (UserProfile.getUserProfile().getUserId() == null) {
            ModuleRegistry.getInstance().getUserModule().login(UserProfile.getUserProfile().getLoginName(), UserProfile.getUserProfile().getPassword(), "", new HttpResponseListener<UserProfile>() {
                @Override
                public void onSuccess(UserProfile value) {
                    Logger2.debug(tag, "onResponse: " + value.getUserId());

                }
                @Override
                public void onError(int errorCode, String message) {
                    Logger2.debug(tag, "onFailure: ");
                }
            });
        }
        // The header spinner is stopped on both success and error.
        homeApi.getIndexPageConfig(new HttpResponseListener<String>() {
            @Override
            public void onSuccess(final String json) {
                // Stopping the refresh before parsing means the spinner disappears while binding
                // is still pending on the background thread.
                refreshLayout.onRefreshComplete();
                // Gson parsing runs off the main thread, and the result is posted back with
                // runOnUiThread because views may only be changed on the UI thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final HomeInfo info = JsonUtil.gson.fromJson(json, HomeInfo.class);
                        Logger2.debug(tag, "run: " + info.toString());
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each bind method uses its bean directly, so the JSON is expected
                                // to contain every section. bindFunctionEntry must have run before
                                // a menu result reaches updateMenuIcons.
                                bindNotice(info.getNotice());
                                bindFunctionEntry(info.getFunctionEntry());
                                bindAdvertising(info.getAdvertising());
                                bindRecommend(info.getRecommend());
                                bindActivity(info.getActivity());
                                bindProduct(info.getProduct());
                                bindProductMore(info.getProduct_more());
                                bindPropaganda(info.getPropaganda());

                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                refreshLayout.onRefreshComplete();
                // On failure, the server's message is shown as a toast and nothing on screen is
                // rebound, so the previous content stays.
                showToast(message);
            }
        });

    }

    private void bindNotice(HomeInfo.NoticeBean bean) {
        final RelativeLayout rl_Marquee = (RelativeLayout) rootView.findViewById(R.id.rl_Marquee);
        final MarqueeView marqueeView = (MarqueeView) rootView.findViewById(R.id.MarqueeRecycleView);
        // The notice strip is hidden when the server flags it noneed, or when the options are null
        // or empty.
        if (bean.isNoneed()||  bean.getOptions()==null || bean.getOptions().isEmpty()) {
            rl_Marquee.setVisibility(View.GONE);
        } else {
            rl_Marquee.setVisibility(View.VISIBLE);
            marqueeView.setMsgMarqueeDatas(bean.getOptions());
            marqueeView.setOMarqueeViewListener(new MarqueeView.OnMarqueeListener() {
                @Override
                public void onItemClick(View view, HomeInfo.NoticeBean.NoticeData data, int postion) {
                    AnalyticsUtils.trackEvent(getActivity(),AnalyticsUtils.scrollMessageEvent);
                    // The message transfer URL is a format string whose first two placeholders
                    // receive the notice id and its business type, in that order. The result is
                    // always opened as a native link.
                    String link = String.format(AppConfig.getMessageTransferUrl(), data.getId(), data.getBusinessType());
                    handleAction(LINK_TYPE_NATIVE, link, data.getNeedLogin());

                    // Marks the tapped notice as read; both callbacks are empty, so the outcome
                    // has no effect on the UI.
                    homeApi.markMessageRead(String.valueOf(data.getId()), new HttpResponseListener<String>() {
                        @Override
                        public void onSuccess(String value) {
                        }
                        @Override
                        public void onError(int errorCode, String message) {
                        }
                    });
                }

                @Override
                public void onAllSwiped() {
                    // Hides the whole strip once the marquee reports that every notice has been
                    // swiped away.
                    rl_Marquee.setVisibility(View.GONE);

                }

                @Override
                public void onNoticeSwiped(HomeInfo.NoticeBean.NoticeData data, int position) {
                    // Swiping a single notice away deletes it on the server; the response is
                    // ignored.
                    homeApi.removeMessage(String.valueOf(data.getId()), new HttpResponseListener<String>() {
                        @Override
                        public void onSuccess(String value) {
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                        }
                    });
                }
            });
        }
    }
    /**
     * Held so that updateMenuIcons and the MenuManageActivity intent see the config currently on
     * screen; null until the first successful load.
     */
    FunctionEntryBean functionEntry;
    private HomeMenuAdapter menuAdapter;

    private void bindFunctionEntry(FunctionEntryBean functionEntry) {
        this.functionEntry=functionEntry;
        RecyclerView mainIconRv = (RecyclerView) rootView.findViewById(R.id.rv_menu);
        // Four columns, so the capped list of at most eight icons fills two rows.
        mainIconRv.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        mainIconRv.setHasFixedSize(true);
        if (functionEntry.isNoneed()) {
            mainIconRv.setVisibility(View.GONE);
        } else {
            mainIconRv.setVisibility(View.VISIBLE);
            List<ToolIconData> dataList= functionEntry.getOptions().getShowIcon();
            //更多
            if(dataList!=null && dataList.size()>8){
                ToolIconData more=dataList.get(dataList.size()-1);
                dataList=new ArrayList<>(dataList.subList(0,7));
                dataList.add(more);
            }
            menuAdapter=new HomeMenuAdapter(dataList);
            mainIconRv.setAdapter(menuAdapter);
            // Routes taps to this fragment's own onItemClick, which reads the tapped ToolIconData.
            menuAdapter.setOnItemClickListener(this);
        }
    }
    // 更新菜单
    public void updateMenuIcons(List<ToolIconData> dataList) {

        // Builds the new menu from the user's chosen icons plus the adapter's current last item,
        // the "more" icon. For example, choosing 5 icons yields 6 entries. This needs menuAdapter
        // to exist with at least one item, so bindFunctionEntry must have bound a visible menu.
        List<ToolIconData> menuList = new ArrayList<>();
        menuList.addAll(dataList);
        menuList.add((ToolIconData) menuAdapter.getData().get(menuAdapter.getData().size()-1));//加更多图标
        // clear and addAll reuse the list object held by functionEntry, so the bean sent to
        // MenuManageActivity next time carries the new order. myIcon receives the chosen list
        // without the "more" icon.
        functionEntry.getOptions().getShowIcon().clear();
        functionEntry.getOptions().getShowIcon().addAll(menuList);
        menuAdapter.setNewData(menuList);
        functionEntry.getOptions().setMyIcon(dataList);
    }
    //广告页
    private void bindAdvertising(HomeInfo.AdvertisingBean adBean) {
        final RecyclerViewBanner rvBanner = (RecyclerViewBanner) rootView.findViewById(R.id.rv_banner);
        // The banner is hidden entirely when flagged noneed; otherwise its options feed the
        // RecyclerViewBanner.
        if (adBean.isNoneed()) {
            rvBanner.setVisibility(View.GONE);
        } else {
            rvBanner.setVisibility(View.VISIBLE);
            rvBanner.setRvBannerData(adBean.getOptions());
            rvBanner.setOnRvBannerClickListener(new RecyclerViewBanner.RecyclerViewBannerClickListener() {
                @Override
                public void onBannerClick(HomeInfo.AdvertisingBean.BannerBean bean, int position) {
                    // The analytics event name is the link with every "/" removed plus "_banner";
                    // for example "/claim/list" becomes "claimlist_banner".
                    AnalyticsUtils.trackEvent(getActivity(),bean.getLink().replace("/","")+"_banner");
                    handleAction(bean.getUrlType(), bean.getLink(), bean.getNeedLogin());
                }
            });
        }
    }

    // 精彩推荐
    private void bindRecommend(HomeInfo.RecommendBean recommendBean) {
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommmend);
        HomeRecommendView recommendLl = (HomeRecommendView) rootView.findViewById(R.id.ll_recommmend);
        TextView recommendTvTitle = (TextView) rootView.findViewById(R.id.tv_recommmend);
        SimpleDraweeView recommendSdvTitle = (SimpleDraweeView) rootView.findViewById(R.id.sdv_recommmend);
        // When shown, the section title and logo come from the bean, and getLogo is parsed into a
        // Uri as given.
        if (recommendBean.isNoneed()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendTvTitle.setText(recommendBean.getName());
            recommendSdvTitle.setImageURI(Uri.parse(recommendBean.getLogo()));

            recommendLl.setDatas(recommendBean.getOptions());
            recommendLl.setOnViewClickListener(new HomeRecommendView.OnRecommendClickListener() {
                @Override
                public void onItemClick(View view, HomeInfo.RecommendBean.RecommendData data, int postion) {
                    String linkType = data.getUrlType();
                    String link = data.getLink();
                    // The event name is built like the banner's, with the suffix "_recommand"; for
                    // example "/claim" becomes "claim_recommand".
                    AnalyticsUtils.trackEvent(getActivity(),link.replace("/","")+"_recommand");
                    handleAction(linkType, link, data.getNeedLogin());
                }
            });
        }
    }

    //精彩活动
    private void bindActivity(HomeInfo.ActivityBean activityBean) {
        // Fills the activity ("choice") section; the local names repeat those of bindRecommend,
        // but the view ids here are the choice ones.
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.choice);
        HomeChoiceView recommendLl = (HomeChoiceView) rootView.findViewById(R.id.ll_choice);
        TextView recommendTvTitle = (TextView) rootView.findViewById(R.id.tv_choice);
        SimpleDraweeView recommendSdvTitle = (SimpleDraweeView) rootView.findViewById(R.id.sdv_choice);
        if (activityBean.isNoneed()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            // The logo is set only when non-empty; otherwise the drawee keeps whatever image it
            // already had.
            if (!StringUtils.isEmpty(activityBean.getLogo())) {
                recommendSdvTitle.setImageURI(Uri.parse(activityBean.getLogo()));
            }
            recommendTvTitle.setText(activityBean.getName());

            recommendLl.setDatas(activityBean.getOptions());
            recommendLl.setOnViewClickListener(new HomeChoiceView.OnChoiceClickListener() {
                @Override
                public void onItemClick(View view, HomeInfo.ActivityBean.ChoiceData data, int postion) {

                    // Activity items record no analytics event and go straight to handleAction.
                    handleAction(data.getUrlType(), data.getLink(), data.getNeedLogin());
                }
            });
        }
    }

    //热门产品
    private void bindProduct(final HomeInfo.ProductBean bean) {
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.hotPro);
        TextView recommendTvTitle = (TextView) rootView.findViewById(R.id.tv_hotPro);
        SimpleDraweeView recommendSdvTitle = (SimpleDraweeView) rootView.findViewById(R.id.sdv_Pro);
        if (bean.isNoneed()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendSdvTitle.setImageURI(Uri.parse(bean.getLogo()));
            recommendTvTitle.setText(bean.getName());
            RecyclerView hotProRv = (RecyclerView) rootView.findViewById(R.id.hotProRv);
            // A horizontal, non-reversed list; a new adapter is created on every refresh.
            hotProRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
            hotProRv.setHasFixedSize(true);
            List<HomeInfo.ProductBean.ProductData> dataList = bean.getOptions();
            hotProductAdapter = new HotProductAdapter(dataList);
            hotProRv.setAdapter(hotProductAdapter);
            hotProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeInfo.ProductBean.ProductData data = (HomeInfo.ProductBean.ProductData) adapter.getItem(position);
                    // The event name is hotProductEvent followed by the position, so the third
                    // item appends "2". Tracking happens before the navigator check, so it is
                    // recorded even when navigation is skipped.
                    AnalyticsUtils.trackEvent(getActivity(),AnalyticsUtils.hotProductEvent+position);
                    if(mainNavigator==null){
                        return;
                    }
                    // For link type "W", the user id is appended to the link to form link1. Then
                    // share parameters are concatenated unencoded: link1 +
                    // "&needShare=1&type=&img=" + image + "&title=" + title + "&desc=" + desc +
                    // "&link=" + link1. The result is opened as a web link.
                    if (data.getLinkType().equals("W")) {
                        String link1 = data.getLink() + UserProfile.getUserProfile().getUserId();
                        String shrefUrl = link1 + "&needShare=1&type=&img=" + data.getImgurl() + "&title=" + data.getTitle() + "&desc=" + data.getDesc() + "&link=" + link1;
                        String linkParam = shrefUrl.split("link=")[1];
                        try {
                            mainNavigator.onItemClickEvent(LINK_TYPE_WEB, shrefUrl);
                            // Decoding only feeds the log line and runs after navigation. An
                            // IllegalArgumentException from a malformed percent escape is caught,
                            // so it cannot undo or block the navigation.
                            String decodestr = URLDecoder.decode(shrefUrl, "utf-8");
                            Logger2.info(tag, "onItemClick: " + decodestr);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any other link type opens the raw link as a native route.
                        mainNavigator.onItemClickEvent(LINK_TYPE_NATIVE,data.getLink());
                    }

                }
            });
        }

    }

    //更多服务
    private void bindProductMore(final HomeInfo.ProductMoreBean bean) {
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.ll_productMore);
        TextView productMoreTv = (TextView) rootView.findViewById(R.id.tv_productMore);
        SimpleDraweeView productMoreSdv = (SimpleDraweeView) rootView.findViewById(R.id.sdv_nextpage);
        if (bean.isNoneed()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            productMoreTv.setText(bean.getName());
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, including an empty string.
            productMoreTv.setTextColor(Color.parseColor(bean.getColor()));
            productMoreSdv.setImageURI(Uri.parse(bean.getNextlogo()));
            productMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.trackEvent(getActivity(),AnalyticsUtils.hotProductMoreEvent);
                    // The "more" entry never requires login, since needLogin is passed as false.
                    handleAction(bean.getUrlType(), bean.getUrl(), false);
                }
            });

        }

    }

    /**
     * banner下的广告
     */
    private void bindPropaganda(final HomeInfo.PropagandaBean bean) {
        LinearLayout propagandaLayout = (LinearLayout) rootView.findViewById(R.id.ll_propaganda);
        SimpleDraweeView propagandaSdv = (SimpleDraweeView) rootView.findViewById(R.id.sdv_propaganda);
        if (bean.isNoneed()) {
            propagandaLayout.setVisibility(View.GONE);
        } else {
            propagandaLayout.setVisibility(View.VISIBLE);
            // Only an image is shown, with no click handling; pick3xUrl derives the URL that is
            // loaded from the logo value.
            String url = com.galravel.insurance.util.StringUtils.pick3xUrl(bean.getOptions().getLogo());
            propagandaSdv.setImageURI(Uri.parse(url));
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        // Reads the item straight from the adapter's data by position and passes its url type, url
        // and login flag to handleAction.
        ToolIconData data = (ToolIconData) adapter.getData().get(postion);
        String type = data.getUrlType();
        handleAction(type, data.getUrl(), data.getNeedLogin());
    }



    /**
     * 首页各部分统一处理动作跳转
     *
     * @param linkType  跳转类型，对应mainNavigator中的onItemClickEvent
     * @param link      需要跳转的地址
     * @param needLogin 是否需要登录
     */
    private void handleAction(String linkType, String link, boolean needLogin) {

        // When a login-only action is tapped by the default user, LoginActivity is started and the
        // host activity is finished. The early return keeps the link from being followed.
        if (needLogin&&AppConfig.isDefaultUser()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        // A menu-type link of "all_icon" opens MenuManageActivity with the current functionEntry
        // and request code 0. There is no return after it, so mainNavigator still receives the
        // same menu event below.
        if(LINK_TYPE_MENU.equals(linkType)){
            if("all_icon".equals(link)){//点了更多，打开菜单管理页
                Intent intent=new Intent(mainActivity,MenuManageActivity.class);
                intent.putExtra("functionEntryBean",functionEntry);
                startActivityForResult(intent,0);
            }
        }
        if (mainNavigator != null) {
            mainNavigator.onItemClickEvent(linkType, link);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not examined: any RESULT_OK result with data is read as a menu update,
        // and its "showToolsData" extra is cast to a List of ToolIconData.
        if(resultCode == Activity.RESULT_OK&&data!=null){
            updateMenuIcons((List<ToolIconData>) data.getSerializableExtra("showToolsData"));
        }
    }

}
