package com.pb.gazetteer.webservice;

/**
 * Parameters of a populateGazetteer request.
 */
public class PopulateParameters {
}
