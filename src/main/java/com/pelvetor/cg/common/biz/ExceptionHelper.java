/*
 * Guards for business actions: each method throws a CommonRuntimeException with a fixed user
 * message when the state does not fit, and returns normally otherwise. checkSession needs an
 * opened client GUID and, when softType is given, an opened file GUID for that type.
 * checkCorpEstimateProjectType refuses menu codes that do not fit the project's client type code.
 */
package com.pelvetor.cg.common.biz;

import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.common.helper.SessionHelper;

public class ExceptionHelper {

	/**
	 * 查看当前登录用户是否已经操作了客户与项目文件
	 * 
	 * softType:类型，为空时只判断打开客户，不为空时同时判断打开的项目文件
	 */
	public static void checkSession( String softType ) throws Exception {
	
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		// The client check comes first, so without an opened client the file check is never
		// reached.
		if( clientGuid == null || clientGuid.length() == 0 ) {
			throw new CommonRuntimeException( "&#x6CA1;&#x6709;&#x9009;&#x62E9;&#x5F85;&#x64CD;&#x4F5C;&#x7684;&#x5BA2;&#x6237;&#xFF0C;&#x8BF7;&#x5148;&#x8FDB;&#x5165;[&#x5BA2;&#x6237;&#x7BA1;&#x7406;]&#x4E2D;&#x9009;&#x62E9;&#x8981;&#x64CD;&#x4F5C;&#x7684;&#x5BA2;&#x6237;&#xFF01;" );
		}
		
		// A null or empty softType skips the file check, so only the client is required.
		if( StringHelper.isNotEmpty( softType )) {
			String fileGuid = BizHelper.getOpenFileGuid( softType );
			if( fileGuid == null || fileGuid.length() == 0) {
				throw new CommonRuntimeException( "&#x6CA1;&#x6709;&#x9009;&#x62E9;&#x5F85;&#x64CD;&#x4F5C;&#x7684;&#x9879;&#x76EE;&#x6587;&#x4EF6;&#xFF0C;&#x8BF7;&#x5148;&#x8FDB;&#x5165;[&#x6587;&#x4EF6;&#x7BA1;&#x7406;]&#x4E2D;&#x9009;&#x62E9;&#x8981;&#x64CD;&#x4F5C;&#x7684;&#x9879;&#x76EE;&#x6587;&#x4EF6;&#xFF01;" );
			}
		}
	}	
	
	
	
	//在企业信用评级中对项目类型的相关判断
	public static void checkCorpEstimateProjectType(String clientType, String menuType )
	{
		//当前项目类型与打开项目所使用的功能菜单不一致时，抛出异常
		if ( menuType.equals("3") && clientType.equals("3") )
		{
			// Menu 3 with client type 3 is refused. Menu 3 with type 1 or 2 falls to the last
			// branch and passes. Both codes must be non-null, as equals is called on them.
			throw new CommonRuntimeException( "&#x76EE;&#x524D;&#x60A8;&#x6253;&#x5F00;&#x64CD;&#x4F5C;&#x7684;&#x9879;&#x76EE;&#x7C7B;&#x578B;&#x4E3A;&#x4E2D;&#x5C0F;&#x4F01;&#x4E1A;&#x7B80;&#x5316;&#x8BC4;&#x4EF7;&#xFF0C;&#x6B64;&#x6A21;&#x5F0F;&#x4E0D;&#x652F;&#x6301;[&#x8D37;&#x6B3E;&#x8BC4;&#x4EF7;]&#xFF01;" );
		}
		else if (!clientType.equals("1") && !clientType.equals("2") && !clientType.equals("3"))
		{
			// Client types other than 1, 2 and 3 may use any menu except 1; e.g. type 4 with menu
			// 2 passes.
			if (menuType.equals("1"))
			{
				throw new CommonRuntimeException( "&#x76EE;&#x524D;&#x60A8;&#x6253;&#x5F00;&#x64CD;&#x4F5C;&#x7684;&#x9879;&#x76EE;&#x7C7B;&#x578B;&#x4E3A;&#x5FAE;&#x5C0F;&#x4F01;&#x4E1A;&#x8BC4;&#x4EF7;&#xFF0C;&#x8BF7;&#x8FDB;&#x5165;[&#x5FAE;&#x5C0F;&#x4F01;&#x4E1A;&#x8BC4;&#x4EF7;]&#x7684;&#x76F8;&#x5173;&#x83DC;&#x5355;&#x64CD;&#x4F5C;&#xFF01;" );
			}
			
		}
		else
		{
			// Types 1, 2 and 3 are refused here only for menu 2. Type 3 with menu 3 was refused
			// above, and with menu 1 it passes.
			if (menuType.equals("2"))
			{
				throw new CommonRuntimeException( "&#x76EE;&#x524D;&#x60A8;&#x6253;&#x5F00;&#x64CD;&#x4F5C;&#x7684;&#x9879;&#x76EE;&#x7C7B;&#x578B;&#x4E3A;&#x4E00;&#x822C;&#x4F01;&#x4E1A;&#x8BC4;&#x4EF7;&#xFF0C;&#x8BF7;&#x8FDB;&#x5165;[&#x4E00;&#x822C;&#x4F01;&#x4E1A;&#x8BC4;&#x4EF7;]&#x7684;&#x76F8;&#x5173;&#x83DC;&#x5355;&#x64CD;&#x4F5C;&#xFF01;" );
			}
		}
	}	
}
