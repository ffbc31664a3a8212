/*
 * Keys a segment on a single destination string, matched without regard to case. It implements no
 * adapter lookup of its own.
 */
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Identifier for RFC destination trees.
 * 
 *
 */
public class EZRFCDestIDSg extends EZSegment {

	private String destination;
	
	public EZRFCDestIDSg(String destination){
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}
	
	@Override
	public boolean isOfType(Class type) {
		if(type.equals(EZRFCDestIDSg.class))
			return true;
		return false;
	}	
	
	/* (non-Javadoc)
	 * @see com.ez.internal.id.EZSegment#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof EZRFCDestIDSg ){
			// "DEST1" equals "dest1". A null destination on either side makes the result false,
			// even when both destinations are null.
			if(destination != null && destination.equalsIgnoreCase(((EZRFCDestIDSg)obj).destination))
				return true;
		}
		return false;
	}	

}
