/*
 * Launches the Spring Batch job "databaseToSingleLine" from the command line. It requires the
 * system property configuration.folder and stops with exit status 1 when that property is absent.
 * In the shown code the folder value is only printed, and the beans always come from
 * spring-config.xml on the classpath. The context is opened in try-with-resources, so it is closed
 * after the job returns or throws. After the run it prints a welcome banner, then the exit code,
 * start and end times and per-step figures.
 */
package com.pb.springapp.batch;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Command line entry point that launches the index upload job.
 *
 */
public class CommandlineUploader
{

    public static final Logger logger = LogManager.getLogger(CommandlineUploader.class);

    //Default values for messages set
    public static final String WELCOME_HEADER = "examplecorp @ 2007-2023 Example Corp. All rights reserved.";
    public static final String WELCOME_MESSAGE = " Welcome to the command line index uploader. ";
    public static final String CONFIGURATION_FOLDER = " Configuration specified: ";
    public static final String USAGE_MESSAGE = " Please ensure you specify the arguments correctly.\n JAVA -Dconfiguration.folder=<LOCATION> commandline-uploader-1.0.jar";



    /**
     * Main method used to get things rolling in this application.  It
     * initializes a Spring context and runs the configured job within it.
     * @throws JobParametersInvalidException
     * @throws JobExecutionAlreadyRunningException
     * @throws JobRestartException
     * @throws JobInstanceAlreadyCompleteException
     */
    public static void main(String[] args) throws JobParametersInvalidException,
        JobExecutionAlreadyRunningException, JobRestartException,
        JobInstanceAlreadyCompleteException {   

        String folder = System.getProperty("configuration.folder");
        
        //Default values
        Locale locale = Locale.getDefault();
        
        //Ensure folder is specified.
        if (folder != null)
        {
        	//Loading the xml that supplies configuration to the beans.

        	try (ConfigurableApplicationContext context = new ClassPathXmlApplicationContext("spring-config.xml")) {

        		//Setting the message to display in a nullpointer tolerant fashion.

        		MessageSource messageSource = (MessageSource)context.getBean("messageSource");

        		// The hard-coded WELCOME_HEADER, WELCOME_MESSAGE and CONFIGURATION_FOLDER texts
        		// are used only when the message source is null.
        		if (messageSource != null) 
        		{
        			// The empty default means a key missing for this locale prints a blank line
        			// instead of throwing NoSuchMessageException.
        			System.out.println(messageSource.getMessage("welcome.copyright.message", null, "", locale));
        			System.out.println(messageSource.getMessage("welcome.message", null, "", locale));
        			System.out.println(messageSource.getMessage("location.message", null, "", locale) 
        					+ " " + folder );
        		}
        		else 
        		{
        			System.out.println(WELCOME_HEADER);
        			System.out.println(WELCOME_MESSAGE);
        			System.out.println(CONFIGURATION_FOLDER + folder);
        		}
        	
               
        	    JobLauncher jobLauncher = context.getBean(JobLauncher.class);
        	    Job job = context.getBean("databaseToSingleLine",Job.class);
        	    JobParametersBuilder builder = new JobParametersBuilder();
        	    logger.info("--------------------------------INITIATING JOB------------------------------");
        	    // The parameters are empty, so every launch maps to the same job instance. Once
        	    // that instance has completed, a later run raises the declared
        	    // JobInstanceAlreadyCompleteException.
        	    JobExecution jobExecution = jobLauncher.run(job, builder.toJobParameters());
        	    if(jobExecution!=null) {

        	    	System.out.println(" Exit status: " + jobExecution.getExitStatus().getExitCode());
        	    	System.out.println(" Job started at: " + jobExecution.getCreateTime());
        	    	System.out.println(" Job ended at: " + jobExecution.getEndTime());
        			for(StepExecution se: jobExecution.getStepExecutions()) {
        				// The step named readDatabase, matched ignoring case, reports its read and
        				// write counts. Every other step prints its summary string instead.
        				if(se.getStepName().equalsIgnoreCase("readDatabase")) {
        					System.out.println(" Records read: " + se.getReadCount());
        					System.out.println(" Records written: " + se.getWriteCount());
        				} else {
        					System.out.println(" Step - Summary: " + se.getSummary());
        				}
        			}
        	    }
        	}
        }
        else
        {
        	// This branch ends the JVM, so the finishing message below is reached only when the
        	// folder property was given and the context block completed without throwing.
        	System.out.println(USAGE_MESSAGE);
        	//Exit without attempting to load the application.
            System.exit(1);            	
        }
        System.out.println(" Processing finished.");
        
    } 
}
