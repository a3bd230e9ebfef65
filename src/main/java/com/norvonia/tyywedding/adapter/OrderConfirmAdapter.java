/*
 * Lists the items of an order being confirmed and lets the user pick, for each item, between
 * paying in full with a per-unit discount and paying only a deposit, keeping a running total in
 * the TextView passed to the constructor. Until setAdapterList is called the list is empty; that
 * call counts every item as a full payment, sums the amount due and writes "0" into payTypeMap for
 * each id. getView rebuilds each row's selection from payTypeMap. The ItemOnClickListener it
 * attaches moves the item's share of the total between its full and deposit figures, writes "0" or
 * "1" back to the map and refreshes the total label. Callers read the chosen types through
 * getPayTypeMap.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.OrderItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressWarnings("ResourceAsColor")
public class OrderConfirmAdapter extends BaseAdapter {

    Context context;

    List<OrderItemInfo> adapterList;

    FinalBitmap finalBitmap;

// 需要付款的数目
    private double amount;

    /**
     * Label outside the list that shows the running amount; setAdapterList and every change of
     * choice rewrite it.
     */
    private TextView pay_amount;

    private View replyInput;

// 付款类型
    private Map<String, String> payTypeMap = new HashMap<String, String>();

    /**
     * Maps item id to pay type: "0" for full payment, "1" for deposit only. The live map is
     * returned, so a caller sees choices made after the call.
     */
    public Map<String, String> getPayTypeMap() {
        return this.payTypeMap;
    }

    public OrderConfirmAdapter(Context context, TextView pay_amount) {
        this.context = context;
        this.finalBitmap = FinalBitmap.create(context);
        this.pay_amount = pay_amount;
    }

    public void setReplyInput(View view) {
        this.replyInput = view;
    }

    public List<OrderItemInfo> getAdapterList() {
        return this.adapterList;
    }

    /**
     * Replaces the items and adds each one's full-payment price to amount, so every item starts as
     * a full payment. Example: totalmoney 1000, preference 50 and quantity 2 add 1000 - 50 × 2 =
     * 900.
     */
    public void setAdapterList(List<OrderItemInfo> adapterData) {
        adapterList = adapterData;

        for (OrderItemInfo orderItemInfo : adapterList) {
            // Quantity is held as a string; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException and stops the loop.
            int quantity = Integer.parseInt(orderItemInfo.getQuantity());
            amount += orderItemInfo.getTotalmoney() - orderItemInfo.getPreference() * quantity;
            // Items that share an id share one map entry.
            payTypeMap.put(orderItemInfo.getId(), "0");
        }

        // amount is a double, so the label reads like ￥900.0.
        pay_amount.setText("￥" + amount);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public OrderItemInfo getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and look up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_confirm_item, null);
            holder.company = (TextView) convertView
                    .findViewById(R.id.company);
            holder.name = (TextView) convertView
                    .findViewById(R.id.name);
            holder.quantity = (TextView) convertView
                    .findViewById(R.id.quantity);
            holder.youhui = (TextView) convertView
                    .findViewById(R.id.youhui);
            holder.preference = (TextView) convertView
                    .findViewById(R.id.preference);
            holder.must_pay = (TextView) convertView
                    .findViewById(R.id.must_pay);
            holder.pay_prod_img = (ImageView) convertView
                    .findViewById(R.id.pay_prod_img);
            holder.totalmoney = (TextView) convertView
                    .findViewById(R.id.totalmoney);
            holder.allpay_box = (RelativeLayout) convertView
                    .findViewById(R.id.allpay_box);
            holder.no_allpay_box = (RelativeLayout) convertView
                    .findViewById(R.id.no_allpay_box);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is made on each bind because a recycled holder may now show a different
        // position.
        ItemOnClickListener listener = new ItemOnClickListener(holder, position);

        holder.allpay_box.setOnClickListener(listener);
        holder.no_allpay_box.setOnClickListener(listener);

        OrderItemInfo orderItemInfo = adapterList.get(position);

        // 恢复该项已选的付款类型
        boolean allPay = !"1".equals(payTypeMap.get(orderItemInfo.getId()));
        // Any value other than "1", including a missing entry, counts as full payment. The copy in
        // the holder tells the click handler which option is already selected, and the checks,
        // backgrounds and colors below mirror it.
        holder.isAllPay = allPay;
        holder.allpay_box.findViewById(R.id.allpay_box_check).setVisibility(allPay ? View.VISIBLE : View.INVISIBLE);
        holder.no_allpay_box.findViewById(R.id.no_allpay_box_check).setVisibility(allPay ? View.INVISIBLE : View.VISIBLE);
        holder.allpay_box.setBackgroundResource(allPay ? R.drawable.box_no_corner : R.drawable.box_no_corner2);
        holder.no_allpay_box.setBackgroundResource(allPay ? R.drawable.box_no_corner2 : R.drawable.box_no_corner);
        holder.youhui.setTextColor(context.getResources().getColor(
                allPay ? R.color.main_color : R.color.light_gray_text));
        holder.must_pay.setTextColor(context.getResources().getColor(
                allPay ? R.color.light_gray_text : R.color.main_color));

        holder.company.setText(orderItemInfo.getCompany());

        holder.name.setText(orderItemInfo.getName());

        holder.quantity.setText("x" + orderItemInfo.getQuantity());

        holder.youhui.setText("(可优惠" + orderItemInfo.getPreference() + "元)");

        holder.preference.setText("全额支付优惠" + orderItemInfo.getPreference() + "元");

        holder.must_pay.setText("(需支付" + orderItemInfo.getEarnest() + "元)");

        holder.totalmoney.setText("合计：￥" + orderItemInfo.getTotalmoney());

