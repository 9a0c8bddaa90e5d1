/*
 * Builds skin style sheets for a keyed pool. For a skin and browser key it renders the skin's
 * skin.css Velocity template into bytes and wraps them together with a loader pointing at the same
 * file. The pool validates entries through the wrapper's overtime check, so a sheet that fails it
 * is dropped and rendered again. Activation, passivation and destruction do nothing.
 */
package com.dornelia.quickclick.view.smartweb.v2;

import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.pool.CachableFileWrapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class StyleSheetFactory implements KeyedPoolableObjectFactory {

    /**
     * Concatenated with the skin name with no separator, e.g. "/skins/" and "blue" give
     * "/skins/blue".
     */
    private String skinRoot;

    // 使用键池
    public StyleSheetFactory(String skinRoot) {
        this.skinRoot = skinRoot;
    }

    public Object makeObject(Object key) throws Exception {
        StyleSheetPoolKey ssKey = (StyleSheetPoolKey) key;
        String skin = ssKey.getSkin();
        String bt = ssKey.getBrowserType();
        int bv = ssKey.getBrowserVersion();

        // For skin "blue" this is smartweb/v2/skins/blue/skin.css, used both for the template and
        // for the loader.
        String skinPath = "smartweb/v2/skins/" + skin + "/skin.css";

        byte[] buff = null;

        Template template = VelocityHelper.getTemplate("quickclick-config:" + skinPath);
        VelocityContext context = new VelocityContext();
        context.put("Skin", skin);
        context.put("SkinRoot", skinRoot + skin);
        context.put("BrowserType", bt);
        context.put("BrowserVersion", new Integer(bv));

        // Merge the template with the context
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The writer uses the platform default charset, so the cached bytes follow that encoding.
        OutputStreamWriter writer = new OutputStreamWriter(baos);
        try {
            template.merge(context, writer);
            writer.flush();
            buff = baos.toByteArray();
        } finally {
            writer.close();
            baos.close();
        }

        FileLoader loader = FileLoaderFactory.createConfigLoader();
        loader.setFile(skinPath);

        CachableFileWrapper cf = new CachableFileWrapper();

        cf.setObject(buff);

        cf.setFileLoader(loader);
        cf.setMinCheckInterval(5 * 1000L);
        return cf;
    }

    public void destroyObject(Object key, Object obj) throws Exception {
    }

    public boolean validateObject(Object key, Object obj) {
        // An overtime wrapper fails validation, so when the pool tests objects it destroys this
        // one and calls makeObject again.
        return !((CachableFileWrapper) obj).isOvertime();
    }

    // 对象在返回前将被激活
    /* (non-Javadoc)
     * @see org.apache.commons.pool.KeyedPoolableObjectFactory#activateObject(java.lang.Object, java.lang.Object)
     */
    public void activateObject(Object key, Object obj) throws Exception {
        // do nothing
    }

    // 对象被池钝化
    /* (non-Javadoc)
     * @see org.apache.commons.pool.KeyedPoolableObjectFactory#passivateObject(java.lang.Object, java.lang.Object)
     */
    public void passivateObject(Object key, Object obj) throws Exception {
        // do nothing
    }

}
