/*
 * Manual driver that builds the Spring context from configuration files on disk and calls the
 * client-info service directly, outside any web request. main creates an instance, loads the
 * context into the service field, then deletes one client by guid. initSpringConfig must run
 * first, because saveData and deleteData both dereference that field. parseDateSpecial is a
 * standalone static routine that prints how SimpleDateFormat parses several date strings.
 */
package com.pelvetor.cg.clientadmin.test;

import com.pelvetor.cg.clientadmin.biz.CaClientInfoService;
import com.pelvetor.cg.clientadmin.model.CaCorp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class TestClientInfoService {

	private CaClientInfoService service;
	
	public static void main(String[] args) {
		
	
		TestClientInfoService test=new TestClientInfoService();		
		test.initSpringConfig();	
		test.deleteData();
	}
	
	/**
	 * All parses share one try block, so the first ParseException skips every remaining case. Both
	 * formats use the JVM default locale, so the English day, month and zone names match only
	 * where that locale supplies English names.
	 */
	public static void parseDateSpecial(){
        SimpleDateFormat dtf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        String validDate = "Mon Oct 21 20:54:05 EDT 2002";
        String previousDay = "Mon Oct 20 20:54:05 EDT 2002";
        String invalidHour = "Mon Oct 21 25:54:05 EDT 2002";
        String otherZone = "Mon Oct 21 20:54:05 PDT 2002";
        String singleDigitDay = "Mon Oct 1 20:54:05 EDT 2002";
        
        Date d;
  try{
      
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");  
          d = sdf.parse("Sun, 12 Oct 2003 16:25:01 CET");  	
            System.out.println(d);
            
            System.out.println("Parsing " + validDate + " with " + dtf.toPattern());
            System.out.println("   " + dtf.parse(validDate));
            System.out.println("Parsing " + previousDay + " with " + dtf.toPattern());
            System.out.println("   " + dtf.parse(previousDay));
            System.out.println("Parsing " + invalidHour + " with " + dtf.toPattern());
            // SimpleDateFormat is lenient by default, so an hour of 25 rolls over to 01:54 of the
            // following day instead of throwing.
            System.out.println("   " + dtf.parse(invalidHour));
            System.out.println("Parsing " + otherZone + " with " + dtf.toPattern());
            System.out.println("   " + dtf.parse(otherZone));
            System.out.println("Parsing " + singleDigitDay + " with " + dtf.toPattern());
            System.out.println("   " + dtf.parse(singleDigitDay));} 
            catch (ParseException e) {
            System.out.println("Exception: " + e.toString());
        
            }  

	}
	
	public void initSpringConfig(){
		// Paths use Windows separators and are relative to the process working directory.
		// Splitting on commas gives three wildcard patterns, each matching every *-context.xml
		// file in its folder.
		String relativePath ="WebRoot\\WEB-INF\\config\\spring\\ocean\\*-context.xml,WebRoot\\WEB-INF\\config\\spring\\common\\*-context.xml,WebRoot\\WEB-INF\\config\\spring\\cg\\*-context.xml";
		String[] ctxs = relativePath.split(",");
		ApplicationContext context = new FileSystemXmlApplicationContext(ctxs);
		service=(CaClientInfoService)context.getBean("CaClientInfoService");
		
	}
	
	public void saveData(){
		CaCorp caCorp=new CaCorp();
		caCorp.setArchivesCode("C-SZ-00003");
		caCorp.setAddress("Sample Rd. 100, Example City ");
		caCorp.setClientName("示例公司");
		service.save(caCorp, "2", "30ab7c00-84dc-4a10-9c8d-3c49a5bacf62");
	}
	
	public void deleteData(){
		service.delete("402881e528af9d330128af9f65bf0001", "2", true);	
	}
}
