/*
 * Callback whose one method delivers a Geocoder object to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.vo.Geocoder;

public interface GetAddress {
	void geocoder(Geocoder geocoder);
}
