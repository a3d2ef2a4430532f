package com.pb.springapp.batch.writer;

import com.pb.gazetteer.webservice.LineFailure;
import com.pb.gazetteer.webservice.PopulateParameters;
import com.pb.gazetteer.webservice.PopulateResponse;
import com.pb.gazetteer.webservice.SingleLineAddress;

import jakarta.activation.DataHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;

/**
 * Tasklet for dealing with the singleline Addresses.
 *
 */
public class SinglelineAddressTasklet implements InitializingBean {

	private static final Logger logger = LogManager.getLogger(SinglelineAddressTasklet.class);

	private Resource resource;

	private SingleLineAddress singleLineAddress;

	private PopulateParameters populateParameters;
	
	//Timeout values applied to the web service client.
	private int connectionTimeout;

	/**
	 * Both timeouts are 0 if never set, which CXF treats as waiting without limit.
	 */
	private int receiveTimeout;

	
	/**
	 * Writes failure statements to the log if there is a problem reported by the web service.
	 * @param failureList List containing the failure codes.
	 */
	private void logFailureStatements(List<LineFailure> failureList) {

		for(LineFailure lf : failureList) {
			logger.error(" Failure : " + lf.getLine() + " : " +lf.getFailureCode());
		}
	}//End of method.

	/**
	 * Tasklet which runs the call to populate the singleline addresses.
	 * <br>This Tasklet relies on the input resource to provide the addresses, this resource can be locally sourced,<br>
	 * however it can also be gathered remotely.
	 * 
	 * @return COMPLETED if the web service reports success, FAILED otherwise.
	 * @throws IOException Thrown if unable to access the specified resource.
	 */
	public ExitStatus processAddressUpload() throws IOException {

		Assert.notNull(singleLineAddress, "Should not be null");

		// A missing or unreadable resource does not return FAILED. It is logged, then thrown as
		// FileNotFoundException, so the step fails through the exception.
		if(resource.exists()  && resource.isReadable()) {

			// The resource is streamed to the service as an attachment whose content type is
			// always application/octet-stream.
			DataHandler dh = new DataHandler(new MultipartFileDataSource(resource));		

			PopulateResponse response = singleLineAddress.populateGazetteer(populateParameters,dh);

			// A null response falls through to FAILED with nothing logged.
			if(response != null) {

				//Write out the failures if there are any.
				logFailureStatements(response.getLineFailures());

				logger.info( " Index-Search address population returned - " + response.isSuccess());

				// Per-line failures are logged before this check, so a call that reports success
				// can still leave failure lines in the log.
				if(!response.isSuccess()) {

					logger.error(" Process failed to write all the addresses - " + response.getFailureCode());
					return ExitStatus.FAILED;
				}

				logger.info(" All records processed!!");
				logger.info(" Rows added successfully: " + response.getRowAddedCnt());
				// The row count also goes to stdout so it appears next to the launcher's console
				// summary.
				System.out.println(" Rows added successfully: " + response.getRowAddedCnt());
				return ExitStatus.COMPLETED;    			
			}		
			return ExitStatus.FAILED;
		}	

		logger.error(" Could not read the resource. "); 
		// Resource.getURL can itself throw IOException when the resource has no URL form,
		// replacing this exception.
		throw new FileNotFoundException(" Resource configured could not be located. " + resource.getURL());
	}// End ProcessAddressUpload method.

	/**
	 * @param singleLineAddress the singleLineAddress to set
	 */
	public void setSingleLineAddress(SingleLineAddress singleLineAddress) {

		this.singleLineAddress = singleLineAddress;
	}

	/**
	 * @param resource the resource to set
	 */
	public void setResource(Resource resource) {

		this.resource = resource;
	}

	/**
	 * @param populateParameters the populateParameters to set
	 */
	public void setPopulateParameters(PopulateParameters populateParameters) {

		this.populateParameters = populateParameters;
	}

	/**
	 * @return the connectionTimeout
	 */
	public int getConnectionTimeout() {

		return connectionTimeout;
	}

	/**
	 * @param connectionTimeout the connectionTimeout to set
	 */
	public void setConnectionTimeout(int connectionTimeout) {

		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * @return the receiveTimeout
	 */
	public int getReceiveTimeout() {

		return receiveTimeout;
	}

	/**
	 * @param receiveTimeout the receiveTimeout to set
	 */
	public void setReceiveTimeout(int receiveTimeout) {

		this.receiveTimeout = receiveTimeout;
	}
	//End of properties.

	/**
	 * Sets the timeout configuration to talk to the ws server.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {

		// Runs once after injection, so the timeouts and the proxy must already be set. The values
		// are in milliseconds. For example, a receive timeout of 30000 logs "Client timeout: 30s",
		// and 1500 logs "1s" because of integer division. Chunking is off, so each request is sent
		// with a Content-Length.
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();  

		//Set the configured connection timeout.
		httpClientPolicy.setConnectionTimeout(this.connectionTimeout);
		//Disable chunked transfer encoding.
		httpClientPolicy.setAllowChunking(false);
		//Set the configured receive timeout.
		httpClientPolicy.setReceiveTimeout(this.receiveTimeout);

		// ClientProxy.getClient requires singleLineAddress to be a CXF client proxy. The cast that
		// follows requires an HTTP transport.
		Client client = ClientProxy.getClient(singleLineAddress);  
		HTTPConduit http = (HTTPConduit) client.getConduit();  
		http.setClient(httpClientPolicy);

		logger.info("Client timeout: " + http.getClient().getReceiveTimeout() / 1000 + "s");		
		
	}// End afterPropertiesSet method.
}// End SinglelineAddressTasklet class.
