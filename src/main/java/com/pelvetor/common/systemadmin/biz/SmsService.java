package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.common.systemadmin.dao.SsSmsDAO;

import java.util.Map;

public class SmsService {
    /**
     * Each service instance creates its own DAO, and every method passes its call straight through
     * to it.
     */
    SsSmsDAO dao = new SsSmsDAO();
    /**
     * 取SMS数量
     * @throws Exception 数据库操作遇到问题时
     * @return int
     */
    public int getSmsCount() throws Exception{
        return dao.getSmsCount();
    }
    
    /**
     * 取SMS列表
     * @throws Exception 数据库操作遇到问题时
     * @return Dataset
     */
    public Dataset getSmsData() throws Exception{
        return dao.getSmsData();
    }
    
    /**
     * 取当个号码的SMS数据
     * @param mobilePhone 手机号码
    * @throws Exception 数据库操作遇到问题时
     * @return Dataset
     */
    public Dataset getSmsByMobilePhone(String mobilePhone) throws Exception{
        return dao.getSmsByMobilePhone(mobilePhone);
    }
    
    /**
     * 添加短信到数据库中
     * @param sms Map
    * @throws Exception 数据库操作遇到问题时
     **/
    public void insertSmsData(Map sms) throws Exception{
        dao.insertSmsData(sms);
    }
}
