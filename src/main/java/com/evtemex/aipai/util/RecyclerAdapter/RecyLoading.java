/*
 * View type codes for normal rows and a footer, plus a mutable static value that starts at -1.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

public class RecyLoading {
    public static final int TYPE_ITEM   = 0;
    public static final int TYPE_FOOTER = 1;
    public static int TYPE_CURRENT = -1;
}
