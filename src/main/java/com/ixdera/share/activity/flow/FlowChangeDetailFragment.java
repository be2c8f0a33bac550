/*
 * Shows one flow product's exchange details and submits the exchange request. onCreate reads
 * flowId and msgId, registers a broadcast receiver, works out the tag layout sizes, and calls
 * refresh. refresh asks the server for the detail while detail is null and draws it otherwise.
 * Server replies reach onSuccess and onFailure, tagged 0 for the detail load and 1 for the
 * exchange post. The loaded detail is shared state that the draw code, the click checks and
 * onProcessInfo all read. onProcessInfo, called through the receiver, removes finished conditions
 * and redraws them.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AccountHandler;
import com.ixdera.api.ProductDetailHandler;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.AccountInfo;
import com.ixdera.api.model.FlowItem;
import com.ixdera.api.model.GiftCondition;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.api.model.ProductDetail;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.network.HtmlImageGetter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.HashUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 立即兑换界面
 * 
 */
public class FlowChangeDetailFragment extends BaseFragment implements View.OnClickListener ,ResponseListener,BigBangReceiver.BigBangListener{

	/**
	 * Assigned in showDetail each time the detail is drawn, so it refers to the button in the
	 * current root view.
	 */
	private TextView changeButton;
	/**
	 * Package-private so that RecommendClickListener can switch the fragment to another product
	 * before it calls refresh.
	 */
	int flowId;
	private int msgId;
	/**
	 * A null value means the detail is not loaded, and refresh then makes a request instead of
	 * drawing. reloadFlow and RecommendClickListener set it back to null so the next refresh
	 * fetches again.
	 */
	ProductDetail detail= null;//流量详情
	/**
	 * The width budget for one row of condition tags: the screen width minus 20dp in pixels.
	 */
	private int maxRowWidth;
	private int tagSpacing;
	private int tagInnerPadding;
	/**
	 * The paint of a throwaway TextView, used only to measure tag text in addConditionTags.
	 */
	private Paint textPaint;
	private View rootView;
	private BigBangReceiver bigBangReceiver;
	/**
	 * Static, so the latest newInstance call sets it for every instance. RecommendClickListener
	 * calls it when a recommended product is tapped.
	 */
	static OnFlowSelectListener listener;
	/**
	 * Puts every value into the arguments bundle so that onCreate can read it back; title is
	 * stored under the key "index".
	 */
	static FlowChangeDetailFragment newInstance(int title,int flowId,int msgId,OnFlowSelectListener flistener){
		FlowChangeDetailFragment f=new FlowChangeDetailFragment();
		Bundle args=new Bundle();
		args.putInt("index", title);
		args.putInt("flowId", flowId);
		args.putInt("msgId", msgId);

		f.setArguments(args);
		listener = flistener;
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "FlowChangeDetailFragment";
		// Paired with unregister in onDestroy. While registered, the receiver calls onProcessInfo
		// and onStatusUpdate.
		bigBangReceiver = new BigBangReceiver(getActivity(), this);
		bigBangReceiver.register();
		flowId = getArguments().getInt("flowId");
		msgId = getArguments().getInt("msgId");
		
		maxRowWidth = ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dip2px(getActivity(), 2*10);
		tagSpacing = DensityUtils.dip2px(getActivity(), 10);
		tagInnerPadding = DensityUtils.dip2px(getActivity(), 5);
		// Measuring with a TextView's own paint makes the text widths match what a TextView draws
		// with that paint.
		textPaint = new TextView(getActivity()).getPaint();
		// detail is still null here, so this starts the detail request and does not draw anything.
		refresh();
	}
	
	/**
	 * Clearing detail before refresh forces a new request for the new ids, so the old product's
	 * data is not drawn again.
	 */
	public void reloadFlow(int flowId,int msgId){
		this.flowId = flowId;
		this.msgId = msgId;
		detail= null;
		refresh();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Both clickable views send their clicks to this fragment's onClick, which tells them
		// apart by view id.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.draw_virtual_center_layout, null);
		rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
		rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
		return rootView;
	}
	
