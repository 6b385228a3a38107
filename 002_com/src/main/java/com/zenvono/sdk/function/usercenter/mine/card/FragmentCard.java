/*
 * Shows a user's coupons in two view-pager tabs, usable first and expired second, each with its
 * own XListView, EmptyView, CardAdapter and page counter. onCreate builds both tabs and asks
 * PresenterCard for page 1 of each. Later pages are requested when a list loads more, and the
 * current page is requested again when the empty view's network-error action is clicked.
 * PresenterCard answers through updateUsableCard or updateOutDateCard, where null stands for a
 * failed request and a list for one page of results.
 */
package com.zenvono.sdk.function.usercenter.mine.card;

import android.view.View;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.CouponsBean;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.adapter.ViewPagerAdapter;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.MyViewPager;
import com.zenvono.sdk.support.widget.PagerSlidingTabStrip;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FragmentCard
 * @Description: 代金券界面
 * 
 */
public class FragmentCard extends MFragment<PresenterCard> implements ViewCard {

    /**
     * Sent as page_size with every request and also used to find the last page: a reply with fewer
     * items than this turns off loading more.
     */
    private static final int PAGE_COUNT = 8;
    /**
     * 1-based number of the next page to request for each tab. A counter advances only after a
     * non-empty reply, so a retry or load-more after a failure asks for the same page again.
     */
    private int mUsableCardPage = 1;
    private int mOutDateCardPage = 1;

    private XListView mUsableListView;
    private EmptyView mUsableEmptyView;
    private CardAdapter mUsableCardAdapter;

    private XListView mOutDateListView;
    private EmptyView mOutDateEmptyView;
    private CardAdapter mOutDateCardAdapter;

