/*
 * Static registry of performance categories that records process timings and persists them as XML.
 * init reads watch targets from performance-monitor.xml, resolves the output file, reloads earlier
 * results from it and starts one save timer. log then routes each timing to its category, which
 * decides whether to keep it, and marks the data dirty. The timer calls needSave and save, and
 * save rewrites the whole file from every category's slow and last collections. The class also
 * keeps separate per-key instance counters.
 */
package com.dornelia.quickclick.common.monitor;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 性能监控 <br />
 * 
 * 记录三种性能: <br />
 * Watched (关注性能)<br />
 * Slow (最耗时的性能)<br />
 * Last (最后操作行为的性能) <br/>
 * <br/>
 * 配置文件:performance-monitor.xml
 * <watch>
 * 		<target type="分类">目标名称</target>
 * </watch>
 */
public final class PerformanceLogger {

	private static String outputFilePath;
	
	private static boolean boolNeedSave;
	
	/**
	 * Categories keyed by type. They are created on first use by addCategory(String) and never
	 * removed.
	 */
	private static ObjectCollection ocCategories = new ObjectList();
	
	private static PerformanceInterval performanceInterval;
	
	/**
	 * Instance counters keyed by the caller's object. An absent key counts as zero.
	 */
	private static Map<Object, Integer> instances = new Hashtable<Object, Integer>();
	
    /**
     * 初始化
     */
    public final static void init() {
		analyzeXml();

		// The output path must be set before load, which reads from it. An empty setting falls
		// back to performance.xml resolved against the working directory.
		outputFilePath = Setting.getString("common.performance.outputFile");
		if (!StringHelper.isNotEmpty(outputFilePath)) {
			outputFilePath = new File("performance.xml").getAbsolutePath();
		}

		load();

		// Cleared after load, so freshly restored data does not by itself trigger a rewrite.
		boolNeedSave = false;

		// Stops repeated init calls from starting a second save timer.
		if (performanceInterval != null) return;
		
		performanceInterval = new PerformanceInterval(
				Setting.getLong("common.performance.saveInterval"));
    }

    private static void analyzeXml() {
    	try {
            FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
            fileLoader.setFile("performance-monitor.xml");
			InputStream fis = fileLoader.getInputStream();
			XmlDocument doc;
			try {
				XmlBuilder builder = XmlFactory.createXmlBuilder();
				doc = builder.buildDocument(fis);
			} finally {
				fis.close();
			}
			// Each <target type="...">name</target> element creates its category if needed and
			// registers a WatchTarget under the element text.
			XmlNode[] nodes = doc.getNodesByXPath("/watch/target");
			for (int j = 0; j < nodes.length; ++j) {
				XmlNode xmlNode = nodes[j];
				String type = xmlNode.getAttribute("type");
				String name = xmlNode.getContent();
				WatchTarget watchTarget = new WatchTarget(type, name);
				addCategory(type).getWatchedTargets().put(name, watchTarget);
			}
    	} catch(XmlParseException xe) {
    		Log.error(xe);
    	} catch(FileNotFoundException e) {
    	 	// ignore
    	} catch(IOException ie) {
    		Log.error(ie);
    	} catch (Throwable t) {
    		t.printStackTrace();
    	}
	}

    /**
     * 加载
     */
    public final static void load() {
    	
    	try {
	        XmlBuilder builder = XmlFactory.createXmlBuilder();
	        FileInputStream fis = new FileInputStream(outputFilePath);
	        XmlDocument doc = null;
	        try {
	            doc = builder.buildDocument(fis);
	        } finally {
		        fis.close();
	        }
	        
	        XmlNode[] categories = doc.getNodesByXPath("/performance/category");
	        for (int i=0; i<categories.length; ++i) {
	        	XmlNode category = categories[i];
	        	Category ct = addCategory(category.getAttribute("type"));
	        	XmlConfigUtils.loadAttributies(category, ct, "type");
	        	
	        	XmlNode[] processes = category.getNodesByXPath("slow/process");
	        	for (int j=0; j<processes.length; ++j) {
	        		XmlNode process = processes[j];
	        		ProcessInfo p = new ProcessInfo();
	        		XmlConfigUtils.loadChildNodes(process, p);
	        		// Restored entries go through the same capping as live ones. A file with more
	        		// than maxProcessInCategory entries is therefore trimmed, and duplicate names
	        		// keep the slowest run.
	        		ct.addSlowProcesse(p);
	        	}

	        	processes = category.getNodesByXPath("last/process");
	        	for (int j=0; j<processes.length; ++j) {
	        		XmlNode process = processes[j];
	        		ProcessInfo p = new ProcessInfo();
	        		XmlConfigUtils.loadChildNodes(process, p);
	        		ct.addLastProcesse(p);
	        	}
	        }
		} catch (LoadXmlPropertyException e) {

		} catch (XmlParseException xe) {

	    } catch(FileNotFoundException e) {
	    	 // ignore
    	} catch(IOException ie) {

		} catch (Throwable t) {

		}
    }
    
