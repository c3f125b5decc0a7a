/*
 * Lists ModleBean templates by title and content, with a copy button on each row and a tap on the
 * row itself. Copy writes the content to the system clipboard, broadcasts ACTION_MODLE_COPY with
 * that content, and shows a toast, or shows an error toast when the content is empty. Tapping the
 * row starts ModleDetailActivity for a result with request code 1001, passing id, title, content
 * and create "false". That call casts the context to Activity, so the adapter must be built with
 * an Activity.
 */
package com.e706.tthjk.ui.adapter.user;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.e706.tthjk.data.bean.ModleBean;
import com.e706.tthjk.logic.broadcast.BroadCastAction;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.user.modle.ModleDetailActivity;
import com.e706.tthjk.ui.widget.toast.ToastBlack;

import java.util.List;

public class ModleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ModleBean> list;
    private Context context;
    /**
     * The clipboard service is fetched once in the constructor; it can be null, which the copy
     * handler checks.
     */
    public ClipboardManager myClipboard;

    public ModleAdapter(Context context, List<ModleBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * There is no null check, so the list passed in must not be null.
     */
    @Override
    public int getCount() {
        // 获取列表长度
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            // Each newly inflated row gets a Holder that finds its three views once; recycled rows
            // reuse it from the tag.
            convertView = inflater.inflate(R.layout.item_feed_back_modle, null);
            mHolder = new Holder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.tv_title.setText(list.get(position).title);
        mHolder.tv_content.setText(list.get(position).content);
        //复制文本
        mHolder.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the
                // clipboard.
                if (myClipboard != null && !TextUtils.isEmpty(list.get(position).content)) {
                    myClipboard.setText(list.get(position).content);
                    // The broadcast is sent only after the clipboard write, and it carries the
                    // same text under "content".
                    Intent intent = new Intent(BroadCastAction.ACTION_MODLE_COPY);
                    intent.putExtra("content", list.get(position).content);
                    context.sendBroadcast(intent);
                    ToastBlack.showText(context, "复制成功", false);
                } else {
                    ToastBlack.showText(context, "正文内容不能为空", false);
                }
            }
        });

        //条目点击事件，跳转模板详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns to the host Activity's onActivityResult with code 1001; a
                // context that is not an Activity throws ClassCastException at the cast.
                Intent intent = new Intent(context, ModleDetailActivity.class);
                intent.putExtra("id", list.get(position).id);
                intent.putExtra("title", list.get(position).title);
                intent.putExtra("content", list.get(position).content);
                // "create" is sent as the string "false", not as a boolean extra.
                intent.putExtra("create", "false");
                ((Activity) context).startActivityForResult(intent, 1001);
            }
        });

        return convertView;
    }

    /**
     * Inner, non-static holder that keeps the title, content and copy-button views of one inflated
     * row.
     */
    class Holder {
        public TextView tv_title, tv_content;
        public Button btn_copy;

        public Holder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            btn_copy = view.findViewById(R.id.btn_copy);
        }
    }
}
