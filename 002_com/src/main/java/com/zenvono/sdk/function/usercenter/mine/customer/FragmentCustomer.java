/*
 * Lets the user pick feedback question types, type a description and send it, then shows a result
 * screen on success. On create it grabs the form views and asks PresenterCustomer for the question
 * types; the presenter answers through setQuestionDate, which builds the selectable labels and
 * wires the title bar, back, customer-service and submit buttons. Label selections are kept in
 * saveConfig and turned into a comma list when submit is pressed. The presenter reports the submit
 * outcome through submitResponse, which either opens FragmentCustomerResult or shows a toast.
 */
package com.zenvono.sdk.function.usercenter.mine.customer;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.Customer;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter2;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.proxy.CrashProxy;
import com.zenvono.sdk.support.anim.AnimUtil;
import com.zenvono.sdk.support.view.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FragmentCustomer extends MFragment<PresenterCustomer> implements ViewCustomer {

    /**
     * Gets one Customer per question type received, in the HashMap's iteration order; it is
     * appended to and never cleared in this class.
     */
    ArrayList<Customer> testList = new ArrayList<>();
    /**
     * Holds the currently selected labels, keyed by label position plus one with the label text as
     * value; only its keys are sent on submit.
     */
    HashMap<Integer, String> saveConfig = new HashMap<>();
    View view;
    private LabelsView labelsView;
    private EditText content;
    private InitData initData;

    @Override
    protected PresenterCustomer instancePresenter() {
        return new PresenterCustomer(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view = getView();
        AnimUtil.universalTranslation(view,getActivity());
        initData = ZenvoNoGame.getInstance().getInitData();
        labelsView =  view.findViewById(R.id.labels);
        content =  view.findViewById(R.id.content);
        // The reply comes back asynchronously through setQuestionDate, which is also where the
        // buttons get their listeners.
        presenter.getQuestionData();
    }

    @Override
    public void submitResponse(boolean state) {
        // On success a result screen is pushed onto the user-center stack; on failure the form
        // stays as filled in.
        if (state) {
            ActivityUserCenter2 center = (ActivityUserCenter2) getActivity();
            center.showStackFragment(new FragmentCustomerResult(),"客服3");
        } else {
            ToastUtil.toastShort(getActivity(), "请检查网络!");
        }
    }

    @Override
    public void setQuestionDate(HashMap names) {
        // With null the labels stay empty, but the code after this block still sets up the title
        // bar and all button listeners, so feedback can be sent with no type chosen.
        if (names != null) {
            Iterator iter = names.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int id = (Integer) entry.getKey();
                String name = (String) entry.getValue();
                testList.add(new Customer(name, id));
            }
            boolean landSpace = DisplayUtils.isLandSpace(getActivity());
            if (landSpace) {
                labelsView.setLabels(testList, new LabelsView.LabelTextProvider<Customer>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Customer data) {
                        // Landscape labels share a bit under half the screen width: with
                        // widthPixels 2100, (int)(2100 / 2.1) = 1000, minus 150 gives 850, and 850
                        // / 3 gives 283 pixels per label.
                        label.setWidth(((int) (DisplayUtils.widthPixels / 2.1) - 150) / 3);
                        return data.getBt_text();
                    }
                });
            } else {
                labelsView.setLabels(testList, new LabelsView.LabelTextProvider<Customer>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, Customer data) {
                        // Portrait labels use the full width: with widthPixels 1080, (1080 - 150)
                        // / 3 gives 310 pixels per label.
                        label.setWidth(((DisplayUtils.widthPixels) - 150) / 3);
                        return data.getBt_text();
                    }
                });
            }

            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    if (isSelect) {
                        Log.e("TAG", "点击的标签是:" + label.getText() + "id为:" + position);
                        // Positions start at 0, so the first label is stored under key 1 and the
                        // third under key 3.
                        saveConfig.put(position + 1, (String) label.getText());
                    } else {
                        saveConfig.remove(position + 1);
                    }
                }
            });
        }
        TextView gameName = (TextView) view.findViewById(R.id.current_game);
        gameName.setText(CrashProxy.getApplicationName(getActivity().getApplicationContext()));
        TextView title_bar = (TextView) view.findViewById(R.id.tv_title);
        ImageView customer_pic = (ImageView) view.findViewById(R.id.iv_right_close);
        title_bar.setText(R.string.customer);
        title_bar.setTextColor(Color.BLACK);
        title_bar.setVisibility(View.VISIBLE);
        customer_pic.setVisibility(View.VISIBLE);
        customer_pic.setImageResource(R.drawable.customer);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        final ActivityUserCenter2 center = (ActivityUserCenter2) getActivity();
        customer_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every menu entry whose event is "custom" pushes its own web fragment with that
                // entry's url; if none matches, the click does nothing.
                for (InitData.MenusBean bean : initData.menus) {
                    if (bean.event.equals("custom")) {
                        center.showStackFragment(FragmentWeb.newInstance(bean.url),"客服2");
                    }
                }
            }
        });

        view.findViewById(R.id.btn_exit_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailcontent = content.getText().toString();

                // Builds the selected keys as a comma list, e.g. "1,3" for the first and third
                // labels; the order follows HashMap iteration, and an empty selection leaves the
                // string empty.
                StringBuilder allId = new StringBuilder();
                Set<Map.Entry<Integer, String>> entryseSet=saveConfig.entrySet();
                for (Map.Entry<Integer, String> entry:entryseSet) {
                    if (TextUtils.isEmpty(allId.toString())){
                        allId.append(entry.getKey());
                    }else {
                        allId.append(",").append(entry.getKey());
                    }
                }

                // Only the description is required; an empty type list is still submitted and the
                // presenter turns it into "0".
                if (TextUtils.isEmpty(detailcontent)) {
                    ToastUtil.toastLong(getActivity(), "请输入你要反馈的问题");
                } else {
                    presenter.submit(allId.toString(), detailcontent);
                }
            }
        });
    }
}
