/*
 * Binds ProductCar items to the same prod_item row layout used for products. The company name and
 * company_position come from adapter fields set by the two setters and are written into every row.
 * Name, price, hits and picture come from each item. Rows are recycled through a ViewHolder in the
 * view tag, and pictures load asynchronously through the Universal Image Loader singleton.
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
import com.norvonia.tyywedding.model.ProductCar;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductCarAdapter extends BaseAdapter {

    Context context;

    List<ProductCar> adapterList;

    /**
     * The value is only read in getView, so rows already bound keep the old text until they are
     * bound again.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompany_position(String company_position) {
        this.company_position = company_position;
    }

    private String companyName;

    private String company_position;

    public List<ProductCar> getAdapterList() {
        return this.adapterList;
    }

    public void setAdapterList(List<ProductCar> adapterData) {
        adapterList = adapterData;
    }

    FinalBitmap finalBitmap;

    public ProductCarAdapter(Context context) {
        this.context = context;
        this.finalBitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public ProductCar getItem(int position) {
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

        ProductCar product = adapterList.get(position);

        // Every row gets the same text, and it stays null until setCompanyName is called.
        holder.companyname.setText(companyName);
        holder.prodcutname.setText(product.getName());
        // The price is concatenated as getPrice returns it, without the whole-number trimming that
        // ProductAdapter applies.
        holder.prodcutprice.setText("￥" + product.getPrice());
        holder.company_position.setText(company_position);
        holder.producthits.setText(product.getHits());
        ImageLoader.getInstance().displayImage(product.getImage(), holder.prodcutpic,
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
