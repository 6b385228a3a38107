/*
 * Shows one gift's icon, name, counts, content, usage text and code, with a text view that copies
 * the code when tapped. newInstance puts the gift and the icon URL into the arguments bundle, and
 * onCreate reads them back before binding the views, so the fragment is meant to be built through
 * newInstance.
 */
package com.zenvono.sdk.function.usercenter.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.entity.close.ZenvonoGift;
import com.zenvono.sdk.support.widget.RoundedImageView;

import java.util.Locale;

public class FragmentGiftDetail extends BFragment {
    private RoundedImageView iv_icon;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_code;
    private TextView tv_copy;
    private TextView tv_content;
    private TextView tv_method;
    private ZenvonoGift zenvonoGift;

    /**
     * The gift goes into the bundle as a Serializable; the icon URL is passed as a separate
     * string.
     */
    public static FragmentGiftDetail newInstance(ZenvonoGift zenvonoGift, String icon) {
        FragmentGiftDetail fragmentGiftDetail = new FragmentGiftDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ZenvonoGift", zenvonoGift);
        bundle.putString("cover", icon);
        fragmentGiftDetail.setArguments(bundle);
        return fragmentGiftDetail;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_gift_details;
    }

    @Override
    protected void onCreate() {
        // Arguments exist only when the fragment was built by newInstance; otherwise getArguments
        // gives null and the next line fails.
        Bundle arguments = getArguments();
        String cover = arguments.getString("cover");
        zenvonoGift = (ZenvonoGift) arguments.getSerializable("ZenvonoGift");

        View view = getView();
        // Without a view or a gift, nothing is bound and the page keeps its layout defaults.
        if (view == null || zenvonoGift == null) return;
        iv_icon = (RoundedImageView) view.findViewById(R.id.iv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_method = (TextView) view.findViewById(R.id.tv_method);

        //加载图标
        ImageDownloader.get(getActivity()).loadBitmap(cover, iv_icon);
        tv_name.setText(zenvonoGift.name);

        tv_content.setText(zenvonoGift.content);
        // Uses the same received/total format as the list row.
        tv_num.setText(String.format(Locale.ENGLISH, getString(R.string.gift_num), zenvonoGift.receive_num, zenvonoGift.total_num));
        tv_method.setText(zenvonoGift.desc);
        tv_code.setText(zenvonoGift.code);

        // Copies the code held in the gift read from the arguments, and confirms with a toast.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                AppUtils.copy(zenvonoGift.code, getActivity());
                ToastUtil.toastShort(getActivity(), getActivity().getResources().getString(R.string.af_copy3));

            }
        });
    }
}
