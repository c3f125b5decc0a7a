/*
 * Shows one album's images in a grid for multi-selection and returns the chosen paths to the album
 * screen. The image list, the total limit "number" and the already-collected count "size" all
 * arrive as intent extras. The grid adapter keeps the selection and reports the count through a
 * callback that updates the finish button. On finish, the selected paths are trimmed to the
 * remaining quota and returned with "select" true; otherwise the screen closes with no result.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.photo.ImageEnitity;
import com.e706.tthjk.ui.widget.photo.ImageGridAdapter;
import com.framework.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Function: 选择图片的详情类
 */
public class SelectPhotoImageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private TextView tv_title;
    private Button btn_send,btn_finish;
    private ImageView iv_back;
    private GridView  gridView; 
	private List<ImageEnitity> mDataList;
    /**
     * Defaults to 30 when the caller sends no "number" extra, matching the album screen's default.
     */
    private int mNumber = 30;
    private int mSelectSize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo_image);
		setStatusBarTint(this);
		initView();
		initData();
	}
	
	private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);  
        iv_back = (ImageView)findViewById(R.id.iv_back);
	    btn_send = (Button)findViewById(R.id.btn_send);
	    iv_back.setVisibility(View.GONE);
	    btn_send.setVisibility(View.VISIBLE);
	    btn_send.setText("取消");
	    tv_title.setText("相册");
	    btn_send.setOnClickListener(this);
        gridView = (GridView)findViewById(R.id.gridview); 
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
        gridView.setOnItemClickListener(this);
        btn_finish = (Button)findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
	}
	
	private void initData(){
		mNumber = getIntent().getIntExtra("number", 30);
		mSelectSize = getIntent().getIntExtra("size", 0);
	    // The list arrives as a Serializable extra, so it is a copy deserialized from the intent.
	    mDataList =(List<ImageEnitity>) getIntent().getSerializableExtra("imagelist");
        setAdapter();
	}
	
	private ImageGridAdapter mAdapter;
	private void setAdapter(){
		if(mAdapter == null){
			mAdapter = new ImageGridAdapter(mDataList);
		    gridView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		mAdapter.setMaxNumber(mNumber);
		// The adapter calls this with the current selection count, for example "完成(3)" after three
		// picks.
		mAdapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				btn_finish.setText("完成" + "(" + count + ")");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			ArrayList<String> list = new ArrayList<String>();
			// The selected paths are read from the adapter in that collection's iteration order.
			Collection<String> c = mAdapter.getSelectPaths();
			Iterator<String> it = c.iterator();
			while (it.hasNext()) {
				list.add(it.next());
			}
			ArrayList<String> paths = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				// Only the first (mNumber - mSelectSize) paths are kept; for example, with number
				// 9 and size 3, eight picks become six. If the quota is zero or negative, nothing
				// is kept.
				if(paths.size() < (mNumber - mSelectSize)){
					paths.add(list.get(i));
				}
			}
			// With no paths left, the screen finishes without setResult, so the album screen gets
			// RESULT_CANCELED and stays open.
			if(paths.size() == 0){
				finish();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("select", true);
			intent.putExtra("paths",paths);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_send:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps only redraw the grid; any selection change is kept by the adapter, and the finish
		// handler reads it back.
		mAdapter.notifyDataSetChanged();
	}
}
