/*
 * Shows a list of orders, one row per MyOrderMel, with company, order number, status, payment
 * figures and a nested ScrollviewListView of the order's items bound through OrderListAdapter. A
 * map keyed by row position records which rows are ticked for payment. Each tick by the user
 * re-sums the payable amount of all ticked orders and writes it into the hosting
 * MyOrderActivity2's amount_p view. The order and payment status strings decide which of the
 * cancel button, delete button, checkbox and paid/payable line a row shows. Cancel and delete taps
 * hand the order's sn or id back to the activity.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.MyOrderMel;
import com.norvonia.tyywedding.ui.MyOrderActivity2;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.NumberFormatUtils;
import com.norvonia.tyywedding.view.ScrollviewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyOrderListAdapter extends BaseAdapter {
    private List<MyOrderMel> data = new ArrayList<MyOrderMel>();
    private Context context;
    private FinalBitmap finalBitmap;

    private MyOrderActivity2 activity;
    
    /**
     * Tick state by row position, read when a row is bound and when the total is summed. The
     * constructor and setlist seed keys 0 to size-1 with false. Because it is keyed by position,
     * not by order, it has to be reset whenever the list is replaced.
     */
    public Map<Integer, Boolean> check = new HashMap<Integer, Boolean>();

    /**
     * data must not be null, since its size seeds the tick map, and the list reference is stored,
     * not copied.
     */
    public MyOrderListAdapter(Context context, List<MyOrderMel> data,MyOrderActivity2 activity) {
        this.context = context;
        this.data = data;
        finalBitmap = FinalBitmap.create(context);
        
        this.activity = activity;
        
        for(int i = 0; i < data.size(); i++){
        	check.put(i, false);
        }
    }

    /**
     * The check entries are reset, so every row of the new list starts unticked and the total is
     * zero.
     */
    public void setlist(List<MyOrderMel> data) {
        this.data = data;
        check.clear();
        for(int i = 0; i < data.size(); i++){
        	check.put(i, false);
        }
        activity.amount_p.setText("¥"+NumberFormatUtils.format(0.0+""));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MyOrderMel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final MyOrderMel tcMel = getItem(position);// 每一个数据源
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.myorderlist_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.sn = (TextView) convertView.findViewById(R.id.sn);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
            viewHolder.zhifu_status = (TextView) convertView.findViewById(R.id.zhifu_status);
            viewHolder.yingfu = (TextView) convertView.findViewById(R.id.yingfu);
            viewHolder.cancle = (Button) convertView.findViewById(R.id.cancleorder);
            viewHolder.deletebtn = (Button) convertView.findViewById(R.id.deletebtn);
            viewHolder.listview = (ScrollviewListView) convertView.findViewById(R.id.center_listview);
            viewHolder.check_pay = (CheckBox) convertView.findViewById(R.id.check_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Rows are recycled, so the checkbox is set from the map on every bind. A position with no
        // entry shows unticked.
        if(check != null && check.size() > 0&& check.containsKey(position)){
        	if(check.get(position)){
        		viewHolder.check_pay.setChecked(true);
        	} else {
        		viewHolder.check_pay.setChecked(false);
        	}
        } else {
        	viewHolder.check_pay.setChecked(false);
        }
        
      //如果是取消，则没有取消订单按钮。显示删除订单
      viewHolder.cancle.setVisibility(View.VISIBLE);

        viewHolder.title.setText(tcMel.getCompany());
        viewHolder.sn.setText("订单编号：" + tcMel.getSn());
        viewHolder.amount.setText("¥" + tcMel.getAmount());
        viewHolder.status.setText("订单状态：" + tcMel.getStatus());
        viewHolder.yingfu.setText("已付：¥" + tcMel.getAmountPaid() + "   应付：¥" + tcMel.getAmountPayable());
        viewHolder.zhifu_status.setText(tcMel.getPaymentStatus());
        // The order status is checked first, so a cancelled order takes this branch whatever its
        // payment status. getStatus() and getPaymentStatus() must not be null, because toString()
        // is called on them. If the payment status matches none of the strings, the cancel button
        // stays visible from the reset above. The delete button, checkbox and paid/payable line
        // then keep whatever visibility the recycled view last had.
        if(tcMel.getStatus().toString().equals("取消")){
        	viewHolder.cancle.setVisibility(View.GONE);
        	viewHolder.deletebtn.setVisibility(View.VISIBLE);
  
        	viewHolder.check_pay.setVisibility(View.GONE);
        	// Forcing the tick off keeps a hidden checkbox out of the total, even if a tick was
        	// stored for this position earlier.
        	check.put(position, false);
        	
            viewHolder.yingfu.setVisibility(View.GONE);
        }else if(tcMel.getPaymentStatus().toString().equals("已支付")){
          	viewHolder.cancle.setVisibility(View.GONE);
        	viewHolder.deletebtn.setVisibility(View.GONE);
  
        	viewHolder.check_pay.setVisibility(View.GONE);
        	check.put(position, false);
        	
            viewHolder.yingfu.setVisibility(View.GONE);
        }else if(tcMel.getPaymentStatus().toString().equals("部分支付")){
        	viewHolder.check_pay.setVisibility(View.VISIBLE);
              	viewHolder.cancle.setVisibility(View.GONE);
            viewHolder.yingfu.setVisibility(View.VISIBLE);
        	viewHolder.deletebtn.setVisibility(View.GONE);
            
        }else if(tcMel.getPaymentStatus().toString().equals("未支付")){
            viewHolder.yingfu.setVisibility(View.GONE);
          	viewHolder.cancle.setVisibility(View.VISIBLE);
        	viewHolder.deletebtn.setVisibility(View.GONE);
        	
        	viewHolder.check_pay.setVisibility(View.VISIBLE);
        }
        
        viewHolder.deletebtn.setOnTouchListener(ClickTools.TouchDark);
        viewHolder.cancle.setOnTouchListener(ClickTools.TouchDark);
        // Listeners are set on every bind so they capture this row's tcMel, not the order a
        // recycled view was first built for.
        viewHolder.cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.cancleorder(tcMel.getSn() );
            }
        });
        viewHolder.deletebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	activity.deleteorder(tcMel.getId());
            }
        });

        final OrderListAdapter daAdapter = new OrderListAdapter(context, tcMel.getItems(),activity);
        viewHolder.listview.setAdapter(daAdapter);
        
        viewHolder.check_pay.setOnCheckedChangeListener(
        		new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// isPressed() is true only while the user touches the box. This
							// filters out the setChecked calls earlier in getView. Those run while
							// the listener from this view's previous row is still attached, and
							// without the filter they would write that row's position into the
							// map.
							if(buttonView.isPressed()){
								if(isChecked){
									check.put(position, true);
								}else {
									check.put(position, false);
								}
								
								// sum the payable amount of every checked order
								double money = 0;
								// Each ticked order's getAmountPayable() string goes through
								// Double.parseDouble, so it must be numeric. For example, ticked
								// orders payable "100.5" and "20" give 120.5, which is passed to
								// NumberFormatUtils.format as "120.5". Only indexes inside data
								// are visited, so map keys past the list end are ignored.
								if(check.size() >0){
									for(int i = 0; i < data.size();i++){
										if(check.containsKey(i)){
											if(check.get(i)){
												money += Double.parseDouble(data.get(i).getAmountPayable());
											}
										}
									}
									activity.amount_p.setText("¥"+NumberFormatUtils.format(money+""));
								}
							}
						}
        });
        

        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and kept on it with setTag.
     */
    public class ViewHolder {
        public TextView title;
        public TextView sn;
        public TextView status;
        public TextView amount;
        Button paybtn;
        public TextView zhifu_status;
        public TextView yingfu;
        Button cancle;
        Button deletebtn;
        ScrollviewListView listview;
        CheckBox check_pay;
    }

}
