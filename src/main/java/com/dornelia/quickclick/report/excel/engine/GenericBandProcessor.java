/*
 * Band processor with only inherited behavior, the factory's fallback.
 */
package com.dornelia.quickclick.report.excel.engine;

public class GenericBandProcessor extends AbstractBandProcessor {

}
