/*
 * Binds a list of WeddingProduct values to prod_item rows, showing company name, product name,
 * price, company_position, hit count and a product picture. The list is supplied through
 * setAdapterList and may be null, which shows no rows. Rows are recycled through a ViewHolder kept
 * in the view tag. Pictures load through the Universal Image Loader singleton with shared options
 * and the application's display listener.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.WeddingProduct;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductAdapter extends BaseAdapter {

    Context context;

    List<WeddingProduct> adapterList;

    public List<WeddingProduct> getAdapterList() {
        return this.adapterList;
    }

    public void setAdapterList(List<WeddingProduct> adapterData) {
        adapterList = adapterData;
    }

    FinalBitmap finalBitmap;

    public ProductAdapter(Context context) {
        this.context = context;
        this.finalBitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public WeddingProduct getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and look up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.prod_item,
                            null);
            holder.companyname = (TextView) convertView
                    .findViewById(R.id.companyname);

            holder.prodcutname = (TextView) convertView
                    .findViewById(R.id.prodcutname);
            holder.prodcutprice = (TextView) convertView
                    .findViewById(R.id.prodcutprice);

            holder.company_position = (TextView) convertView
                    .findViewById(R.id.company_position);

            holder.producthits = (TextView) convertView
                    .findViewById(R.id.producthits);
            holder.prodcutpic = (ImageView) convertView
                    .findViewById(R.id.prodcutpic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WeddingProduct product = adapterList.get(position);

        holder.companyname.setText(product.getCompanyname());
        holder.prodcutname.setText(product.getProdcutname());
        // 小数点不显示；如有小数就正常显示
        double price = adapterList.get(position).getProdcutprice();
        // Whole prices drop the fraction: 199.0 casts to 199 and compares equal, so the label
        // reads ￥199; 199.5 casts to 199, differs, and is shown as ￥199.5.
        int wholePrice = (int) price;
        if (price == wholePrice) {
            holder.prodcutprice.setText("￥" + wholePrice);
        } else {
            holder.prodcutprice.setText("￥" + adapterList.get(position).getProdcutprice());
        }

        holder.company_position.setText(product.getCompany_position());
        holder.producthits.setText(product.getProducthits());
        // ImageLoader fills the picture asynchronously, so a recycled row can briefly show the
        // previous image.
        ImageLoader.getInstance().displayImage(product.getProdcutpic(), holder.prodcutpic,
                ImageLoadUtil.getSimpleOption(),
                WeddingApplication.getInstance().getDisplayImageListener());
        return convertView;
    }

    public class ViewHolder {
        public TextView companyname;
        public TextView prodcutname;
        public TextView prodcutprice;
        public TextView company_position;
        public TextView producthits;
        ImageView prodcutpic;
    }

}
