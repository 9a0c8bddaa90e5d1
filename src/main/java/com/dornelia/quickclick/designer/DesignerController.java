/*
 * Serves the designer's XML requests: each public doXxx handler builds a message fragment as a
 * string, puts it with a type name into a Velocity context and merges the shared result.xml
 * template into the response, returning null instead of a forward. The handlers that read data
 * sources, tables, columns, queries or datasets call checkAccess first, which applies the admin
 * access checker; doVersion, doLogin, doLogout and doException do not. doTestDataset and
 * doListDatasetFields share loadDataset to build a dataset from posted XML or from a named module.
 * doTestDataset and doTestQuery share toXml to render the loaded rows. Text placed into markup
 * passes through escapeXml, which maps null to an empty string.
 */
package com.dornelia.quickclick.designer;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Constants;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.admin.AdminAccessController;
import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.ds.DataSourceConfigParser;
import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.data.db.dialect.Dialect;
import com.dornelia.quickclick.module.Module;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.module.PoolableModuleFactory;
import com.dornelia.quickclick.module.config.ModuleConfig;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessCheckerManager;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.http.RequestHelper;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlParseException;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.config.ViewModelConfig;
import com.dornelia.quickclick.view.data.DatasetReference;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * 设计器REST服务控制器.
 */
public class DesignerController extends Controller {
	/**
	 * 检查请求是否安全, 默认采用管理权限检查器
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @throws AccessDeniedException 如果检测不通过
	 */
	protected void checkAccess(Action action, HttpServletRequest request, 
			HttpServletResponse response) throws AccessDeniedException{
		// The checker is looked up by its class name through AccessCheckerManager, so every
		// handler that calls checkAccess gets the same admin rule; a failed check throws
		// AccessDeniedException before the handler does any work.
		AccessChecker checker = AccessCheckerManager.getAccessChecker(
				"com.dornelia.quickclick.admin.AdminAccessChecker");
		// The check runs against the current QuickClickContext and the action; the request and
		// response parameters are not consulted here.
		QuickClickContext context = QuickClickContext.getContext();
		checker.checkAccess(context, action);
	}
	/**
	 * 分派 调用doXxx()系列方法.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Throwable 如果出错
	 */
	protected ActionForward doDispatch(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable{
		// The marker attribute is set before delegating to the base dispatch, so anything that
		// runs during dispatch, including the chosen doXxx method, can already read it from the
		// request.
		request.setAttribute("com.dornelia.quickclick.desiger.ServiceForDesigner", "true");
		return super.doDispatch(action, request, response);
	}
	/**
	 * 获得result.xml文档模板.
	 * @return 文档模板
	 * @throws ParseErrorException 如果出错
	 * @throws ResourceNotFoundException 如果出错
	 * @throws Exception 如果出错
	 */
	private Template getTemplate() throws ParseErrorException, ResourceNotFoundException, Exception{
		// Every handler renders through this one template and only varies the "type" and "message"
		// values it puts in the context.
		return VelocityHelper.getTemplate("com/dornelia/quickclick/designer/result.xml");
	}
	/**
	 * 输出内容.
	 * @param response 响应
	 * @param template 文档根据模板
	 * @param context 参数
	 * @throws MethodInvocationException 如果出错
	 * @throws ParseErrorException 如果出错
	 * @throws ResourceNotFoundException 如果出错
	 * @throws IOException 如果出错
	 * @throws Exception 如果出错
	 */
	private void mergeTemplate(HttpServletResponse response, Template template, 
			VelocityContext context) throws MethodInvocationException, 
			ParseErrorException, ResourceNotFoundException, IOException, Exception{
		// The content type is set before getWriter is called, because the servlet writer takes its
		// character encoding from the content type in effect when it is obtained; the template
		// then gets the matching charset value.
		response.setContentType("text/xml; charset=UTF-8");
		PrintWriter writer = response.getWriter();
		context.put("charset", "UTF-8");
		template.merge(context, writer);
	}
	/**
	 * 异常信息.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doException(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "exception");
		// The failure is read from the request attribute stored under Constants.JSP_EXCEPTION_KEY;
		// the class name goes into errType and the message into errMessage.
		Throwable cause = (Throwable) request.getAttribute(Constants.JSP_EXCEPTION_KEY);
		StringBuffer message = new StringBuffer();
		message.append("<errType>" + cause.getClass().getName() + "</errType>");
		String msg = cause.getMessage();
		// An exception without message text falls back to its short class name, e.g. a
		// java.lang.NullPointerException with a null message yields "NullPointerException".
		if(StringHelper.isEmpty(msg)){
			msg = ClassUtils.getShortClassName(cause.getClass());
		}
		message.append("<errMessage>" + escapeXml(msg) + "</errMessage>");
		context.put("message", message.toString());
		mergeTemplate(response, template, context);
		// Returning null means the output was already written to the response and no forward
		// follows.
		return null;
	}
	
	/**
	 * 版本响应.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doVersion(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "version");
		// The version string is escaped before use because it goes straight into the template as
		// XML text.
		String version = "QuickClick Designer Service: [quickclick-" + 
		QuickClickAbout.getVersion() + "]";
		context.put("message", escapeXml(version));
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 登录.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Throwable 如果出错
	 */
	public ActionForward doLogin(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Throwable{
		// On a successful login a fixed confirmation document is written and no error path runs.
		if(AdminAccessController.preformLogin(action, request, response)){
			Template template = getTemplate();
			VelocityContext context = new VelocityContext();
			context.put("type", "login");
			context.put("message", "User logged in!");
			mergeTemplate(response, template, context);
			return null;			
		}
		// On failure the messages collected for this request are joined one per line, e.g. ["a",
		// "b"] becomes "a\nb", and thrown as an IllegalArgumentException.
		List messages = MessageHelper.getMessages(request);
		StringBuffer messageText = new StringBuffer();
		int count = messages.size();
		for(int i = 0; i < count; i++){
			if(messageText.length() > 0){
				messageText.append('\n');
			}
			messageText.append(messages.get(i));
		}
		throw new IllegalArgumentException(messageText.toString());
	}
	/**
	 * 登出.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Throwable 如果出错
	 */
	public ActionForward doLogout(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Throwable{
		// Logout is performed unconditionally and the confirmation is written whatever state the
		// session was in.
		AdminAccessController.preformLogout(action, request, response);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "logout");
		context.put("message", "User logged out!");
		mergeTemplate(response, template, context);
		return null;			
	}
	/**
	 * 转为xml形式.
	 * @param content 待转换内容
	 * @return 转换后文本
	 * @throws UnsupportedEncodingException 如果出错
	 */
	protected static String escapeXml(String content) throws UnsupportedEncodingException{
		// Null input yields an empty string, so a metadata property that is absent renders as an
		// empty attribute, e.g. catalog="", rather than the text "null".
		if(content != null){
			return EscapeUtils.escapeXml(content);
		}else{
			return "";
		}
	}
	/**
	 * 查询目标数据源列表.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doListDataSources(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Access is checked before any configuration is read, so a denied request gets no output
		// from this handler.
		checkAccess(action, request, response);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		StringBuffer message = new StringBuffer();
		// Only the configured names (the map keys) are written, one dataSource element each; the
		// configurations themselves are not exposed.
		Map dataSources = ConnectionConfigs.getDataSourceConfigs();
		Iterator it = dataSources.keySet().iterator();
		while(it.hasNext()){
			String dataSource = (String) it.next();
			message.append("<dataSource>" + escapeXml(dataSource) + "</dataSource>");
		}
		context.put("type", "listDataSources");
		context.put("message", message.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 显示数据源的表.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doListTables(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		StringBuffer tables = new StringBuffer();
		String dataSource = request.getParameter("dataSource");
		// The dialect is chosen per data source and does the metadata lookup, so the listing
		// follows that database's own catalog rules.
		Dialect dialect = ConnectionHelper.getDialect(dataSource);
		List tableList = dialect.getTables(dataSource);
		int count = tableList.size();
		for(int i = 0; i < count; i++){
			// At most 500 tables are written: with 1200 tables the loop stops after index 499 and
			// the rest are dropped without notice.
			if(i >= 500 ){
				break;
			}
			Properties table = (Properties) tableList.get(i);
			tables.append("<table ");
			// Attributes are read with the JDBC metadata column names; each value passes through
			// escapeXml so quotes or angle brackets in names or remarks cannot break the element.
			tables.append(" catalog=\"" + escapeXml(table.getProperty("TABLE_CAT")) + "\" ");
			tables.append(" schema=\"" + escapeXml(table.getProperty("TABLE_SCHEM")) + "\" ");
			tables.append(" name=\"" + escapeXml(table.getProperty("TABLE_NAME")) + "\" ");
			tables.append(" remarks=\"" + escapeXml(table.getProperty("REMARKS")) + "\" ");
			tables.append("/>\n");
		}
		context.put("type", "listTables");
		context.put("message", tables.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 显示表的列.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doListColumns(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		StringBuffer columns = new StringBuffer();
		String dataSource = request.getParameter("dataSource");
		String table = request.getParameter("table");
		Dialect dialect = ConnectionHelper.getDialect(dataSource);
		// Both dataSource and table come straight from request parameters; the dialect resolves
		// the column list for that table.
		List columnList = dialect.getTableColumns(dataSource, table);
		int count = columnList.size();
		for(int i = 0; i < count; i++){
			Properties column = (Properties) columnList.get(i);
			columns.append("<column ");
			columns.append(" name=\"" + escapeXml(column.getProperty("COLUMN_NAME")) + "\" ");
			// DATA_TYPE and DECIMAL_DIGITS are parsed to ints and handed to the dialect, which
			// picks the data type, so the same JDBC type can map differently depending on its
			// decimal digits; DataType.typeToName turns the result into the written name.
			int type = VariantHelper.parseInt(column.getProperty("DATA_TYPE"));
			int decimals = VariantHelper.parseInt(column.getProperty("DECIMAL_DIGITS"));
			String dataType = DataType.typeToName(dialect.parseDataType(type, decimals));
			columns.append(" dataType=\"" + dataType + "\" ");
			columns.append(" size=\"" + column.getProperty("COLUMN_SIZE") + "\" ");
			columns.append(" remarks=\"" + escapeXml(column.getProperty("REMARKS")) + "\" ");
			columns.append("/>\n");
		}
		context.put("type", "listColumns");
		context.put("message", columns.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 显示表的关键字.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doListKeyColumns(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		StringBuffer keyColumns = new StringBuffer();
		String dataSource = request.getParameter("dataSource");
		String table = request.getParameter("table");
		Dialect dialect = ConnectionHelper.getDialect(dataSource);
		// Only the key column names are written, in the order the dialect returns them.
		List columnList = dialect.getTableKeyColumns(dataSource, table);
		int count = columnList.size();
		for(int i = 0; i < count; i++){
			Properties column = (Properties) columnList.get(i);
			keyColumns.append("<column ");
			keyColumns.append(" name=\"" + escapeXml(column.getProperty("COLUMN_NAME")) + "\" ");
			keyColumns.append("/>\n");
		}
		context.put("type", "listKeyColumns");
		context.put("message", keyColumns.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 测试自动SQL数据集, 输出生成的查询语句和计数语句.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doTestAutoSqlDataset(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The posted XML has no declaration of its own; one declaring UTF-8 is prepended after the
		// parameter is passed through translateFromISO with UTF-8, so the parser reads the text
		// with that encoding.
		String dataset = request.getParameter("xml");
		dataset = StringHelper.translateFromISO(dataset, "UTF-8");
		xml.append(dataset);
		XmlDocument document = XmlFactory.createXmlBuilder().buildDocument(xml.toString());
		AutoSqlDataset autoSqlDataset = new AutoSqlDataset();
		QuickClickContext context = QuickClickContext.getContext();
		// The root node of the posted XML configures the dataset, which then generates its SQL
		// without running a query.
		autoSqlDataset.init(context, document.getRootNode());
		StringBuffer buffer = new StringBuffer();
		// Both statements are wrapped in CDATA sections so that characters such as < or & in the
		// SQL need no escaping.
		buffer.append("<query-sql><![CDATA[");
		buffer.append(autoSqlDataset.getSql());
		buffer.append("]]></query-sql>");
		buffer.append("<count-sql><![CDATA[");
		buffer.append(autoSqlDataset.getCountSql());
		buffer.append("]]></count-sql>");
		Template template = getTemplate();
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("type", "testAutoSqlDataset");
		velocityContext.put("message", buffer.toString());
		mergeTemplate(response, template, velocityContext);
		return null;
	}
	/**
	 * 测试一个查询结果.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doTestQuery(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		RequestHelper requestHelper = new RequestHelper(request);
		String dataSource = request.getParameter("dataSource");
		// The SQL and parameter values are read through RequestHelper, while the data source and
		// parameter names come straight from the raw request.
		String sql = requestHelper.getString("sql");
		String[] parameterNames = request.getParameterValues("pname");
		String[] parameterValues = requestHelper.getStringValues("pvalue");
		SqlDataset dataset = new SqlDataset();
		dataset.setDataSource(dataSource);
		dataset.setSql(sql);
		// The page size is 50, which bounds how many rows the test loads.
		dataset.setPageSize(50);
		ParameterSet parameters = dataset.parameters();
		if(parameterNames != null && 
				parameterValues != null){
			// Names and values pair up by index and the shorter array sets the count: with three
			// pname values and two pvalue values only the first two parameters are set.
			for(int i = 0; i < parameterNames.length && i < parameterValues.length; i++){
				parameters.setString(parameterNames[i], parameterValues[i]);
			}
		}
		// The dataset must be loaded before toXml walks its records.
		dataset.load();
		StringBuffer buffer = toXml(dataset);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "testQuery");
		context.put("message", buffer.toString());
		mergeTemplate(response, template, context);
		return null;
	}	
	/**
	 * 测试一个数据集.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doTestDataset(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		// loadDataset picks the source from the request: posted dataset XML, posted view XML, or a
		// named dataset of a named module.
		Dataset dataset = loadDataset(request);
		StringBuffer buffer = toXml(dataset);
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "testDataset");
		context.put("message", buffer.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 列出数据集字段.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doListDatasetFields(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		Dataset dataset = loadDataset(request);
		// The optional extprops parameter is a comma-separated list of bean property names, e.g.
		// "size,visible" gives two extra attributes on each field.
		String extPropertypes = request.getParameter("extprops");
		String[] extProps = null;
		if(StringHelper.isNotEmpty(extPropertypes)){
			extProps = StringUtils.split(extPropertypes, ',');
		}
		StringBuffer fieldXml = new StringBuffer();
		int count = dataset.getFieldCount();
		for(int i = 0; i < count; i++){
			Field field = dataset.getField(i);
			String name = field.getName();
			fieldXml.append("<field name=\"" + escapeXml(name) + "\" ");
			fieldXml.append("type=\"" + field.getClass().getName() + "\" ");
			fieldXml.append("dataType=\"" + DataType.typeToName(field.getDataType()) + "\" ");
			// A label is written only for datasets that are not a DatasetReference, and only when
			// it is non-null and differs from the field name.
			if(!(dataset instanceof DatasetReference)){
				String label = field.getLabel();
				if(label != null && !name.equals(label)){
					fieldXml.append("label=\"" + escapeXml(field.getLabel()) + "\" ");
				}
			}
			fieldXml.append("property=\"" + field.getProperty() + "\" ");
			// Extra properties are read only from BaseField instances; other field types get only
			// the standard attributes.
			if(field instanceof BaseField && extProps != null){
				for(int j = 0; j < extProps.length; j++){
					String extProp = extProps[j];
					// BeanUtils.getProperty reads the property by name; an unknown name makes it
					// throw, which aborts the whole listing.
					String value = BeanUtils.getProperty(field, extProp);
					fieldXml.append(extProp + "=\"" + escapeXml(value) + "\" ");
				}
			}
			fieldXml.append("/>\n");
		}
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "listDatasetFields");
		context.put("message", fieldXml.toString());
		mergeTemplate(response, template, context);
		return null;
	}
	/**
	 * 转为测试显示的xml
	 * @param dataset 待测试的数据集
	 * @return 转换后的xml
	 * @throws UnsupportedEncodingException 如果出错
	 */
	private StringBuffer toXml(Dataset dataset) throws UnsupportedEncodingException{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<fields>\n");
		// The field count from the field set is reused below as the number of values read per
		// record, so each record has one value per listed field.
		FieldSet fields = dataset.fieldSet();
		int count = fields.getCount();
		for(int i = 0; i < count; i++){
			Field field = fields.getField(i);
			buffer.append("<field name=\"" + escapeXml(field.getName()) + "\" />\n");
		}
		buffer.append("</fields>\n");
		buffer.append("<records>\n");
		// The cursor is moved to the first record before the walk, so rows come out from the start
		// however the dataset was positioned.
		dataset.moveFirst();
		while(!dataset.isLast()){
			buffer.append("<record>");
			for(int i = 0; i < count; i++){
				// Each value is passed through EscapeUtils.escape and followed by a comma, so a
				// record with values a and b comes out as "<record>a,b,</record>".
				buffer.append(EscapeUtils.escape(dataset.getString(i)));
				buffer.append(",");
			}
			buffer.append("</record>\n");
			dataset.moveNext();
		}
		buffer.append("</records>\n");
		return buffer;
	}
	/**
	 * 根据类型读入数据集.
	 * @param request 请求
	 * @return 数据集
	 * @throws LoadXmlPropertyException 如果出错
	 * @throws IllegalAccessException 如果出错
	 * @throws InstantiationException 如果出错
	 * @throws ClassNotFoundException 如果出错
	 * @throws XmlParseException 如果出错
	 * @throws IOException 如果出错
	 * @throws Exception 如果出错
	 */
	private Dataset loadDataset(HttpServletRequest request) throws LoadXmlPropertyException, 
			IllegalAccessException, InstantiationException, ClassNotFoundException, XmlParseException, IOException, Exception{
		String xml = request.getParameter("xml");
		Dataset dataset = null;
		// With no posted XML the dataset is looked up by module and dataset name instead of being
		// built.
		if(xml != null){
			if(!"view".equals(request.getParameter("type"))){
				StringBuffer buffer = new StringBuffer();
				buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				// The posted fragment is wrapped in module and Datasets elements so it parses as a
				// complete module configuration.
				buffer.append("<module><Datasets>");
				xml = StringHelper.translateFromISO(xml, "UTF-8");
				buffer.append(xml);
				buffer.append("</Datasets></module>");
				XmlDocument document = XmlFactory.createXmlBuilder().buildDocument(buffer.toString());
				ViewModel view = null;
				// The module is built under a fixed module name from the wrapped document, so no
				// registered module is involved.
				ModuleConfig config = new ModuleConfig("com.dornelia.quickclick.designer.TestDesignerModule", 
						document.getRootNode());
				Module module = new PoolableModuleFactory().getModuleFactory().createModule(config);
				// The module is activated before its datasets are read and passivated in finally,
				// so it is released even when the lookup fails.
				module.activate();
				try{
					String[] datasetlist = module.datasets();
					// Only the first dataset declared in the posted XML is used; any further ones
					// are ignored.
					dataset = module.getDataset(datasetlist[0], false);
				}finally{
					module.passivate();
				}
			}else{
				StringBuffer buffer = new StringBuffer();
				buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				xml = StringHelper.translateFromISO(xml, "UTF-8");
				buffer.append(xml);
				XmlDocument document = XmlFactory.createXmlBuilder().buildDocument(buffer.toString());
				// Posted view XML is parsed without wrapping and turned into a dataset by a view
				// model obtained with the "request" scope.
				ViewModel view = ViewModelManager.getViewModel(null, (ViewModelConfig) null, 
						null, "request");
				// The view is initialized before createDataset is called; the dataset's fields are
				// then created explicitly so the caller can read them.
				view.init(5);
				dataset = view.createDataset(document.getRootNode());
				((ViewDataset) dataset).createFields();
			}
		}else{
			// The module is fetched by name from ModuleManager and the dataset by name from it,
			// without creating a new module.
			String moduleName = request.getParameter("module");
			Module module = ModuleManager.getModule(moduleName);
			String datasetName = request.getParameter("dataset");
			dataset = module.getDataset(datasetName, false);
		}
		return dataset;
	}
	/**
	 * 测试数据源.
	 * @param action Action
	 * @param request 请求
	 * @param response 响应
	 * @return ActionForward
	 * @throws Exception 如果出错
	 */
	public ActionForward doTestDataSource(Action action,  
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		checkAccess(action, request, response);
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String config = request.getParameter("xml");
		config = StringHelper.translateFromISO(config, "UTF-8");
		xml.append(config);
		XmlDocument document = XmlFactory.createXmlBuilder().buildDocument(xml.toString());
		// A connection is opened from the posted configuration and closed at once; success just
		// means no exception was thrown, and any failure propagates to the caller.
		DataSourceConfigParser.createDataSourceConfig(document.getRootNode()).getConnection().close();
		Template template = getTemplate();
		VelocityContext context = new VelocityContext();
		context.put("type", "testDataSource");
		context.put("message", "Test Finished Successfully!");
		mergeTemplate(response, template, context);
		return null;
	}
}
