/*
 * Covers photo selection and upload for the ID card and certificate screens. Before each test,
 * four PNG files are written to the cache directory and Album is registered under the media
 * authority, so the album screens find one album that holds them. pick walks the add tile, album
 * list, image grid and finish button, and returns the results up the chain with back. Each test
 * uploads, checks what the screen shows, and reads the stored URLs back from the server with
 * saved.
 */
package com.e706.tthjk.ui.activity.user.jianli;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.e706.tthjk.app.Config;
import com.e706.tthjk.data.cache.AppDataCache;
import com.e706.tthjk.server.R;
import com.e706.tthjk.ui.activity.main.SelectPhotoActivity;
import com.e706.tthjk.ui.activity.main.SelectPhotoImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserPhotoTest extends JianLiTestCase {

	/** 媒体库替身：一个相册“相机”，4 张图片文件 */
	public static class Album extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the external images URI gets rows; any other query returns an empty cursor with
			// the requested columns.
			MatrixCursor c = new MatrixCursor(projection);
			// RowBuilder.add by column name drops columns that are not in the projection, so the
			// screen gets only what it asked for. All four rows share bucket "1", which makes a
			// single album.
			if (uri.equals(Media.EXTERNAL_CONTENT_URI))
				for (int i = 0; i < 4; i++)
					c.newRow().add(Media._ID, i + 1).add(Media.BUCKET_ID, "1").add(Media.BUCKET_DISPLAY_NAME, "相机")
							.add(Media.DATA, file(i).getPath()).add(Media.DISPLAY_NAME, "img" + i + ".png");
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File file(int i) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "img" + i + ".png");
	}

	@Before
	public void album() throws Exception {
		for (int i = 0; i < 4; i++)
			try (FileOutputStream out = new FileOutputStream(file(i))) {
				Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		// The "media" authority is the one MediaStore URIs use, so the app's image queries reach
		// Album.
		Robolectric.setupContentProvider(Album.class, "media");
		login("13800000001");
	}

	/** 点加号 → 相册列表 → 第一个相册里勾 n 张 → 完成，结果交回 act；返回打开相册的 Intent */
	private static Intent pick(Activity act, View addTile, int n) {
		addTile.performClick();
		SelectPhotoActivity albums = next(act, SelectPhotoActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		SelectPhotoImageActivity images = next(albums, SelectPhotoImageActivity.class);
		GridView photos = (GridView) images.findViewById(R.id.gridview);
		for (int i = 0; i < n; i++)
			photos.getAdapter().getView(i, null, photos).findViewById(R.id.image).performClick();
		images.findViewById(R.id.btn_finish).performClick();
		// Results travel up in order: from images to albums, then from albums to the screen that
		// started them.
		back(albums, images);
		back(act, albums);
		return albums.getIntent();
	}

	private static String[] saved(String url, String key) throws Exception {
		// Splits the comma-separated value under data.key, so two stored URLs give a two-element
		// array.
		return post(url, "").getJSONObject("data").getString(key).split(",");
	}

	@Test
	public void replacedIdCardPhotosAreShown() throws Exception {
		UserCardActivity card = Robolectric.setupActivity(UserCardActivity.class);
		card.findViewById(R.id.btn_send).performClick();
		UserUploadCardActivity upload = next(card, UserUploadCardActivity.class);
		LinearLayout tiles = (LinearLayout) upload.findViewById(R.id.ll_pic);
		// The card upload opens the album list with number 2, and the two picked photos leave two
		// tiles in ll_pic.
		assertEquals(2, pick(upload, tiles.getChildAt(0), 2).getIntExtra("number", 0));
		assertEquals(2, tiles.getChildCount());
		upload.findViewById(R.id.btn_upload).performClick();
		back(card, upload);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		LinearLayout pics = (LinearLayout) card.findViewById(R.id.ll_pic);
		waitFor(() -> pics.getChildCount() == 2);
		String[] urls = saved(Config.GET_CARD, "idUrl");
		assertEquals(2, urls.length);
		// The second stored URL is fetched to confirm the server serves the uploaded file.
		assertEquals(200, ((HttpURLConnection) new URL(urls[1]).openConnection()).getResponseCode());
	}

	@Test
	public void replacedCertificatesAreShownThreePerRow() throws Exception {
		UserCertificateActivity cert = Robolectric.setupActivity(UserCertificateActivity.class);
		cert.findViewById(R.id.btn_send).performClick();
		UserUploadCertificateActivity upload = next(cert, UserUploadCertificateActivity.class);
		LinearLayout rows = (LinearLayout) upload.findViewById(R.id.ll_pic);
		// Worked example: the first pick opens the albums with number 30. After three photos, the
		// second pick is opened with 27, which is 30 minus 3.
		assertEquals(30, pick(upload, ((ViewGroup) rows.getChildAt(0)).getChildAt(0), 3).getIntExtra("number", 0));
		// 三张占满一行，加号换到新的一行
		assertEquals(27, pick(upload, ((ViewGroup) rows.getChildAt(1)).getChildAt(0), 1).getIntExtra("number", 0));
		upload.findViewById(R.id.btn_upload).performClick();
		back(cert, upload);
		LinearLayout pics = (LinearLayout) cert.findViewById(R.id.ll_pic);
		waitFor(() -> pics.getChildCount() == 2);
		// Saved certificates are shown three to a row, so four photos make two rows, with three in
		// the first.
		assertEquals(3, ((ViewGroup) pics.getChildAt(0)).getChildCount());
		assertEquals(4, saved(Config.GET_CERT, "certificateUrl").length);
	}

	@Test
	public void uploadRetriedAfterFailureSavesEachPhotoOnce() throws Exception {
		UserUploadCardActivity upload = Robolectric.setupActivity(UserUploadCardActivity.class);
		pick(upload, ((LinearLayout) upload.findViewById(R.id.ll_pic)).getChildAt(0), 2);
		// The valid session is kept so it can be restored for the retry.
		String sid = AppDataCache.getInstance().getSessionId();
		upload.findViewById(R.id.btn_upload).performClick();
		// 第一张已发出，第二张上传时会话失效
		AppDataCache.getInstance().setSessionId("x");
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		AppDataCache.getInstance().setSessionId(sid);
		upload.findViewById(R.id.btn_upload).performClick();
		waitFor(upload::isFinishing);
		// Two URLs, not three, show that the photo sent before the failure is not stored again on
		// retry.
		assertEquals(2, saved(Config.GET_CARD, "idUrl").length);
	}
}
