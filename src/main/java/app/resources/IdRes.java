/*
 * Holds one integer identifier as a public static constant.
 */
package app.resources;

public abstract class IdRes {

    public static final int resourceId = 0x7f0901c7;
}
