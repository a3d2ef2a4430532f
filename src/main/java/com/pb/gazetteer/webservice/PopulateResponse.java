/*
 * Holds the result of one populateGazetteer call as a bean with getter/setter pairs: a success
 * flag, a failure code, the count of rows added and a LineFailure for each rejected line.
 */
package com.pb.gazetteer.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a populateGazetteer request.
 */
public class PopulateResponse {

	private boolean success;

	private String failureCode;

	private int rowAddedCnt;

	/**
	 * Starts empty rather than null, so failures can be added through getLineFailures() without
	 * first calling the setter.
	 */
	private List<LineFailure> lineFailures = new ArrayList<>();

	public boolean isSuccess() {

		return success;
	}

	public void setSuccess(boolean success) {

		this.success = success;
	}

	public String getFailureCode() {

		return failureCode;
	}

	public void setFailureCode(String failureCode) {

		this.failureCode = failureCode;
	}

	public int getRowAddedCnt() {

		return rowAddedCnt;
	}

	public void setRowAddedCnt(int rowAddedCnt) {

		this.rowAddedCnt = rowAddedCnt;
	}

	public List<LineFailure> getLineFailures() {

		return lineFailures;
	}

	public void setLineFailures(List<LineFailure> lineFailures) {

		this.lineFailures = lineFailures;
	}
}
