/*
 * Shows the user's login history as a paged list. onCreate wires an XListView, its load-more
 * callback and an EmptyView, then asks the presenter for page 1. The presenter answers with
 * addLoginRecord for each parsed page, setNoMore after a short page, and loadMoreError on failure.
 * The page counter and isNoMore flag are shared by both retry paths.
 */
package com.zenvono.sdk.function.usercenter.mine.loginrecord;

import android.view.View;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.LoginRecord;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.XListView;

import java.util.List;

public class FragmentLoginRecord extends MFragment<PresenterLoginRecord> implements ViewLoginRecord {

    private XListView mLvRecord;
    private LoginRecordAdapter mAdapter;

    private EmptyView emptyView;
    /**
     * Next page to request. It only advances in addLoginRecord, so after a failure a retry asks
     * for the same page again.
     */
    private int page = 1;
    /**
     * Set by setNoMore and never cleared, which stops both load-more and the error-retry tap from
     * sending more requests.
     */
    private boolean isNoMore = false;

    @Override
    protected PresenterLoginRecord instancePresenter() {
        return new PresenterLoginRecord(FragmentLoginRecord.this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_login_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View rootView = getView();
        // If the fragment has no view yet, nothing is wired and no request is sent.
        if(rootView != null){

            mLvRecord = (XListView) rootView.findViewById(R.id.anfan_list);
            emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
            emptyView.setEmptyText(getResources().getString(R.string.no_login_record));
            emptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
                @Override
                public void onNetErrorClick(View view) {
                    if (!isNoMore) {
                        presenter.getLoginRecords(page);
                    }

                }
            });
            mLvRecord.setPullRefreshEnable(false);
            emptyView.changeEmptyViewState(0);
            mAdapter = new LoginRecordAdapter(getActivity());
            mLvRecord.setAdapter(mAdapter);
            mLvRecord.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    if (!isNoMore) {
                        presenter.getLoginRecords(page);
                    }
                }
            });
            mLvRecord.setEmptyView(emptyView);
            presenter.getLoginRecords(page);
        }


    }

    @Override
    public void loadMoreError(String msg) {
        mLvRecord.stopLoadMore();
        // page is still 1 only while no page has loaded. The error then fills the whole empty view
        // (state 1 with a network, state 4 without) instead of the list footer.
        if (page == 1) {  // 加载第一页失败
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                emptyView.changeEmptyViewState(1);
            } else {
                emptyView.changeEmptyViewState(4);
            }
        } else {
            mLvRecord.getFooterView().setState(3);
        }
    }

    @Override
    public void addLoginRecord(List<LoginRecord> records) {
        // Advanced before the scan, so the next load-more asks for the following page. Once pages
        // 1 and 2 have loaded, page is 3.
        page++;
        mAdapter.addData(records);

        /*设置重复日期隐藏*/
        List<LoginRecord> data = mAdapter.getData();
        // The whole list is rescanned, so the first row of a new page is compared with the last
        // row of the previous page. For days A, A, B only the second row is flagged.
        for (int i = 0; i < data.size(); i++) {
            if (i>0) {
                LoginRecord pre = data.get(i - 1);
                LoginRecord record = data.get(i);
                if (pre.getDay().equals(record.getDay())) {
                    record.setHide(true);
                }
            }

        }
        emptyView.changeEmptyViewState(2);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMore() {
        // The presenter calls this after addLoginRecord for the same short page, so the final rows
        // are already in the adapter.
        isNoMore = true;
        mLvRecord.setPullLoadEnable(false);
        mLvRecord.getFooterView().setState(4);
        mAdapter.setBottom(true);
        emptyView.changeEmptyViewState(2);
    }
}
