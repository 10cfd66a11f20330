/*
 * A ListView subclass that adds no behaviour. Its one- and two-argument constructors chain to the
 * three-argument one, with null attributes and default style 0.
 */
package com.lorravel.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RichListView extends ListView {
	

    public RichListView(Context context) {    
        this(context, null);    
    }    
        
    public RichListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RichListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);     
    }

}
