/*
 * Renders a text editor either as a textarea or as an input whose type attribute is the editor
 * type. It then writes client script that creates the editor and binds its data type, dataset,
 * field, drop-down control and other properties. Start and end sections pair up by the same
 * editor-type test: only the textarea gets a closing tag.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.TextEditor;

import java.io.Writer;

import javax.servlet.ServletRequest;

@SuppressWarnings("unchecked")
public class TextEditorOutputter extends AbstractPlaceableControlOutputter {

	@Override
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TextEditor textEditor = (TextEditor) obj;
		ViewModel viewModel = textEditor.getViewModel();
		String namespace = viewModel.getNamespace();
		String editorType = textEditor.getEditorType();

		// Only the exact string "textarea" selects a textarea. Any other value becomes an input
		// type, and null writes type="null".
		if ("textarea".equals(editorType)) {
			writer.write("<textarea id=\"" + JavaScriptHelper.getReadId(namespace, textEditor.getId()) + "\"");
		}
		else {
			writer.write("<input type=\"" + editorType + "\" id=\"" + JavaScriptHelper.getReadId(namespace, textEditor.getId()) + "\"");
		}

		writer.write(HtmlHelper.tagProperty(textEditor, "name"));
		writer.write(HtmlHelper.cssClassName(textEditor));

		String style = HtmlHelper.stylePlacement(textEditor);

		if (StringHelper.isNotEmpty(style)) {
			writer.write(" style=\"" + style + "\"");
		}

		// For a textarea, this closes only the opening tag; the text and closing tag follow later.
		writer.write(">");
	}

	@Override
	public void doOutputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception {
		TextEditor textEditor = (TextEditor) obj;
		String editorType = textEditor.getEditorType();

		// An input is written as a start tag alone, so it has nothing to close.
		if ("textarea".equals(editorType)) {
			writer.write("</textarea>");
		}
		else {
			return;
		}
	}

	@Override
	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request) throws Exception {

		TextEditor textEditor = (TextEditor) obj;
		String editorType = textEditor.getEditorType();

		// The editor type goes in as the second create argument, after a null first argument.
		outputCreateSection(writer, textEditor, null, "null, \"" + editorType + "\"");

		ViewModel viewModel = textEditor.getViewModel();

		// A data type of 0 writes nothing; for 3, the line is "__t.setDataType(3);".
		if (textEditor.getDataType() != 0) {
			writer.write("__t.setDataType(" + textEditor.getDataType() + ");");
		}

		// The dataset and the dropDown control are resolved through the view model rather than
		// read directly as properties.
		writer.write(JavaScriptHelper.scirptSetDataset(viewModel, textEditor, "dataset"));
		writer.write(JavaScriptHelper.scirptSetProperty(textEditor, "field"));

		writer.write(JavaScriptHelper.scirptSetProperty(textEditor, "readOnly"));
		writer.write(JavaScriptHelper.scirptSetControl(viewModel, textEditor, "dropDown"));
		writer.write(JavaScriptHelper.scirptSetProperty(textEditor, "value"));

		writer.write(JavaScriptHelper.scirptSetProperty(textEditor, "toolTip"));
		writer.write(JavaScriptHelper.scirptSetProperty(textEditor, "tag"));

		super.outputEvent(writer, textEditor, "__t");
	}
}
