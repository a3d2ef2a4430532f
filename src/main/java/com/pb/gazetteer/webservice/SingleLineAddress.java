package com.pb.gazetteer.webservice;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;

/**
 * The gazetteer web service: populates the index from a file of single-line addresses.
 */
@WebService
public interface SingleLineAddress {

	/**
	 * @param populateParameters parameters of the population request
	 * @param addresses the address file, one address a line, sent as an MTOM attachment
	 * @return the outcome of the population
	 */
	PopulateResponse populateGazetteer(PopulateParameters populateParameters, DataHandler addresses);
}
