package com.pelvetor.cg.template.biz;

/**
 * <p>标题: 剧目目录业务类</p>
 */
public class ModuleCatalogService
{
}
