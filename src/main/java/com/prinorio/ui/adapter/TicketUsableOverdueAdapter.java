/*
 * Binds a list of CouponNumber entries into recycled rows of jolo_my_ticket_lv_item, using the
 * context and list that TicketBaseAdapter holds. Each row shows the deduction, the usage
 * threshold, the title, the instructions and the validity dates. A status image is chosen from the
 * coupon status, and the view holder is cached in each row's tag.
 */
package com.prinorio.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorio.net.beans.CouponNumber;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

public class TicketUsableOverdueAdapter extends TicketBaseAdapter<CouponNumber>{
	/**
	 * Set by the constructor and kept for the adapter's lifetime.
	 */
	private int flag;
	private static final int USABLE_TICKET_FLAG = 1;
	/**
	 * These status codes are compared with getCouponStatus to choose the stamp image.
	 */
	private static final int TICKET_USABLE = 1;
	private static final int TICKET_OVERUE = 2;
	private static final int TICKET_USING = 3;
	private static final int TICKET_INVALID = -1;
	
	public TicketUsableOverdueAdapter(Context context,int flag) {
		super(context);
		this.flag = flag;
	}

	@Override
	public void setData(ArrayList<CouponNumber> list) {

		// Passes the list straight to the base class.
		super.setData(list);
	}
	
	class ViewHolder{
		LinearLayout ticketLl;
		TextView ticketValueTv;
		TextView ticketBoundaryTv;
		TextView ticketTitleTv;
		TextView ticketDesTv;
		TextView ticketDateTv;
		ImageView ticketStateImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The view is inflated and its views are looked up only when no recycled view is passed
		// in; reused rows get their holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jolo_my_ticket_lv_item, null);
			viewHolder.ticketLl = convertView
					.findViewById(R.id.jolo_ticket_ll);
			viewHolder.ticketValueTv = convertView
					.findViewById(R.id.jolo_ticket_value_tv);
			viewHolder.ticketBoundaryTv = convertView
					.findViewById(R.id.jolo_ticket_boundary_tv);
			viewHolder.ticketTitleTv = convertView
					.findViewById(R.id.jolo_ticket_title_tv);
			viewHolder.ticketDesTv = convertView
					.findViewById(R.id.jolo_ticket_des_tv);
			viewHolder.ticketDateTv = convertView
					.findViewById(R.id.jolo_ticket_date_tv);
			viewHolder.ticketStateImg = convertView
					.findViewById(R.id.jolo_ticket_state_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CouponNumber coupon = list.get(position);
		// A null entry returns the view untouched, so a recycled row keeps showing the previous
		// coupon's content.
		if(coupon==null){
			return convertView;
		}else{
			// Integer division by 100, so a deduction of 1999 displays as 19.
			viewHolder.ticketValueTv.setText(String.valueOf(coupon.getDeductionAmount()/100));
			//券类型 2=无门槛可用券
			if(coupon.getCouponType()==2){
				viewHolder.ticketBoundaryTv.setText("无门槛");
			}else{
				viewHolder.ticketBoundaryTv.setText("满"+String.valueOf(coupon.getFullAmount()/100)+"元使用");
			}
			viewHolder.ticketTitleTv.setText(coupon.getCouponTitle());
			//使用描述
			viewHolder.ticketDesTv.setText(coupon.getCoupontInstructions());
			//券有效时间
			viewHolder.ticketDateTv.setText(JoloDateUtils.getTimeYMD(coupon.getCouponValidStartTime())+"--"+
					JoloDateUtils.getTimeYMD(coupon.getCouponValidEndTime()));
			// Logs the position and status at error level on every bind.
			Log.e("state", "state--"+position+"----"+coupon.getCouponStatus());
			// Status 1 and any unknown status hide the stamp; 2, 3 and -1 show it, each with its
			// own drawable.
			if(coupon.getCouponStatus()==TICKET_USABLE){
				viewHolder.ticketStateImg.setVisibility(View.GONE);
			}else if(coupon.getCouponStatus()==TICKET_OVERUE){
				viewHolder.ticketStateImg.setVisibility(View.VISIBLE);
				viewHolder.ticketStateImg.setImageResource(R.drawable.jolo_ticket_state_overusable);
			}else if(coupon.getCouponStatus()==TICKET_USING){
				viewHolder.ticketStateImg.setVisibility(View.VISIBLE);
				viewHolder.ticketStateImg.setImageResource(R.drawable.jolo_ticket_state_usable);
			}else if(coupon.getCouponStatus()==TICKET_INVALID){
				viewHolder.ticketStateImg.setVisibility(View.VISIBLE);
				viewHolder.ticketStateImg.setImageResource(R.drawable.jolo_ticket_state_unusable);
			}else{
				viewHolder.ticketStateImg.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}


}
