/*
 * Points the request command that opens a client's basic-information edit page at the page for the
 * client's type, and hands it the GUIDs of the client and its detail record. The client GUID comes
 * from the session and the type from the command's SoftType parameter.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.command.RequestCommand;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.common.helper.SessionHelper;

import org.hibernate.annotations.common.util.StringHelper;

//客户基本资料
public class BasicInfoViewModel extends DefaultViewModel {

	@Override
	public void initControl(Control control) throws Exception {
		
		if(control.getId().equals("command") ){
			RequestCommand command=(RequestCommand)control;
			String SoftType=command.parameters().getString("SoftType");
			String ClientGuid=new SessionHelper().getOpenedClientGuid();
			String ClientType=FileInfoHelper.getClientType(SoftType);
			// Types 11, 12 and 13 share one edit page and 14 has its own; any other type goes to
			// the project-type check and the path is left as it was.
			if(ClientType.equals("11")||ClientType.equals("12")||ClientType.equals("13")){//小企业,个人,个人经营户
				command.setPath("../../cg/clientadmin/casmallcorp/edit.jsp");
			}else if(ClientType.equals("14")){//农户
				command.setPath("../../cg/clientadmin/cafarmer/edit.jsp");
			}else{
				ExceptionHelper.checkCorpEstimateProjectType(ClientType, "2");
			}
			CaClientInfoService2 caClientInfoService2Res=new CaClientInfoService2();
			String ClientDetailGuid=caClientInfoService2Res.getClientDetailGuidByClientGuid(ClientGuid,ClientType);
			// A blank detail GUID aborts initialization with an exception, so the command never
			// gets an empty strGuid.
			if(StringHelper.isEmpty(ClientDetailGuid)){throw new CommonRuntimeException("无法定位数据！");}
			command.parameters().setString("strGuid",ClientDetailGuid);
			command.parameters().setString("ClientGuid",ClientGuid);
		}
	}
}
