/*
 * Service class in the no-project forecast-parameter business layer; it declares no members.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz;

public class CorpLastYearDataService {

}
