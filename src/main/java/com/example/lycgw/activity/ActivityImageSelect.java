/*
 * Reads every image path from the media store, newest first, groups the paths by parent folder and
 * shows one folder at a time in a grid, with a popup list to switch folders. A tap in the grid
 * toggles the one path held in selected, and the grid adapter reads it to draw each check mark.
 * The confirm button copies that path into the slot's static lists in one or both form activities,
 * sets RESULT_OK and finishes. onCreate must set up the views and the grid adapter before
 * initimages, because initimages writes the folder label and redraws the grid.
 */
package com.example.lycgw.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one picture from the device's images, folder by folder. The chosen path goes, as the only
 * entry, into the static list of the "filetype" slot (1 ID front, 2 ID back, 3 licence front,
 * 4 licence back, 5 bank card) that the calling form reads in onRestart.
 */
public class ActivityImageSelect extends BaseActivity implements View.OnClickListener {
	private GridView gird_photo_list;
	private TextView id_dir_choose;
	private PopupWindow pw;
	private BitmapUtils bitmapUtils;
	private int filetype;
	/** 文件夹 -> 图片路径, newest first */
	private Map<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	/**
	 * Folder paths in the order first met. Because the query runs newest first, index 0 is the
	 * folder of the latest image, and popup row positions index this list.
	 */
	private List<String> dirnames = new ArrayList<String>();
	/**
	 * Paths of the folder on show. showdir points it at the list inside dirs itself, not a copy;
	 * it starts empty, so the grid stays blank until a folder is shown.
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * The one chosen path, or null when none; tapping it again or switching folders clears it.
	 */
	private String selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageselect);
		// With no extra the type is 0, which matches no slot, so confirming stores nothing but
		// still returns RESULT_OK.
		filetype = getIntent().getIntExtra("filetype", 0);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		gird_photo_list = (GridView) findViewById(R.id.gird_photo_list);
		id_dir_choose = (TextView) findViewById(R.id.id_dir_choose);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.selected_photo_btn)).setOnClickListener(this);
		id_dir_choose.setOnClickListener(this);
		gird_photo_list.setAdapter(gridAdapter);
		gird_photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// With A selected, tapping A sets null and tapping B moves the selection to B,
				// since only one path is kept.
				selected = path.equals(selected) ? null : path;
				gridAdapter.notifyDataSetChanged();
			}
		});
		initimages();
	}

	private void initimages() {
		// Only the file path column is read, and ordering by modification date descending keeps
		// each folder's list newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows without a path are skipped, since new File(null) would throw.
				if (path == null) {
					continue;
				}
				// Example: /sdcard/DCIM/Camera/a.jpg groups under /sdcard/DCIM/Camera.
				String dir = new File(path).getParent();
				if (!dirs.containsKey(dir)) {
					dirs.put(dir, new ArrayList<String>());
					dirnames.add(dir);
				}
				dirs.get(dir).add(path);
			}
			cursor.close();
		}
		if (dirnames.isEmpty()) {
			id_dir_choose.setText("没有图片");
		} else {
			showdir(dirnames.get(0));
		}
	}

	private void showdir(String dir) {
		images = dirs.get(dir);
		// The label is the folder's last name and its count, e.g. Camera(12).
		id_dir_choose.setText(new File(dir).getName() + "(" + images.size() + ")");
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.id_dir_choose:
			// With no folders the label reads no images and the popup is not opened.
			if (!dirnames.isEmpty()) {
				showdirlist(v);
			}
			break;
		case R.id.selected_photo_btn:
			if (selected == null) {
				showToast("请选择图片");
				break;
			}
			// Both forms' lists of the slot get it; each form clears its own lists on entry
			switch (filetype) {
			case 1:
				put(Activity_ZaixianShenqing.mSelectedImage_sfzzm, Activity_ZXSQNEW_UPLOAD.mSelectedImage_sfzzm);
				break;
			case 2:
				put(Activity_ZaixianShenqing.mSelectedImage_sfzfm, Activity_ZXSQNEW_UPLOAD.mSelectedImage_sfzfm);
				break;
			case 3:
				put(Activity_ZaixianShenqing.mSelectedImage_jszzm, Activity_ZXSQNEW_UPLOAD.mSelectedImage_jszzm);
				break;
			case 4:
				put(Activity_ZaixianShenqing.mSelectedImage_jszfm, Activity_ZXSQNEW_UPLOAD.mSelectedImage_jszfm);
				break;
			case 5:
				put(Activity_ZaixianShenqing.mSelectedImage_yhkzm, null);
				break;
			default:
				break;
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void put(List<String> list1, List<String> list2) {
		// Clearing first makes the slot hold exactly one path, replacing any earlier pick; list2
		// is null for the bank-card slot, so then only the first form's list is filled.
		list1.clear();
		list1.add(selected);
		if (list2 != null) {
			list2.clear();
			list2.add(selected);
		}
	}

	/** 文件夹列表弹窗 */
	private void showdirlist(View parent) {
		View view = LayoutInflater.from(this).inflate(R.layout.image_select_dirlist, null, false);
		// A new focusable popup is built on each open, so taps go to it until it is dismissed.
		pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		ListView id_list_dirs = (ListView) view.findViewById(R.id.id_list_dirs);
		id_list_dirs.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return dirnames.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ActivityImageSelect.this).inflate(R.layout.list_dir_item, null);
				}
				String dir = dirnames.get(position);
				List<String> list = dirs.get(dir);
				// Every folder holds at least one path, because one is added right after its key;
				// the first, newest path serves as the cover.
				bitmapUtils.display((ImageView) convertView.findViewById(R.id.id_dir_item_image), list.get(0));
				((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(new File(dir).getName());
				((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(list.size() + "张");
				return convertView;
			}
		});
		id_list_dirs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching folders drops the selection, so an unseen image from another folder
				// cannot be confirmed.
				selected = null;
				showdir(dirnames.get(position));
				pw.dismiss();
			}
		});
		pw.showAsDropDown(parent);
	}

	/**
	 * It reads images and selected at draw time, so both must be changed before
	 * notifyDataSetChanged.
	 */
	private BaseAdapter gridAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityImageSelect.this).inflate(R.layout.grid_item, null);
			}
			String path = images.get(position);
			bitmapUtils.display((ImageView) convertView.findViewById(R.id.id_item_image), path);
			((ImageView) convertView.findViewById(R.id.id_item_select)).setImageResource(
					path.equals(selected) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
			return convertView;
		}
	};
}
