/*
 * Renders a view dataset into the page. For a top-level dataset it first writes a hidden XML data
 * island, then a script that builds the client dataset object, its fields with their validators,
 * its master link and its parameters. The script refers to the dataset as __t, the current field
 * as __f, each validator as __v and the master link as __l, so the order of statements matters.
 * Only the end section writes output.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.MasterDetailLink;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;
import com.dornelia.quickclick.view.data.validate.Validator;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class DatasetOutputter extends AbstractComponentOutputter
{
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request)
	{

	}

	public void doOutputEndSection(Writer writer, Object obj, ServletRequest request)
			throws Exception
	{
		ViewDataset ds = (ViewDataset) obj;
		String modelNamespace = ds.getViewModel().getNamespace();
		String id = ds.getId();
		String readId = JavaScriptHelper.getReadId(modelNamespace, id);
		// Only datasets without a master link get their own data island. A detail dataset's
		// records are written nested inside its master's records by DatasetOutputHelper.
		if (ds.getMasterLink() == null)
		{
			writer.write("<xml ");
			// The island id is the dataset's read id prefixed with two underscores.
			writer.write(XmlHelper.tagProperty("id", "__" + readId));
			writer.write("style=\"display: none\"");
			writer.write(">\n");
			DatasetOutputHelper.outputRecordSetXml(writer, ds, ds.recordSet());
			writer.write("</xml>\n");
		}
		writer.write("<script language=\"javascript\">\n");
		outputCreateSection(writer, ds, "Dataset", "\"" + ds.getType() + "\"");
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "readOnly"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "pageSize"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "recordCount"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "autoLoadPage"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "async"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "showLoadingTip"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "loadDataAction"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "insertOnEmpty"));
		writer.write(JavaScriptHelper.scirptSetProperty(ds, "tag"));
		outputEvent(writer, ds, "__t");
		ViewField field;
		Validator validator;
		ViewModel viewModel = ds.getViewModel();
		String clientType = ds.getViewModel().getClientType();
		for (int i = 0, n = ds.getFieldCount(); i < n; i++)
		{
			field = (ViewField) ds.getField(i);
			// Each field is added by name and numeric data type, and __f is redeclared for every
			// field so the setters that follow target that field.
			writer.write("var __f=__t.addField(\"" + field.getName() + "\","
					+ field.getDataType() + ");");
			if (field.getLabel() != null)
			{
				writer.write(JavaScriptHelper.scirptSetProperty(field, "label", null, "__f"));
			}
			writer.write(JavaScriptHelper.scirptSetProperty(field, "readOnly", null, "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "editorType", null, "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "format", null, "__f"));
			// The drop-down control is resolved through the view model rather than copied as a
			// plain property.
			writer.write(JavaScriptHelper.scirptSetControl(viewModel, field, "dropDown", "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "defaultValue", null, "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "toolTip", null, "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "valueProtected", null,
					"__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "visible", Boolean.TRUE,
					"__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "supportsSum", null, "__f"));
			writer.write(JavaScriptHelper.scirptSetProperty(field, "tag", null, "__f"));
			List validators = field.getValidators();
			int validatorCount = validators.size();
			for (int j = 0; j < validatorCount; j++)
			{
				validator = (Validator) validators.get(j);
				// Each validator's outputter is looked up by the validator's class and the model's
				// client type, then run through all three sections in order. The addValidator line
				// that follows relies on those sections having declared __v.
				Outputter outputter = OutputHelper.getOutputter(validator.getClass(), clientType);
				outputter.outputStartSection(writer, validator, request);
				outputter.outputEndSection(writer, validator, request);
				outputter.outputRegisterSection(writer, validator, request);
				writer.write("__f.addValidator(__v);");
			}
		}
		// master detail link
		MasterDetailLink link = ds.getMasterLink();
		// A link whose master dataset is null writes nothing.
		if (link != null && link.getMasterDataset() != null)
		{
			ViewDataset masterDataset = link.getMasterDataset();
			ViewModel vm = masterDataset.getViewModel();
			writer.write("var __l=__t.setMasterLink("
					+ JavaScriptHelper.getReadId(vm.getNamespace(), masterDataset.getId()) + ",");
			// Key lists are written as quoted strings without escaping, or as JavaScript null when
			// absent.
			if (link.getMasterKeyFields() != null)
			{
				writer.write("\"" + link.getMasterKeyFields() + "\",");
			}
			else
			{
				writer.write("null,");
			}
			if (link.getDetailKeyParameters() != null)
			{
				writer.write("\"" + link.getDetailKeyParameters() + "\");");
			}
			else
			{
				writer.write("null);");
			}
			writer.write(JavaScriptHelper.scirptSetProperty(link, "detailKeyFields", null,
					"__l"));
			writer.write(JavaScriptHelper
					.scirptSetProperty(link, "cachable", Boolean.TRUE, "__l"));
		}
		// parameters
		ParameterSet ps = ds.parameters();
		int n = ps.count();
		if (n > 0)
		{
			// __t is rebound to the parameter set here, so this block must stay after every
			// statement that addresses the dataset through __t.
			writer.write("var __t=__t.parameters();");
			for (int i = 0; i < n; i++)
			{
				String name = ps.indexToName(i);
				// Parameter values are escaped for JavaScript strings, while names are inserted as
				// they stand.
				writer.write("__t.addParameter(\""
						+ name
						+ "\","
						+ ps.getDataType(i)
						+ ")"
						+ ".setValue(\""
						+ JavaScriptHelper.escapeJavaScript(ps.getString(i)) + "\");");
			}
		}
		writer.write("</script>\n");
	}

	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request)
	{

	}
}
