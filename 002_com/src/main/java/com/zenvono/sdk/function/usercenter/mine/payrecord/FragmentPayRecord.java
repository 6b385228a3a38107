/*
 * Shows paged spending and top-up records. Each has its own XListView, EmptyView, RecordAdapter
 * and page counter, all built from the same tab_pay_record layout. onCreate sets up a ViewPager
 * with a tab strip, wires both tabs, requests page 1 of spending records, then hides the tab
 * strip. PresenterPayRecord answers through updatePayRecord and updateRechargeRecord: a null list
 * means the request failed, an empty list means no rows, and any other list is appended.
 */
package com.zenvono.sdk.function.usercenter.mine.payrecord;

import android.view.View;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.PayRecord;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.adapter.ViewPagerAdapter;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.MyViewPager;
import com.zenvono.sdk.support.widget.PagerSlidingTabStrip;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class FragmentPayRecord extends MFragment<PresenterPayRecord> implements ViewPayRecord {


    private EmptyView mPayEmptyView;
    private RecordAdapter mPayRecordAdapter;
    private XListView mPayListView;
    /**
     * Next spending page to request. It is raised only when a non-empty page arrives, so after an
     * error or an empty reply the same page is asked for again.
     */
    private int mPayRecordPage = 1;
    /**
     * Page size sent with every request from either tab. It is also the row count below which a
     * page is taken as the last.
     */
    private static final int PAGE_COUNT = 20;

    private EmptyView mRechargeEmptyView;
    private RecordAdapter mRechargeRecordAdapter;
    private XListView mRechargeListView;
    /**
     * Follows the same rules as mPayRecordPage, for the top-up tab.
     */
    private int mRechargeRecordPage = 1;

    @Override
    protected PresenterPayRecord instancePresenter() {
        return new PresenterPayRecord(FragmentPayRecord.this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_pay_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View rootView = getView();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        MyViewPager vp = (MyViewPager) rootView.findViewById(R.id.mvp);

        View view_pay = View.inflate(getActivity(), R.layout.tab_pay_record, null);
        View view_recharge = View.inflate(getActivity(), R.layout.tab_pay_record, null);
        ArrayList<View> views = new ArrayList<>();
        views.add(view_pay);
        String[] title = {getResources().getString(R.string.pay_record), getResources().getString(R.string.recharge_record)};
        ViewPagerAdapter adapter = new ViewPagerAdapter(views, title);
        vp.setAdapter(adapter);
        tabs.setViewPager(vp);
        vp.setOffscreenPageLimit(2);


        initPayTab(view_pay);
        initRechargeTab(view_recharge);
        // Only spending records are loaded here. Top-up records are requested only through that
        // tab's load-more or retry callbacks.
        presenter.getPayRecord(mPayRecordPage, PAGE_COUNT);

        tabs.setVisibility(View.GONE);
    }

    private void initPayTab(View v) {
        mPayListView = (XListView) v.findViewById(R.id.anfan_anfan_record_lv);
        mPayEmptyView = (EmptyView) v.findViewById(R.id.empty_view);
        // The empty text reuses the tab's title string.
        mPayEmptyView.setEmptyText(getResources().getString(R.string.pay_record));
        mPayEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
            @Override
            public void onNetErrorClick(View view) {
                // Retries the current page, which has not advanced since the failure.
                presenter.getPayRecord(mPayRecordPage, PAGE_COUNT);
            }
        });
        // The second argument is 0 here and 1 in initRechargeTab. It is the only difference
        // between the two adapters.
        RecordAdapter recordAdapter = new RecordAdapter(getActivity(), 0);
        mPayListView.setEmptyView(mPayEmptyView);
        mPayListView.setAdapter(recordAdapter);
        mPayListView.setPullRefreshEnable(false);
        mPayListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // No guard against repeats: load-more is silenced only by setPullLoadEnable(false)
                // in updatePayRecord.
                presenter.getPayRecord(mPayRecordPage, PAGE_COUNT);
            }
        });

        mPayRecordAdapter = recordAdapter;
    }

    private void initRechargeTab(View v) {
        mRechargeListView = (XListView) v.findViewById(R.id.anfan_anfan_record_lv);
        mRechargeEmptyView = (EmptyView) v.findViewById(R.id.empty_view);
        mRechargeEmptyView.setEmptyText(getResources().getString(R.string.recharge_record));
        mRechargeEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
            @Override
            public void onNetErrorClick(View view) {
                presenter.getRechargeRecord(mRechargeRecordPage, PAGE_COUNT);
            }
        });
        RecordAdapter recordAdapter = new RecordAdapter(getActivity(), 1);
        mRechargeListView.setEmptyView(mRechargeEmptyView);
        mRechargeListView.setAdapter(recordAdapter);
        mRechargeListView.setPullRefreshEnable(false);
        mRechargeListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.getRechargeRecord(mRechargeRecordPage, PAGE_COUNT);
            }
        });

        mRechargeRecordAdapter = recordAdapter;
    }

    @Override
    public void updatePayRecord(List<PayRecord> records) {
        // null comes from PresenterPayRecord.apiRequestFail. On page 1 the whole empty view shows
        // the error (state 1 with a network, state 4 without). On later pages only the footer
        // shows state 3, and rows already loaded stay visible.
        if (records == null) {//获取消费记录出错------------------》
            if (mPayRecordPage == 1) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    mPayEmptyView.changeEmptyViewState(1);
                } else {
                    mPayEmptyView.changeEmptyViewState(4);
                }
            } else {
                mPayListView.getFooterView().setState(3);
            }
        } else if (records.size() > 0) { //有数据，追加数据------------------》
            mPayEmptyView.changeEmptyViewState(2);
            mPayRecordAdapter.addData(records);
            mPayRecordPage++;
            // With PAGE_COUNT at 20, a page of 20 keeps load-more on. A page of 7 turns it off and
            // sets the footer to state 4.
            if (records.size() < PAGE_COUNT) {
                mPayListView.setPullLoadEnable(false);
                mPayListView.getFooterView().setState(4);
            }
        } else {
            // An empty reply on page 1 shows state 3 with no rows. On a later page it usually
            // means the previous page held exactly PAGE_COUNT rows, and this reply ends the list.
            if (mPayRecordPage == 1) {//第一次就获取不到数据--------》
                mPayEmptyView.changeEmptyViewState(3);
            } else {//无更多数据--------》
                mPayEmptyView.changeEmptyViewState(2);
                mPayListView.setPullLoadEnable(false);
                mPayListView.getFooterView().setState(4);
            }
        }
    }

    @Override
    public void updateRechargeRecord(List<PayRecord> records) {
        if (records == null) {//获取充值记录出错------------------》
            if (mRechargeRecordPage == 1) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    mRechargeEmptyView.changeEmptyViewState(1);
                } else {
                    mRechargeEmptyView.changeEmptyViewState(4);
                }
            } else {
                mRechargeListView.getFooterView().setState(3);
            }
        } else if (records.size() > 0) { //有数据，追加数据------------------》
            mRechargeEmptyView.changeEmptyViewState(2);
            mRechargeRecordAdapter.addData(records);
            mRechargeRecordPage++;
            if (records.size() < PAGE_COUNT) {
                mRechargeListView.setPullLoadEnable(false);
                mRechargeListView.getFooterView().setState(4);
            }
        } else {
            if (mRechargeRecordPage == 1) {//第一次就获取不到数据--------》
                mRechargeEmptyView.changeEmptyViewState(3);
            } else {//无更多数据--------》
                mRechargeEmptyView.changeEmptyViewState(2);
                mRechargeListView.setPullLoadEnable(false);
                mRechargeListView.getFooterView().setState(4);
            }
        }
    }

}
