/*
 * Shows one traffic ticket passed in by intent and lets the user use it, exchange it or give it
 * away. The buttons and icons depend on the from code, which gives the state the ticket came from.
 * Use and exchange go through the same TicketUse request and differ only in useType. Results are
 * broadcast through TrafficReceiver so the ticket list reloads, and any broadcast this screen
 * receives closes it.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.TrafficTicket;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.TrafficReceiver;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/***
 * 
 * 流量卷使用
 * 
 * 
 */
public class TrafficTicketDetailActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener, TrafficReceiver.TrafficListener {
	private ImageView typeImage;
	private TextView flowView, endView, nameView, changeView;
	private TrafficReceiver receiver;
	private TrafficTicket ticket;
	private int fromSource;// 1=未使用 , 2=使用失败, 3=已使用 4=已过期
	/**
	 * These are the useType values sent: 0 from the use button and 2 from the change button.
	 */
	private int useType = 0;// 使用
	private int changeType = 2;// 立即兑换

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_detail);
		receiver = new TrafficReceiver(context, this);
		receiver.register();

		// The intent must carry the ticket under this key, because its fields are read a few lines
		// below without a null check.
		ticket = (TrafficTicket) getIntent().getSerializableExtra(
				"trafficTicketVO");
		// Defaults to 0 when absent, which matches none of the branches below and leaves the
		// layout's defaults in place.
		fromSource = getIntent().getIntExtra("from", 0);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView mTv = (TextView) findViewById(R.id.the_title_bar_text_id);
		mTv.setText("流量券");

		typeImage = (ImageView) findViewById(R.id.traffic_type);
		flowView = (TextView) findViewById(R.id.traffic_flow);
		endView = (TextView) findViewById(R.id.traffic_end);
		nameView = (TextView) findViewById(R.id.traffic_name);
		findViewById(R.id.traffic_give).setOnClickListener(this);
		findViewById(R.id.traffic_use).setOnClickListener(this);

		flowView.setText(ticket.getFlow() + "");
		endView.setText(ticket.getEndTime() + "");
		nameView.setText(ticket.getName());
		changeView = (TextView) findViewById(R.id.immediately_change_view);
		changeView.setOnClickListener(this);
		updateTypeImage();
		// For an unused ticket the change button is hidden and the give/use layout is shown
		// instead.
		if (fromSource == 1) {// 未使用
			changeView.setVisibility(View.GONE);
			findViewById(R.id.traffic_layout).setVisibility(View.VISIBLE);
			changeView.setText("使用");

		} else if (fromSource == 2) {// 2=使用失败
			changeView.setText("兑换失败，请重新兑换");

		} else if (fromSource == 3) {// 已使用 灰
			// setOnClickListener above made the view clickable, so this later call is what turns
			// off taps for used and expired tickets.
			changeView.setClickable(false);
			changeView.setText("已使用");
			changeView.setBackgroundResource(R.drawable.ticket_btn);
			findViewById(R.id.traffic_layout_re).setBackgroundResource(
					R.drawable.icon_traffic_ticket_p);

		} else if (fromSource == 4) {// 已过期
			changeView.setClickable(false);
			changeView.setText("已过期");
			changeView.setBackgroundResource(R.drawable.ticket_btn);
			findViewById(R.id.traffic_layout_re).setBackgroundResource(
					R.drawable.icon_traffic_ticket_p);

		}

	}

	public void updateTypeImage() {
		// States 1 and 2 get the plain icons and every other state gets the _p variants. Type 1
		// picks icon_provice, and any other type picks icon_domestic.
		if (fromSource == 1 || fromSource == 2) {
			if (ticket.getType() == 1) {
				typeImage.setBackgroundResource(R.drawable.icon_provice);
			} else {
				typeImage.setBackgroundResource(R.drawable.icon_domestic);
			}
		} else {
			if (ticket.getType() == 1) {
				typeImage.setBackgroundResource(R.drawable.icon_provice_p);
			} else {
				typeImage.setBackgroundResource(R.drawable.icon_domestic_p);
			}
		}
	}

	// //=========================以下是回调===============================

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.immediately_change_view:// 立即使用
			requestUse(changeType);
			break;
		case R.id.traffic_give:
			intent = new Intent();
			intent.setAction("activity.lldbz.friendgiveactivity");
			// The give screen receives only the ticket id.
			intent.putExtra("ticketId", ticket.getId());
			startActivity(intent);
			break;
		case R.id.traffic_use:
			requestUse(useType);
			break;
		default:
			break;
		}

	}

	// /============================流量券使用接口============================================================
	public void requestUse(int type) {
		// Tag 34 identifies this request in both onSuccess and onFailure.
		SimpleResultCallback requestCall = new SimpleResultCallback(context, 34,
				this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ticketId", ticket.getId());
		param.put("useType", type);
		// The mobile number is sent empty.
		param.put("sendMobile", "");
		requestCall.post("TicketUse", R.string.load_default, param);
	}

	@Override
	public void onSuccess(int tag, AdResult result) {
		if (destroyed) {
			return;
		}
		if (tag == 34) {
			ToastUtils2.showShort(context, "流量券兑换请求已收到，正在处理中");
			// Tag 4 makes TrafficTicketActivity reload its list, and then this screen closes.
			TrafficReceiver.sendTag(context, 4);
			finish();
		}
	}

	@Override
	public void onFailure(int tag, int ret, String msg) {
		if (destroyed) {
			return;
		}
		if (tag == 34) {
			// Only error code 2001 sends the tag 3 broadcast, which also reloads the list. Every
			// failure shows the server's message.
			if (ret == 2001) {
				TrafficReceiver.sendTag(context, 3);
			}

			ToastUtils2.showShort(context, msg);
		}

	}

	@Override
	public void onReceive(Intent intent) {
		// Closes on any traffic broadcast, whatever its tag.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		typeImage = null;
		flowView = null;
		endView = null;
		nameView = null;
		changeView = null;
		ticket = null;
		// This unregister is paired with the register in onCreate.
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}

	}

}
