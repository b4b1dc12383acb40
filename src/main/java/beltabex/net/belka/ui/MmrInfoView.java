/*
 * A LinearLayout with no behaviour of its own. create inflates mmr_info without attaching it, so
 * root only lends its layout params.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import beltabex.net.belka.R;

public class MmrInfoView extends LinearLayout
{
	public MmrInfoView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public static MmrInfoView create( Context context, ViewGroup root )
	{
		return (MmrInfoView)LayoutInflater.from( context ).inflate( R.layout.mmr_info, root, false );
	}
}
