/*
 * Binds a list of OrderProdInfo to rows of the myorder_prod_item layout, showing name, price,
 * type, quantity, subtotal and a picture loaded through Universal Image Loader. The list is
 * supplied through setListOrderProdInfo after construction, and until then the adapter reports no
 * rows.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.OrderProdInfo;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyOrderProdAdapter extends BaseAdapter {

    Activity context;
    FinalBitmap finalBitmap;


    List<OrderProdInfo> listOrderProdInfo;

    public List<OrderProdInfo> getListOrderProdInfo() {
        return listOrderProdInfo;
    }

    /**
     * Only stores the reference. A list already on screen is redrawn only after the caller calls
     * notifyDataSetChanged.
     */
    public void setListOrderProdInfo(List<OrderProdInfo> listOrderProdInfo) {
        this.listOrderProdInfo = listOrderProdInfo;
    }

    public MyOrderProdAdapter(Activity context) {
        this.context = context;
        finalBitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows before the list is
        // set.
        return listOrderProdInfo == null ? 0 : listOrderProdInfo.size();
    }

    @Override
    public OrderProdInfo getItem(int position) {
        return listOrderProdInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderOrderItem;
        if (convertView == null) {
            holderOrderItem = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myorder_prod_item, null);
            // The tag is set before the fields are filled. This works because the tag holds this
            // same holder object, which is filled right after.
            convertView.setTag(holderOrderItem);
            holderOrderItem.prod_name = (TextView) convertView
                    .findViewById(R.id.prod_name);
            holderOrderItem.price = (TextView) convertView
                    .findViewById(R.id.price);
            holderOrderItem.type = (TextView) convertView
                    .findViewById(R.id.type);
            holderOrderItem.quantity = (TextView) convertView
                    .findViewById(R.id.quantity);
            holderOrderItem.subtotal = (TextView) convertView
                    .findViewById(R.id.subtotal);
            holderOrderItem.image = (ImageView) convertView
                    .findViewById(R.id.image);


        } else {
            holderOrderItem = (ViewHolder) convertView.getTag();
        }

        OrderProdInfo prodInfo = listOrderProdInfo.get(position);
        holderOrderItem.prod_name.setText(prodInfo.getName());
        // Price, quantity and subtotal are concatenated exactly as OrderProdInfo returns them,
        // with no number formatting.
        holderOrderItem.price.setText("￥" + prodInfo.getPrice());
        holderOrderItem.type.setText(prodInfo.getType());
        holderOrderItem.quantity.setText("共" + prodInfo.getQuantity() + "件");
        holderOrderItem.subtotal.setText("小计 ￥" + prodInfo.getSubtotal());
        // The loader tracks the task for each ImageView, so a recycled row's view ends up showing
        // this row's image, not an earlier one. The shared application listener is passed as the
        // display callback.
        ImageLoader.getInstance().displayImage(prodInfo.getImage(), holderOrderItem.image, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
        return convertView;
    }

    private class ItemButtonClickListener implements View.OnClickListener {
        private int position;

        public ItemButtonClickListener(int posi) {
            position = posi;
        }

        @Override
        public void onClick(View v) {


        }

    }

    /**
     * Views are found once per inflated row, and the holder is kept on the row with setTag.
     */
    public class ViewHolder {

        public TextView prod_name;
        public TextView price;
        public TextView type;
        public TextView quantity;
        public TextView subtotal;
        ImageView image;
    }


}
