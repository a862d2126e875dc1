/*
 * Serializable record of four public string fields describing one entry, with no validation.
 */
package com.welvivel.play.midi;

import java.io.Serializable;

public class AdDescItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String adDescID;

	public String adDescDescr;

	public String adDescDay;

	public String adDescScore;

}
