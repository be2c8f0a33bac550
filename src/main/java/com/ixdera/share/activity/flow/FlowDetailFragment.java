/*
 * Shows one flow product's details: on create it posts a "FlowOrderDetail" request with the flow
 * id and message id, and onSuccess caches the response in detail and has showDetail draw it into
 * the image, title, score, description and recommendation views. refresh requests again only while
 * detail is null and otherwise redraws from the cache, so reloadFlow and the recommendation click
 * listener clear detail before calling it. Descriptions containing "##" are split into one row per
 * item and cut to eight rows behind an expand button, while other descriptions are rendered as
 * HTML. The buy button opens the order activity with the cached detail's name, image, price and
 * flow id.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.ProductHandler;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.FlowDetail;
import com.ixdera.api.model.FlowItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.network.HtmlImageGetter;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.analytics.sdk.EventTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowDetailFragment extends BaseFragment implements View.OnClickListener, RequestListener.ResponseListener
{

    private View rootView;

    /**
     * Cached result of the last successful request; null makes refresh fetch again, and while it
     * is null the buy button starts no activity.
     */
    FlowDetail detail = null;

    /**
     * Package-private so RecommendClickListener2 can switch the fragment to another flow before
     * calling refresh.
     */
    int flowId;
    private int msgId;
    private int relationId;

    /**
     * Static, so every instance shares the listener passed to the most recent newInstance call;
     * RecommendClickListener2 calls it when a recommended flow is picked.
     */
    static FlowChangeDetailFragment.OnFlowSelectListener listener;

    /**
     * Puts the ids in the arguments for onCreate to read back; note that the msgType value is
     * stored under the key "msgId".
     */
    static FlowDetailFragment newInstance(int index, int flowId, int msgType, int relationId,
        FlowChangeDetailFragment.OnFlowSelectListener listener)
    {
        FlowDetailFragment detailFragment = new FlowDetailFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("flowId", flowId);
        args.putInt("msgId", msgType);
        args.putInt("relationId", relationId);
        detailFragment.setArguments(args);
        FlowDetailFragment.listener = listener;
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.pageName = "FlowOrderDetailFragment";
        flowId = getArguments().getInt("flowId");
        msgId = getArguments().getInt("msgId");
        relationId = getArguments().getInt("relationId");
        // Starts the request before onCreateView has built rootView; this relies on the response
        // arriving after the view exists, because onSuccess writes into rootView.
        refresh();
    }

    /**
     * Points the fragment at another flow and drops the cached detail, so refresh issues a new
     * request instead of redrawing the old flow.
     */
    public void reloadFlow(int flowId, int msgType, int relationId)
    {
        this.flowId = flowId;
        this.msgId = msgType;
        this.relationId = relationId;
        this.detail = null;

        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The buy view is the only view wired to this fragment's onClick.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_info_fragment_layout, null);
        rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // With detail cleared, any later refresh on this instance takes the request path rather
        // than the redraw path.
        super.onDestroy();
        flowId = 0;
        msgId = 0;
        rootView = null;
        detail = null;
    }

    public void refresh()
    {
        if (detail == null) {
            requestDetail();
        } else
            showDetail();
    }

    private void requestDetail()
    {
        // Request type 0 is the only type that onSuccess and onFailure handle.
        ProductHandler productHandler = new ProductHandler(getActivity(), 0, this);
        // The server receives the flow under "id" and the message id under "msgId"; relationId is
        // not sent and is only used when the buy button is clicked.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("id", this.flowId);
        parameters.put("msgId", this.msgId);
        productHandler.post("FlowOrderDetail", R.string.load_default, parameters);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
        case R.id.immediately_change_view:
            // The click is counted even when no detail has loaded yet and nothing is opened.
            EventTracker.onEvent(getActivity(), "flowbuy_btn_click_count");
            Intent flowOrderIntent = new Intent("activity.lldbz.flowordersureactivity");
            if (this.detail == null) {
                break;
            }
            flowOrderIntent.putExtra("flowName", this.detail.getName());
            flowOrderIntent.putExtra("flowImage", this.detail.getImage());
            flowOrderIntent.putExtra("price", this.detail.getPrice());
            flowOrderIntent.putExtra("flowId", this.detail.getFlowId());
            flowOrderIntent.putExtra("relationId", this.relationId);
            startActivity(flowOrderIntent);
            break;
        }
    }

    @Override
    public void onSuccess(int httpType, AdResult result)
    {
        // Responses that arrive after the view is destroyed are dropped, because the handling
        // below writes into rootView.
        if (this.viewDestroyed) {
            return;
        }
        switch (httpType) {
        case 0:
            // The detail layout is revealed only once data exists, and the payload is cached so
            // later refresh calls redraw without a request.
            rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
            this.detail = (FlowDetail) result.getPayload();
            showDetail();
            break;
        }
    }

    @Override
    public void onFailure(int httpType, int code, String msg)
    {
        if (this.viewDestroyed) {
            return;
        }
        switch (httpType) {
        case 0:
            // A failed detail load shows the server message and closes the hosting activity, so no
            // empty detail screen stays open.
            ToastUtils2.showShort(getActivity(), msg);
            getActivity().finish();
            break;
        }
    }

    private void showDetail()
    {
        showContent();
        List<FlowItem> recommendList = this.detail.getRecommendList();
        showRecommend(recommendList);
    }

    private void showContent()
    {
        ImageView flowImageView = (ImageView) rootView.findViewById(R.id.flow_img_view);
        ImageLoader
            .getInstance()
            .displayImage(
                this.detail.getImage(),
                flowImageView,
                ImageOptions.defaultOptions(R.drawable.icon_default));
        ((TextView) rootView.findViewById(R.id.title_view)).setText(this.detail.getName());
        ((TextView) rootView.findViewById(R.id.score_view)).setText("可领" + this.detail.getScore() + "豆");
        // An empty description hides the warm prompt layout; otherwise the description is first
        // drawn collapsed.
        String desc = this.detail.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
            showDescription(desc, false);
        } else
            rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
    }

    private void showRecommend(List<FlowItem> recommendList)
    {
        // An empty list leaves the recommend layout as it was, since this method only ever makes
        // the layout visible.
        if (recommendList.size() > 0) {
            rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
            fillRecommendList(recommendList);
        }
    }

    /**
     * Rebuilds flow_desc_view from scratch on every call, which lets ExpandClickListener toggle
     * the view just by calling this method again with the same text; blank text leaves the
     * container untouched.
     */
    void showDescription(String desc, boolean showAll)
    {
        if (!FormatUtils.isBlank(desc)) {
            if (desc.contains("##")) {
                LinearLayout descContainer = (LinearLayout) rootView.findViewById(R.id.flow_desc_view);
                descContainer.removeAllViews();

                // For example "a##b##c" gives three rows, and "a##b##" gives two, because
                // String.split drops trailing empty strings.
                String[] msgs = desc.split("##");
                int itemsLength = msgs.length;
                // 0:不显示更多, 1:显示展开按钮，2:显示收起按钮
                int showMoreOrOpenBtn = 0;
                // Example: 10 items collapsed show rows 0 to 7 plus an expand button (state 1),
                // and expanded they show all 10 plus a collapse button (state 2); 8 or fewer items
                // never get a button.
                if (itemsLength > 8) {
                    if (showAll == false) {
                        showMoreOrOpenBtn = 1;
                        itemsLength = 8;
                    } else
                        showMoreOrOpenBtn = 2;
                }

                for (int i = 0; i < itemsLength; i++) {
                    View itemLayout =
                        LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout,
                            null);
                    TextView itemTextView = (TextView) itemLayout.findViewById(R.id.itemTextView);
                    itemTextView.setText(msgs[i]);
                    descContainer.addView(itemLayout);
                }

                if (showMoreOrOpenBtn > 0) {
                    View moreOrOpenView =
                        LayoutInflater.from(getActivity()).inflate(R.layout.flow_desc_btn_layout,
                            null);
                    descContainer.addView(moreOrOpenView);
                    ImageView descBtn = (ImageView) moreOrOpenView.findViewById(R.id.flow_desc_btn);
                    if (showMoreOrOpenBtn == 1)
                        descBtn.setBackgroundResource(R.drawable.flow_desc_close);
                    else
                        descBtn.setBackgroundResource(R.drawable.flow_desc_open);

                    // The listener receives the whole original text rather than the split rows, so
                    // the next call splits it again.
                    moreOrOpenView.findViewById(R.id.flow_desc_layout).setOnClickListener(
                        new ExpandClickListener(this, showMoreOrOpenBtn, desc));
                }
            } else {
                // Text without "##" is treated as HTML: cleanDescription unescapes it first, and
                // HtmlImageGetter is given itemTextView and empty_photo as its placeholder for
                // embedded images.
                LinearLayout descContainer = (LinearLayout) rootView.findViewById(R.id.flow_desc_view);
                descContainer.removeAllViews();
                View itemLayout =
                    LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_html_item_layout, null);
                TextView itemTextView = (TextView) itemLayout.findViewById(R.id.itemTextView);
                final Drawable placeHolderImage = getResources().getDrawable(R.drawable.empty_photo);
                Spanned spanned =
                    Html.fromHtml(cleanDescription(desc), new HtmlImageGetter(itemTextView, "/esun_msg", placeHolderImage),
                        null);
                itemTextView.setText(spanned);
                descContainer.addView(itemLayout);
            }
        }
    }

    /**
     * Undoes backslash escapes and strips whitespace before HTML parsing: for example <img
     * src=\"x\/y.png\"> becomes <img src="x/y.png">. Newlines and tabs are removed rather than
     * replaced with spaces, so words separated only by a newline end up joined.
     */
    public String cleanDescription(String original)
    {
        String desc = original;
        desc = desc.replace("\\\"", "\"");
        desc = desc.replace("\\/", "/");
        desc = desc.replace("\n", "");
        desc = desc.replace("\t", "");
        return desc;
    }

    private void fillRecommendList(List<FlowItem> recommendation)
    {
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommend_flow_view);
        recommendLayout.removeAllViews();
        // Each thumbnail is a 60dp square converted to pixels with a 20-pixel right margin, and
        // one LayoutParams object is shared by every image view.
        int itemSize = DensityUtils.dip2px(getActivity(), 60.0F);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = itemSize;
        params.width = itemSize;
        params.setMargins(0, 0, 20, 0);
        for (FlowItem item : recommendation) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            bindItemClick(imageView, item.getId());
            recommendLayout.addView(imageView);
            ImageLoader.getInstance().displayImage(
                item.getImage(),
                imageView,
                ImageOptions.defaultOptions(R.drawable.icon_default));
        }
    }

    private void bindItemClick(View view, int id)
    {
        // The id given here becomes the fragment's new flowId when the thumbnail is clicked.
        view.setOnClickListener(new RecommendClickListener2(this, id));
    }

}
