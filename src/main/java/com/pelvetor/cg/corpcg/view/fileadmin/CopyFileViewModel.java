/*
 * Copies every selected client, with its chosen files, to every selected user, so the number of
 * copy calls equals users times clients.
 */
package com.pelvetor.cg.corpcg.view.fileadmin;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.cg.corpcg.biz.FileCopyService;

public class CopyFileViewModel extends DefaultViewModel
{
	public void doCopy(ParameterSet inParams,ParameterSet outParams) throws Exception
	{
		String clients = inParams.getString("Clients");
		String users = inParams.getString("Users");
		
		String[] arrUser = StringHelper.split(users, ",");
		String[] arrClient = StringHelper.split(clients, "|");
		FileCopyService fileCopyService = new FileCopyService();
		
		// Users are split on "," and then on "|", and clients on "|", then "/" and ",". For
		// example, "u1|A,u2|B" with "c1/f1,f2|c2/f3" makes four calls, one of them being (c1,
		// [f1,f2], u1, A).
		for(int i = 0;i < arrUser.length;i++)
		{
			String[] userInfo = StringHelper.split(arrUser[i], "|");
			
			for(int j = 0;j < arrClient.length;j++)
			{
				String[] clientInfo = StringHelper.split(arrClient[j], "/");
				fileCopyService.copyClientAndFile(clientInfo[0], StringHelper.split(clientInfo[1], ","), userInfo[0], userInfo[1]);
			}
		}
	}
}
