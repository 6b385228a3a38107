/*
 * Account-recovery screen that switches between a main selection panel and a container holding one
 * of two recovery fragments. Tapping a row moves to container mode and shows that fragment while
 * hiding the other. isPageForMain records the current mode, so back first returns from a fragment
 * to the panel and only then finishes. Both fragments are created once in onCreate, added to the
 * container on their first show, and later only shown or hidden, so each keeps its state across
 * switches. sendBack returns a username to the caller as the activity result.
 */
package com.zenvono.sdk.function.secure;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.function.secure.account.FragmentFindAccount;
import com.zenvono.sdk.function.secure.pwd.FragmentFindPwd;
import com.zenvono.sdk.manager.RouteManager;

import java.util.ArrayList;
import java.util.List;

public class ActivitySecure extends BActivity {

    private FrameLayout container;
    private LinearLayout linearMainSel;
    private LinearLayout linearHint;
    private LinearLayout linearFindAccount,linearFindPwd;

    private Fragment findAccountFragment,findPwdFragment;

    /**
     * Every fragment showFragment may display must be in this list, because it is also the list
     * used to hide the others.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * True while the selection panel is visible; the back button reads it to choose between
     * finishing and returning to the panel.
     */
    private boolean isPageForMain = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_secure;
    }

    @Override
    protected String getPageDesc() {
        return "找回账号页";
    }

    @Override
    protected void onCreate() {
        container = findViewById(R.id.container);
        linearMainSel = findViewById(R.id.linear_main_sel);
        linearHint = findViewById(R.id.linear_main_hint);
        linearFindAccount = findViewById(R.id.ll_find_account);
        linearFindPwd = findViewById(R.id.ll_find_pwd);

        findAccountFragment = new FragmentFindAccount();
        findPwdFragment = new FragmentFindPwd();

        fragments.add(findAccountFragment);
        fragments.add(findPwdFragment);

        setListener();
        // The screen opens on the selection panel with the fragment container hidden.
        pageForMain();
    }

    private void setListener(){
        linearFindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showFragment(findAccountFragment);
            }
        });

        linearFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(findPwdFragment);
            }
        });

        findViewById(R.id.tv_back_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPageForMain){
                    finish();
                }
                else{
                    pageForMain();
                }
            }
        });

        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteManager.startActivityAccountClaim(ActivitySecure.this);
            }
        });
    }

    /**
     * 主界面
     */
    private void pageForMain(){
        isPageForMain = true;
        // GONE takes the container out of the layout, so the panel and hint fill the screen.
        container.setVisibility(View.GONE);
        linearMainSel.setVisibility(View.VISIBLE);
        linearHint.setVisibility(View.VISIBLE);
    }
    private void pageForFragment(){
        isPageForMain = false;
        container.setVisibility(View.VISIBLE);
        linearMainSel.setVisibility(View.GONE);
        linearHint.setVisibility(View.GONE);
    }

    /**
     * 显示对应的fragment
     */
    private void showFragment(Fragment showFragment){
        pageForFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for(int i=0;i<fragments.size();i++){
            Fragment fragment = fragments.get(i);
            // Null entries are skipped rather than passed to the transaction.
            if(fragment == null){
                continue;
            }
            if(fragment == showFragment){
                // Each fragment is added only once, because adding an already-added fragment
                // throws an IllegalStateException; after that it is only shown.
                if(!fragment.isAdded()){
                    transaction.add(R.id.container, fragment).show(fragment);
                }
                else {
                    transaction.show(fragment);
                }
            }
            else {
                // Fragments that were never added need no hiding.
                if(fragment.isAdded()){ transaction.hide(fragment); }
            }
        }
        transaction.commit();
    }

    /**
     * The caller reads the result from the "username" extra with RESULT_OK, and the activity
     * closes at once.
     */
    public void sendBack(String username){
        Intent i = new Intent();
        i.putExtra("username",username);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window is made visible on resume and hidden again in onPause, so it is only shown
        // while the activity is in the foreground.
        setVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setVisible(false);
    }
}
