/*
 * Shows the accounts recorded for this device and lets the user pick one. onCreate binds the
 * views, makes the empty view's network-error action retry the request, and fires the first
 * request. The presenter's callbacks switch the empty view between states 0 (loading), 2 (load
 * closed), 1 (failure) and 3 (no data). The first non-empty result creates the adapter, and later
 * results reuse it through update. Picking a row sends its username to the hosting ActivitySecure
 * through sendBack.
 */
package com.zenvono.sdk.function.secure.account;

import android.view.View;
import android.widget.ListView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.NativeLoginRecord;
import com.zenvono.sdk.function.secure.ActivitySecure;
import com.zenvono.sdk.listener.OnSelectListener;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.widget.EmptyView;

import java.util.List;

public class FragmentFindAccount extends MFragment<PresenterFindAccount> implements ViewFindAccount{

    private EmptyView emptyView;
    private ListView listView;
    /**
     * Null until the first non-empty result arrives.
     */
    private AdapterFindAccount adapter;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_find_account;
    }

    @Override
    protected PresenterFindAccount instancePresenter() {
        return new PresenterFindAccount(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view=getView();
        // When getView() returns null, nothing is bound and no request is sent.
        if (view!=null){
            emptyView=view.findViewById(R.id.empty_view);
            listView=view.findViewById(R.id.anfan_list);

            emptyView.setNetErrorListener(new EmptyView.NetErrorClickListener() {
                @Override
                public void onNetErrorClick(View view) {
                    presenter.reqNativeLog();
                }
            });
            // The list view shows emptyView whenever the list has no rows, so its state codes
            // decide what the user sees.
            listView.setEmptyView(emptyView);
            presenter.reqNativeLog();
        }
    }

    @Override
    public void reqNativeLogSuccess(List<NativeLoginRecord> data) {
        // A null or empty result only changes the empty view's state. An existing adapter is left
        // as it is.
        if (data==null||data.size()==0){
            emptyView.changeEmptyViewState(3);
        }else{
            // The adapter and its listener are built once. Later results only swap its data.
            if (adapter==null){
                adapter=new AdapterFindAccount(getActivity(),data);
                adapter.setSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(Object object) {
                        // A host that is not an ActivitySecure makes the cast throw. The exception
                        // is caught and printed, and the tap does nothing.
                        try {
                            NativeLoginRecord item=(NativeLoginRecord) object;
                            ActivitySecure activitySecure=(ActivitySecure) getActivity();
                            activitySecure.sendBack(item.getUsername());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                listView.setAdapter(adapter);
            }else {
                adapter.update(data);
            }
        }
    }

    @Override
    public void reqNativeLogFailed() {
        // Guards the case where onCreate found no view and emptyView was never bound.
        if (emptyView!=null){
            emptyView.changeEmptyViewState(1);
        }
    }

    @Override
    public void loading(String message) {
        if (emptyView!=null){
            emptyView.changeEmptyViewState(0);
        }
    }

    @Override
    public void closeLoad() {
        if (emptyView!=null){
            emptyView.changeEmptyViewState(2);
        }
    }

}
