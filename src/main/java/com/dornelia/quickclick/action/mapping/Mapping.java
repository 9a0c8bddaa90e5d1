package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.common.Console;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.http.UrlUtil;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * To load the mapping configuration files of the execution units of the system.
 * <br>
 * 
 */
public class Mapping {

    /**
     * Replaced only after a complete successful init, or created empty by getInstance when still
     * null.
     */
    private static Mapping mapping;

    private ObjectCollection controllerConfigs;

    private Vector units;

    private GlobalUnit globalUnit;

    public Mapping() {
        controllerConfigs = new ObjectList();
        units = new Vector();
    }

    /**
     * Initialize the mapping objects.
     * 
     * @throws XmlParseException If map xml file parse error.
     * @throws FileNotFoundException Cannot find the configuration files.
     * @throws IOException I/O exception occurs.
     */
    public static void init() throws XmlParseException, 
        FileNotFoundException, IOException {
        try {
            // Built aside and published at the end, so a load that fails partway leaves the
            // previous instance in place.
            Mapping temp = new Mapping();

            // Load the global.map.xml
            FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
            String fileName = "mapping/global.map.xml";

            Console.println("Loading \"" + fileName + "\"...");
            fileLoader.setFile(fileName);
            GlobalUnit global = null;
            InputStream in = fileLoader.getInputStream();
            try {
            	 // The parser is given temp, so units register their controllers on the instance
            	 // being built, not the published one.
            	 global= UnitParser.parseGlobalUnit(temp, "global", in);
            } finally {
            	// Closed in finally so the stream is released even when parsing throws.
            	in.close();
            }
            // The global unit is set and added first, so it is always unit 0.
            temp.setGlobalUnit(global);
            temp.addUnit(global);

            // Load other configuration files.
            int subCount = global.getSubFileCount();
            for (int i = 0; i < subCount; i++) {
                String unitName = global.getSubFile(i);

                // E.g. sub unit "user" is read from "mapping/user.map.xml".
                fileName = "mapping/" + unitName + ".map.xml";
                Console.println("Loading \"" + fileName + "\"...");
                fileLoader.setFile(fileName);
                in = fileLoader.getInputStream();
                SubUnit subUnit = null;
                try {
                	subUnit = UnitParser.parseSubUnit(temp, unitName, in);
                } finally {
                	in.close();
                }

                temp.addUnit(subUnit);
            }

            mapping = temp;
        } catch (LoadXmlPropertyException e) {
            // Only LoadXmlPropertyException is caught: it is logged and the previous mapping
            // stays. Parse and I/O errors propagate to the caller.
            Log.warn(e);
        }
    }

    /**
     * Get the only instance of this class.
     * 
     * @return the instance of this object.
     */
    public synchronized static Mapping getInstance() {
        // Before init this returns an empty Mapping with no global unit, and findForward and
        // findException then throw NullPointerException.
        if (mapping == null) {
            mapping = new Mapping();
        }

        return mapping;
    }

    final void setGlobalUnit(GlobalUnit global) {
        this.globalUnit = global;
    }

    public GlobalUnit getGlobalUnit() {
        return this.globalUnit;
    }

    /**
     * Add a unit to the mapping component.
     * 
     * @param unit Unit to be mapped.
     */
    final void addUnit(Unit unit) {
        units.add(unit);
    }

    /**
     * Get the unit with a specified index.
     * 
     * @param index
     *            Index of the unit to find.
     * @return Unit drawed out.
     */
    public Unit getUnit(int index) {
        return (Unit) units.get(index);
    }

    /**
     * Get the count number of the unit in the configuration.
     * 
     * @return Count number of the unit in the configuration.
     */
    public int getUnitCount() {
        return units.size();
    }

    /**
     * Register a controller under the path made of its unit prefix and name.
     * 
     * @param controller controller config to register.
     */
    final void addController(ControllerConfig controller) {
        // The controller's unit must be set. Example: prefix "admin" and name "user" give the key
        // "/admin/user", while an empty prefix gives "/user".
        String unitPrefix = controller.getUnit().getPrefix();
        unitPrefix = UrlUtil.trimEndSeparator(unitPrefix);
        String controllerName = UrlUtil.trimEndSeparator(controller.getName());
        
        if (unitPrefix.length() > 0) {
            StringBuffer buf = new StringBuffer();
            // A prefix that already starts with '/' gets no extra slash, so "/admin" and "admin"
            // yield the same key.
            if (unitPrefix.charAt(0) != '/') {
                buf.append('/');
            }
            buf.append(unitPrefix + "/" + controllerName);
            controllerConfigs.add(buf.toString(), controller);
        } else {
            controllerConfigs.add("/" + controllerName, controller);
        }
    }

    /**
     * Find the global action forward with a name.
     * 
     * @param name name of the action forward.
     * @return the A action forward found by the name.
     */
    public ActionForward findForward(String name) {
        // Consults only the global unit; init must have run.
        return globalUnit.getForward(name);
    }

    /**
     * Find the global <code>ActionException</code> with a 
     * <code>Throwable</code> object.
     * 
     * @param cause The proposed <code>Throwable</code> object.
     * @return the A global <code>ActionException</code> found or 
     * <code>null</code> if not found.
     */
    public ActionException findException(Throwable cause) {
        return globalUnit.getException(cause);
    }

    /**
     * Find a registered <code>ControllerConfig</code> by using its path.
     * 
     * @param name name of the proposed controller.
     * @return A controller config found by using name, and <code>null</code> 
     * if not found.
     */
    public ControllerConfig findController(String name) {
        // The key must match the form built by addController, leading slash included.
        return (ControllerConfig) controllerConfigs.get(name);
    }
}
