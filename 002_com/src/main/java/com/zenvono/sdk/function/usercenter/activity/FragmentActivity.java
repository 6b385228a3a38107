/*
 * Shows the user's activities as a list that grows page by page. onCreate wires up the list, the
 * empty view and click handling, then requests the first page. Load-more and the empty view's
 * retry both request page mPage. Results come back through addActivity, which advances mPage only
 * on a non-empty page, so a failed request retries the same page.
 */
package com.zenvono.sdk.function.usercenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.ActivityList;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivity extends MFragment<PresenterActivity> implements ViewActivity {
    private EmptyView mEmptyView;
    private XListView mXListView;
    private ActivityAdapter mAdapter;
    /**
     * Next page to request; only addActivity advances it.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding that a returned page was
     * the last one.
     */
    private static final int PAGE_COUNT = 8;

    @Override
    protected PresenterActivity instancePresenter() {
        return new PresenterActivity(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mXListView = (XListView) view.findViewById(R.id.anfan_list);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // mPage already points at the next page.
                presenter.getActivities(mPage, PAGE_COUNT);
            }
        });
        mEmptyView.changeEmptyViewState(2);
        mEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
            @Override
            public void onNetErrorClick(View view) {
                presenter.getActivities(mPage, PAGE_COUNT);
            }
        });
        mEmptyView.setEmptyText("活动");
        mXListView.setEmptyView(mEmptyView);
        mEmptyView.changeEmptyViewState(0);
        mXListView.setAdapter(mAdapter = new ActivityAdapter(getActivity(), new ArrayList<ActivityList.ActivityBean>()));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are treated as one ahead of adapter indices, so a click at position 1
                // reads item 0. The bounds check then ignores clicks at or past the item count.
                position -= 1;
                if (position < mAdapter.getCount()) {
                    ActivityList.ActivityBean data = (ActivityList.ActivityBean) mAdapter.getItem(position);
                    // 标记已读
                    presenter.activityRead(Integer.parseInt(data.getId()));
                    // Open method 1 stacks a web fragment inside the host, which the cast requires
                    // to be an ActivityUserCenter. Any other value hands the URL to a browser.
                    if (data.getOpenMethod() == 1) {
                        ActivityUserCenter activity = (ActivityUserCenter) getActivity();
                        activity.showStackFragment(FragmentWeb.newInstance(data.getUrl()), "活动详情");
                    } else {
                        AppUtils.openBrowser(getActivity(), data.getUrl());
                    }
                    EventCollector.sdkClick("用户中心页-活动子页", data.getName());
                }
            }
        });
        presenter.getActivities(mPage, PAGE_COUNT);
    }

    @Override
    public void addActivity(List<ActivityList.ActivityBean> activities) {
        mXListView.stopLoadMore();
        if (activities == null) {
            if (mPage == 1) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    mEmptyView.changeEmptyViewState(1);
                } else {
                    mEmptyView.changeEmptyViewState(4);
                }
            } else {
                mXListView.getFooterView().setState(3);
            }
        } else {
            if (activities.size() > 0) {
                // Example: with PAGE_COUNT 8, a page of 8 moves mPage from 1 to 2 and keeps
                // load-more on. A page of 5 also moves it to 2 but disables load-more, because a
                // short page is taken as the last.
                mPage += 1;
                // 隐藏底部
                if (activities.size() < PAGE_COUNT) {
                    mXListView.setPullLoadEnable(false);
                    mXListView.getFooterView().setState(4);
                }
                mAdapter.addData(activities);
            } else {
                // An empty page 1 means there are no activities at all. An empty later page means
                // the previous page was exactly full and the list has run out.
                if (mPage == 1) {
                    mEmptyView.changeEmptyViewState(3);
                } else {
                    mXListView.setPullLoadEnable(false);
                    mXListView.getFooterView().setState(4);
                }
            }
        }
    }
}
