/*
 * Lets the user pick a loan purpose from four tiles and then a bank from three rows, and opens
 * LoanDetilActivity with the bank's index and the chosen purpose. Tapping a purpose tile hides the
 * rgmarryloan panel. The back button and the back key both reshow the panel if it is hidden, and
 * otherwise close the screen. dateName is the state shared between the tile listeners and the bank
 * listeners, so a bank picked before any tile sends an empty purpose. The screen finishes itself
 * when the detail screen returns RESULT_OK for request code 2.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;

public class CategoryLoanActivity extends Activity implements View.OnClickListener{

	
	private Context context;
	//银行图标和跳转
	private LinearLayout rgmarryloan;
	/**
	 * Indexed by the same position as IMAGE_VIEW and LINEAR_LAYOUT, so the three arrays must keep
	 * the same order.
	 */
	private String[] YIN_HANG = {"平安银行","邮政银行","中国银行"};
	
	private String ying_hangString = "";
	

  //标题相关
	private View back;
	private TextView view1;
	private RadioButton loan_kind;
	
	
	//银行相关
	private int[] IMAGE_VIEW = {R.id.iv1,R.id.iv2,R.id.iv3};	
	private ImageView[] IV = new ImageView[3];
	
	private int[] LINEAR_LAYOUT = {R.id.ll1,R.id.ll2,R.id.ll3};
	private LinearLayout[] LL = new LinearLayout[3];
	
	//货款种类相关
	private RelativeLayout[] RL = new RelativeLayout[4];
	/**
	 * Purpose label copied from DAI_KUAN_CONTEXT when a tile is tapped; it stays empty until then.
	 */
	private String dateName = "";
	private int[] RELATIVE_LAYOUT = {R.id.rl1,R.id.rl2,R.id.rl3,R.id.rl4};
	private String[] DAI_KUAN_CONTEXT ={"酒店婚宴","婚车购买","婚宴购买","婚旅蜜月"};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_marry_02);

		context = this;
		rgmarryloan = (LinearLayout) findViewById(R.id.rgmarryloan);
	   
		// The loop length comes from DAI_KUAN_CONTEXT (4), and the same index reads
		// RELATIVE_LAYOUT and fills RL, so those three must be the same length.
		for (int i = 0; i < DAI_KUAN_CONTEXT.length; i++) {
			final int n = i;
			RL[i] = (RelativeLayout) findViewById(RELATIVE_LAYOUT[i]);
			
			RL[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
									
					dateName = DAI_KUAN_CONTEXT[n];
					rgmarryloan.setVisibility(View.GONE);
							
				}
			});
		}
		
		
		view1 = (TextView) findViewById(R.id.login);
		loan_kind=(RadioButton)findViewById(R.id.loan_kind);
		back = findViewById(R.id.back);
		
		back.setOnClickListener(this);

		view1.setOnClickListener(this);
		
		for(int i = 0;i<IMAGE_VIEW.length;i++){
			
			IV[i] = (ImageView) findViewById(IMAGE_VIEW[i]);	
			LL[i] = (LinearLayout) findViewById(LINEAR_LAYOUT[i]);
		}
	
		for (int i = 0; i < IMAGE_VIEW.length; i++) {
			final int n =i ;
			LL[n].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Clearing every row's image before marking row n keeps exactly one bank shown
					// as selected.
					for(int i =0;i < IMAGE_VIEW.length;i++){
						IV[i].setImageResource(R.drawable.topic_pub_radio_img);
					}
	
					IV[n].setImageResource(R.drawable.topic_pub_radio_img_selected);
					
					//继而把银行数据存起来
					ying_hangString = YIN_HANG[n];
					Intent intent = new Intent(context,LoanDetilActivity.class);
		            
				    // position is 0 to 2 for the tapped bank row; request code 2 is the one
				    // onActivityResult checks.
				    intent.putExtra("position", n);	
				    intent.putExtra("dateName", dateName);
				    startActivityForResult(intent, 2);
				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		if(rgmarryloan.getVisibility()==View.GONE){
			rgmarryloan.setVisibility(View.VISIBLE);
		}else{
			finish();
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {//如果进行表单提交成功，则结束当前activity
				finish();
			}
			break;
			
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return true, so the back key never reaches the default handling; finishing
		// is done here instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(rgmarryloan.getVisibility()==View.GONE){
				rgmarryloan.setVisibility(View.VISIBLE);
				return true;
			}else{
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
