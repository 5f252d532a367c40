/*
 * A new holder inflates its row and stores itself in the row's tag, and get recovers it from the
 * tag when the list hands a row back, so a row and its holder stay paired through recycling.
 * findView looks an id up once per row and caches the view, and every set method goes through it
 * and returns the holder so calls can be chained.
 */
package com.qualatra.gwead.business.wey.telecontrol.history.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and caches the views looked up in it by id.
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // Inflated with the parent's layout params but not attached; the list adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // Assumes every recycled row came from this class, since its tag must be a
        // CommonViewHolder.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // A recycled row now shows another item, so the stored position is moved to it.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * A color of 0 keeps the text view's own color.
     */
    public CommonViewHolder setText(int viewId, CharSequence text, int color) {
        TextView view = findView(viewId);
        view.setText(text);
        // Zero is taken as "no color", so this method can't set a text color whose int value is 0.
        if (color != 0) {
            view.setTextColor(color);
        }
        return this;
    }

    public CommonViewHolder setImage(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }
}