// 是否有优惠
        if (orderItemInfo.getPreference() <= 0) {
            // A preference of zero or below hides the full-payment box and its discount line, yet
            // the item still counts as a full payment in amount and payTypeMap.
            holder.allpay_box.setVisibility(View.GONE);
            holder.preference.setVisibility(View.GONE);
        } else {
            holder.allpay_box.setVisibility(View.VISIBLE);
            holder.preference.setVisibility(View.VISIBLE);
        }

        // The deposit box appears only for items that support a deposit.
        if (orderItemInfo.getSupportEarnest()) {
            holder.no_allpay_box.setVisibility(View.VISIBLE);
        } else {
            holder.no_allpay_box.setVisibility(View.GONE);
        }

        // FinalBitmap loads the item's image into the row's picture.
        finalBitmap.display(holder.pay_prod_img,
                orderItemInfo.getImage());
        return convertView;
    }

    /**
     * Click handler shared by a row's two option boxes. It tells them apart by view id and does
     * nothing when the tapped option is already selected, so one item's share is never moved twice
     * in a row.
     */
    private class ItemOnClickListener implements View.OnClickListener {

        private ViewHolder holder;

        private int position;

        public ItemOnClickListener(ViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item is looked up at click time from the current list.
            OrderItemInfo orderItemInfo = adapterList.get(position);
            switch (v.getId()) {
                case R.id.allpay_box:
                    if (!holder.isAllPay) { // 没有点击，则执行点击操作
                        holder.no_allpay_box.findViewById(R.id.no_allpay_box_check).setVisibility(View.INVISIBLE);
                        holder.allpay_box.findViewById(R.id.allpay_box_check).setVisibility(View.VISIBLE);
                        holder.no_allpay_box.setBackgroundResource(R.drawable.box_no_corner2);
                        holder.allpay_box.setBackgroundResource(R.drawable.box_no_corner);
                        holder.must_pay.setTextColor(context.getResources().getColor(
                                R.color.light_gray_text));
                        holder.youhui.setTextColor(context.getResources().getColor(
                                R.color.main_color));

                        // Inverse of the deposit branch: it restores the full-payment price and
                        // removes the deposit. Example: with totalmoney 1000, preference 50,
                        // earnest 100 and quantity 2, amount gains 900 and loses 200.
                        int quantity = Integer.parseInt(orderItemInfo.getQuantity());
                        amount += orderItemInfo.getTotalmoney() - orderItemInfo.getPreference() * quantity;
                        // 减去定金
                        amount -= orderItemInfo.getEarnest() * quantity;
                        payTypeMap.put(orderItemInfo.getId(), "0");
                        pay_amount.setText("￥" + amount);
                        holder.isAllPay = true;
                    }
                    break;
                case R.id.no_allpay_box:
                    if (holder.isAllPay) { // 没有点击，则执行点击操作
                        holder.no_allpay_box.findViewById(R.id.no_allpay_box_check).setVisibility(View.VISIBLE);
                        holder.allpay_box.findViewById(R.id.allpay_box_check).setVisibility(View.INVISIBLE);
                        holder.no_allpay_box.setBackgroundResource(R.drawable.box_no_corner);
                        holder.allpay_box.setBackgroundResource(R.drawable.box_no_corner2);
                        holder.youhui.setTextColor(context.getResources().getColor(
                                R.color.light_gray_text));
                        holder.must_pay.setTextColor(context.getResources().getColor(
                                R.color.main_color));

                        // Swaps this item's full-payment price for its deposit. With the same
                        // numbers amount loses 900 and gains 200, so the item now adds 200 to the
                        // total.
                        int quantity = Integer.parseInt(orderItemInfo.getQuantity());
                        amount -= orderItemInfo.getTotalmoney() - orderItemInfo.getPreference() * quantity;
                        // 加上定金
                        amount += orderItemInfo.getEarnest() * quantity;
                        payTypeMap.put(orderItemInfo.getId(), "1");
                        pay_amount.setText("￥" + amount);
                        holder.isAllPay = false;
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Cached child views of one row, plus isAllPay, the choice the row currently shows; isAllPay
     * starts true to match the "0" default in payTypeMap.
     */
    public class ViewHolder {
        public TextView company;// 商家

        public TextView name;// 商品名称

        public TextView quantity;// 数目

        public TextView preference;// 全部支付优惠信息

        public TextView youhui;// 优惠

        RelativeLayout allpay_box;

        boolean isAllPay = true;

        public TextView must_pay;

        ImageView pay_prod_img;

        public TextView totalmoney;// 合计

        RelativeLayout no_allpay_box;
    }


}
