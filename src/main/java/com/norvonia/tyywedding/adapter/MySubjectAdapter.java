/*
 * Feeds a list view with rows of the mysubject_item layout, each carrying a nested
 * ScrollviewListView backed by a TopicReplyAdapter. Tapping a view with one of the topic reply ids
 * reveals the reply input given to setReplyInput and hides the application's bar_view.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.view.ScrollviewListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MySubjectAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    FinalBitmap finalBitmap;

    List<Topic> adapterList;

    /**
     * Must be called before a reply tap reaches onClick, since onClick uses replyInput without a
     * null check.
     */
    public void setReplyInput(View replyInput) {
        this.replyInput = replyInput;
    }

    private View replyInput;


    public List<Topic> getAdapterList() {
        return adapterList;
    }

    /**
     * Stores the reference only. It does not change the row count, which getCount fixes, and it
     * triggers no redraw.
     */
    public void setAdapterList(List<Topic> adapterData) {
        this.adapterList = adapterData;
    }

    public MySubjectAdapter(Context context) {
        this.context = context;
        finalBitmap =FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // fixed number of rows, independent of adapterList
        return 3;
    }

    @Override
    public Topic getItem(int position) {
        // adapterList must be set and hold at least position+1 topics, since it is indexed
        // directly.
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mysubject_item, null);
            // The nested reply list gets its adapter only when the row is first inflated. A
            // recycled row keeps the adapter it was given then.
            ScrollviewListView reply_list = (ScrollviewListView) convertView.findViewById(R.id.reply_list);
            TopicReplyAdapter adapter = new TopicReplyAdapter(context, null, convertView, null);
            reply_list.setAdapter(adapter);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both reply ids fall through to the same branch.
            case R.id.topic_reply:
            case R.id.topic_reply_txt:
                replyInput.setVisibility(View.VISIBLE);
                WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    public class ViewHolder {
        LinearLayout topic_img_layout;
        public TextView title;
        public TextView topic_reply_txt;
        public TextView publisher;
        public TextView location;
        public TextView hits;
    }

}
