/*
 * Lists coupons in a TicketListView and reports the user's pick to an OnChoiceCouponListener.
 * Tapping an item sends that coupon and tapping the footer sends null. The back icon only closes
 * the dialog. The view tree is inflated and wired in the constructor but attached only in
 * onCreate.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.close.ZenvonoCoupon;
import com.zenvono.sdk.support.widget.TicketListView;

import java.util.List;

public class ChoiceCouponDialog extends BDialog implements AdapterView.OnItemClickListener ,View.OnClickListener{

	private Context mContext;
	private LinearLayout mLLroot;
	private ImageView mIVBack;
    private TicketListView mListView;
	private TextView mTVFooter;
    /**
     * Items are looked up by list position, so this must be the same list given to the
     * TicketListView.
     */
    private List<ZenvonoCoupon> mList;
    private OnChoiceCouponListener onChoiceCouponListener;


	public ChoiceCouponDialog(Activity context,List<ZenvonoCoupon> list) {
		super(context);
		mContext = context;
        mList = list;
		mLLroot = (LinearLayout) View.inflate(context, R.layout.dialog_ticket, null);
		mIVBack = (ImageView) mLLroot.findViewById(R.id.iv_back);
		mIVBack.setOnClickListener(this);
        mListView= (TicketListView) mLLroot.findViewById(R.id.lv_pay);
		mTVFooter = (TextView) View.inflate(context, R.layout.view_chioce_footer, null);
		mTVFooter.setOnClickListener(this);
        mListView.setTicketData(mList);
        mListView.setOnItemClickListener(this);
		// The footer gets its own click listener, so its taps go to onClick rather than
		// onItemClick.
		mListView.addFooterView(mTVFooter, null, true);
		setCanceledOnTouchOutside(true);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLLroot);
    }

	public ChoiceCouponDialog setOnChoiceCouponListener (OnChoiceCouponListener onChioceCouponListener){
		this.onChoiceCouponListener = onChioceCouponListener;
		return this;
	}

	public interface OnChoiceCouponListener{
		void onChoiceCouponListener(ZenvonoCoupon coupon);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismisses before notifying, so the listener sees a closed dialog. The list position
		// indexes mList directly, which lines up because no header view is added. The listener is
		// called without a check, so it must be set before the dialog is shown.
		dismiss();
		ZenvonoCoupon coupon = mList.get(position);
		onChoiceCouponListener.onChoiceCouponListener(coupon);
	}

	@Override
	public void onClick(View v) {
		if (v == mTVFooter){
			// A null coupon tells the listener that the user chose the footer option instead of a
			// coupon.
			onChoiceCouponListener.onChoiceCouponListener(null);
		}
		dismiss();
	}
}
