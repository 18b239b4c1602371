/*
 * List adapter showing one row per configured module, with the module's name and an icon read from
 * the app's assets. The module list is copied once at construction from the config's module map,
 * so rows follow that map's iteration order and later config changes are not seen.
 * SectionClickListener builds the same copy, and its positions match these rows only while both
 * copies agree.
 */
package com.cyvotia.app370717.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List sections;

	public SectionAdapter(Activity activity){
		super();
		this.activity = activity;
		this.inflater  = LayoutInflater.from(activity);
		this.sections = new ArrayList(AppManager.getInstance().getConfigModule().getConfig().getModules().values());
	}

	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int i) {
		return sections.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Positions double as ids, so ids stay stable only while the list is unchanged.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup container) {
		View v =view;
		ViewHolder holder = null;
		if(v == null){
			// Rows are inflated without a parent and keep their ViewHolder in the view tag, so
			// findViewById runs once per row view rather than on every bind.
			v = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.icon = (ImageView)v.findViewById(R.id.sectionIcon);
			holder.name = (TextView)v.findViewById(R.id.sectionName);
			v.setTag(holder);
		} else{
			holder = (ViewHolder)v.getTag();
		}

		ModuleConfig section = (ModuleConfig)sections.get(i);
		holder.name.setText(section.getName());
		// The icon is reloaded from assets under tabbar_images/ on every bind; without an icon name,
		// or if the asset fails to open (the error is reported), the row shows no image.
		holder.icon.setImageDrawable(null);
		if(section.getIconName()!=null){
			String iconPath = "tabbar_images/" + section.getIconName();
			InputStream is = null;
			try {
				is = activity.getAssets().open(iconPath);
				// decodeStream returns null for undecodable data, which leaves the icon cleared.
				Bitmap b = BitmapFactory.decodeStream(is);
				holder.icon.setImageBitmap(b);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} finally{
				if(is!=null){
					try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}

		}

		v.setTag(holder);
		return v;
	}

}
