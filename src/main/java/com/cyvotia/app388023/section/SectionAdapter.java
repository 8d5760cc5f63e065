/*
 * List adapter for the section menu. It copies the configured modules once at construction and
 * shows each as a row with its name and an icon decoded from the app assets. Rows are reused
 * through a ViewHolder stored in the view tag, so each getView call only rebinds the name and
 * icon.
 */
package com.cyvotia.app388023.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.ModuleInfo;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

	private List						items;
	private Activity			activity;
	private LayoutInflater	inflater;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// A snapshot in the module map's iteration order. SectionClickListener builds its list the
		// same way, and positions in both lists must line up.
		items = new ArrayList(SystemManager.getInstance().getConfigModule().getConfig()
					.getModules().values());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, as items have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// A null parent inflates the row without a parent's layout params.
			convertView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
			holder.name = (TextView) convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		ModuleInfo section = (ModuleInfo) items.get(position);
		holder.name.setText(section.getName());

		InputStream is = null;

		if (section.getIcon() != null) {
			// For an icon named home.png this opens tabbar_images/home.png from the assets.
			String assetLoc = "tabbar_images/" + section.getIcon();

			try {
				is = activity.getAssets().open(assetLoc);
				// The bitmap is decoded anew on every bind; a stream that cannot be decoded gives
				// null, which clears the icon.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				holder.icon.setImageBitmap(bitmap);
			} catch (IOException ex) {
				ErrorLogger.report(ex);
			} finally {
				// The stream is closed whether or not decoding succeeded; a failing close is only
				// reported.
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						ErrorLogger.report(ex);
					}
				}
			}
		} else {
			// A recycled row drops the icon of the section it showed before.
			holder.icon.setImageDrawable(null);
		}

		convertView.setTag(holder);
		return convertView;
	}
}
