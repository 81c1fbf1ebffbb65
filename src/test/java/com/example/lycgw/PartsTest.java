/*
 * Tests the image loader, the file cache, the compared-cars table and Fragment_shi, with the local
 * ApiServer serving images and files. The image tests share results, which the listener fills from
 * onResult, and load() waits until that list grows by one. The file-cache tests mark external
 * storage as mounted before loading. CacheManager is driven through its static calls, and the test
 * adds, clears and deletes entries in order, so that each answer can be told apart by the bitmap's
 * width.
 */
package com.example.lycgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lycgw.db.CarDao;
import com.example.lycgw.entity.DuibiEntity;
import com.example.lycgw.fragment.Fragment_shi;
import com.example.lycgw.ui.view.XListView;
import com.example.utils.lycgw.app.cache.CacheConsts.CacheFileType;
import com.example.utils.lycgw.app.cache.CacheManager;
import com.example.utils.lycgw.app.cache.DisplayImageOptions;
import com.example.utils.lycgw.app.cache.IHttpProcessNotify;
import com.example.utils.lycgw.app.cache.LoadUtils;

/** The parts no screen calls yet: the image and file cache, the compared-cars table, Fragment_shi. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	/**
	 * Images under this prefix come back from ApiServer 240 pixels wide, as the first test
	 * asserts.
	 */
	private static final String IMG = "https://api.autoloan.example/v1/api/img/";
	private final Context context = RuntimeEnvironment.getApplication();
	/** onResult calls: view, success, bitmap. */
	private final List<Object[]> results = new ArrayList<Object[]>();

	/**
	 * Only onResult is recorded; start and progress calls are ignored.
	 */
	private final LoadUtils.LoadImageListener listener = new LoadUtils.LoadImageListener() {
		public void onStart(ImageView iv, String loadUrl) {
		}

		public void onResult(ImageView iv, String loadUrl, boolean isSuccess, Bitmap bitmap) {
			// results.get(i)[1] is the success flag for the i-th answer, in the order the answers
			// arrived.
			results.add(new Object[] {iv, isSuccess, bitmap});
		}

		public void onProcessChange(ImageView iv, String loadUrl, long total, long current) {
		}
	};

	/**
	 * Returns null for the placeholder, whose drawable is not a BitmapDrawable; the missing-image
	 * test relies on this.
	 */
	private Bitmap shown(ImageView iv) {
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
	}

	/** Placeholder before and on failure; no round corners, no size limit, kept in memory. */
	private final DisplayImageOptions dio = new DisplayImageOptions.Builder()
			.setBeforeLoadingResId(R.drawable.circle_dark_dark).setFailedLoadingResId(R.drawable.circle_dark_dark).build();

	/** Loads url into a new view and waits for its answer. */
	private ImageView load(String url) {
		// Counting before the call means the wait passes only when this call's own result arrives.
		ImageView iv = new ImageView(context);
		int before = results.size();
		assertTrue(LoadUtils.getInstance(context).loadImage(iv, url, dio, listener));
		Api.waitFor("image " + url, () -> results.size() > before);
		return iv;
	}

	@Test
	public void imageComesFromStandInThenMemoryThenFileAndCacheClears() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Api.start();
		String url = IMG + "parts-cache.png";
		LoadUtils lu = LoadUtils.getInstance(context);
		// two views asking at once share one download
		ImageView a = new ImageView(context), b = new ImageView(context);
		// Both views ask before either answer arrives, so the second call finds the first download
		// still running.
		assertTrue(lu.loadImage(a, url, dio, listener));
		assertTrue(lu.loadImage(b, url, dio, listener));
		// Two results, one per view, and both views then hold the same Bitmap instance.
		Api.waitFor("both views", () -> results.size() == 2);
		assertEquals(240, shown(a).getWidth());
		assertSame(shown(a), shown(b));
		String path = CacheManager.getCacheFilePath(url, CacheFileType.IMAGE_IMPORTANCE);
		assertNotNull("kept in the file cache", path);

		// second time: straight from memory, no wait
		ImageView c = new ImageView(context);
		// No wait here: index 2 is read at once, so a memory hit calls onResult inside loadImage
		// itself.
		assertTrue(lu.loadImage(c, url, dio, listener));
		assertSame(shown(a), shown(c));
		assertEquals(true, results.get(2)[1]);

		// memory dropped: the file answers (replaced by a 10x10 image to tell it apart)
		File small = File.createTempFile("small", ".png");
		FileOutputStream out = new FileOutputStream(small);
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(CacheManager.addCacheFile(url, small.getPath(), CacheFileType.IMAGE_IMPORTANCE));
		CacheManager.clearMemoryCache();
		assertEquals(10, shown(load(url)).getWidth());
		// a large square file is bounded to 800x800
		out = new FileOutputStream(small);
		// The same file is overwritten with a 1000x1000 image; the assertion that follows shows it
		// decoded to 800 wide.
		Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(CacheManager.addCacheFile(url, small.getPath(), CacheFileType.IMAGE_IMPORTANCE));
		CacheManager.clearMemoryCache();
		assertEquals(800, shown(load(url)).getWidth());

		// cleared: memory and files gone, the stand-in answers again
		assertTrue(CacheManager.deleteCacheList(CacheFileType.IMAGE_IMPORTANCE));
		CacheManager.clearMemoryCache();
		assertNull(CacheManager.getCacheFilePath(url, CacheFileType.IMAGE_IMPORTANCE));
		Bitmap fetched = shown(load(url));
		// Width 240 shows that this bitmap came from the server again.
		assertEquals(240, fetched.getWidth());
		// one image: its memory copy and file dropped together
		assertTrue(CacheManager.deleteCacheBitmap(url, CacheFileType.IMAGE_IMPORTANCE, 0, -1, -1));
		assertNull(CacheManager.getCacheFilePath(url, CacheFileType.IMAGE_IMPORTANCE));
		// A different Bitmap instance proves this load was fetched again rather than taken from
		// memory.
		assertNotSame(fetched, shown(load(url)));
		// memory only: nothing kept, nothing loaded
		CacheManager.clearMemoryCache();
		ImageView d = new ImageView(context);
		// With only setLoadCache(true), this view shows nothing and gets no onResult. The count
		// stays 7: a, b, c and the four load() calls.
		assertTrue(lu.loadImage(d, url, new DisplayImageOptions.Builder().setLoadCache(true).build(), listener));
		assertNull(shown(d));
		assertEquals(7, results.size());
	}

	@Test
	public void viewAskingWhileTheImageIsHandedOutGetsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Api.start();
		String url = IMG + "parts-join.png";
		final CountDownLatch handing = new CountDownLatch(1), asked = new CountDownLatch(1);
		// the pool thread handing the image to this view stops at it for a moment
		ImageView a = new ImageView(context) {
			public int getVisibility() {
				// handing counts down once, so every later call, and every call from the main
				// thread, just returns the visibility.
				if (Looper.myLooper() != Looper.getMainLooper() && handing.getCount() > 0) {
					handing.countDown();
					try {
						asked.await(1, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
				return super.getVisibility();
			}
		};
		assertTrue(LoadUtils.getInstance(context).loadImage(a, url, dio, listener));
		// The loader has reached view a, with the image downloaded but not yet handed to every
		// view that asked.
		assertTrue(handing.await(20, TimeUnit.SECONDS));
		ImageView b = new ImageView(context);
		// Asked during the handout: this view must still get the bitmap, not start a second
		// download that is never answered.
		assertTrue(LoadUtils.getInstance(context).loadImage(b, url, dio, listener));
		asked.countDown();
		Api.waitFor("both views", () -> results.size() == 2);
		// The 240 width shows view b got the downloaded image.
		assertEquals(240, shown(b).getWidth());
	}

	@Test
	public void missingImageShowsPlaceholderAndFails() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Api.start();
		String url = "https://api.autoloan.example/v1/api/none/x.png";
		ImageView iv = load(url);
		// The only result so far is a failure.
		assertEquals(false, results.get(0)[1]);
		assertNotNull(iv.getDrawable());
		// The placeholder is set but is not a bitmap, and nothing was written to the file cache.
		assertNull(shown(iv));
		assertNull(CacheManager.getCacheFilePath(url, CacheFileType.IMAGE_IMPORTANCE));
		// no address: the placeholder at once
		assertFalse(LoadUtils.getInstance(context).loadImage(new ImageView(context), "", dio, listener));
		// For the empty url, loadImage returns false and reports the failure at once, as
		// results.get(1) is read with no wait.
		assertEquals(false, results.get(1)[1]);
	}

	@Test
	public void fileDownloadedOverHttpsIntoTheFileCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Api.start();
		// A one-element array lets the anonymous listener hand its file back to the test method.
		final File[] got = new File[1];
		// one caller without a listener, one that joins its download
		LoadUtils.getInstance(context).downLoadFile(IMG + "parts-file.png", CacheFileType.FILE, null);
		LoadUtils.getInstance(context).downLoadFile(IMG + "parts-file.png", CacheFileType.FILE, new IHttpProcessNotify() {
			public void onProcessChange(String url, long sumLength, long curLength) {
			}

			public void onSuccess(String url, File fileResult) {
				got[0] = fileResult;
			}

			public void onFailed(String url, Exception e, String exMsg) {
			}
		});
		Api.waitFor("file", () -> got[0] != null);
		// The file must exist and be non-empty.
		assertTrue(got[0].isFile() && got[0].length() > 0);
	}

	/**
	 * Only the id and the name are set; checked keeps its default until modify changes it.
	 */
	private DuibiEntity car(String id, String name) {
		DuibiEntity e = new DuibiEntity();
		e.setCardid(id);
		e.setCardname(name);
		return e;
	}

	@Test
	public void comparedCarsAddedListedFoundDeleted() {
		CarDao dao = new CarDao(context);
		// add returns the new row id, which is positive, and shows a toast.
		long id = dao.add(car("c1", "轿车一"), context);
		assertTrue(id > 0);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		dao.add(car("c2", "轿车二"), context);
		// the same car only once
		assertEquals(-1, dao.add(car("c1", "轿车一"), context));
		assertEquals("您已添加过本车型", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, dao.add(null, context));

		// iscunzai returns 1 when the id is stored and 0 after the delete; selectid returns the
		// row id, or 0 when there is none.
		assertEquals(1, dao.iscunzai("c1"));
		assertEquals(id, dao.selectid("c1"));
		// Sets checked to 1 on that row, which queryAll reads back below.
		dao.modify((int) id, 1);
		List<DuibiEntity> all = dao.queryAll();
		assertEquals(2, all.size());
		// queryAll returns the rows in insertion order: c1, then c2.
		assertEquals("c1", all.get(0).getCardid());
		assertEquals("轿车一", all.get(0).getCardname());
		assertEquals(1, all.get(0).getChecked());
		assertEquals("c2", all.get(1).getCardid());

		assertEquals(1, dao.delete((int) id));
		// A second delete of the same row affects 0 rows.
		assertEquals(0, dao.delete((int) id));
		assertEquals(0, dao.iscunzai("c1"));
		assertEquals(0, dao.selectid("c1"));
		assertEquals(1, dao.queryAll().size());
	}

	@Test
	public void fragmentShiShowsPlaceholderRowsAndCountsPages() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Fragment_shi takes its hosting activity in its constructor.
		Fragment_shi f = new Fragment_shi(a);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the add now, so the fragment's view gets created.
		a.getSupportFragmentManager().executePendingTransactions();
		Api.waitFor("rows", () -> f.getView() != null);
		XListView list = (XListView) f.getView().findViewById(R.id.chexing_listview);
		// Measuring and laying out the list creates its child views; getChildAt(1) below needs
		// this.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// header, seven blank rows, footer
		assertEquals(9, list.getCount());
		TextView price = (TextView) list.getChildAt(1).findViewById(R.id.listcx_item_price);
		// The blank rows show a zero price.
		assertEquals("指导价0.0万元", price.getText().toString());
		// pageNo is private, so reflection reads it.
		java.lang.reflect.Field page = Fragment_shi.class.getDeclaredField("pageNo");
		page.setAccessible(true);

		// load more: tapping the footer turns the page, no rows come
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The click moves pageNo from 1 to 2, and the visible progress bar shows the load is still
		// running.
		assertEquals(2, page.getInt(f));
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		f.onRefresh();
		// onRefresh sets pageNo back to 1 and adds no rows.
		assertEquals(1, page.getInt(f));
		assertEquals(9, list.getCount());
	}
}
