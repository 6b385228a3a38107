/*
 * Base fragment whose final lifecycle callbacks forward to subclass hooks: onCreate calls
 * pushCreate, onCreateView inflates the subclass layout, and onActivityCreated calls
 * pushActivityCreate and then the abstract no-argument onCreate. Subclass setup therefore runs
 * only once the view and host activity exist. The shared BusLifecycle is destroyed with the
 * fragment.
 */
package com.zenvono.sdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.sdk.R;

import real.droid.livebus.BusLifecycle;

public abstract class BFragment extends Fragment {

    protected BusLifecycle busLifecycle = new BusLifecycle();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final int layoutResID = getLayoutResID();
        // A zero or negative ID falls back to the framework's default view.
        if (layoutResID <= 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View v = inflater.inflate(layoutResID, container, false);
        // A clickable root consumes touches, so they do not reach views beneath this fragment in
        // the same container.
        v.setClickable(true);
        v.setBackgroundColor(getResources().getColor(R.color.af_cf5f5fa));
        return v;
    }

    protected abstract int getLayoutResID();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pushActivityCreate(savedInstanceState);
        onCreate();
    }

    protected abstract void onCreate();

    protected void pushCreate(Bundle savedInstanceState) {
        System.out.println(savedInstanceState);
    }

    protected void pushActivityCreate(Bundle savedInstanceState) {
        System.out.println(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus lifecycle once the fragment itself is destroyed.
        busLifecycle.destroy();
    }

    public void onNewData() {
    }

    public boolean onBackPressed() {
        return true;
    }

}
