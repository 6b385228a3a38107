/*
 * Receives each loaded page of activities; null signals a failed request.
 */
package com.zenvono.sdk.function.usercenter.activity;

import com.zenvono.sdk.entity.ActivityList;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

public interface ViewActivity extends IView {
    void addActivity(List<ActivityList.ActivityBean> activities);
}
