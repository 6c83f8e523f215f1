/*
 * Dialog whose whole holder is inflated from a layout resource before initializeDialog fills in
 * the content resource, with simple show and hide toggles; hiding uses GONE, so the holder frees
 * its layout space.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;

public class DialogComplex extends DialogBasic {
		
	public DialogComplex(BaseActivity parent, int layoutResource, int contentResource) {
		super(parent);		
		contentHolder = (RelativeLayout) parent.getLayoutInflater().inflate(layoutResource, null);		
		initializeDialog(contentResource);
	}	
	
	public void setVisible(){
		contentHolder.setVisibility(View.VISIBLE);
	}
	
	public void setInvisible(){
		contentHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Only VISIBLE counts as shown; a holder that is INVISIBLE or GONE reports false.
	 */
	public boolean isVisible(){
		return contentHolder.getVisibility() == View.VISIBLE;
	}
	
}
