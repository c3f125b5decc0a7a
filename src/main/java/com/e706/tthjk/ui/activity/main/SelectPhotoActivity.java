/*
 * Lists the device's photo albums in a grid and returns the chosen image paths to whoever started
 * it. Tapping an album opens SelectPhotoImageActivity with that album's images, the overall limit
 * and the count already collected. When that child screen returns a selection, the paths are
 * appended to mSelectFilePaths and sent back as "paths" with RESULT_OK, and this screen finishes.
 * The title bar's cancel button finishes without setting a result.
 */
package com.e706.tthjk.ui.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.widget.photo.AlbumHelper;
import com.e706.tthjk.ui.widget.photo.ImageAlbumAdapter;
import com.e706.tthjk.ui.widget.photo.ImageAlbumEnitity;
import com.framework.base.BaseFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 选择图片的类
 */
public class SelectPhotoActivity  extends BaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private TextView tv_title;
    private Button btn_send;
    private ImageView iv_back;
    private GridView  gridView; 
    private AlbumHelper mHelper;
    private List<ImageAlbumEnitity> mDataList;
    /**
     * Accumulates selected paths across child results; it is created lazily in initData.
     */
    private ArrayList<String> mSelectFilePaths;
    /**总共能需要选择的图片的张数**/
    private int mNumber = 30;
    
    /**
     * Decoded from the default loading drawable each time initData runs and kept in a public
     * static field.
     */
    public static Bitmap sBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		setStatusBarTint(this);
		initView();
		initData();
	}
	
	private void initView(){
	    gridView = (GridView) findViewById(R.id.gridview); 
	    gridView.setOnItemClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);  
        iv_back = (ImageView)findViewById(R.id.iv_back);
	    btn_send = (Button)findViewById(R.id.btn_send);
	    iv_back.setVisibility(View.GONE);
	    btn_send.setVisibility(View.VISIBLE);
	    // The send button is relabelled as a cancel button; its click handler only finishes.
	    btn_send.setText("取消");
	    tv_title.setText("相册");
	    btn_send.setOnClickListener(this);
	}
	
	private void initData(){
		if(mSelectFilePaths == null)
			mSelectFilePaths = new ArrayList<String>();
		// The caller can set the limit through the "number" extra; without it the limit is 30.
		mNumber = getIntent().getIntExtra("number", 30);
	    mHelper = new AlbumHelper(getApplicationContext()); 
        // Each album entity carries its own image list, which onItemClick passes on to the child
        // screen.
        mDataList = mHelper.getImagesBucketList(false);
        sBitmap=BitmapFactory.decodeResource(
                getResources(),
                R.drawable.ic_default_loading);
        setAdapter();
	}
	
	private ImageAlbumAdapter mAdapter;
	private void setAdapter(){
	   if(mAdapter == null){
	        mAdapter = new ImageAlbumAdapter(this, mDataList);
	        gridView.setAdapter(mAdapter);
	   }
	   mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SelectPhotoActivity.this, SelectPhotoImageActivity.class);
		intent.putExtra("imagelist",(Serializable) mDataList.get(position).getImageList());
		intent.putExtra("number", mNumber);
		// "size" tells the child how many paths are already collected, so it can cap its selection
		// at number minus size; the first time this is 0.
		intent.putExtra("size", mSelectFilePaths.size());
		startActivityForResult(intent, 1000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child returns a result other than RESULT_OK, so this screen stays open and
		// the user can pick another album.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			boolean select = data.getBooleanExtra("select", false);
			if(select){
				mSelectFilePaths.addAll(data.getStringArrayListExtra("paths"));
				Intent it = new Intent();
				it.putStringArrayListExtra("paths",mSelectFilePaths);
				setResult(RESULT_OK, it);
			}
			// This runs even when "select" is false, so a RESULT_OK without a selection also
			// closes the album list.
			finish();
		}
	}
	
	
}
