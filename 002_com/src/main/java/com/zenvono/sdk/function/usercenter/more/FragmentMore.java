/*
 * Builds the "more" menu grid from the menus in the init data. It finds the first top-level entry
 * whose event is "more", wraps each child bean in a UserMenuItem, and shows the items through
 * AdapterMore. Taps are handled by priority: a share event opens ShareDialog; otherwise a
 * non-empty URL opens in the browser or in an in-app FragmentWeb; otherwise the item's fragment is
 * pushed onto ActivityUserCenter's stack. If no "more" entry exists, the grid gets no adapter or
 * click listener.
 */
package com.zenvono.sdk.function.usercenter.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.UserMenuItem;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.support.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Name:FragmentMore.java
 * </p>
 * <p>
 * Description: 更多
 * </p>
 *
 */
public class FragmentMore extends BFragment {

    private GridView gridView;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_more;
    }

    @Override
    protected void onCreate() {
        final View view = getView();
        if (view != null) {
            gridView = view.findViewById(R.id.gv_main);
            final List<InitData.MenusBean> menusBeans = ZenvoNoGame.getInstance().getInitData().menus;
            List<InitData.MenusBean> moreMenusBeans=null;
            // Stops at the first top-level entry with event "more". Its data list holds the beans
            // shown in the grid, and any later "more" entries are ignored.
            for (InitData.MenusBean bean : menusBeans) {
                if(bean.event.equals("more")){
                    moreMenusBeans=bean.data;
                    break;
                }

            }

            if(moreMenusBeans!=null){
                final ArrayList<UserMenuItem> menuItems = new ArrayList<>();
                for (InitData.MenusBean bean : moreMenusBeans) {
                    // The item built by from gets its bean and name set again from the same bean,
                    // and every item is marked checked.
                    final UserMenuItem item = UserMenuItem.from(getActivity(), bean);
                    menuItems.add(item);
                    item.menusBean = bean;
                    item.name = bean.name;
                    item.setChecked(true);
                }

                final AdapterMore adapterMore = new AdapterMore(getActivity(), menuItems);
                gridView.setAdapter(adapterMore);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The position indexes the same list given to the adapter, so grid cells
                        // and items line up one to one.
                        final UserMenuItem menuItem = menuItems.get(position);
                        final ActivityUserCenter center = (ActivityUserCenter) getActivity();

                        // The share check comes first, so a share item opens the dialog even if it
                        // also has a URL.
                        if (menuItem.event.equals("share")) {
                            final ShareDialog shareDialog = new ShareDialog(getActivity());
                            shareDialog.show();
                            return;
                        }

                        if (!TextUtils.isEmpty(menuItem.menusBean.url)) {
                            // An open_method of 2 opens the system browser. Any other value, for
                            // example 1, opens FragmentWeb in the stack with the item name as its
                            // title.
                            if (menuItem.menusBean.open_method == 2) {
                                AppUtils.openBrowser(center, menuItem.menusBean.url);
                            } else {
                                center.showStackFragment(FragmentWeb.newInstance(menuItem.menusBean.url), menuItem.name);
                            }
                            return;
                        }

                        // An item with no URL and no fragment does nothing when tapped.
                        if(menuItem.fragment != null){
                            center.showStackFragment(menuItem.fragment,menuItem.name);
                        }

                    }
                });
            }

        }

    }
}
