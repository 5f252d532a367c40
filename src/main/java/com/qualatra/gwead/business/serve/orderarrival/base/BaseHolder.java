/*
 * Base for list-row holders: the constructor builds the row view through the subclass's createView
 * and tags that view with the holder, so an adapter can recover the holder when the view is
 * reused; position starts at -1.
 */
package com.qualatra.gwead.business.serve.orderarrival.base;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder<T> {

    public Context context;
    private View  convertView;
    private int position = -1;

    public BaseHolder(Context context){
        this.context=context;
        convertView = createView(context);
        convertView.setTag(this);
    }

    public View getConvertView(){
        return convertView;
    }

    public abstract View createView(Context context);

    public abstract void bindData(T data);

    public void setPosition(int position){
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

}
