package com.pb.gazetteer.webservice;

/**
 * A line of the uploaded file that the gazetteer could not add, with the reason.
 */
public class LineFailure {

	private String line;

	private String failureCode;

	public LineFailure() {
	}

	public LineFailure(String line, String failureCode) {

		this.line = line;
		this.failureCode = failureCode;
	}

	public String getLine() {

		return line;
	}

	public void setLine(String line) {

		this.line = line;
	}

	public String getFailureCode() {

		return failureCode;
	}

	public void setFailureCode(String failureCode) {

		this.failureCode = failureCode;
	}
}
