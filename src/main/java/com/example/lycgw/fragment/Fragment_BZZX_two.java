/*
 * Presents five collapsible sections, each a clickable header, a body and an arrow image.
 * onCreateView inflates the layout, and initview locates the fifteen views and sets this fragment
 * as the listener of the five headers. initshow turns each boolean flag into an open body with the
 * up arrow or a closed body with the down arrow. A header click flips its flag and runs initshow
 * again, redrawing all five sections.
 */
package com.example.lycgw.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.lycgw.R;

/**
 * Suppresses the lint new-API check across the class, because View.setBackground on the arrows
 * needs API level 16.
 */
@SuppressLint("NewApi")
public class Fragment_BZZX_two extends Fragment implements View.OnClickListener {
	private Context context;
	private View view;
	/**
	 * A shared number groups one section: views_position n is the header, layout_position n the
	 * body and image_updown n the arrow.
	 */
	private ImageView image_updown1,image_updown2,image_updown3,image_updown4,image_updown5;
	private LinearLayout views_position1,views_position2,views_position3,views_position4,views_position5,
	layout_position1,layout_position2,layout_position3,layout_position4,layout_position5;
	/**
	 * Whether each section is open. All flags begin false, so the page starts collapsed, and the
	 * same instance restores them via initshow when its view is recreated.
	 */
	private boolean isshow1 = false,isshow2 = false,isshow3 = false,isshow4 = false,isshow5 = false;
	/**
	 * The framework rebuilds the fragment with the no-argument constructor; the context field that
	 * the other one stores is not read anywhere in this class.
	 */
	public Fragment_BZZX_two() {
	}
	public Fragment_BZZX_two(Context context) {
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.fragment_bzzx_positiontwo, container, false);
		// Runs after initview, because initshow dereferences the views it finds; the fields are
		// null before that.
		initview();
		initshow();
		return view;
	}
	/**
	 * Updates all five sections every time. GONE drops a closed body from layout so the sections
	 * below move up. For example, with only isshow2 true, body 2 shows with btn_up and bodies 1,
	 * 3, 4 and 5 are gone with btn_down.
	 */
	private void initshow() {
		if(isshow1){
			layout_position1.setVisibility(view.VISIBLE);
			image_updown1.setBackground(getResources().getDrawable(R.drawable.btn_up));
		}else{
			layout_position1.setVisibility(view.GONE);
			image_updown1.setBackground(getResources().getDrawable(R.drawable.btn_down));
		}
		if(isshow2){
			layout_position2.setVisibility(view.VISIBLE);
			image_updown2.setBackground(getResources().getDrawable(R.drawable.btn_up));
		}else{
			layout_position2.setVisibility(view.GONE);
			image_updown2.setBackground(getResources().getDrawable(R.drawable.btn_down));
		}
		if(isshow3){
			layout_position3.setVisibility(view.VISIBLE);
			image_updown3.setBackground(getResources().getDrawable(R.drawable.btn_up));
		}else{
			layout_position3.setVisibility(view.GONE);
			image_updown3.setBackground(getResources().getDrawable(R.drawable.btn_down));
		}
		if(isshow4){
			layout_position4.setVisibility(view.VISIBLE);
			image_updown4.setBackground(getResources().getDrawable(R.drawable.btn_up));
		}else{
			layout_position4.setVisibility(view.GONE);
			image_updown4.setBackground(getResources().getDrawable(R.drawable.btn_down));
		}
		if(isshow5){
			layout_position5.setVisibility(view.VISIBLE);
			image_updown5.setBackground(getResources().getDrawable(R.drawable.btn_up));
		}else{
			layout_position5.setVisibility(view.GONE);
			image_updown5.setBackground(getResources().getDrawable(R.drawable.btn_down));
		}
	
	}
	/**
	 * The casts assume these ids are a LinearLayout and an ImageView in the layout. A missing id
	 * yields null, which fails at setOnClickListener or in initshow.
	 */
	private void initview() {
		views_position1 = (LinearLayout) view.findViewById(R.id.views_position1);
		views_position2 = (LinearLayout) view.findViewById(R.id.views_position2);
		views_position3 = (LinearLayout) view.findViewById(R.id.views_position3);
		views_position4 = (LinearLayout) view.findViewById(R.id.views_position4);
		views_position5 = (LinearLayout) view.findViewById(R.id.views_position5);
		layout_position1 = (LinearLayout) view.findViewById(R.id.layout_position1);
		layout_position2 = (LinearLayout) view.findViewById(R.id.layout_position2);
		layout_position3 = (LinearLayout) view.findViewById(R.id.layout_position3);
		layout_position4 = (LinearLayout) view.findViewById(R.id.layout_position4);
		layout_position5 = (LinearLayout) view.findViewById(R.id.layout_position5);
		image_updown1 = (ImageView) view.findViewById(R.id.image_updown1);
		image_updown2 = (ImageView) view.findViewById(R.id.image_updown2);
		image_updown3 = (ImageView) view.findViewById(R.id.image_updown3);
		image_updown4 = (ImageView) view.findViewById(R.id.image_updown4);
		image_updown5 = (ImageView) view.findViewById(R.id.image_updown5);
		
		// Only these five headers are clickable through this listener, and onClick tells them
		// apart by id.
		views_position1.setOnClickListener(this);
		views_position2.setOnClickListener(this);
		views_position3.setOnClickListener(this);
		views_position4.setOnClickListener(this);
		views_position5.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Flips the tapped section's flag and redraws. Tapping header 3 on a fresh page sets
		// isshow3 true and shows body 3; tapping again hides it.
		switch (v.getId()) {
		case R.id.views_position1:
			if(isshow1){
				isshow1 = false;
			}else{
				isshow1 = true;
			}
			initshow();
			break;
		case R.id.views_position2:
			if(isshow2){
				isshow2 = false;
			}else{
				isshow2 = true;
			}
			initshow();
			break;
		case R.id.views_position3:
			if(isshow3){
				isshow3 = false;
			}else{
				isshow3 = true;
			}
			initshow();
			break;
		case R.id.views_position4:
			if(isshow4){
				isshow4 = false;
			}else{
				isshow4 = true;
			}
			initshow();
			break;
		case R.id.views_position5:
			if(isshow5){
				isshow5 = false;
			}else{
				isshow5 = true;
			}
			initshow();
			break;

		// No other view uses this listener here, so nothing is done.
		default:
			break;
		}
	}
}
