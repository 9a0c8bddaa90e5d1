package com.dornelia.quickclick.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

 public class SystemVariable extends Properties
{
	/**
	 * 构造函数，获得系统变量
	 * @throws IOException 系统执行命令失败
	 */
	public SystemVariable() throws IOException
	{
		Process process;
		//当前操作系统
		String currentSystem = System.getProperty("os.name");
		currentSystem = currentSystem.toUpperCase();

		//判断系统，选择命令
		if (currentSystem.indexOf("WIN") == -1){// linux
			// The command is chosen by whether the upper-cased os.name contains "WIN". Both
			// commands print NAME=value lines.
			process = Runtime.getRuntime().exec("env");//Linux命令
		}else{ //Windows
			process = Runtime.getRuntime().exec("cmd /Cset");
		}

		/**
		 * 执行的结果如下：
		ALLUSERSPROFILE=C:\Documents and Settings\All Users
		APPDATA=C:\Documents and Settings\Administrator\Application Data
		AUTODESK_FCS_USE_BGSTARTUP=1
		CATALINA_BASE=c:\Apache\Tomcat 5.5
		CATALINA_HOME=c:\Apache\Tomcat 5.5
		CLASSPATH=c:\Apache\Tomcat 5.5\common\classes;c:\Apache\Tomcat 5.5\common\lib\catalina-ant.jar;
		..........
		 *
		 */

		 //获取命令的执行结果
		InputStream inputStream = process.getInputStream();
		try{
			//读取命令执行结果
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String fullData;

			//处理环境变量
			while ((fullData = bufferedReader.readLine()) != null){
				//提取当前变量的名称,和变量内容
				//拆开变量名称和变量内容
				StringTokenizer stringTokenizer = new StringTokenizer(fullData, "=");

				if (!stringTokenizer.hasMoreTokens()){
					continue;
				}

				//取出变量名称
				String varName = stringTokenizer.nextToken();
				int valueStart = fullData.indexOf('=', fullData.indexOf(varName) + varName.length());
				String varValue = valueStart == -1 ? "" : fullData.substring(valueStart + 1); //新增的属性值

				//保存当前变量内容
				while (stringTokenizer.hasMoreTokens()){
					// The value is taken verbatim from the text after the first '=' following
					// the name; the remaining tokens are only consumed here.
					stringTokenizer.nextToken();
				}

				//将环境变量加入到属性中
				//变量名统一转为小写
				this.setProperty(varName.toLowerCase(), varValue);
			}
		}finally{
			//关闭数据流
			inputStream.close();
		}
	}

	/**
	 * 获取指定环境变量
	 * @param key 指定环境变量名称
	 * @return 环境变量值
	 */
	@Override
	public String getProperty(String key)
	{
		// Lookups are lower-cased to match the stored names. A null key gives "", and an unknown
		// key gives null.
		if (key != null){
			//变量名统一按小写查找
			return super.getProperty(key.toLowerCase());
		}else{
			return "";
		}
	}
}
