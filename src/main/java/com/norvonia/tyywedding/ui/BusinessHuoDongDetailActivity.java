/*
 * Shows one business promotion's details, taken from the Serializable "Business" intent extra,
 * plus two collapsible sections that share a single ListView. The two check boxes work as a pair.
 * Checking one unchecks the other, puts its own adapter into the ListView, flips the arrow icons
 * and resizes the list. Unchecking the open one hides the list. Section header clicks are routed
 * into those check boxes by onClick. A list tap opens HuoDongPhotoActivity with the tapped
 * position and the image list of the open section, and the consult button opens the dialer with
 * the business phone.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.HunYanCaiDanAdapter;
import com.norvonia.tyywedding.adapter.YanHuiTingAdapter;
import com.norvonia.tyywedding.entity.Business;
import com.norvonia.tyywedding.util.ViewGroupUtils;

import java.util.ArrayList;

/**
 * 活动详情页面
 */
public class BusinessHuoDongDetailActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Context context;
    private View back;
    private TextView title;
    private TextView tv_tel;
    private TextView zixun;
    private TextView buy;
    private Business business;
    private ImageView ivhycd;
    private ImageView ivyht;
    private RelativeLayout hunyancaidan;
    private RelativeLayout yanhuiting;
    private ListView listView;
    private CheckBox cbyht;
    private CheckBox cbhycd;
    private TextView company;
    private TextView brief;
    private TextView li;
    private TextView mian;
    private TextView address;
    private LinearLayout llproducts;
    /**
     * Arrow icons: index 0 marks a closed section and index 1 the open one.
     */
    private int[] ImageArray = {R.drawable.ic_xiala,R.drawable.ic_zhankai};
    private HunYanCaiDanAdapter hycdadapter;
    private YanHuiTingAdapter yhtadapter;
    /**
     * Drawable ids for the two sections, filled with four and three entries in onCreate. Each list
     * feeds its adapter and is also passed to the photo screen.
     */
    private ArrayList<Integer> ivDatas1 = new ArrayList<Integer>();
    private ArrayList<Integer> ivDatas2 = new ArrayList<Integer>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_huodong_detail);
        context = this;
        // business must be in the intent, because its name, description, phone and logo are read
        // right below.
        business=(Business)getIntent().getSerializableExtra("Business");
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        title=(TextView)findViewById(R.id.title);
        title.setText("活动详情");
        company=(TextView)findViewById(R.id.company);
        brief=(TextView)findViewById(R.id.brief);
        li=(TextView)findViewById(R.id.li);
        mian=(TextView)findViewById(R.id.mian);
        tv_tel=(TextView)findViewById(R.id.tv_tel);
        address=(TextView)findViewById(R.id.address);
        ImageView logo=(ImageView)findViewById(R.id.logo);
        llproducts=(LinearLayout)findViewById(R.id.llproducts);
        zixun=(TextView)findViewById(R.id.zixun);
        buy=(TextView)findViewById(R.id.buy);

        company.setText(business.getName());
        brief.setText(business.getDescription());
        tv_tel.setText(business.getPhone());
        // The logo is loaded from the URL in business by Universal Image Loader's shared instance.
        ImageLoader.getInstance().displayImage(business.getLogo(),logo);

        llproducts.setVisibility(View.GONE);

        zixun.setOnClickListener(this);
        buy.setOnClickListener(this);

        for (int i = 0; i < 4; i++) {
            ivDatas1.add(R.drawable.activie_seller_img);
        }

        for (int i = 0; i < 3; i++) {
            ivDatas2.add(R.drawable.set_meal_case1);
        }

        listView=(ListView)findViewById(R.id.listview);
        // The list starts hidden with both sections closed, until a header or a box is used.
        listView.setVisibility(View.GONE);
        hunyancaidan=(RelativeLayout)findViewById(R.id.hunyancaidan);
        cbhycd=(CheckBox)findViewById(R.id.cbhycd);
        ivhycd=(ImageView)findViewById(R.id.ivhycd);

        yanhuiting=(RelativeLayout)findViewById(R.id.yanhuiting);
        cbyht=(CheckBox)findViewById(R.id.cbyht);
        ivyht=(ImageView)findViewById(R.id.ivyht);

        hycdadapter=new HunYanCaiDanAdapter(context, ivDatas1);
        yhtadapter=new YanHuiTingAdapter(context, ivDatas2);

        hunyancaidan.setOnClickListener(this);
        listView.setOnItemClickListener(this);



        cbhycd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Opening this section shows the list, closes the other box, swaps in this
                // adapter, sets both arrows and recomputes the list height for the new rows.
                if (isChecked) {
                    listView.setVisibility(View.VISIBLE);
                    // Unchecking cbyht fires its listener with false. Because cbhycd is already
                    // checked, that listener only resets its arrow and does not hide the list.
                    cbyht.setChecked(false);
                    listView.setAdapter(hycdadapter);
                    ivhycd.setImageResource(ImageArray[1]);
                    ivyht.setImageResource(ImageArray[0]);
                    ViewGroupUtils.setListViewHeight(listView);
                }else{
                    ivhycd.setImageResource(ImageArray[0]);
                    // The list is hidden only when the other section is not open, so closing one
                    // box while the other opens leaves the list showing.
                    if (!cbyht.isChecked()) {
                        listView.setVisibility(View.GONE);
                        cbhycd.setChecked(false);
                    }

                }
            }
        });

        yanhuiting.setOnClickListener(this);
        cbyht.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Mirrors the other box: opening the hall section closes the menu section and
                // shows yhtadapter in the same ListView.
                if (isChecked) {
                    listView.setVisibility(View.VISIBLE);
                    cbhycd.setChecked(false);
                    ivhycd.setImageResource(ImageArray[0]);
                    ivyht.setImageResource(ImageArray[1]);
                    listView.setAdapter(yhtadapter);
                    ViewGroupUtils.setListViewHeight(listView);

                }else{
                    ivyht.setImageResource(ImageArray[0]);
                    // Hides the list only if the menu section is not open.
                    if (!cbhycd.isChecked()) {
                        listView.setVisibility(View.GONE);
                        cbyht.setChecked(false);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hunyancaidan:
                // A header click toggles its box, and the box's listener does all the showing,
                // hiding and adapter swapping.
                if (!cbhycd.isChecked()) {
                    cbhycd.setChecked(true);
                    cbyht.setChecked(false);
                }else{
                    cbhycd.setChecked(false);
                }
                break;
            case R.id.yanhuiting:
                if (!cbyht.isChecked()) {
                    cbyht.setChecked(true);
                    cbhycd.setChecked(false);
                }else{
                    cbyht.setChecked(false);
                }
                break;
            case R.id.zixun:
                // ACTION_DIAL only fills the dialer with the tel: number, and the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + business.getPhone());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list is visible only while one box is checked, so the else branch means the hall
        // section.
        if (cbhycd.isChecked()) {
            Intent intent = new Intent(context,HuoDongPhotoActivity.class);
            intent.putExtra("position", position);
            // Passes the open section's image ids, so the photo screen can start from the tapped
            // position in that same list.
            intent.putIntegerArrayListExtra("Data", ivDatas1);
            startActivity(intent);

        }else{
            Intent intent = new Intent(context,HuoDongPhotoActivity.class);
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("Data", ivDatas2);
            startActivity(intent);
        }

    }
}