	/**
	 * 刷新数据
	 * 
	 */
	public void refresh(){
		// detail is null before the first reply and after a product switch, so those cases fetch;
		// any other call only redraws.
		if (detail == null)
			requestDetail();
		else
			showContent();
	}

	private void requestDetail() {
		// Flag 0 sends the reply to the detail-load branches of onSuccess and onFailure.
		// load_default is the message shown while loading.
		ProductDetailHandler pdh = new ProductDetailHandler(getActivity(), 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", flowId);
		params.put("msgId", msgId);
		pdh.post("FlowExchangeDetail", R.string.load_default, params);
	}

	/**
	 * @Title: showDetail 
	 * @Description: 显示流量商品数据
	 */
	private void showDetail() {

		// Needs detail to be non-null and rootView to be inflated, because every line below reads
		// both.
		ImageView img = (ImageView) rootView.findViewById(R.id.flow_img_view);
		ImageLoader.getInstance().displayImage(detail.getImageUrl(), img,
				ImageOptions.defaultOptions(R.drawable.icon_default));
		TextView name = (TextView) rootView.findViewById(R.id.title_view);
		name.setText(detail.getName());
		
		TextView score = (TextView) rootView.findViewById(R.id.change_score);
		score.setText("兑换需"+detail.getScore()+"智慧豆");
		TextView residue = (TextView) rootView.findViewById(R.id.residue_view);
		residue.setText(detail.getResidue()+"");
		// 显示免流提示
		if(!TextUtils.isEmpty(detail.getDescription()) ){
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
			showDescription(detail.getDescription(),false);
		}else
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
		
		changeButton = (TextView) rootView.findViewById(R.id.immediately_change_view);
		// Status 1 means already exchanged, 0 means available and 2 means being processed. Any
		// other value leaves the button text and background as they are.
		if(detail.getStatus() == 1){//已兑换
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
			changeButton.setText("已兑换");
		}else if(detail.getStatus() == 0){
			changeButton.setBackgroundResource(R.drawable.edit_save_btn_anim);
			changeButton.setText("立即兑换");
		}else if(detail.getStatus() == 2){
			// 兑换订单处理中
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
			changeButton.setText("兑换中");
		}
		//当月对于这个流量包来说，还剩0个名额的话，按钮灰化，且不可兑换
		if(detail.getResidue() == 0){

			ToastUtils2.showShort(getActivity(), "已被抢完,请晚点再来");
			changeButton.setClickable(false);
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
		}else
			changeButton.setClickable(true);
		
		
	
	}
	
	
	/**
	 * 推荐
	 * 
	 * @param list
	 */
	private void showRecommend(List<FlowItem> list) {
		// A null or empty list leaves the section's visibility as it is.
		if (list != null && list.size() > 0) {
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
			fillRecommendList(list);
		}
	}
	
	private void fillRecommendList(List<FlowItem> list){
		// The views are cleared first so that a redraw does not add the items twice. Every image
		// shares one params object: 60dp square, with a right margin of 20 pixels.
		LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.recommend_flow_view);
		layout.removeAllViews();
		int itemW=DensityUtils.dip2px(getActivity(), 60);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height=itemW;
		params.width=itemW;
		params.setMargins(0, 0, 20, 0);
		for (FlowItem flow : list) {
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_XY);/* 图片填充在container里 */
			img.setLayoutParams(params);
			// Tapping an item switches this fragment to that product through
			// RecommendClickListener.
			bindItemClick(img,flow.getId());
			layout.addView(img);
			ImageLoader.getInstance().displayImage(flow.getImageUrl(), img,ImageOptions.defaultOptions(R.drawable.icon_default));
		}
	}
	
	private void bindItemClick(View view,int id){
		view.setOnClickListener(new RecommendClickListener(this,id));
	}
	/**
	 * 任务条件
	 * 
	 * @param list
	 */
	private void showConditions(List<GiftCondition> list) {
		// A list with at least one condition shows the section and rebuilds its tags. A null or
		// empty list hides the section.
		if (list != null && list.size() > 0) {
			rootView.findViewById(R.id.condition_layout).setVisibility(View.VISIBLE);
			addConditionTags(detail.getConditions());
		}else
			rootView.findViewById(R.id.condition_layout).setVisibility(View.GONE);
	}
	
	/**
	 * Needs detail to be non-null. Draws the main fields first, then the conditions, then the
	 * recommendations.
	 */
	private void showContent(){
		showDetail();
		//1:设置流量任务条件值为可见
		showConditions(detail.getConditions());
		//2:设置该新流量显示下推荐流量包为可见
		showRecommend(detail.getRecommends());
	}
	
	/**
	 * @Title: showDescription 
	 * @Description:流量包流量说明 
	 * @param desc    
	 */
	void showDescription(String desc,boolean open) {
		// A description containing "##" is split into plain lines. Any other non-blank description
		// is drawn as HTML.
		if (FormatUtils.isBlank(desc)) {
			// 无说明时不处理
		} else {
			//没有divider时，不能解析为divider_list
			if (desc.contains("##")) {//divider_list
				LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.flow_desc_view);
				layout.removeAllViews();
				// With more than 8 lines, the collapsed form shows the first 8 (status 1) and the
				// expanded form shows all of them (status 2). With 8 or fewer lines there is no
				// toggle. For example, 10 lines with open=false draws 8; the toggle then calls
				// this with open=true and draws 10.
				String[] lines = desc.split("##");
				int lineCount = lines.length;
				int foldStatus=0;
				if(lineCount > 8){
					if(!open){
						foldStatus=1;
						lineCount = 8;
					}else
						foldStatus = 2;
				}
				
				for (int i=0;i<lineCount;i++) {
					// 获取流量说明条目的表示
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout, null);
					TextView itemTextView = (TextView) view.findViewById(R.id.itemTextView);
					itemTextView.setText(lines[i]);
					layout.addView(view);
				}
				
				//描述收起
				if(foldStatus>0){
					View btnView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_desc_btn_layout, null);
					layout.addView(btnView);
					ImageView btn = (ImageView) btnView.findViewById(R.id.flow_desc_btn);
					// The collapsed state shows the close drawable, and the expanded state shows
					// the open drawable.
					if(foldStatus ==1 )
						btn.setBackgroundResource(R.drawable.flow_desc_close);
					else
						btn.setBackgroundResource(R.drawable.flow_desc_open);
					// The listener keeps the full text so that the redraw can split it again with
					// the other fold state.
					btnView.findViewById(R.id.flow_desc_layout).setOnClickListener(new ExplainToggleListener(this,foldStatus,desc));
					
				}
			} else {// html
				LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.flow_desc_view);
				layout.removeAllViews();
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_html_item_layout, null);
				TextView itemTextView = (TextView) view.findViewById(R.id.itemTextView);
				Drawable defaultImage = getResources().getDrawable(R.drawable.empty_photo);
				// The text is unescaped first, then parsed. Inline images go through
				// HtmlImageGetter with empty_photo as the placeholder. No tag handler is passed.
				itemTextView.setText(Html.fromHtml(cleanDescription(desc), new HtmlImageGetter(itemTextView,"/esun_msg",defaultImage),null));
				layout.addView(view);
			}
		}
	}
	/**
	 * Html格式处理：\转为空，换行转为空
	 * 
	 * @param description
	 * @return
	 */
	public String cleanDescription(String description) {
		// Turns \" into ", turns \/ into /, and removes newlines and tabs. For example, <img
		// src=\"a\/b.png\"> followed by a newline becomes <img src="a/b.png">.
		return description.replace("\\\"", "\"").replace("\\/", "/").replace("\n", "").replace("\t", "");
	}
	@Override
	public void onSuccess(int resultFlag, AdResult result) {
		// Replies that arrive after the view is destroyed are dropped.
		if(viewDestroyed)return;
		switch(resultFlag){
		case 0:
			// A null payload is treated as out of stock: a toast is shown and the host activity
			// closes.
			detail = (ProductDetail) result.getPayload();
			if(detail == null ){
				ToastUtils2.showShort(getActivity(), "此流量缺货，请兑换别的流量吧");
				getActivity().finish();
			}
			else {
				// The detail block becomes visible only once a detail has arrived.
				rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
				showContent();
			}
			break;
		case 1:
			// After a successful submit, the local copy is marked as processing and its residue
			// goes down by one before the redraw. For example, a residue of 1 becomes 0, so the
			// redraw disables the button.
			detail.setStatus(2);//提交兑换请求成功
			detail.setResidue(detail.getResidue()-1);
			showContent();
			AccountInfo account=(AccountInfo)result.getPayload();
			// The success screen opens only when the payload is a non-null AccountInfo, whose
			// description it shows.
			if(account != null){
			//跳转至成功页面
				String flowName = detail.getName();
				Intent intent=new Intent("activity.lldbz.successactivity");
				intent.putExtra("objId", detail.getId());
				intent.putExtra("objName", flowName);
				intent.putExtra("imgPath", detail.getImageUrl());
				intent.putExtra("url", "");
				intent.putExtra("result", "兑换成功!");
				intent.putExtra("desc",account.getDesc());
				intent.putExtra("source",205);
				startActivity(intent);
			}
			
		    break;
		}
	}
	@Override
	public void onFailure(int resultFlag, int status, String msg) {
		if(viewDestroyed)return;
		switch(resultFlag){
		case 0:
			// A failed detail load closes the host activity.
			ToastUtils2.showShort(getActivity(), msg);
			getActivity().finish();
			break;
		case 1:
			// A failed exchange leaves detail unchanged and opens the failure screen with the
			// server's message.
			String flowName = detail.getName();
			Intent intent = new Intent("activity.lldbz.failactivity");
			intent.putExtra("title", flowName);
			intent.putExtra("result","兑换失败!");
			intent.putExtra("desc", msg);
			startActivity(intent);
		    break;
		}
	}
	@Override
	public void onClick(View v) {
		// The checks run in order: exchanged, processing, 4G-only, too few points, then pending
		// conditions. A request is sent only when all of them pass. For example, a cost of 100
		// with a balance of 80 shows the "not enough" toast.
		switch (v.getId()) {
		case R.id.immediately_change_view:
			if(detail.getStatus() == 1){//已经兑换
				ToastUtils2.showShort(getActivity(), "已达到兑换上限，请下月再来");
			}else if(detail.getStatus() == 2){
				ToastUtils2.showShort(getActivity(), "兑换正在处理中，请稍候再来兑换");
			}else{
				
				if(detail.get4GFlag() == 0)//限定4G用户兑换
					ToastUtils2.showShort(getActivity(), "当前流量包仅限4G用户可兑");
				else if(UserSession.getInstance(getActivity()).getScoreCount() < detail.getScore())
					ToastUtils2.showShort(getActivity(), "智慧豆数量不足");
				else if(detail.getConditions() != null && detail.getConditions().size()  > 0)
					ToastUtils2.showShort(getActivity(), "请先完成任务再兑换");
				else{
					com.analytics.sdk.EventTracker.onEvent(getActivity(), "flowchange_btn_click_count");
				
					requestExchange();

				}
			}
			break;
		case R.id.more_score_view:
			//4:跳转至智慧豆赚取流程
			Intent intent = new Intent("activity.lldbz.beansactivity");
			startActivity(intent);
			break;
		}
	}
	
	//3:发送流量兑换请求
	private void requestExchange(){
		// Flag 1 sends the reply to the exchange branches. Only flowId is sent.
		AccountHandler ah = new AccountHandler(getActivity(), 1, this);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		ah.post("FlowExchangePost", R.string.in_change_message, params);
		com.analytics.sdk.EventTracker.onEvent(getActivity(), "flowchange_request_count");
	}
	
	/**
	 * Wraps tags into rows greedily. A tag's width is its text width plus the spacing and both
	 * paddings, and it is never smaller than the new_tag_btn bitmap width plus the same extras. A
	 * tag joins the current row only if the free space is strictly larger than its width. For
	 * example, a width of 1000 with tags of 400, 400 and 300 gives rows [400, 400] and [300].
	 */
	private void addConditionTags(List<GiftCondition> list){
		if (list == null || list.size() < 1) {
			return;
		}
		
		LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.newtag_list_layout);
		layout.removeAllViews();
		// The bitmap is decoded only to read its width.
		Bitmap image = BitmapFactory.decodeResource(getResources(),R.drawable.new_tag_btn);
		int defaultTagWidth = image.getWidth() + tagSpacing + tagInnerPadding + tagInnerPadding;
		
		int tagTextWidth;
		TextView tag;
		GiftCondition gc;
		
		int currentWidth = 0;
		List<View> row = new ArrayList<View>();
		for (int i=0;i<list.size();i++){
			gc=list.get(i);
			tag = createTag(gc.getId(),gc.getName());
			tagTextWidth = ((int) textPaint.measureText(tag.getText().toString())) + tagSpacing + tagInnerPadding + tagInnerPadding;
			if (tagTextWidth<defaultTagWidth) tagTextWidth = defaultTagWidth;
			if ((maxRowWidth-currentWidth)>tagTextWidth){
				row.add(tag);
				currentWidth += tagTextWidth;
			} else {
				// If the very first tag does not fit, this adds an empty row before the tag starts
				// its own row.
				addRow(row,layout);
				row = new ArrayList<View>();
				row.add(tag);
				currentWidth = tagTextWidth;
			}
		}
		addRow(row,layout);
		// The views have already been added to the layout, so clearing the list does not remove
		// them.
		row.clear();
	}
	
	/**
	 * Each row is a horizontal LinearLayout that fills the parent's width. A null row adds
	 * nothing.
	 */
	private void addRow(List<View> row,LinearLayout parent){
		LinearLayout line;
		if (row!=null){
			line = new LinearLayout(getActivity());
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			for (View tag : row) line.addView(tag);
			parent.addView(line);
		}
	}
	
	/**
	 * The condition id becomes both the view id and the "appId" sent when the tag is clicked.
	 */
	private TextView createTag(int id,String text) {
		TextView tag=new TextView(getActivity());
		tag.setBackgroundResource(R.drawable.flow_condition_item_anim);
		tag.setTextColor(Color.parseColor("#616161"));
		tag.setTextSize(13);
		tag.setText(text);
		tag.setId(id);
		tag.setPadding(tagInnerPadding, tagInnerPadding, tagInnerPadding, tagInnerPadding);
		tag.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin equals tagSpacing, which addConditionTags counts in each tag's width.
		lp.setMargins(tagSpacing, tagSpacing, 0, 1);
		tag.setLayoutParams(lp);
		tag.setOnClickListener(new AppDetailClickListener(this,id));
		return tag;
	}
	
	@Override
	public void onStatusUpdate(int flag, String hashId, int status, int result) {
		
	}
	
	@Override
	public void onProcessInfo(int flag, String hashId, ProcessInfo info,String tag) {
		if(detail == null)return;
		//删除条件
		List<GiftCondition> list= detail.getConditions();
		if(list == null || list.size() == 0)return;
		GiftCondition condition;
		// Any exception here is caught and ignored.
		try{
			for(Iterator<GiftCondition> iterator = list.iterator();iterator.hasNext();){
				condition = iterator.next();
				if(HashUtil.hash(condition.getId()+"").equals(hashId)){
					list.remove(condition);
					showConditions(list);
					break;
				}
					
			}
		}catch(Exception e){
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		detail = null;
		maxRowWidth = 0;
		tagSpacing = 0;
		tagInnerPadding = 0;
		textPaint = null;
		rootView = null;
		flowId = 0;
		if(bigBangReceiver != null){
			bigBangReceiver.unregister();
			bigBangReceiver = null;
		}
				
	}
	
	/**
	 * Receives the id of the recommended product the user tapped.
	 */
	public interface OnFlowSelectListener{
		void onFlowSelected(int flowId);
	}
	
}
