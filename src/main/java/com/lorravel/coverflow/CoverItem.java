/*
 * Serializable data for one cover: an image resource (0 for none), a name, an index, and a
 * placeholder flag.
 */
package com.lorravel.coverflow;

import java.io.Serializable;

public class CoverItem implements Serializable {
    public int index = -1;
    public int imageResId = 0;
    public String name = null;
    public boolean placeholder = false;

    public CoverItem(){
    }

    public CoverItem(boolean placeholder){
        this.placeholder = placeholder;
    }
}
