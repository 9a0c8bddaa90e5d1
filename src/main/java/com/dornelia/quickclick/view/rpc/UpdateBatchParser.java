/*
 * Turns an update request, given as XML text, a byte stream or an already built XmlDocument, into
 * an UpdateBatch. The three public parse methods share one lazily created parser instance and all
 * end in buildUpdateBatch, which reads dataset definitions, then records, then batch parameters
 * and view properties. Records refer to definitions through their dataset attribute, so
 * definitions are registered before any record is read. Field values are encoded by position
 * against a definition's field list, with an "s" attribute counting skipped fields. New values and
 * old values are decoded by two versions of that walk that treat skipped fields differently.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.module.update.DatasetInfo;
import com.dornelia.quickclick.module.update.RecordInfo;
import com.dornelia.quickclick.module.update.UpdateBatch;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class UpdateBatchParser {

    /**
     * Shared by every static parse call and created on first use; the parser has no instance
     * fields, so one instance can serve all calls.
     */
    private static UpdateBatchParser updateBatchParser;

    /**
     * parse a xml string and create UpdateBatch object
     * 
     * @param data
     *            the xml string
     * @return the UpdateBatch object
     */
    public static final UpdateBatch parse(String data) throws Exception,
            XmlParseException, LoadXmlPropertyException {
        if (updateBatchParser == null)
            updateBatchParser = new UpdateBatchParser();
        // Text is first built into a document and then takes the same path as the XmlDocument
        // overload.
        return UpdateBatchParser.parse(updateBatchParser.getXmlDocument(data));
    }

    /**
     * parse a xml stream and create UpdateBatch object
     * 
     * @param stream
     *            the xml byte InputStream
     * @return the UpdateBatch object
     */
    public static final UpdateBatch parse(InputStream stream) throws Exception {
        if (updateBatchParser == null)
            updateBatchParser = new UpdateBatchParser();
        return UpdateBatchParser.parse(updateBatchParser
                .getXmlDocument(stream));
    }

    /**
     * parse a XmlDocument Object and create UpdateBatch object
     * 
     * @param doc
     *            the xml XmlDocument object
     * @return the UpdateBatch object
     */
    public static final UpdateBatch parse(XmlDocument doc) throws Exception {
        if (updateBatchParser == null)
            updateBatchParser = new UpdateBatchParser();
        return updateBatchParser.buildUpdateBatch(doc);
    }

    /**
     * A fresh builder from XmlFactory is created on every call rather than kept on the parser.
     */
    private XmlDocument getXmlDocument(String data) throws XmlParseException,
            XmlParseException, IOException {
        XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
        return xmlBuilder.buildDocument(data);
    }

    private XmlDocument getXmlDocument(InputStream in) throws XmlParseException,
            XmlParseException, IOException {
        XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
        return xmlBuilder.buildDocument(in);
    }

    /**
     * Reads four sections in a fixed order: def/dataset, data/rs, ps/p and vps/p. The order
     * matters for the first two, because each rs looks up its DatasetInfo by its dataset
     * attribute, and that lookup relies on the def section having already been added to the batch.
     */
    private UpdateBatch buildUpdateBatch(XmlDocument xmlDoc) throws Exception {
        UpdateBatch updateBatch = new UpdateBatch();
        {
            XmlNode[] defDatasets = xmlDoc.getNodesByXPath("def/dataset");
            for (int i = 0; i < defDatasets.length; i++) {
                DatasetInfo dsInfo = getDatasetInfo(defDatasets[i]);
                updateBatch.addDataset(dsInfo);
            }
        }
        {
            XmlNode[] datas = xmlDoc.getNodesByXPath("data/rs");
            for (int i = 0; i < datas.length; i++) {
                XmlNode ds = datas[i];
                DatasetInfo dsInfo = updateBatch.getDataset(ds
                        .getAttribute("dataset"));
                // Every child of an rs element is taken as a record of that dataset, whatever its
                // element name.
                XmlNode[] records = ds.getChildren();
                for (int j = 0; j < records.length; j++) {
                    XmlNode record = records[j];
                    RecordInfo recInfo = getRecordInfo(record, dsInfo,
                            updateBatch);
                    updateBatch.addRecord(recInfo);
                }
            }
        }
        {
            ParameterSet pset = updateBatch.parameters();
            XmlNode[] pNodes = xmlDoc.getNodesByXPath("ps/p");
            for (int i = 0; i < pNodes.length; i++) {
                XmlNode p = pNodes[i];
                String name = p.getAttribute("name");
                String temp = p.getAttribute("type");
                // The type attribute is optional; when present it must parse as an int, or
                // Integer.parseInt throws NumberFormatException and the whole parse fails.
                if (StringHelper.isNotEmpty(temp)) {
                    pset.setDataType(name, Integer.parseInt(temp));
                }
                // Content is unescaped with EscapeUtils before it is stored, as are all string
                // values in this parser.
                pset.setString(name, EscapeUtils.unescape(p.getContent()));
            }
        }
        {
            // View properties use the same name, type and content form as the ps section, but they
            // go into the batch's MetaData.
            MetaData metaData = updateBatch.viewProperties();
            XmlNode[] pNodes = xmlDoc.getNodesByXPath("vps/p");
            for (int i = 0; i < pNodes.length; i++) {
                XmlNode p = pNodes[i];
                String name = p.getAttribute("name");
                String temp = p.getAttribute("type");
                if (StringHelper.isNotEmpty(temp)) {
                    metaData.setDataType(name, Integer.parseInt(temp));
                }
                metaData
                        .setString(name, EscapeUtils.unescape(p.getContent()));
            }
        }
        return updateBatch;
    }

    /**
     * Builds one dataset definition. The dataset element's attributes are copied onto DatasetInfo
     * by XmlConfigUtils. The names of its f children, in document order, become the field list
     * that the record decoders index into by position. Its ps/p children fill the dataset's
     * parameters.
     */
    private DatasetInfo getDatasetInfo(XmlNode dsNode)
            throws LoadXmlPropertyException {
        DatasetInfo dsInfo = new DatasetInfo();
        XmlConfigUtils.loadAttributies(dsNode, dsInfo);
        XmlNode[] fieldsNodes = dsNode.getNodesByXPath("f");
        String[] fields = new String[fieldsNodes.length];
        for (int i = 0; i < fieldsNodes.length; i++) {
            XmlNode n = fieldsNodes[i];
            String name = n.getAttribute("name");
            fields[i] = name;
            String temp = n.getAttribute("type");
            if (StringHelper.isNotEmpty(temp)) {
                dsInfo.setDataType(name, Integer.parseInt(temp));
            }
        }
        // Key fields and update fields receive the same names in the same order, so old values
        // (decoded against key fields) and new values (decoded against update fields) share one
        // positional layout.
        dsInfo.setKeyFieldsAsArray(fields);
        dsInfo.setUpdateFieldsAsArray(fields);
        ParameterSet pset = dsInfo.parameters();
        XmlNode[] pNodes = dsNode.getNodesByXPath("ps/p");
        for (int i = 0; i < pNodes.length; i++) {
            XmlNode p = pNodes[i];
            String name = p.getAttribute("name");
            String temp = p.getAttribute("type");
            if (StringHelper.isNotEmpty(temp)) {
                pset.setDataType(name, Integer.parseInt(temp));
            }
            pset.setString(name, EscapeUtils.unescape(p.getContent()));
        }
        return dsInfo;
    }

    /**
     * Decodes one record element: the id comes from the id attribute, the operation from state,
     * new values from the n child and old values from the o child. It then recurses into each
     * child of a detail element, each naming its own dataset, so master-detail trees of any depth
     * become nested RecordInfo lists.
     */
    private RecordInfo getRecordInfo(XmlNode record, DatasetInfo dsInfo,
            UpdateBatch updateBatch) throws Exception {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setDataset(dsInfo);

        recordInfo.setId(record.getAttributeLong("id"));
        recordInfo.setState(getDBOperateType(record.getAttribute("state")));
        {
            // New values are decoded first because the old-value decoder starts from a clone of
            // them. A record with no n child has null new values, and an o child would then make
            // source.clone() throw NullPointerException.
            VariantSet varient = getVariantSet(record.getChild("n"), dsInfo);
            recordInfo.setNewValues(varient);
            recordInfo.setOldValues(getVariantSet(record.getChild("o"),
                    dsInfo, varient));
        }

        List details = recordInfo.getDetailRecords();
        XmlNode dtlRec = record.getChild("detail");
        if (dtlRec != null) {
            XmlNode[] ds = dtlRec.getChildren();
            for (int i = 0; i < ds.length; i++) {
                XmlNode childNode = ds[i];
                DatasetInfo datasetInfo = updateBatch.getDataset(childNode
                        .getAttribute("dataset"));
                XmlNode[] childRecords = childNode.getChildren();
                for (int j = 0; j < childRecords.length; j++) {
                    XmlNode childRecord = childRecords[j];
                    RecordInfo detailRecord = getRecordInfo(childRecord,
                            datasetInfo, updateBatch);
                    details.add(detailRecord);
                }
            }
        }
        return recordInfo;
    }

    /**
     * Converts epoch milliseconds to a Date after subtracting the default time zone's
     * daylight-saving offset at that instant. An input T that falls in a one-hour DST period
     * yields T - 3600000; outside DST the value is unchanged.
     */
    private Date getDate(long dateNumber) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateNumber);
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.DST_OFFSET));
        return cal.getTime();
    }

    /**
     * Returns null when the record has no n element, leaving the record's new values unset.
     */
    private VariantSet getVariantSet(XmlNode parent, DatasetInfo dsInfo) {
        if (parent == null) {
            return null;
        }
        String[] fields = dsInfo.getUpdateFieldsAsArray();
        VariantSet varient = new VariantSet();
        analyzeVariantSet(varient, parent, dsInfo, fields);
        return varient;
    }

    /**
     * Old values start as a copy of the new values, and only the positions present in the o
     * element overwrite that copy. For example, with new values a=x, b=y and an o holding one
     * value with s=1 and content z, the old set is a=x, b=z.
     */
    private VariantSet getVariantSet(XmlNode parent, DatasetInfo dsInfo,
            VariantSet source) throws CloneNotSupportedException {
        if (parent == null) {
            return null;
        }
        String[] fields = dsInfo.getKeyFieldsAsArray();
        VariantSet varient = (VariantSet) source.clone();
        analyzeXmlVariantSet(varient, parent, dsInfo, fields);
        return varient;
    }

    /**
     * Walks the value elements with a running index into fields. Each element first advances past
     * s fields, writing an empty string to each skipped one, and then writes its own content to
     * the field at the index. With fields a,b,c,d and children s=0 "x" and s=2 "y", the result is
     * a="x", b="", c="", d="y". If skips plus values run past the field count, the array access
     * throws ArrayIndexOutOfBoundsException.
     */
    private void analyzeVariantSet(VariantSet varient, XmlNode parent,
            DatasetInfo dsInfo, String[] fields)
            throws QuickClickRuntimeException {
        int index = 0;
        XmlNode[] vs = parent.getChildren();
        for (int i = 0; i < vs.length; i++) {
            XmlNode v = vs[i];
            // "s" is the number of fields skipped before this value
            int s = v.getAttributeInt("s");
            for (int k = 0; k < s; k++) {
                varient.setString(fields[index], "");
                index++;
            }
            String attr = fields[index];
            int dataType = dsInfo.getDataType(attr);
            varient.setDataType(attr, dataType);
            // Date fields carry epoch milliseconds as text. Empty content leaves the field unset
            // here, whereas the old-value walk stores null.
            if (DataType.isDateType(dataType)) {
                String content = v.getContent();
                if (StringHelper.isNotEmpty(content)) {
                    long time = VariantHelper.parseLong(content);
                    varient.setDate(attr, getDate(time));
                }
            } else {
                varient.setString(attr, EscapeUtils.unescape(v.getContent()));
            }
            index++;
        }
    }

    /**
     * Same positional walk as analyzeVariantSet, but skipped fields are only stepped over, so they
     * keep the values cloned from the new set. An empty date content explicitly stores null.
     */
    private void analyzeXmlVariantSet(VariantSet varient, XmlNode parent,
            DatasetInfo dsInfo, String[] fields)
            throws QuickClickRuntimeException {
        int index = 0;
        XmlNode[] vs = parent.getChildren();
        for (int i = 0; i < vs.length; i++) {
            XmlNode v = vs[i];
            int s = v.getAttributeInt("s");
            index += s;
            String attr = fields[index];
            int dataType = dsInfo.getDataType(attr);
            varient.setDataType(attr, dataType);
            if (DataType.isDateType(dataType)) {
                String content = v.getContent();
                if (StringHelper.isNotEmpty(content)) {
                    long time = VariantHelper.parseLong(content);
                    varient.setDate(attr, getDate(time));
                } else {
                    varient.setDate(attr, null);
                }
            } else {
                varient.setString(attr, EscapeUtils.unescape(v.getContent()));
            }
            index++;
        }
    }

    /**
     * Maps the state attribute to the number stored on RecordInfo: insert gives 1, delete 2,
     * modify 3, and a missing or any other string gives 0. The handler compares this number
     * against the Record state constants.
     */
    private int getDBOperateType(String opStr) {
        if (opStr == null) {
            return 0;
        }
        if ("insert".equals(opStr)) {
            return 1;
        } else if ("modify".equals(opStr)) {
            return 3;
        } else if ("delete".equals(opStr)) {
            return 2;
        } else {
            return 0;
        }
    }

}