    public final static boolean needSave() {
    	if (boolNeedSave) return true;
    	
    	// Also true when the file does not exist yet, so the first timer tick writes a file even
    	// if nothing was logged.
    	return !new File(outputFilePath).exists();
    }

	/**
	 * 保存
	 */
	public final static void save() {
		try {

			// Rebuilds the whole document from memory on each call and overwrites the file. It
			// writes one <category> per type, each with <slow> and <last> lists of <process>
			// elements.
			XmlDocument doc = XmlFactory.createXmlBuilder().newDocument();
			XmlNode xmlToot = doc.createRootNode("performance");
			XmlNode category, slow, process, last;

			for (int i = 0, count = ocCategories.size(); i < count; i++) {
				Category ct = (Category) ocCategories.get(i);

				category = xmlToot.addChild("category");
				category.setAttribute("type", ct.getType());

				slow = category.addChild("slow");
				// Iterates a toArray snapshot, not the live set.
				Object[] processes = ct.getSlowProcesses().toArray();
				for (int j = 0; j < processes.length; ++j) {
					ProcessInfo p = (ProcessInfo) processes[j];
					process = slow.addChild("process");
					addCategory(p, process, "name");
					addCategory(p, process, "spentTime");
					addCategory(p, process, "time");
					addCategory(p, process, "description");
				}

				last = category.addChild("last");
				processes = ct.getLastProcesses().toArray();
				for (int j = 0; j < processes.length; ++j) {
					ProcessInfo p = (ProcessInfo) processes[j];
					process = last.addChild("process");
					addCategory(p, process, "name");
					addCategory(p, process, "spentTime");
					addCategory(p, process, "time");
					addCategory(p, process, "description");
				}

			}

			XmlFactory.createXmlOutputter().output(doc, outputFilePath);
		} catch (NoSuchMethodException nse) {
			Log.error(nse);
		} catch (InvocationTargetException ite) {
			Log.error(ite);
		} catch (IllegalAccessException iae) {
			Log.error(iae);
		} catch (IOException ie) {
		 	Log.error(ie);
		}
	}

    /**
     * Writes one bean property of the process as a child element. BeanUtils reads the named
     * property as a string, so "spentTime" with value 1200 becomes <spentTime>1200</spentTime>.
     */
    private static final void addCategory(ProcessInfo process, XmlNode node, String name)
    		throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
		node = node.addChild(name);
		node.setContent(BeanUtils.getProperty(process, name));
    }
    
    /**
     * 获取所有的Category s <br />
     * Category 为记录性能的基本单位 <br />
     * 
     * @return 所有的Category s
     */
    public final static ObjectCollection categories() {
    	return ocCategories;
    }
    
    /**
     * Synchronized get-or-create, so concurrent log calls for a new type share one Category
     * instead of registering two.
     */
    private static synchronized Category addCategory(String name)
    {
    	Category category = (Category)ocCategories.get(name);
    	if (category == null) {
    		category = new Category();
    		category.setType(name);
			addCategory(category);
		}
    	
    	return category;
    }
    
    private final static void addCategory(Category category) {
    	ocCategories.add(category.getType(), category);
    }
    
    /**
     * 记录过程
	 * 
	 * @param category
	 * 				性能分类
	 * @param name
	 * 				纪录进程的目标
	 * @param spentTime 耗时 
	 * @return ProcessInfo
     */
    public final static ProcessInfo log(String category, String name, long spentTime) {
		// Returns null when the category's shouldLog rejects the timing. Otherwise the new process
		// goes into the slow and last collections and any matching watch target, and the save flag
		// is set.
		Category ct = addCategory(category);
		if (!ct.shouldLog(name, spentTime)) 
			return null;

		ProcessInfo process = new ProcessInfo();
		process.setName(name);
		process.setSpentTime(spentTime);
		ct.addLocalWatchTarget(process);
		
		boolNeedSave = true;
		
		return process;
	}
    
	/**
	 * 获取某个类的实例个数.
	 * 
	 * @param objectType
	 *            对象类型
	 * @return int
	 */
	public final static int getInstanceCount(Object objectType) {
		Integer count = instances.get(objectType);
		if (count == null)
			return 0;

		return count;
	}

	/**
	 * 增加某个类的实例个数.
	 * 
	 * @param objectType
	 *            对象类型
	 */
	public final static void increaseInstanceCount(Object objectType) {
		synchronized (instances) {
			// The read and the write both happen under the instances lock; getInstanceCount does
			// not lock on its own.
			int count = getInstanceCount(objectType);
			instances.put(objectType, new Integer(count + 1));
		}
	}

	/**
	 * 递减某个类的实例个数.
	 * 
	 * @param objectType
	 *            objectType
	 */
	public final static void decreaseInstanceCount(Object objectType) {
		synchronized (instances) {
			int count = getInstanceCount(objectType);
			// Not floored at zero: decreasing an absent key stores -1.
			instances.put(objectType, new Integer(count - 1));
		}
	}
}
