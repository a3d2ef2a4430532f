/*
 * Stand-in for the gazetteer web service, which can't be had here: it publishes SingleLineAddress over
 * HTTP with MTOM and adds each line of the uploaded file ("key|address...") to a gazetteer held in memory.
 */
package com.pb.gazetteer.stub;

import com.pb.gazetteer.webservice.LineFailure;
import com.pb.gazetteer.webservice.PopulateParameters;
import com.pb.gazetteer.webservice.PopulateResponse;
import com.pb.gazetteer.webservice.SingleLineAddress;

import jakarta.activation.DataHandler;
import jakarta.jws.WebService;
import jakarta.xml.ws.Endpoint;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.soap.MTOM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@MTOM
@WebService(endpointInterface = "com.pb.gazetteer.webservice.SingleLineAddress")
public class GazetteerStub implements SingleLineAddress {

	private final Map<String, String> gazetteer = new HashMap<>();

	@Override
	public synchronized PopulateResponse populateGazetteer(PopulateParameters populateParameters, DataHandler addresses) {

		PopulateResponse response = new PopulateResponse();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(addresses.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] fields = line.split("\\|", 2);
				if (fields.length < 2 || fields[0].isBlank() || fields[1].isBlank()) {
					response.getLineFailures().add(new LineFailure(line, "MALFORMED_LINE"));
				} else if (gazetteer.putIfAbsent(fields[0].trim(), fields[1]) != null) {
					response.getLineFailures().add(new LineFailure(line, "DUPLICATE_KEY"));
				} else {
					response.setRowAddedCnt(response.getRowAddedCnt() + 1);
				}
			}
		} catch (IOException e) {
			throw new WebServiceException(e);
		}
		response.setSuccess(response.getRowAddedCnt() > 0);
		if (!response.isSuccess()) {
			response.setFailureCode("NO_ROWS_ADDED");
		}
		return response;
	}

	/**
	 * Publishes the stand-in at the address given, by default http://127.0.0.1:9090/gazetteer.
	 */
	public static void main(String[] args) {

		String address = args.length > 0 ? args[0] : "http://127.0.0.1:9090/gazetteer";
		Endpoint.publish(address, new GazetteerStub());
		System.out.println("Stand-in gazetteer service listening at " + address);
	}
}
