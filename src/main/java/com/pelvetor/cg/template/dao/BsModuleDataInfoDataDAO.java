/*
 * Declares an empty DAO class with no fields or methods.
 */
package com.pelvetor.cg.template.dao;

public class BsModuleDataInfoDataDAO {
}
