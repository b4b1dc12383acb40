/*
 * Holds one integer layout identifier as a public static constant.
 */
package app.resources;

public abstract class LayoutRes {

    public static final int layoutResId = 0x7f0c006b;


}
