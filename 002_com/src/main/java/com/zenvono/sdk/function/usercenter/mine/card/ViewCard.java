package com.zenvono.sdk.function.usercenter.mine.card;

import com.zenvono.sdk.entity.CouponsBean;
import com.zenvono.sdk.mvp.IView;

import java.util.List;

/**
 * In both callbacks a null list means the request failed, and an empty list means no coupons.
 */
public interface ViewCard extends IView {

	/**
	 *  获取代金券结果
	 *  @param coupons 已获取代金券
	 *  */
	public void updateUsableCard(List<CouponsBean> coupons) ;
	
	/**
	 *  获取代过期金券结果
	 *  @param coupons 已获取代过期金券
	 *  */
	public void updateOutDateCard(List<CouponsBean> coupons) ;
}