    @Override
    protected PresenterCard instancePresenter() {
        return new PresenterCard(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_card;
    }

    @Override
    protected void onCreate(){
        super.onCreate();

        View view = getView();
        PagerSlidingTabStrip mtabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        MyViewPager mPager = (MyViewPager) view.findViewById(R.id.mvp);

        // Both tab pages inflate the same tab_card layout, so each init method looks up its list
        // and empty view inside its own page root; the first view added becomes the usable tab and
        // the second the expired tab.
        View labelCard2 = View.inflate(getActivity(), R.layout.tab_card, null);
        View labelCard = View.inflate(getActivity(), R.layout.tab_card, null);

        ArrayList<View> alv = new ArrayList<View>();
        alv.add(labelCard2);
        alv.add(labelCard);
        String[] titles = getResources().getStringArray(R.array.card_type);
        final ViewPagerAdapter vpa = new ViewPagerAdapter(alv, titles);
        mPager.setAdapter(vpa);

        mtabs.setViewPager(mPager);
        mPager.setOffscreenPageLimit(2);

        initUsableTab(labelCard2);
        initOutDateTab(labelCard);

        // Both first pages are requested together; each reply is routed back by its endpoint, so
        // either one may be handled first.
        presenter.getUsableCard(mUsableCardPage, PAGE_COUNT);
        presenter.getOutDateCard(mOutDateCardPage, PAGE_COUNT);
    }

    private void initUsableTab(View parent)
    {
        mUsableListView = (XListView) parent.findViewById(R.id.anfan_list);
        mUsableEmptyView = (EmptyView) parent.findViewById(R.id.empty_view);
        mUsableEmptyView.setEmptyText(getResources().getString(R.string.def_card));
        mUsableEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener()
        {
            @Override
            public void onNetErrorClick(View view)
            {
                presenter.getUsableCard(mUsableCardPage, PAGE_COUNT);
            }
        });
        final CardAdapter adapter = new CardAdapter(getActivity(), CardAdapter.DEF_TYPE);

        mUsableListView.setEmptyView(mUsableEmptyView);
        mUsableListView.setAdapter(adapter);
        // Pull-to-refresh is off and onRefresh does nothing; new rows come only from onLoadMore,
        // which requests the page after the last one added.
        mUsableListView.setPullRefreshEnable(false);
        mUsableListView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                presenter.getUsableCard(mUsableCardPage, PAGE_COUNT);
            }
        });
        mUsableCardAdapter = adapter;
    }

    /**
     * Mirrors initUsableTab for the expired tab, differing only in the PAST_TYPE adapter and in
     * the counter and presenter call it uses.
     */
    private void initOutDateTab(View parent)
    {
        mOutDateListView = (XListView) parent.findViewById(R.id.anfan_list);
        mOutDateEmptyView = (EmptyView) parent.findViewById(R.id.empty_view);
        mOutDateEmptyView.setEmptyText(getResources().getString(R.string.def_card));
        mOutDateEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener()
        {
            @Override
            public void onNetErrorClick(View view)
            {
                presenter.getOutDateCard(mOutDateCardPage, PAGE_COUNT);
            }
        });
        final CardAdapter adapter = new CardAdapter(getActivity(), CardAdapter.PAST_TYPE);
        mOutDateListView.setEmptyView(mOutDateEmptyView);
        mOutDateListView.setAdapter(adapter);
        mOutDateListView.setPullRefreshEnable(false);
        mOutDateListView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                presenter.getOutDateCard(mOutDateCardPage, PAGE_COUNT);
            }
        });
        mOutDateCardAdapter = adapter;
    }

    @Override
    public void updateUsableCard(List<CouponsBean> coupons) {
        // Null means PresenterCard reported a failed request. On page 1 nothing is shown yet, so
        // the empty view takes state 1 when the network is up or state 4 when it is not; on later
        // pages the loaded rows stay and only the footer is set to state 3.
        if (coupons == null)
        {
            if (mUsableCardPage == 1)
            {
                if (NetworkUtil.isNetworkAvailable(getActivity()))
                {
                    mUsableEmptyView.changeEmptyViewState(1);
                }
                else
                {
                    mUsableEmptyView.changeEmptyViewState(4);
                }
            }
            else
            {
                mUsableListView.getFooterView().setState(3);
            }
        }
        else
        {
            // A non-empty page is appended and the counter advanced. Example: page 1 returns 8
            // items, so the counter becomes 2 and loading more stays on; page 2 returns 3 items,
            // fewer than PAGE_COUNT, so the counter becomes 3, loading more is switched off and
            // the footer is set to state 4.
            if (coupons.size() > 0)
            {
                mUsableEmptyView.changeEmptyViewState(2);
                mUsableCardAdapter.addData(coupons);
                mUsableCardPage++;
                if (coupons.size() < PAGE_COUNT)
                {
                    mUsableListView.setPullLoadEnable(false);
                    mUsableListView.getFooterView().setState(4);
                }
            }
            else
            {
                // An empty reply on page 1 means there are no coupons at all (state 3). On a later
                // page it means the last full page was already loaded: with 16 coupons, pages 1
                // and 2 are full and page 3 is empty, so loading more stops here instead.
                if (mUsableCardPage == 1)
                {
                    mUsableEmptyView.changeEmptyViewState(3);
                }
                else
                {
                    mUsableEmptyView.changeEmptyViewState(2);
                    mUsableListView.setPullLoadEnable(false);
                    mUsableListView.getFooterView().setState(4);
                }
            }
        }
    }

    @Override
    public void updateOutDateCard(List<CouponsBean> coupons) {
        // Same handling as updateUsableCard, applied to the expired tab's list, empty view,
        // adapter and counter.
        if (coupons == null)
        {
            if (mOutDateCardPage == 1)
            {
                if (NetworkUtil.isNetworkAvailable(getActivity()))
                {
                    mOutDateEmptyView.changeEmptyViewState(1);
                }
                else
                {
                    mOutDateEmptyView.changeEmptyViewState(4);
                }
            }
            else
            {
                mOutDateListView.getFooterView().setState(3);
            }
        }
        else
        {
            if (coupons.size() > 0)
            {
                mOutDateEmptyView.changeEmptyViewState(2);
                mOutDateCardAdapter.addData(coupons);
                mOutDateCardPage++;
                if (coupons.size() < PAGE_COUNT)
                {
                    mOutDateListView.setPullLoadEnable(false);
                    mOutDateListView.getFooterView().setState(4);
                }
            }
            else
            {
                if (mOutDateCardPage == 1)
                {
                    mOutDateEmptyView.changeEmptyViewState(3);
                }
                else
                {
                    mOutDateEmptyView.changeEmptyViewState(2);
                    mOutDateListView.setPullLoadEnable(false);
                    mOutDateListView.getFooterView().setState(4);
                }
            }
        }
    }
}
