/*
 * Shows the hot-games page as a list that loads one page at a time as the user scrolls, with an
 * empty view for no data or errors. On create it wires up the list and registers a package
 * install/replace/remove receiver, then asks the presenter for page 1. The presenter answers
 * through updateList or failedList. The page counter advances only after a non-empty page, so
 * load-more asks for the next page and a retry repeats the page that failed. onDestroy detaches
 * the adapter from the download manager and unregisters the receiver.
 */
package com.zenvono.sdk.function.usercenter.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.HotGame;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.download.receiver.InstallationReceiver;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentGame extends MFragment<PresenterGame> implements ViewGame, XListView.IXListViewListener {

    private XListView mXListView;
    private EmptyView mEmptyView;
    /**
     * Holds the next page to request, starting at 1, and increases only in updateList after a
     * non-empty result.
     */
    private int page = 1;
    /**
     * Any page shorter than this is treated as the last page.
     */
    private final int pageSize = 10;
    private List<HotGame> games;
    private AdapterGame adapter;
    private InstallationReceiver installationReceiver;

    @Override
    protected PresenterGame instancePresenter() {
        return new PresenterGame(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_game;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        if (view != null) {
            mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
            mXListView = (XListView) view.findViewById(R.id.anfan_list);
            // Pull-to-refresh is disabled, which matches the empty onRefresh; only load-more
            // fetches data.
            mXListView.setPullRefreshEnable(false);
            mXListView.setPullLoadEnable(true);
            mXListView.setXListViewListener(this);
            mEmptyView.setEmptyText("推荐游戏");
            mXListView.setEmptyView(mEmptyView);
            mEmptyView.changeEmptyViewState(0);
            mEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
                @Override
                public void onNetErrorClick(View view) {
                    // A retry from the error view asks for the same page again, because page did
                    // not advance on failure.
                    refreshMatters();
                }
            });
            setmyr();
            page = 1;
            refreshMatters();
        }
    }

    private void refreshMatters() {
        presenter.reqGameList(page, pageSize);
    }

    @Override
    public void updateList(List<HotGame> data) {
        mXListView.stopLoadMore();
        // Example: a page of 7 games is shown, and because 7 < 10, load-more is switched off.
        if (data != null && data.size() >= 1) {
            mXListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            if (data.size() < pageSize) {
                mXListView.setPullLoadEnable(false);
                mXListView.getFooterView().setState(4);
            }

            // Page 1 replaces the whole list; later pages are appended to it. The full list then
            // goes back through setData, so every game is reconciled again.
            if (page == 1) {
                games = data;
            } else {
                if (games == null) games = new ArrayList<HotGame>();
                games.addAll(data);
            }

            // The adapter is created only when the first non-empty page arrives, so onDestroy may
            // find it null.
            if (adapter == null) {
                adapter = new AdapterGame(getActivity());
                mXListView.setAdapter(adapter);
            }

            adapter.setData(games);
            adapter.notifyDataSetChanged();
            page++;
        } else {
            // An empty first page shows the empty view. An empty later page keeps the existing
            // rows and ends loading.
            if (page == 1) {
                mXListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.changeEmptyViewState(3);
            } else {
                mXListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mXListView.setPullLoadEnable(false);
                mXListView.getFooterView().setState(4);
            }
        }
    }

    @Override
    public void failedList() {
        // A failure on page 1 chooses the empty-view state by whether a network is available. A
        // failure on a later page keeps the rows and changes only the footer state.
        if (page == 1) {
            mXListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                mEmptyView.changeEmptyViewState(1);
            } else {
                mEmptyView.changeEmptyViewState(4);
            }
        } else {
            mXListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mXListView.getFooterView().setState(3);
        }
    }

    private void setmyr() {
        // The null check stops the receiver being registered twice on one activity.
        if (installationReceiver == null) {
            installationReceiver = new InstallationReceiver();
            IntentFilter intent = new IntentFilter();
            intent.addDataScheme("package");
            intent.addAction(Intent.ACTION_PACKAGE_ADDED);
            intent.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
            //注册广播接收安装和卸载时时间
            getActivity().registerReceiver(installationReceiver, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            // Stops download callbacks from reaching an adapter whose page is gone.
            adapter.removeListener();
        }
        adapter = null;

        if (installationReceiver != null) {
            // Unregisters the same receiver instance that setmyr registered.
            getActivity().unregisterReceiver(installationReceiver);
        }
        installationReceiver = null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the page value that updateList has already advanced past the last loaded page.
        refreshMatters();
    }

}
