/*
 * Shows the list layout used by Fragment_GC_qbcx filled with seven HoutCarEntity objects made by
 * the no-argument constructor, without any network request. Pull-to-refresh and load-more only
 * reset or advance pageNo and isfirst, so nothing is fetched or reloaded. Tapping a row just
 * toasts its position.
 */
package com.example.lycgw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.adapter.Chexing_Adapter;
import com.example.lycgw.entity.HoutCarEntity;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class Fragment_shi extends Fragment implements XListView.IXListViewListener{
	private Context context; 
	private View view;
	private XListView chexing_listview;
	private List<HoutCarEntity> list_chexing;
	private Chexing_Adapter cxadapter;
	@SuppressWarnings("unused")
	private int pageNo=1;
	@SuppressWarnings("unused")
	private boolean isfirst=true;
	/**
	 * This constructor is the only place context is set, and Chexing_Adapter and the toast both
	 * need it, so it must not be null.
	 */
	public Fragment_shi(Context context){
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_gc_qbcx, container, false);
		list_chexing=new ArrayList<HoutCarEntity>();
		initview();
		initinfo();
		return view;
	}
	private void initview() {
		chexing_listview=(XListView) view.findViewById(R.id.chexing_listview);
		chexing_listview.setXListViewListener(this);
		chexing_listview.setPullLoadEnable(true);
		chexing_listview.setPullRefreshEnable(true);
		cxadapter=new Chexing_Adapter(context);
		chexing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The toast shows the raw list position, which also counts any XListView header
				// rows.
				Toast.makeText(context, position+"", Toast.LENGTH_LONG).show();
			}
		});
	}
	private void initinfo() {
		// Seven empty placeholder entities give the adapter rows to draw.
		for (int i = 0; i < 7; i++) {
			HoutCarEntity entity=new HoutCarEntity();
			list_chexing.add(entity);
		}
		// Hands the list to the adapter, then attaches the adapter and refreshes it, in the same
		// order as Fragment_GC_qbcx.
		cxadapter.updatelist(list_chexing);
		chexing_listview.setAdapter(cxadapter);
		cxadapter.notifyDataSetChanged();
	}
	@Override
	public void onRefresh() {
		// Changes only state; no data is reloaded here.
		pageNo=1;
		isfirst=true;
		
	}
	@Override
	public void onLoadMore() {
		// Only advances the counter; no page is fetched and the load-more indicator is not
		// stopped.
		pageNo=pageNo+1;
		isfirst=false;
	}
	
	@SuppressWarnings("unused")
	private void onLoad() {
		chexing_listview.stopRefresh();
		chexing_listview.stopLoadMore();
		chexing_listview.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
	}
}
