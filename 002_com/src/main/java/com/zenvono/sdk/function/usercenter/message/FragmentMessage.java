/*
 * Shows the user's messages in a list and handles taps and bulk actions. Loading goes through
 * PresenterMessage, which calls back into updateList on success or failedList on failure. The
 * adapter is built on the first non-empty list and is fed through updateData afterwards. A tap
 * either opens the message, which also marks it read, or toggles its selection, depending on the
 * host activity's headerStatus. Select-all, mark-all-read, delete and edit mode are invoked from
 * outside and forwarded to the adapter or presenter. After a read or delete succeeds, the
 * presenter reloads the list, and the result returns through updateList.
 */
package com.zenvono.sdk.function.usercenter.message;

import android.view.View;
import android.widget.AdapterView;

import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoMessage;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.RedPacketDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.widget.EmptyView;
import com.zenvono.sdk.support.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentMessage
 */
public class FragmentMessage extends MFragment<PresenterMessage> implements ViewMessage {
    private EmptyView mEmptyView;
    private XListView mXListView;

    private AdapterMessage adapter;
    /**
     * Holds the last list received, which is the same object passed to the adapter; item clicks
     * and allRead read from it.
     */
    private List<ZenvonoMessage> messages;

    @Override
    protected PresenterMessage instancePresenter() {
        return new PresenterMessage(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        if (view != null) {
            mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
            mXListView = (XListView) view.findViewById(R.id.anfan_list);
            // Pull-to-refresh and load-more are off, so the list loads here and again only through
            // the empty view's retry or a presenter refresh.
            mXListView.setPullRefreshEnable(false);
            mXListView.setPullLoadEnable(false);
            mEmptyView.setEmptyText("消息");
            mXListView.setEmptyView(mEmptyView);
            // Sets the empty view to state 0 before the first response arrives.
            mEmptyView.changeEmptyViewState(0);
            mEmptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
                @Override
                public void onNetErrorClick(View view) {
                    loadMatters();
                }
            });
            loadMatters();
        }
    }

    private void loadMatters() {
        presenter.reqMessageList();
    }

    @Override
    public void updateList(List<ZenvonoMessage> messages) {
        this.messages = messages;
        // Treats a null list as empty, so the code below always has a list to work with.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }

        if (this.messages.size() < 1) {
            // An empty result shows state 3 and leaves any existing adapter holding its previous
            // data.
            mEmptyView.changeEmptyViewState(3);
            mXListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mXListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Creates the adapter and click listener only once; later lists go through updateData,
            // which also clears the selection flags.
            if (adapter == null) {
                adapter = new AdapterMessage(getActivity(), this.messages);
                mXListView.setAdapter(adapter);
                mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // the list view has a header row
                        position = position - 1;
                        // Tapping the first message row gives position 1, which maps to index 0;
                        // the header (position 0, giving -1) and positions past the end are
                        // ignored.
                        if (position < adapter.getCount() && position >= 0) {
                            ZenvonoMessage message = FragmentMessage.this.messages.get(position);
                            if (message != null) {
                                ActivityUserCenter activityUserCenter = ((ActivityUserCenter) getActivity());
                                // When headerStatus is 0 the tap opens the message; any other
                                // value toggles its selection instead.
                                if (activityUserCenter.headerStatus == 0) {
                                    forMessageDetail(message);
                                } else {
                                    if (adapter != null) {
                                        adapter.select(message);
                                    }
                                }
                                // Records the click event in both modes.
                                EventCollector.sdkClick("用户中心页-消息子页", "查看消息-" + message.desc);
                            }
                        }
                    }
                });
            } else {
                adapter.updateData(this.messages);
            }
        }
    }

    @Override
    public void failedList() {
        mXListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Picks state 1 when the network is available and state 4 when it is not.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            mEmptyView.changeEmptyViewState(1);
        } else {
            mEmptyView.changeEmptyViewState(4);
        }
    }

    /**
     * click item to detail
     */
    private void forMessageDetail(ZenvonoMessage message) {
        // Sends the read request before branching, so every type is marked read, and the presenter
        // then reloads the list.
        presenter.reqMessageRead(message.id);
        // Type 2 opens the local detail fragment, type 3 opens a web activity at the message url,
        // type 4 shows a red packet dialog, and any other type loads the url in an embedded web
        // fragment.
        if (message.type == 2) {
            ActivityUserCenter activityUserCenter = ((ActivityUserCenter) getActivity());
            activityUserCenter.showStackFragment(FragmentMessageDetail.newInstance(message), "消息详情");
        } else if (message.type == 3) {  //  go web center
            String url = message.url;
            RouteManager.startActivityWeb(getActivity(), "消息详情", url);
        } else if (message.type == 4) {  //  show red packet layout
            // Fills the format string with lucky_num first and activity_url second.
            String msg = String.format(getResources().getString(R.string.red_packet_send_msg), message.lucky_num, message.activity_url);
            RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity(), msg);
            redPacketDialog.show();
        } else {
            String url = message.url;
            ((ActivityUserCenter) getActivity()).showStackFragment(FragmentWeb.newInstance(url), "消息详情");
        }
    }

    public void allSelect() {
        if (adapter != null) {
            adapter.updateSelect(true);
        }
    }

    public void cancelAllSelect() {
        if (adapter != null) {
            adapter.updateSelect(false);
        }
    }

    public void allRead() {
        // Marks every message in the current list as read, not only the selected ones, and sends
        // nothing when the list is empty.
        ArrayList<String> messageIds = getMessageIds();
        if (!messageIds.isEmpty()) {
            presenter.reqMoreMessageRead(messageIds);
        }
    }

    public void deleteSelect() {
        String dialogMe = getResources().getString(R.string.af_delete);
        String hintMe = getResources().getString(R.string.delete_msg_hint);
        CommonDialog dialog = new CommonDialog(getActivity(), hintMe, null, dialogMe);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Sends the current selection once the user confirms, even when no message is
                // selected.
                ArrayList<String> selectIds = adapter != null ? adapter.getSelectIds() : null;
                if (selectIds != null) {
                    presenter.reqMoreMessageDelete(selectIds);
                }
            }
        });
        dialog.show();

    }

    public void edit() {
        if (adapter != null) {
            adapter.setEditStatus(true);
        }
    }

    public void cancelEdit() {
        if (adapter != null) {
            adapter.setEditStatus(false);
        }
    }

    private ArrayList<String> getMessageIds() {
        ArrayList<String> selectIds = new ArrayList<>();
        if (messages == null) {
            return selectIds;
        }
        for (ZenvonoMessage message : messages) {
            selectIds.add(message.id);
        }
        return selectIds;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the adapter turns the bulk actions into no-ops, and the next updateList builds
        // a new one.
        adapter = null;
    }
}
