/*
 * Shows the user's gifts page by page. onCreate asks the presenter for page one, each load-more
 * asks for curPage, and updateList appends the result, decides whether more pages remain, then
 * creates or refreshes the adapter. Claims travel from the adapter's listener to the presenter,
 * and giftGetSuccess redraws the list and opens the claimed gift's detail. A failure hides the
 * list behind the empty view, whose retry requests the current page again.
 */
package com.zenvono.sdk.function.usercenter.gift;

import android.view.View;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoGift;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentGift extends MFragment<PresenterGift> implements ViewGift {

    /**
     * One-based page to request next; it moves forward only when updateList finds the server total
     * not yet reached.
     */
    private int curPage = 1;
    private AdapterGift adapter;
    /**
     * Collects every loaded page; the adapter holds this same list object.
     */
    private List<ZenvonoGift> gifts;
    private EmptyView mEmptyView;
    private XListView mXListView;

    @Override
    protected PresenterGift instancePresenter() {
        return new PresenterGift(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();

        if (view == null) return;

        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mXListView = (XListView) view.findViewById(R.id.anfan_list);
        // Only load-more is on, and onRefresh is empty, so this screen never reloads from page
        // one.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);

        mEmptyView.setEmptyText("礼包");
        mXListView.setEmptyView(mEmptyView);

        mEmptyView.changeEmptyViewState(0);
        mEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
            @Override
            public void onNetErrorClick(View v) {
                //请求数据
                loadMatters();
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMatters();
            }
        });

        loadMatters();
    }

    private void loadMatters() {
        // 请求礼包列表
        presenter.reqGiftList(curPage);
    }

    /**
     * 礼包列表填充
     *
     * @param total
     * @param zenvonoGifts
     */
    @Override
    public void updateList(int total, List<ZenvonoGift> zenvonoGifts) {
        if (gifts == null) {
            gifts = new ArrayList<>();
        }

        if (zenvonoGifts != null && zenvonoGifts.size() > 0) {
            gifts.addAll(zenvonoGifts);
        }

        // The empty-or-list decision is made only for the first page; later pages only append.
        if (curPage == 1) {
            if (gifts.size() <= 0) {
                mEmptyView.changeEmptyViewState(3);
                mXListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mXListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }

        // Paging stops once the loaded count reaches the server total. With a total of 45 and the
        // presenter's page size of 30, page 1 brings 30 items, so curPage becomes 2; page 2 brings
        // the count to 45, and load-more is switched off.
        if (total <= gifts.size()) {
            mXListView.setPullLoadEnable(false);
            mXListView.getFooterView().setState(4);
        } else {
            curPage++;
        }

        // The adapter and its listener are built when the first data arrives; later pages pass the
        // same list to updateData.
        if (adapter == null) {
            adapter = new AdapterGift(getActivity(), gifts);
            adapter.setOnGiftListener(new AdapterGift.OnGiftListener() {
                @Override
                public void onGiftGet(ZenvonoGift zenvonoGift) {
                    presenter.reqGiftGet(zenvonoGift);
                    EventCollector.sdkClick("用户中心页-礼包子页", "领取礼包-" + zenvonoGift.name);
                }

                @Override
                public void onGoGiftDetail(ZenvonoGift zenvonoGift) {
                    goGiftDetail(zenvonoGift);
                    EventCollector.sdkClick("用户中心页-礼包子页", "查看礼包-" + zenvonoGift.name);
                }
            });
            mXListView.setAdapter(adapter);
        } else {
            adapter.updateData(gifts);
        }
    }

    @Override
    public void failedList() {
        // The list is hidden even if earlier pages were loaded; the empty view's state depends on
        // whether a network is available.
        mXListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            mEmptyView.changeEmptyViewState(1);
        } else {
            mEmptyView.changeEmptyViewState(4);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the adapter cleared, the next updateList builds a new one.
        adapter = null;
    }

    @Override
    public void giftGetSuccess(ZenvonoGift zenvonoGift) {
        // The presenter changed this gift in place, and it is the same object held in gifts, so a
        // redraw shows the row as claimed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        goGiftDetail(zenvonoGift);

    }

    /**
     * 查看礼包详情
     *
     * @param zenvonoGift
     */
    private void goGiftDetail(ZenvonoGift zenvonoGift) {
        // The host activity is cast to ActivityUserCenter, so this fragment must live inside it.
        ActivityUserCenter activityUserCenter = (ActivityUserCenter) getActivity();
        activityUserCenter.showStackFragment(FragmentGiftDetail.newInstance(zenvonoGift, zenvonoGift.icon), "礼包详情");
    }
}
