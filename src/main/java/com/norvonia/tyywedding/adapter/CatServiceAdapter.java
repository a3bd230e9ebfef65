/*
 * Binds a list of SellerInfo records to rows inflated from cat_service_list_item. Each row shows
 * company and category names, position, distance, hit count, price and a struck-through market
 * price, plus a product picture and a company logo loaded through one FinalBitmap. The caller sets
 * the data with setAdapterList and must request a refresh itself, because the setter only swaps
 * the reference. Until a list is set, the adapter reports zero rows.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.SellerInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CatServiceAdapter extends BaseAdapter {
	Context context;
	List<SellerInfo> adapterList;
	 FinalBitmap finalBitmap;
	 private String productCategoryid;
	 
	 public List<SellerInfo> getAdapterList() {
		 return adapterList;
	 }
	 
	 public void setAdapterList(List<SellerInfo> adapterData) {
		 // Keeps the caller's list itself rather than a copy, so later changes to that list appear
		 // on the next refresh.
		 this.adapterList = adapterData;
	 }
	 
	 public CatServiceAdapter(Context context, String productCategoryid) {
	     this.context = context;
	     // This single FinalBitmap serves both image loads in every row.
	     finalBitmap=FinalBitmap.create(context);
	     this.productCategoryid = productCategoryid;
	 }

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be attached before any data arrives.
		return adapterList==null?0:adapterList.size();
	}

	@Override
	public SellerInfo getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatServiceAdapter.ViewHolder holder;
		// Views are looked up once per inflated row and cached in a ViewHolder stored as the row's
		// tag, and recycled rows reuse that holder.
		if(convertView==null){
			holder=new CatServiceAdapter.ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.cat_service_list_item, null);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.producategoryname = (TextView) convertView.findViewById(R.id.producategoryname);
			holder.company_position = (TextView) convertView.findViewById(R.id.company_position);
			holder.company_distiance = (TextView) convertView.findViewById(R.id.company_distiance);
			holder.producthits = (TextView) convertView.findViewById(R.id.producthits);
			holder.prodcutprice = (TextView) convertView.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) convertView.findViewById(R.id.prodcutmaketprice);
			// The strike-through is set once at inflation and stays on the recycled view.
			holder.prodcutmaketprice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );//删除线
			holder.prodcutpic = (ImageView) convertView.findViewById(R.id.prodcutpic);
			holder.companylogo = (ImageView) convertView.findViewById(R.id.companylogo);
			convertView.setTag(holder);
		}else{
			holder=(CatServiceAdapter.ViewHolder)convertView.getTag();
		}
		
		holder.companyname.setText(adapterList.get(position).getCompanyname());
		holder.producategoryname.setText(adapterList.get(position).getProducategoryname());
		holder.company_position.setText(adapterList.get(position).getCompany_position());
		holder.company_distiance.setText(adapterList.get(position).getCompany_distiance());
		// Appending an empty string makes the value a String, so setText shows it as characters
		// instead of treating an int as a resource id.
		holder.producthits.setText(adapterList.get(position).getProducthits()+"");
		holder.prodcutprice.setText(adapterList.get(position).getProdcutprice()+"");
		holder.prodcutmaketprice.setText(adapterList.get(position).getProdcutmaketprice()+"");
		
		finalBitmap.display(holder.prodcutpic, adapterList.get(position).getProdcutpic());
		
		finalBitmap.display(holder.companylogo, adapterList.get(position).getCompanylogo());
		// A freshly inflated logo reports zero size, so this runs only on recycled rows. It pins
		// the layout params to the size from the previous bind while the new logo loads.
		if (holder.companylogo.getHeight() > 0 && holder.companylogo.getWidth() > 0) {
			holder.companylogo.getLayoutParams().height = holder.companylogo.getHeight();
			holder.companylogo.getLayoutParams().width = holder.companylogo.getWidth();
		}
 		
		return convertView;
	}
	public class ViewHolder {
	        public TextView companyname;
	        public TextView prodcutname;
	        public TextView tags;
	        public TextView producategoryname;
	        public TextView company_position;
	        public TextView company_distiance;
	        public TextView producthits;
	        public TextView prodcutprice;
	        public TextView prodcutmaketprice;
	        ImageView prodcutpic;
	        ImageView companylogo;
	}

}
