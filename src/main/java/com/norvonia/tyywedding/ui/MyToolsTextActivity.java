/*
 * An activity that shows one Topic received as the serializable extra "topic". The message text
 * before "——" becomes the title, and the text after it becomes the body, split at spaces into
 * indented lines. The first picture is shown as the logo. Tapping reward opens login when there is
 * no token, otherwise the reward payment screen, and the back icon finishes the activity.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.wxapi.LoginActivity;

public class MyToolsTextActivity extends Activity implements View.OnClickListener{
    private TextView title;
    private TextView date;
    private TextView article;
    private ImageView logo;
    private TextView reward;
    private Topic topic;
    ImageView icon_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytools_text);

        topic = (Topic)this.getIntent().getSerializableExtra("topic");
        title = (TextView)findViewById(R.id.title);
        date = (TextView)findViewById(R.id.date);
        article = (TextView)findViewById(R.id.article);
        icon_back = (ImageView)findViewById(R.id.icon_back);
        logo = (ImageView)findViewById(R.id.logo);
        reward = (TextView)findViewById(R.id.reward);
        if(topic != null){
            String titleString = "";
            // A title is set only when the content contains "——"; "Vows——a b" gives the title
            // "Vows", and otherwise it stays empty.
            if(topic.getMsgContent() != null && topic.getMsgContent().length() > 0 && topic.getMsgContent().contains("——")){
                titleString = topic.getMsgContent().substring(0,topic.getMsgContent().indexOf("——") < 0 ? 0:topic.getMsgContent().indexOf("——"));
            }
            title.setText(titleString);
            date.setText(topic.getCreatedt());
            ImageLoader.getInstance().displayImage(topic.getPicNamesArray()[0], logo);
            // This listener is registered only inside the non-null topic branch, so reward() never
            // sees a null topic.
            reward.setOnClickListener(this);
            String textString = "";
            if(topic.getMsgContent() != null && topic.getMsgContent().length() > 0){
                if(!topic.getMsgContent().contains("——")){
                    textString = topic.getMsgContent();
                }else{
                    // The +2 skips both dash characters; "Vows——a b" gives "a b". Content without
                    // "——" is used whole.
                    textString = topic.getMsgContent().substring(topic.getMsgContent().indexOf("——")+2,topic.getMsgContent().length());
                }
            }
            // Each space-separated piece goes on its own line behind an eight-space indent, so "a
            // b" becomes two indented lines. Empty text still yields one indented empty line.
            String[] arrayStrings = textString.split(" ");
            StringBuffer sBuffer = new StringBuffer();
            for (String string : arrayStrings) {
                sBuffer.append("\n        "+string);
            }
            article.setText(sBuffer.toString());
        }
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToolsTextActivity.this.finish();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward:
                if (WeddingApplication.getInstance().getToken() == null) {
                    Intent intent = new Intent(this,
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    reward();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the topic's id under the key memberId.
     */
    private void reward() {
        Intent intent = new Intent(this,PayRewardActivity.class);
        intent.putExtra("memberId",topic.getId());
        startActivity(intent);
    }
}
