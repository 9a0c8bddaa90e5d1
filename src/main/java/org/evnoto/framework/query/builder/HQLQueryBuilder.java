package org.evnoto.framework.query.builder;

/**
 * Query builder for HQL, based on {@link AbstractQLQueryBuilder}.
 *
 */
public class HQLQueryBuilder extends AbstractQLQueryBuilder{
	
}
