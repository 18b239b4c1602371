package com.cyvotia.app370717.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app370717.feed.components.Entity;

/**
 * The views of one list row, kept in the row's tag so a recycled row is not looked up again.
 */
public final class ViewHolder {
	public ViewGroup row;
	public ImageView icon;
	public TextView name;
	public TextView title;
	public TextView description;
	public TextView authorName;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public Entity entity;
}
